package cn.tellazo.basiclib.widget;

import android.content.Context;

import cn.tellazo.basiclib.widget.head.BaseHead;

/**
 * The pull-to-refresh header of the home page: the shared spinning-icon header.
 */
public class GifHead extends BaseHead {

    public GifHead(Context context) {
        super(context);
    }
}
