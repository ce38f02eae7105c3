package cn.tellazo.basiclib.util;

import android.graphics.Typeface;

/**
 * The typefaces the app draws headings with, created once.
 */
public class FontUtils {

    private static FontUtils instance;

    private final Typeface boldFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private final Typeface hkTypeFace = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public static synchronized FontUtils getInstance() {
        if (instance == null) {
            instance = new FontUtils();
        }
        return instance;
    }

    public Typeface getBoldFace() {
        return boldFace;
    }

    /**
     * The lighter face of the unselected tabs.
     */
    public Typeface getHkTypeFace() {
        return hkTypeFace;
    }
}
