/*
 * Gives LoadSir the task unbind layout, inflated when a page switches to this callback.
 */
package cn.tellazo.bzshparent.load;

import cn.tellazo.basiclib.widget.loadsir.callback.Callback;
import cn.tellazo.bzshparent.R;

public class HomeTaskUnbindCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_task_unbind;
    }
}
