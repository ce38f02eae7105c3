/*
 * Shows a dialog offering to open a destination in one of two map apps, using a layout whose
 * tv_carma and tv_photo views are relabelled as the two map choices. init must run first, because
 * it creates mDialog, which show, dismiss and onClick all use. setLatLng and setAddress supply the
 * destination. A map choice launches MapUtils and closes the dialog only when both coordinates are
 * nonzero and the address is not empty.
 */
package cn.tellazo.bzshparent.widght;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.utils.MapUtils;

import com.blankj.utilcode.util.StringUtils;

public class NavDialog implements View.OnClickListener {
    private Dialog mDialog;
    /**
     * Zero marks a coordinate that has not been set; onClick refuses to navigate while either
     * coordinate is zero.
     */
    private double lat = 0;
    private double lng = 0;
    private String address;

    public void init(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.user_dialog_avatar, null);
        TextView gaoDeView = view.findViewById(R.id.tv_carma);
        TextView tencentView = view.findViewById(R.id.tv_photo);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        gaoDeView.setOnClickListener(this);
        tencentView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        gaoDeView.setText("高德地图");
        tencentView.setText("腾讯地图");
        cancelView.setText("取消");
        // The dialog fills the screen width and wraps its content height.
        mDialog = new Dialog(activity, R.style.user_transparentFrameWindowStyle);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.user_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        Display d = activity.getWindowManager().getDefaultDisplay();
        // Offsets the window by the full display height from its centred gravity position.
        wl.y = d.getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // A touch outside the dialog cancels it, as the cancel view does.
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_carma) {
            // A missing coordinate or address returns without dismissing, so the dialog stays
            // open.
            if (lat == 0 || lng == 0) {
                return;
            }
            if (StringUtils.isEmpty(this.address)) {
                return;
            }
            MapUtils.INSTANCE.openGaoDeMap(lat, lng, this.address);
            mDialog.dismiss();

        } else if (i == R.id.tv_photo) {
            if (lat == 0 || lng == 0) {
                return;
            }
            if (StringUtils.isEmpty(this.address)) {
                return;
            }
            MapUtils.INSTANCE.openTencent(lat, lng, this.address);
            mDialog.dismiss();

        } else if (i == R.id.tv_cancel) {
            mDialog.dismiss();

        }
    }

    /**
     * The values are read only at click time, so they can be set before or after show.
     */
    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
