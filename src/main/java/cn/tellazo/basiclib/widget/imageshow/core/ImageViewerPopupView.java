/*
 * Shows one picture at a time in a full-screen dialog whose only content is an ImageView; tapping
 * it calls next, which advances position or dismisses after the last url. Each time a picture is
 * shown, the listener may swap in the matching thumbnail, whose drawable fills in at once before
 * the loader is asked for the picture.
 */
package cn.tellazo.basiclib.widget.imageshow.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tellazo.basiclib.widget.imageshow.interfaces.OnSrcViewUpdateListener;
import cn.tellazo.basiclib.widget.imageshow.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Full-screen picture viewer on black. A tap shows the next picture; after the last one it
 * closes.
 */
public class ImageViewerPopupView {

    private final Dialog dialog;
    private final ImageView imageView;
    private final List<Object> urls;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private ImageView srcView;
    private int position;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<Object> urls,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        this.srcView = srcView;
        this.position = position;
        this.urls = urls;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
        // The theme, window and view are all black so no gap shows around a picture fitted to the
        // screen.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> next());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /**
     * The thumbnail that belongs to the picture now shown.
     */
    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }

    public void show() {
        showCurrent();
        dialog.show();
    }

    private void next() {
        // With three urls, a tap at position 2 closes the viewer instead of moving to 3.
        if (position + 1 >= urls.size()) {
            dialog.dismiss();
            return;
        }
        position++;
        showCurrent();
    }

    private void showCurrent() {
        // A starting position outside the list shows nothing and skips the loader, so urls.get
        // cannot be out of range.
        if (position < 0 || position >= urls.size()) {
            return;
        }
        // The listener goes first so a thumbnail it hands to updateSrcView is the one used below.
        if (srcViewUpdateListener != null) {
            srcViewUpdateListener.onSrcViewUpdate(this, position);
        }
        // The thumbnail stands in until the loader has the full picture.
        if (srcView != null && srcView.getDrawable() != null) {
            imageView.setImageDrawable(srcView.getDrawable());
        }
        imageLoader.loadImage(position, urls.get(position), imageView);
    }
}
