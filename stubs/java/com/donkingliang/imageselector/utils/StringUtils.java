// Stand-in for ImageSelector's StringUtils: null-safe emptiness checks.
package com.donkingliang.imageselector.utils;

/**
 * A string counts as empty when it is null, has only whitespace, or is the literal "null" (any
 * case), as produced when a missing value is concatenated or serialised.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotEmptyString(String str) {
        return !isEmptyString(str);
    }

    /** The string itself, or "" for null. */
    public static String getNullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
