/*
 * Shows a dialog with three choices: take a photo, pick one image from the gallery, or cancel.
 * init inflates the layout, wires each choice and creates the dialog window, so it must run before
 * show or dismiss, which both use mDialog. The camera choice checks the camera permission,
 * requesting it if needed, and then launches the capture screen. Both image choices hand their
 * result back to the given activity under IMAGE_PICK_CARMA or IMAGE_PICK_PHOTO, and the dialog
 * closes right after the launch.
 */
package cn.tellazo.basiclib.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.os.EnvironmentCompat;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.util.GlideEngine;
import cn.tellazo.basiclib.util.ToastUtils;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSelectDialog implements View.OnClickListener  {


    private Dialog mDialog;

    /**
     * Request code the activity receives when a gallery pick returns.
     */
    public static final int IMAGE_PICK_PHOTO = 10001;

    /**
     * Request code the activity receives when a camera capture returns.
     */
    public static final int IMAGE_PICK_CARMA = 10002;


    public String mPhotoPath = "";


    /**
     * Opens the camera straight away when the permission is already held; otherwise it requests
     * the permission, opens the camera only once it is granted, and shows a short toast if it is
     * denied.
     */
    private void checkPermissionAndCamera(Activity activity) {
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            openCamera(activity);
        } else {
            PermissionUtils.permission(PermissionConstants.CAMERA)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            openCamera(activity);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showShort("没有相机权限");
                        }
                    }).request();
        }

    }

    private void openCamera(Activity activity) {

        // The capture result is not handled here; it arrives in the activity's result callback
        // under IMAGE_PICK_CARMA, with images loaded through the Glide engine.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.Companion.createGlideEngine())
                .forResult(IMAGE_PICK_CARMA);

    }

    /**
     * 创建图片文件命名，调用系统相机拍照使用
     *
     * @return 图片文件
     */
    private File createImageFile() {
        // The name has one-second resolution, so two calls within the same second produce the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = String.format("JPEG_%s.jpg",
                timeStamp);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, imageFileName);
        // Returns null when the storage holding the pictures directory is not mounted, so a caller
        // must handle a missing file.
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return tempFile;
        } else {
            return null;
        }
    }

    public void init(Activity activity) {

        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.user_dialog_avatar, null);

        // Dismissing right after the launch relies on mDialog, which is assigned further down in
        // init, before the dialog can be shown and clicked.
        view.findViewById(R.id.tv_carma).setOnClickListener(v -> {
            checkPermissionAndCamera(activity);
            mDialog.dismiss();

        });

        view.findViewById(R.id.tv_photo).setOnClickListener(v -> {
            // Single-selection gallery picker that also offers its own camera entry.
            new ImageSelector.ImageSelectorBuilder()
                    .useCamera(true)
                    .setSingle(true)
                    .start(activity, IMAGE_PICK_PHOTO);
            mDialog.dismiss();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mDialog.dismiss());


        mDialog = new Dialog(activity, R.style.user_transparentFrameWindowStyle);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.user_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Tapping outside the window closes it, the same as the cancel choice.
        mDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {

    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
