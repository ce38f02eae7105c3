/*
 * Base for MVP screens. onCreate sets the layout, attaches the presenter, injects router fields
 * and binds an optional title bar before initComponents, so a subclass can rely on all of these
 * there. Each lifecycle callback is pushed into one subject that bindUntilEvent filters, so Rx
 * streams can end at a chosen event. It also owns one lazily built loading dialog and a title bar
 * that wraps around the content view.
 */
package cn.tellazo.basiclib.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.TipDialog;
import cn.tellazo.basiclib.widget.titlebar.ITitleBar;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.subjects.PublishSubject;

/**
 * MVP screen: shows getLayoutId(), creates and attaches its presenter, fills @Autowired fields,
 * then calls initComponents(). The presenter is detached again in onDestroy.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;

    /**
     * This subject does not replay past events to late subscribers. For example, a stream bound to
     * ON_CREATE after onCreate has run never sees that event.
     */
    private final PublishSubject<Lifecycle.Event> lifecycleEvents = PublishSubject.create();
    /**
     * Named apart from the mLoadingDialog fields that some subclasses declare themselves.
     */
    private TipDialog baseLoadingDialog;
    private View titleBar;
    private TextView titleText;

    public abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initComponents();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ON_CREATE is emitted before setContentView and initComponents, so a stream bound inside
        // initComponents has already missed it.
        lifecycleEvents.onNext(Lifecycle.Event.ON_CREATE);
        setContentView(getLayoutId());
        // createPresenter may return null; every later presenter use in this class checks for
        // that.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        try {
            ARouter.getInstance().inject(this);
        } catch (InitException e) {
            // The router is not set up (no application init); @Autowired fields keep their values.
        }
        // Runs after setContentView, because findViewById needs the layout, and before
        // initComponents, so the subclass already sees a bound bar.
        if (this instanceof ITitleBar) {
            ITitleBar bar = (ITitleBar) this;
            bar.onBindTitleBar(findViewById(bar.getViewResId()));
        }
        initComponents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleEvents.onNext(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleEvents.onNext(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are emitted before super, so streams ending on them stop while
        // the activity is still in its earlier state.
        lifecycleEvents.onNext(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleEvents.onNext(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleEvents.onNext(Lifecycle.Event.ON_DESTROY);
        // The dialog is dismissed before super.onDestroy so it does not outlive its window; the
        // presenter is detached after ON_DESTROY has been emitted.
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        // Each call builds a new transformer over a filtered view of the shared subject. For
        // example, bindUntilEvent(ON_PAUSE) passes on only ON_PAUSE events; what happens then is
        // up to LifecycleTransformer.
        return new LifecycleTransformer<>(lifecycleEvents.filter(e -> e == event));
    }

    @Override
    public void showLoadingDialog() {
        // Once the activity is finishing, no dialog is built or shown; otherwise one dialog is
        // created and reused for later calls.
        if (isFinishing()) {
            return;
        }
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new TipDialog.Builder(this)
                    .setIconType(TipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中")
                    .create();
        }
        if (!baseLoadingDialog.isShowing()) {
            baseLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (baseLoadingDialog != null && baseLoadingDialog.isShowing()) {
            baseLoadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Puts a title bar (back arrow, centred title) above the content. Calling it again only
     * changes the title.
     */
    public void addSindleTitleBar(String title) {
        // Only the background colour differs from addTransparentSindleTitleBar; both share one
        // bar, so the most recent call sets its colour.
        addTitleBar(title).setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * The same title bar with a see-through background.
     */
    public void addTransparentSindleTitleBar(String title) {
        addTitleBar(title).setBackgroundColor(0x00000000);
    }

    private View addTitleBar(String title) {
        // The bar is built only once; later calls skip straight to setting the title.
        if (titleBar == null) {
            ViewGroup content = findViewById(android.R.id.content);
            titleBar = getLayoutInflater().inflate(R.layout.basic_title_bar, content, false);
            titleBar.findViewById(R.id.basic_title_back).setOnClickListener(v -> onBackPressed());
            titleText = titleBar.findViewById(R.id.basic_title_text);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(titleBar);
            // Each existing child of android.R.id.content is moved below the bar with height 0 and
            // weight 1, so the layout from setContentView fills the space left under the bar.
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            // The new column becomes the only child of content, taking the place of the views
            // moved into it.
            content.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        titleText.setText(title);
        return titleBar;
    }
}
