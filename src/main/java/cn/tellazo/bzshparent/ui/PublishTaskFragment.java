/*
 * Offers two task entry points, and each one sends a user who is not logged in to the login route
 * instead. The preset-task button then opens the preset task screen. The publish button also needs
 * a non-empty stored child list, and only shows a toast without one. When that check passes, it
 * opens the post-task screen with an empty "type" extra.
 */
package cn.tellazo.bzshparent.ui;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshparent.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

public class PublishTaskFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initComponents() {
        // Makes the status bar transparent with dark status bar text, so the fragment's layout
        // shows behind it.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        mContentView.findViewById(R.id.tv_preset_task).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!DKUserManager.isLogined()) {
                            ARouter.getInstance().build("/user/LoginActivity").navigation();
                            return;
                        }
                        ARouter.getInstance().build("/task/TaskPresetTaskActivity").navigation();
                    }
                }
        );

        mContentView.findViewById(R.id.tv_public_task).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!DKUserManager.isLogined()) {
                            ARouter.getInstance().build("/user/LoginActivity").navigation();
                            return;
                        }
                        // The stored JSON text is checked as a string, so only a zero-length value
                        // stops here.
                        if (DKUserManager.getChild().getListJson().isEmpty()) {
                            ToastUtils.showShort("未绑定孩子");
                            return;
                        }
                        // Reached only when the user is logged in and the child list text is
                        // non-empty.
                        ARouter.getInstance().build("/task/TaskPostTaskActivity")
                                .withString("type", "").navigation();
                    }
                }
        );

    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }
}
