/*
 * A TextWatcher for an activity's text field that strips every line break in afterTextChanged and,
 * only when one was found, hides the keyboard for whichever view holds focus; the two other
 * callbacks do nothing.
 */
package cn.tellazo.basiclib.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps a one-line field one line: a typed or pasted line break is removed and, since it means
 * "done", the soft keyboard is closed.
 */
public class TextChangeListener implements TextWatcher {

    private final Activity activity;

    public TextChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean removed = false;
        // Walking from the end means a deletion at i never shifts a character still to be checked;
        // a pasted ab, line break, cd becomes abcd.
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r') {
                s.delete(i, i + 1);
                removed = true;
            }
        }
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (removed && focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
