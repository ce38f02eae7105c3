/*
 * The Builder collects an icon type and a tip text, and create() inflates the tip layout into a
 * fresh TipDialog, hiding the spinner unless loading was asked for and hiding the text when there
 * is none.
 */
package cn.tellazo.basiclib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.basiclib.R;

/**
 * Small centred tip: an optional spinner above an optional line of text.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context, R.style.Dialog);
        // Outside touches leave the tip open; that alone does not stop the back key from
        // cancelling it.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;

        private final Context context;
        private int iconType = ICON_TYPE_NOTHING;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.basic_dialog_tip, null);
            view.findViewById(R.id.basic_tip_progress)
                    .setVisibility(iconType == ICON_TYPE_LOADING ? View.VISIBLE : View.GONE);
            TextView word = view.findViewById(R.id.basic_tip_word);
            // A null or empty word hides the text view, leaving just the spinner if one is shown.
            if (TextUtils.isEmpty(tipWord)) {
                word.setVisibility(View.GONE);
            } else {
                word.setText(tipWord);
            }
            dialog.setContentView(view);
            return dialog;
        }
    }
}
