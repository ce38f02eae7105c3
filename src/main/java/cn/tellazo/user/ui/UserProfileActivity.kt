/*
 * Displays and edits the signed-in user's profile. initComponents binds the views, wires each row
 * to another route or dialog, asks the presenter for fresh user info and subscribes to the
 * "updateUser" event. The presenter fills the screen through the UserProfileView refresh methods.
 * A new avatar arrives in onActivityResult from one of two picker request codes. It is uploaded to
 * Qiniu, the returned key is sent to the server, and only after the server accepts it is the
 * cached user updated and "updateUser" posted, which makes the screen reload the cached info.
 */
package cn.tellazo.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.ChoiceAddressDialog
import cn.tellazo.basiclib.widget.ImageSelectDialog
import cn.tellazo.basiclib.widget.RoundImageView
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.persenter.UserProfilePresenter
import cn.tellazo.user.mvp.view.UserProfileView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.donkingliang.imageselector.utils.StringUtils
import com.luck.picture.lib.PictureSelector

import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/UserProfileActivity")
class UserProfileActivity : BaseActivity<UserProfilePresenter>(), UserProfileView {

    companion object {
        /**
         * Request code matched in onActivityResult; results under it carry a "select_result"
         * string list, and only its first entry is used.
         */
        val REQUEST_CODE_IMAGE = 10001
    }

    private lateinit var avatarLayout: View
    private lateinit var avatarView: RoundImageView
    private lateinit var nickNameView: TextView
    private lateinit var genderView: TextView
    private lateinit var mobileView: TextView
    private lateinit var addressView: TextView
    private lateinit var wechatView: TextView

    /**
     * Path from the camera/picker branch; it is overwritten for each returned item, so the last
     * item in the list wins.
     */
    private var mPhotoPath = ""

    override fun createPresenter(): UserProfilePresenter {
        return UserProfilePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_user_profile
    }

    /**
     * Views must be bound before refreshUserInfo runs, because the refresh methods write into
     * these lateinit fields and would throw if they were still unset.
     */
    override fun initComponents() {
        addSindleTitleBar("个人信息")

        avatarLayout = findViewById(R.id.avatarLayout)
        addressView = findViewById(R.id.tv_address)
        avatarView = findViewById(R.id.iv_avatar)
        nickNameView = findViewById(R.id.tv_nickname)
        genderView = findViewById(R.id.tv_gender)
        mobileView = findViewById(R.id.tv_mobile)
        wechatView = findViewById(R.id.tv_wechat)

        avatarLayout.setOnClickListener {
            // The dialog is handed this activity; its results are handled in onActivityResult.
            ImageSelectDialog().run {
                init(this@UserProfileActivity)
                show()
            }
        }

        findViewById<View>(R.id.identifyLayout).setOnClickListener {
            ARouter.getInstance().build("/user/AndChildIdentifyActivity")
                    .navigation()
        }

        findViewById<View>(R.id.nickNameLayout).setOnClickListener {
            ARouter.getInstance().build("/user/UserModifyNickNameActivity")
                    .navigation()
        }

        findViewById<View>(R.id.addressLayout).setOnClickListener {
            openAddressDialog()
        }

        findViewById<View>(R.id.loginPasswordLayout).setOnClickListener {
            ARouter.getInstance().build("/user/LoginPasswordActivity")
                    .navigation()
        }

        findViewById<View>(R.id.mobileLayout).setOnClickListener {
            ARouter.getInstance().build("/user/BindPhoneActivity")
                    .navigation()
        }

        findViewById<View>(R.id.wechatLayout).setOnClickListener {
            val loginInfo = DKUserManager.getUserInfo()
            // An empty cached nickname counts as not bound to WeChat, so a tap binds at once;
            // otherwise a confirm dialog appears, and only its confirm button calls unBindWx,
            // after dismissing the dialog.
            when(com.blankj.utilcode.util.StringUtils.isEmpty(loginInfo.nickname)){
                true -> {
                    mPresenter.bindWx()
                }
                false -> {
                    val dialog = TipToLoginDialog(this)
                    dialog.setText(R.id.dismiss,"取消")
                    dialog.setText(R.id.deter,"确定")
                    dialog.setTextColor(R.id.deter,ResUtils.getColor(R.color.color00B24C))
                    dialog.setText(R.id.tv_tips,"需要解除与微信账号的绑定吗")
                    dialog.setViewClick(R.id.dismiss){
                        dialog.dismiss()
                    }
                    dialog.setViewClick(R.id.deter){
                        dialog.dismiss()
                        mPresenter.unBindWx()
                    }
                    dialog.show()
                }
            }
        }

        // The refresh result reaches the screen through the view callbacks below.
        mPresenter.refreshUserInfo()

        // The observer is tied to this activity's lifecycle, and its payload is ignored: any post,
        // such as "updateName" from the avatar upload below, only reloads the cached user info.
        LiveDataBus.get()
                .with("updateUser", String::class.java)
                .observe(this, Observer<String> {
                   mPresenter.getLocalUserInfo()
                })
    }

    override fun refreshAvatar(avatar: String) {
        // An empty path leaves the current image in place; any other value only acts as a trigger,
        // since the image itself comes from the cache.
        if (StringUtils.isEmptyString(avatar)) {
            return
        }
        // Shows the avatar stored in the cached user info, not the passed path
        val url = GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().avatar)
        GlideUtils.loadCircleImage(this, url, avatarView)
    }

    override fun refreshNickName(nickName: String) {
        nickNameView.text = nickName
    }

    override fun refreshRelation(relation: String) {
        // The relation is shown in the gender row; an empty value shows the "去设置" prompt, e.g. ""
        // gives "去设置" and "父亲" stays "父亲".
        genderView.text = (relation.takeIf { !StringUtils.isEmptyString(it) } ?: "去设置")
    }

    override fun refreshMobile(mobile: String) {
        mobileView.text = mobile
    }

    override fun refreshAddress(address: String) {
        addressView.text = (address.takeIf { !StringUtils.isEmptyString(it) } ?: "去设置")
    }

    override fun refreshWechat(wechat: String) {
        // An empty WeChat name shows "未绑定" as the unbound state.
        wechatView.text = (wechat.takeIf { !StringUtils.isEmptyString(it) } ?: "未绑定")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for both request codes before any path is read.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_IMAGE) {
            val selectedPaths = data!!.getStringArrayListExtra("select_result")
            // With a list of ["a", "b"], only "a" is shown and uploaded.
            refreshAvatar(selectedPaths[0])
            UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                override fun onSucess(filepath: String?, key: String?) {
                    // The cached avatar and the "updateUser" event change only after the server
                    // accepts the update; a failed update leaves the cache untouched and is shown
                    // as a toast.
                    val userInfo = DKUserManager.getUserInfo()
                    // The other fields are resent from the cached user unchanged, so only the
                    // avatar key differs from what the server already holds.
                    UserServiceFactory
                            .updateUserInfo(userInfo.name,key,userInfo.relation,userInfo.province,userInfo.city,userInfo.area)
                            .subscribeBy(onError = { ToastUtils.showShort(ExceptionHandle.handleException(it).msg) },onNext = {
                                userInfo.avatar = key
                                DKUserManager.updateUserInfo(userInfo)
                                LiveDataBus.get().with("updateUser", String::class.java).postValue("updateName")
                            })
                }
                // A failed upload is only toasted; the avatar view still shows the cached avatar,
                // because refreshAvatar never loads the local path.
                override fun onError(string: String?) {
                    ToastUtils.showShort("error$string")
                }
                override fun onUpload(percent: Double) {

                }
            }, selectedPaths[0])
        } else if(requestCode == ImageSelectDialog.IMAGE_PICK_CARMA){

            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                // Above Android P (API 29 and up) the Q-compatible path is used; below, a
                // compressed file is preferred, then the original, then the plain path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    mPhotoPath = media.androidQToPath
                } else {
                    if (media.isCompressed) {
                        mPhotoPath = media.compressPath
                    } else if (media.isOriginal) {
                        mPhotoPath = media.originalPath
                    } else {
                        mPhotoPath = media.path
                    }
                }
            }
            // If no path was found, nothing is uploaded and the user only sees a toast.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)){
                ToastUtils.showShort("未获取照片")
                return
            }
            refreshAvatar(mPhotoPath)
            UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                // Same path as the select_result branch: the server update comes first, then the
                // cache write, then the "updateUser" post.
                override fun onSucess(filepath: String?, key: String?) {
                    val userInfo = DKUserManager.getUserInfo()
                    UserServiceFactory
                            .updateUserInfo(userInfo.name,key,userInfo.relation,userInfo.province,userInfo.city,userInfo.area)
                            .subscribeBy(onError = { ToastUtils.showShort(ExceptionHandle.handleException(it).msg) },onNext = {
                                userInfo.avatar = key
                                DKUserManager.updateUserInfo(userInfo)
                                LiveDataBus.get().with("updateUser", String::class.java).postValue("updateName")
                            })
                }
                override fun onError(string: String?) {
                    ToastUtils.showShort("error$string")
                }
                override fun onUpload(percent: Double) {

                }
            }, mPhotoPath)
        }

    }

    /**
     * The confirmed province, city and area go straight to the presenter; the address row changes
     * only when a refresh callback arrives.
     */
    private fun openAddressDialog() {
        ChoiceAddressDialog(this, object : ChoiceAddressDialog.OnConfirmAddressListener {
            override fun onConfirm(province: String, city: String, area: String) {
                mPresenter.doUpdateAddress(province, city, area)
            }
        }).run {
            setTitle("选择所在地区")
            show()
        }
    }

}
