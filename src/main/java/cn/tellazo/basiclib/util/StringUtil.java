/*
 * Validates mobile numbers against a fixed pattern and colours keyword matches in a TextView.
 */
package cn.tellazo.basiclib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.util.regex.Pattern;

/**
 * String checks and highlighting.
 */
public class StringUtil {

    /**
     * Compiled once and reused. matches() needs the whole string to fit, so "13000000000" passes,
     * while a 12-digit string or one starting "12" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Shows text with every occurrence of keyword in the given colour.
     */
    public static void stringKey(TextView tv, String text, String keyword, @ColorInt int color) {
        if (text == null) {
            tv.setText("");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            tv.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Each search restarts after the end of the last match, so overlaps count once: "aaa" with
        // keyword "aa" colours only the first two characters. Each match gets a new span, because
        // one span object can only be attached once.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }
}
