/*
 * Gives LoadSir the reward unbind layout, inflated when a page switches to this callback.
 */
package cn.tellazo.bzshparent.load;

import cn.tellazo.basiclib.widget.loadsir.callback.Callback;
import cn.tellazo.bzshparent.R;

public class HomeRewardUnbindCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_reward_unbind;
    }
}
