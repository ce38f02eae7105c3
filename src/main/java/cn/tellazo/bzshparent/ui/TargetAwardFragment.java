/*
 * A fragment with no content: it reports layout id 0, sets up nothing in initComponents and
 * returns null from bindUntilEvent.
 */
package cn.tellazo.bzshparent.ui;

import androidx.lifecycle.Lifecycle;

import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;

public class TargetAwardFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initComponents() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }
}
