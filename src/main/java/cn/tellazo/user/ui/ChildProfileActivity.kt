/*
 * Shows one child's profile and sends each edit the user makes to ChildProfilePresenter.
 * initComponents reads the injected kid to seed the presenter with the child's uuid and to fill
 * every view, so kid has to be set before it runs. Each edit (name, gender, birthday, grade, lock
 * switch, avatar, delete) updates the view at once and passes the new value to a presenter method.
 * The presenter calls back refreshAvatar and refreshGrade. Avatar images come back through
 * onActivityResult and are uploaded with UploadHelper. Renames return over LiveDataBus, and a back
 * press posts on LiveDataBus so the child list can reload.
 */
package cn.tellazo.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.base.callback.DKCallBackBoolean
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.pojo.study.GradeListResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.ImageSelectDialog
import cn.tellazo.basiclib.widget.TimeDialog
import cn.tellazo.basiclib.widget.titlebar.ITitleBar
import cn.tellazo.user.R
import cn.tellazo.user.dialog.DeleteChildDialog
import cn.tellazo.user.dialog.GenderDialog
import cn.tellazo.user.dialog.GradeDialog
import cn.tellazo.user.mvp.persenter.ChildProfilePresenter
import cn.tellazo.user.mvp.view.ChildProfileView
import cn.tellazo.user.utils.PermissionUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.luck.picture.lib.PictureSelector
import com.shehuan.niv.NiceImageView

import kotlin.jvm.JvmField

@Route(path = "/user/ChildProfileActivity")
class ChildProfileActivity : BaseActivity<ChildProfilePresenter>(), ChildProfileView, ITitleBar {
    internal lateinit var birthdayView: TextView
    /**
     * Local path of the photo chosen in the IMAGE_PICK_CARMA branch of onActivityResult; it is the
     * path that gets uploaded.
     */
    private var mPhotoPath: String = ""

    /**
     * Filled from the intent extra "child" by the Autowired injector, which parses that string
     * with SerializationService; it stays null when no service exists.
     */
    @Autowired(name = "child")
    @JvmField
    var kid: TargetRewardChildEntity? = null
    private lateinit var avatarView: NiceImageView
    private lateinit var nickNameView: TextView
    internal lateinit var genderView: TextView
    private lateinit var switchView: ImageView
    private lateinit var gradeView: TextView
    private lateinit var goldView: TextView
    /**
     * One GradeDialog is kept for the whole screen so that refreshGrade can load the grade list
     * into it after fetchGrade.
     */
    private lateinit var dialog: GradeDialog

    override fun getLayoutId(): Int {
        return R.layout.user_activity_child_profile
    }

    override fun initComponents() {
        addSindleTitleBar("孩子详情")

        avatarView = findViewById(R.id.iv_child_avatar)
        nickNameView = findViewById(R.id.iv_child_name)
        genderView = findViewById(R.id.iv_child_gender)
        switchView = findViewById(R.id.iv_switch)
        birthdayView = findViewById(R.id.iv_child_birthday)
        gradeView = findViewById(R.id.iv_child_grade)
        goldView = findViewById(R.id.iv_child_gold)
        // Deleting needs a second step: only the deter button in DeleteChildDialog calls doDelete,
        // with an empty uuid when kid or its uuid is null.
        findViewById<View>(R.id.tv_delete).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val dialog = DeleteChildDialog(this@ChildProfileActivity)
                dialog.setViewClick(R.id.deter, object : OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        mPresenter.doDelete(kid?.uuid?:"")
                    }

                })
                dialog.show()
            }

        })

        // The rename screen is opened without passing the child; the new name comes back through
        // the "update_child_nickname" observer at the end of initComponents.
        findViewById<View>(R.id.rl_child_nickname).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                ARouter.getInstance()
                        .build("/user/UserModifyChildNickNameActivity")
                        .navigation()
            }

        })

        // The selection is flipped before it is read, so the value sent is the new state: a locked
        // child ("1", selected) becomes unselected and sends "0", the same coding used when isLock
        // is read.
        switchView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                switchView.isSelected = !switchView.isSelected
                mPresenter.updateIsLock(if (switchView.isSelected) "1" else "0")
            }

        })

        findViewById<View>(R.id.rl_grade_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Tapping the grade row does nothing while the dialog's isSettingGrade is false.
                if(dialog.isSettingGrade){
                    dialog.show(supportFragmentManager, "")
                }
            }

        })

        findViewById<View>(R.id.rl_birthday_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The date string from TimeDialog is sent to the presenter and shown exactly as
                // received.
                val dialog = TimeDialog()
                dialog.setListener(object : DKCallBackObject<String> {
                    override fun action(date: String) {
                        mPresenter.updateBirthday(date)
                        birthdayView.text = date
                    }
                })
                dialog.show(supportFragmentManager, "")
            }
        })

        findViewById<View>(R.id.rl_gender_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                GenderDialog(this@ChildProfileActivity, object : DKCallBackBoolean {
                    override fun action(value: Boolean) {
                        // false (girl) maps to sex code "2" (女) and true (boy) to "1" (男).
                        // These match the codes decoded from kid.sex below.
                        if (!value) {
                            mPresenter.updateGender("2")
                            genderView.text = "女"
                        } else {
                            mPresenter.updateGender("1")
                            genderView.text = "男"
                        }
                    }
                }).show()
            }
        })

        avatarView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The chosen picture is handled in onActivityResult, which checks for
                // REQUEST_CODE_IMAGE and ImageSelectDialog.IMAGE_PICK_CARMA.
                val dialog = ImageSelectDialog()
                dialog.init(this@ChildProfileActivity)
                dialog.show()
            }
        })

        // The presenter's update methods take only the new value and no uuid, so this uuid must be
        // set first; it is an empty string when kid or its uuid is null.
        mPresenter.initUUID(kid?.uuid?:"")
        GlideUtils.loadCircleImage(this@ChildProfileActivity, GlideUtils.addHeaderUrl(kid?.avatar), avatarView)
        nickNameView.text = kid?.name
        var gender = ""
        // Reverses the gender dialog's coding: "1" gives 男, "2" gives 女, and anything else, null
        // included, gives 未设置.
        if (kid?.sex == "1") {
            gender = "男"
        } else if (kid?.sex == "2") {
            gender = "女"
        } else {
            gender = "未设置"
        }
        // The dialog is created here, after the grade row listener that uses it, which is fine
        // because that listener reads it only on a click. Picking a grade shows its name and sends
        // that same name to the presenter.
        dialog = GradeDialog()
        dialog?.setListener(object : DKCallBackObject<GradeListResponse> {
            override fun action(response: GradeListResponse) {
                gradeView.text = response.name
                mPresenter.updateGrade(response.name)
            }

        })
        // The grade list arrives later through refreshGrade, which fills this dialog.
        mPresenter.fetchGrade()
        genderView.text = gender
        birthdayView.text = kid?.birthday
        gradeView.text = kid?.grade
        // With a null kid this is null.toString(), so the view shows the text "null".
        goldView.text = kid?.gold.toString()
        // StringUtils.equals accepts null, so only an isLock of exactly "1" starts the switch as
        // selected.
        switchView.isSelected = StringUtils.equals("1", kid?.isLock)

        // The observer is tied to this activity's lifecycle. Each name posted by the rename screen
        // is shown and then sent to the presenter.
        LiveDataBus.get().with("update_child_nickname", String::class.java)
                .observe(this, object : Observer<String> {
                    override fun onChanged(t: String?) {
                        nickNameView.text = t
                        mPresenter.updateName(t!!)
                    }
                })
    }

    override fun onBindTitleBar(titleView: View?) {

    }

    override fun getViewResId(): Int {
        return R.id.dk_title
    }

    /**
     * An empty argument is ignored. Otherwise the image reloads from the child's avatar passed in.
     */
    override fun refreshAvatar(avatar: String) {
        if (com.donkingliang.imageselector.utils.StringUtils.isEmptyString(avatar)) {
            return
        }

        GlideUtils.loadCircleImage(this@ChildProfileActivity, GlideUtils.addHeaderUrl(avatar), avatarView)
    }

    /**
     * Only loads the list into the dialog; whether the dialog can be opened still depends on
     * isSettingGrade.
     */
    override fun refreshGrade(grade: List<GradeListResponse>) {
        dialog.setGrade(grade)
    }

    override fun createPresenter(): ChildProfilePresenter {
        return ChildProfilePresenter()
    }

    /**
     * Posts an empty string on "updateChildList" so listeners of that key can reload; leaving the
     * screen any way other than a back press posts nothing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LiveDataBus.get().with("updateChildList", String::class.java).postValue("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionUtils.storagePermission {
        }
        if (resultCode == Activity.RESULT_OK) {
            // Results from the image selector carry a list of paths under "select_result", and
            // only the first path is uploaded.
            if (requestCode == REQUEST_CODE_IMAGE) {
                val mSelectedPicturePaths = data!!.getStringArrayListExtra("select_result")

                val uploadHelper = UploadHelper()
                uploadHelper.uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onUpload(percent: Double) {

                    }

                    override fun onSucess(filepath: String?, key: String?) {
                        // The key is shown and sent to the presenter with addHeaderUrl applied.
                        GlideUtils.loadCircleImage(this@ChildProfileActivity, GlideUtils.addHeaderUrl(key), avatarView)
                        mPresenter.updateAvatar(GlideUtils.addHeaderUrl(key))
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error$string")
                    }
                }, mSelectedPicturePaths[0])
            } else if (requestCode == ImageSelectDialog.IMAGE_PICK_CARMA) {
                // The loop keeps only the last item's path. Above SDK 28 it uses androidQToPath;
                // below that it prefers the compressed path, then the original path, then the
                // plain path.
                var selectList = PictureSelector.obtainMultipleResult(data)

                for (item in selectList) {
                    if (Build.VERSION.SDK_INT > 28){
                        mPhotoPath = item.androidQToPath
                    }else{
                        if (item.isCompressed) {
                            mPhotoPath = item.compressPath
                        } else if (item.isOriginal) {
                            mPhotoPath = item.originalPath
                        } else {
                            mPhotoPath = item.path
                        }
                    }
                }
                // An empty path shows a toast and stops, so no upload starts.
                if (StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取照片")
                    return
                }

                val uploadHelper = UploadHelper()
                uploadHelper.uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onUpload(percent: Double) {

                    }

                    override fun onSucess(filepath: String?, key: String?) {
                        GlideUtils.loadCircleImage(this@ChildProfileActivity, GlideUtils.addHeaderUrl(key), avatarView)
                        mPresenter.updateAvatar(GlideUtils.addHeaderUrl(key))
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error$string")
                    }
                }, mPhotoPath)
            }

        }
    }

    companion object {

        /**
         * Request code checked in onActivityResult for results from the image selector.
         */
        val REQUEST_CODE_IMAGE = 10001
    }
}
