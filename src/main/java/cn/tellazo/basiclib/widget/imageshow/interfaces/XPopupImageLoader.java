package cn.tellazo.basiclib.widget.imageshow.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the pictures of an image viewer.
 */
public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /**
     * The picture as a local file (for saving), or null.
     */
    File getImageFile(Context context, Object uri);
}
