/*
 * Gives LoadSir the child empty-state layout, inflated when a page switches to this callback.
 */
package cn.tellazo.bzshparent.load;

import cn.tellazo.basiclib.widget.loadsir.callback.Callback;
import cn.tellazo.bzshparent.R;

public class UserChildEmptyCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_child_empty;
    }
}
