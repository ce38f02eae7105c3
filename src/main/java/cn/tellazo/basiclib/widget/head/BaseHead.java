/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows a prompt text while the
 * user pulls and a spinning icon while refreshing. The layout calls onStateChanged to swap between
 * the text and the icon, onStartAnimator to begin the rotation and onFinish to cancel it. The
 * header moves with the content (SpinnerStyle.Translate) and ignores drag progress and primary
 * colors.
 */
package cn.tellazo.basiclib.widget.head;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.util.SizeUtils;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class BaseHead extends LinearLayout implements RefreshHeader {
    private TextView mHeaderText;
    private ProgressDrawable mProgressDrawable;
    private ImageView mProgressView;
    /**
     * Rotates the progress icon from 0 to 360 degrees each second, repeating until onFinish
     * cancels it.
     */
    ObjectAnimator rotationAnimator;

    public BaseHead(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // LinearLayout's default orientation lays the children out horizontally and centered: the
        // text first, then the 30dp icon.
        setGravity(Gravity.CENTER);
        mProgressDrawable = new ProgressDrawable();
        mHeaderText = new TextView(context);
        mProgressView=new ImageView(context);
        mProgressView.setImageResource(R.drawable.ic_jiazai);
        rotationAnimator = ObjectAnimator.ofFloat(mProgressView, "rotation", 0f, 360f);
        // A linear interpolator keeps the rotation speed constant, so the repeats join without a
        // visible pause.
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setDuration(1000);
        addView(mHeaderText,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(mProgressView, SizeUtils.dp2px(context, 30), SizeUtils.dp2px(context, 30));
        // Gives the header at least 60dp of height even when both children are small or hidden.
        setMinimumHeight(SizeUtils.dp2px(context, 60));
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    Animation operatingAnim;
    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        rotationAnimator.start();

    }

    /**
     * Stops the spinning icon; the layout waits 500ms after refresh ends before collapsing the
     * header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        rotationAnimator.cancel();
        return 500;
    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only these states change the header; states such as RefreshFinish leave the last text
        // and icon visibility in place.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                mHeaderText.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                break;
            // The text is set but hidden, so only the spinning icon shows while refreshing.
            case Refreshing:
                mHeaderText.setText("正在刷新");
                mHeaderText.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                break;
            // Leaves the icon as it was, normally GONE from the pull-down state, and only changes
            // the prompt.
            case ReleaseToRefresh:
                mHeaderText.setVisibility(View.VISIBLE);
                mHeaderText.setText("释放立即刷新");
                break;
        }
    }
}
