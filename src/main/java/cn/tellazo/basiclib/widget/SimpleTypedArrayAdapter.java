/*
 * A thin wrapper over a TypedArray that passes color, int and resource-id lookups straight through
 * and fills in a default for absent strings. Create it with getInstance or the constructor, read
 * the attributes, then call recycle once; the wrapped array must not be read after that.
 */
package cn.tellazo.basiclib.widget;

import android.content.res.TypedArray;

public class SimpleTypedArrayAdapter {
    private TypedArray typedArray;

    public SimpleTypedArrayAdapter(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    public int getColor(int itemValue, int defaultValue) {
        return typedArray.getColor(itemValue, defaultValue);
    }

    public int getInt(int itemValue, int defaultValue) {
        return typedArray.getInt(itemValue, defaultValue);
    }

    public int getResourceId(int itemValue, int defaultValue) {
        return typedArray.getResourceId(itemValue, defaultValue);
    }

    public static SimpleTypedArrayAdapter getInstance(TypedArray typedArray) {
        return new SimpleTypedArrayAdapter(typedArray);
    }

    public String getString(int itemValue, String defaultValue) {
        // TypedArray.getString yields null when the attribute is not set, and that null is
        // replaced by defaultValue.
        String cache = typedArray.getString(itemValue);
        return cache == null ? defaultValue : cache;
    }

    public void recycle() {
        typedArray.recycle();
    }
}
