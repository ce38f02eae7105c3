/*
 * Runs a caller's action only once camera or storage access is available. If the permission group
 * already counts as granted, the action runs at once. Otherwise the utilcode permission request is
 * shown, and the action runs later from onGranted, while a denial shows a toast and drops the
 * action.
 */
package cn.tellazo.user.utils

import cn.tellazo.basiclib.util.ToastUtils
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils.SimpleCallback
import com.blankj.utilcode.util.PermissionUtils.isGranted
import com.blankj.utilcode.util.PermissionUtils.permission

object PermissionUtils {

    fun cameraPermission(method: () -> Unit) {
        if (isGranted(android.Manifest.permission_group.CAMERA))
            method.invoke()
        else {
            permission(PermissionConstants.CAMERA)
                .callback(object : SimpleCallback {
                    override fun onGranted() {
                        // This runs after the user answers the system dialog, so by then the
                        // caller of cameraPermission has already returned.
                        method.invoke()
                    }

                    override fun onDenied() {
                        ToastUtils.showShort("没有相机权限")
                    }
                })
                .request()
        }
    }

    fun storagePermission(method: () -> Unit) {
        if (isGranted(android.Manifest.permission_group.STORAGE))
            method.invoke()
        else {
            permission(PermissionConstants.STORAGE)
                .callback(object : SimpleCallback {
                    override fun onGranted() {
                        method.invoke()
                    }

                    override fun onDenied() {
                        // On denial the action is never invoked, so callers get no signal apart
                        // from this toast.
                        ToastUtils.showShort("没有文件读写权限")
                    }
                })
                .request()
        }
    }
}
