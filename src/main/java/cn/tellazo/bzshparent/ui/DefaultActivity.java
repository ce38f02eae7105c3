/*
 * Empty activity marked with JMLinkDefaultRouter, with no behaviour of its own.
 */
package cn.tellazo.bzshparent.ui;

import android.app.Activity;

import cn.jiguang.jmlinksdk.api.annotation.JMLinkDefaultRouter;

@JMLinkDefaultRouter
public class DefaultActivity extends Activity {
}
