package cn.tellazo.basiclib.widget.titlebar;

import android.view.View;

/**
 * A BaseActivity implementing this gets the view with id getViewResId() (null if the layout has
 * none) handed to onBindTitleBar before initComponents runs.
 */
public interface ITitleBar {

    void onBindTitleBar(View titleView);

    int getViewResId();
}
