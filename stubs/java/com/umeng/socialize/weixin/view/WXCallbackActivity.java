// Stand-in for Umeng share SDK 7.x: the screen WeChat returns to after sign-in or share.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only WeChat starts this screen, and WeChat is absent, so it has nothing to hand on: it closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
