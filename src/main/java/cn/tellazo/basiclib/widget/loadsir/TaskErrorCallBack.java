package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

/**
 * Shown in task lists that have no task to show.
 */
public class TaskErrorCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.basic_layout_task_empty;
    }
}
