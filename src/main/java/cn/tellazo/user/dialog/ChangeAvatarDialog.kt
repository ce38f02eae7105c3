/*
 * Builds a plain Dialog that offers three ways to replace an avatar: take a photo with the camera,
 * pick a single image through ImageSelector, or cancel. init must run before show, because show
 * dereferences the dialog that init creates. The camera path requests permission, creates a file
 * in the public Pictures directory, posts its path on LiveDataBus under "photo_path" and starts
 * the capture with request code 16. The gallery path starts ImageSelector with
 * UserProfileActivity.REQUEST_CODE_IMAGE, so the hosting activity has to handle both request
 * codes.
 */
package cn.tellazo.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.user.R
import cn.tellazo.user.ui.UserProfileActivity
import cn.tellazo.user.utils.PermissionUtils
import com.donkingliang.imageselector.utils.ImageSelector
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChangeAvatarDialog : View.OnClickListener {

    private var mDialog: Dialog? = null

    /**
     * Absolute path of the file the camera writes to. It stays empty until openCamera creates a
     * file.
     */
    private var mPhotoPath = ""

    fun init(activity: Activity) {
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.user_dialog_avatar, null)
        view.findViewById<View>(R.id.tv_carma).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is dismissed as soon as this call returns, whether or not permission
                // is granted or the camera opens.
                checkPermissionAndCamera(activity);
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })
        view.findViewById<View>(R.id.tv_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ImageSelector.ImageSelectorBuilder()
                        .setSingle(true)
                        .start(activity, UserProfileActivity.REQUEST_CODE_IMAGE)
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })
        mDialog = Dialog(activity, R.style.user_transparentFrameWindowStyle)
        mDialog?.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val window = mDialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.user_main_menu_animstyle)
        // Each edit is guarded separately because the window may be null; with no window, none of
        // these attributes change. The window keeps center gravity, is offset by the display
        // height, fills the width and wraps its content.
        var wl: WindowManager.LayoutParams? = window?.attributes
        if (wl != null) {
            wl.x = 0
        }
        if (wl != null) {
            val m = activity.windowManager
            val d = m.defaultDisplay  //为获取屏幕宽、高
            wl.y = d.height
        }
        if (wl != null) {
            wl.width = ViewGroup.LayoutParams.FILL_PARENT
        }
        if (wl != null) {
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        mDialog?.onWindowAttributesChanged(wl)
        mDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        // Tapping outside the panel closes it without any choice being made.
        mDialog?.setCanceledOnTouchOutside(true)
    }

    fun show() {
        mDialog!!.show()
    }

    private fun dismiss() {
        mDialog!!.dismiss()
    }

    override fun onClick(v: View?) {

    }

    private fun checkPermissionAndCamera(activity: Activity) {
        PermissionUtils.cameraPermission {
            openCamera(activity);
        }
    }

    private fun openCamera(activity: Activity) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no installed app handles image capture, nothing happens and no file is created.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            if (photoFile != null) {

                mPhotoPath = photoFile.absolutePath;
                // The capture writes into the supplied URI, so the path is posted before launch.
                // Whoever handles request code 16 can then locate the image through this bus key.
                LiveDataBus.get().with("photo_path", String::class.java).postValue(mPhotoPath)

                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                val photoUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", photoFile)

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // Lets the camera app write into the content URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                activity.startActivityForResult(takePictureIntent, 16)
            }
        }
    }

    /**
     * The file is named "JPEG_" plus a yyyyMMdd_HHmmss stamp in the public Pictures directory,
     * which is created if it is absent. The method returns null when storage for the file is not
     * mounted, and openCamera then stops without launching anything.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = String.format("JPEG_%s.jpg", timeStamp)

        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }

        val photoFile = File(storageDir, imageFileName)

        val state = EnvironmentCompat.getStorageState(photoFile)
        return if (Environment.MEDIA_MOUNTED == state) {
            photoFile
        } else {
            null
        }
    }
}
