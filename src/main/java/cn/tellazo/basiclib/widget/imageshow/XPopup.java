package cn.tellazo.basiclib.widget.imageshow;

import android.content.Context;
import android.widget.ImageView;

import cn.tellazo.basiclib.widget.imageshow.core.ImageViewerPopupView;
import cn.tellazo.basiclib.widget.imageshow.interfaces.OnSrcViewUpdateListener;
import cn.tellazo.basiclib.widget.imageshow.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for the full-screen image viewer.
 */
public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A viewer over urls that starts at position; srcView is the thumbnail it was opened from.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int position, List<?> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, srcView, position, new ArrayList<Object>(urls),
                    srcViewUpdateListener, imageLoader);
        }
    }
}
