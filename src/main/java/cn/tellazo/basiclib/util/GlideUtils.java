/*
 * Loads remote and local images into views with Glide and builds full image URLs from upload keys.
 * Each load method first asks the private with helper for a RequestManager and does nothing when
 * it returns null. It then applies its crop or rounding. addHeaderUrl reads the shared imageHost,
 * which setImageHost can replace at any time.
 */
package cn.tellazo.basiclib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading with Glide. A null context falls back to the image view's own; loads for a
 * destroyed activity are skipped.
 */
public class GlideUtils {

    /**
     * Starts from a system property, or a built-in default when the property is unset.
     * setImageHost overrides it for all later addHeaderUrl calls.
     */
    private static String imageHost = System.getProperty("tellazo.image_host", "https://img.service-backend.example/");

    /**
     * The host that uploaded image keys live under.
     */
    public static void setImageHost(String host) {
        imageHost = host;
    }

    /**
     * Puts the image host in front of an upload key. Null gives ""; empty strings, absolute urls
     * and local addresses (android.resource, file, content, paths) are returned unchanged.
     */
    public static String addHeaderUrl(String key) {
        if (key == null) {
            return "";
        }
        if (key.isEmpty() || key.contains("://") || key.startsWith("/")) {
            return key;
        }
        // Exactly one slash joins host and key: with host "h/" or "h" and key "a.png", both give
        // "h/a.png". A key like "img/a.png" is joined as is, because only a leading slash marks it
        // as local.
        return imageHost.endsWith("/") ? imageHost + key : imageHost + "/" + key;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestManager glide = with(context, imageView);
        if (glide != null) {
            glide.load(url).into(imageView);
        }
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        loadCircleImage(context, url, imageView, null);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView,
                                       RequestListener<Drawable> listener) {
        RequestManager glide = with(context, imageView);
        if (glide != null) {
            glide.load(url).apply(RequestOptions.circleCropTransform()).listener(listener).into(imageView);
        }
    }

    public static void loadCircleImageFromRes(Context context, @DrawableRes int res, ImageView imageView) {
        RequestManager glide = with(context, imageView);
        if (glide != null) {
            glide.load(res).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    public static void loadRoundImage(Context context, String url, int radiusPx, ImageView imageView) {
        RequestManager glide = with(context, imageView);
        if (glide != null) {
            // Glide's RoundedCorners requires a radius above zero, so 0 or a negative value is
            // raised to 1. CenterCrop runs first, so the rounding applies to the cropped image.
            glide.load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(radiusPx, 1))).into(imageView);
        }
    }

    private static RequestManager with(Context context, ImageView imageView) {
        Context c = context != null ? context : imageView.getContext();
        // Glide.with throws for a destroyed activity, so for such an activity this returns null
        // and the load is skipped.
        if (c instanceof Activity && ((Activity) c).isDestroyed()) {
            return null;
        }
        return Glide.with(c);
    }
}
