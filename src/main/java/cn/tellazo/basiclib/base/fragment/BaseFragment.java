/*
 * Base for fragments that keep one content view for the fragment's whole life; onCreateView builds
 * it once and later returns that same view, detached from any old parent. Two flags on the
 * fragment make initComponents run on the first onViewCreated and obtainData on the first
 * onResume. Neither flag is ever reset. Subclasses implement bindUntilEvent themselves, and the
 * loading dialog is built on demand and dropped with the view.
 */
package cn.tellazo.basiclib.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.basiclib.widget.TipDialog;

/**
 * Fragment that inflates getLayoutId() into mContentView (an empty frame for 0) and calls
 * initComponents() once, when the view first exists; a tab whose view is created again gets the
 * same view back, so its subscriptions are not repeated and its view keeps its state.
 * obtainData() runs on the first resume.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected View mContentView;
    private TipDialog baseLoadingDialog;
    private boolean dataObtained;
    private boolean componentsInitialized;

    protected abstract int getLayoutId();

    protected abstract void initComponents();

    @Override
    public abstract <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mContentView != null) {
            // A kept view may still sit in the old container; it has to be removed there first,
            // because a view with a parent cannot be added to another one.
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            return mContentView;
        }
        int layoutId = getLayoutId();
        // With layout 0 the fragment still gets a view, an empty FrameLayout, which subclasses can
        // fill in code.
        mContentView = layoutId != 0 ? inflater.inflate(layoutId, container, false)
                : new FrameLayout(inflater.getContext());
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag lives on the fragment rather than the view, so it survives onDestroyView, and
        // initComponents never runs again for the kept view.
        if (!componentsInitialized) {
            componentsInitialized = true;
            initComponents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before obtainData runs, so a resume triggered during loading does not
        // load a second time.
        if (!dataObtained) {
            dataObtained = true;
            obtainData();
        }
    }

    /**
     * Lazy-load hook, called once when the fragment is first shown.
     */
    protected void obtainData() {
    }

    @Override
    public void showLoadingDialog() {
        // With no attached activity there is no context for the dialog, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new TipDialog.Builder(getActivity())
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

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        // Dropped so that the next showLoadingDialog builds a fresh dialog from whichever activity
        // is then attached.
        baseLoadingDialog = null;
        super.onDestroyView();
    }
}
