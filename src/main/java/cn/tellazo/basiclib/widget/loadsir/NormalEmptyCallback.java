/*
 * Returns R.layout.layout_normal_empty as the layout this Callback subclass supplies from
 * onCreateView.
 */
package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

public class NormalEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_normal_empty;
    }
}
