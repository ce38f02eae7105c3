package cn.tellazo.basiclib.widget.imageshow.interfaces;

import cn.tellazo.basiclib.widget.imageshow.core.ImageViewerPopupView;

/**
 * Told when the viewer moves to another picture, so the caller can name its thumbnail.
 */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
