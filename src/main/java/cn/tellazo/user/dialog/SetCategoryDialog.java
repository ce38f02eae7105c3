/*
 * Centered 280dp dialog where the user picks one of three categories and confirms it. Three
 * TextViews act as a single-choice group through their selected state; the confirm button maps
 * whichever is selected to a code string and hands it to UpdateListener before dismissing.
 * initDialog builds the view and wires all clicks, and setUpdateListener is expected to be called
 * before confirm is tapped.
 */
package cn.tellazo.user.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.dialog.BaseDialog;
import cn.tellazo.basiclib.widget.dialog.CustomDialog;
import cn.tellazo.user.R;

public class SetCategoryDialog extends BaseDialog {

    private UpdateListener updateListener;
    private TextView studyCategoryView, gameCategoryView, noControlCategoryView;

    public SetCategoryDialog(Context context) {
        super(context);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void initDialog() {
        dialog = new CustomDialog.Builder(context).
                widthdp(280).
                gravity(Gravity.CENTER).
                view(R.layout.user_dialog_categrorized).
                build();
        // The dismiss button closes without calling the listener.
        dialog.addViewOnclick(cn.tellazo.basiclib.R.id.dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCategoryDialog.this.dismiss();
            }
        });
        dialog.addViewOnclick(cn.tellazo.basiclib.R.id.deter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in fixed order, giving study "1", game "2" and no-control "3"; with
                // none selected a toast asks for a choice and the dialog stays open.
                if (studyCategoryView.isSelected()) {
                    updateListener.doUpdate("1");
                } else if (gameCategoryView.isSelected()) {
                    updateListener.doUpdate("2");
                } else if (noControlCategoryView.isSelected()) {
                    updateListener.doUpdate("3");
                } else {
                    ToastUtils.showShort("请选择分类!");
                    return;
                }
                SetCategoryDialog.this.dismiss();
            }
        });
        // These views are fetched after the button handlers are registered; the handlers read them
        // only when tapped, by which point the fields are set.
        studyCategoryView = (TextView) dialog.getView(R.id.tv_study_category);
        gameCategoryView = (TextView) dialog.getView(R.id.tv_game_category);
        noControlCategoryView = (TextView) dialog.getView(R.id.tv_no_control_category);

        // Each tap selects its own view and clears the other two, so at most one category is
        // selected at any time.
        studyCategoryView.setOnClickListener(v -> {
            studyCategoryView.setSelected(true);
            gameCategoryView.setSelected(false);
            noControlCategoryView.setSelected(false);
        });
        gameCategoryView.setOnClickListener(v -> {
            studyCategoryView.setSelected(false);
            gameCategoryView.setSelected(true);
            noControlCategoryView.setSelected(false);

        });

        noControlCategoryView.setOnClickListener(v -> {
            studyCategoryView.setSelected(false);
            gameCategoryView.setSelected(false);
            noControlCategoryView.setSelected(true);
        });
    }

    /**
     * Receives the chosen category code string.
     */
    public interface UpdateListener {
        void doUpdate(String str);
    }
}
