/*
 * Builds the screen for posting a target reward, where the user enters a title, content and gold
 * amount, attaches up to nine images and picks children from a fetched list. Images picked in
 * onActivityResult are uploaded with UploadHelper. Each successful upload posts a
 * TargetReleaseUploadBus of type 222222 on the "target_release_photo" LiveDataBus channel. The
 * observer registered in initComponents handles that channel, and it keeps postImgList and
 * imgAdapter in step. Confirm hands title, content, image keys, selected user UUIDs and gold to
 * the presenter's doRelease. It stays enabled only while both title and content are non-empty.
 */
package cn.tellazo.targetReward.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.TargetRewardServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.UserInfoBean
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.ImageSelectDialog
import cn.tellazo.targetReward.R
import cn.tellazo.targetReward.adapter.PostImgAdapter
import cn.tellazo.targetReward.adapter.TargeRewardUserAdapter
import cn.tellazo.targetReward.bus.TargetReleaseUploadBus
import cn.tellazo.targetReward.mvp.persenter.TargetRewardPostTargetPresenter
import cn.tellazo.targetReward.mvp.view.TargetRewardPostTargetView

import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils
import com.luck.picture.lib.PictureSelector
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/target/TargetRewardPostTargetActivity")
class TargetRewardPostTargetActivity : BaseActivity<TargetRewardPostTargetPresenter>(), TargetRewardPostTargetView {

    lateinit var tvImgSize: TextView
    lateinit var recyclerViewImg: RecyclerView
    lateinit var recyclerViewUser: RecyclerView
    lateinit var etGold: EditText
    lateinit var etContent: EditText
    lateinit var etTitle: EditText
    lateinit var confirm: AppCompatButton
    lateinit var imgAdapter: PostImgAdapter
    lateinit var targetRewardAdapter: TargeRewardUserAdapter
    /**
     * Mirrors etContent through its text watcher, so the click handler and the enable check read
     * this field instead of the view.
     */
    var content: String = ""
    /**
     * Holds uploaded image keys, newest first. It never holds the blank add tile that imgAdapter
     * may show last, so its size is the real image count.
     */
    var postImgList = mutableListOf<String>()
    var childList = mutableListOf<String>()
    var title: String = ""
    var gold: String = ""

    override fun createPresenter() = TargetRewardPostTargetPresenter()

    override fun getLayoutId(): Int = R.layout.target_activity_post_target_reward

    override fun initComponents() {


        addSindleTitleBar(getString(R.string.target_post_target_reward))

        tvImgSize = findViewById(R.id.tv_img_size)
        recyclerViewImg = findViewById(R.id.recyclerView_img)
        recyclerViewUser = findViewById(R.id.recyclerView_user)
        etGold = findViewById(R.id.tv_target_gold)
        etContent = findViewById(R.id.et_content)
        etTitle = findViewById(R.id.et_title)
        confirm = findViewById(R.id.button_confirm)
        // Starts disabled because title and content are both empty until a watcher fires.
        confirm.isEnabled = false
        EditTextUtils.addEnterListener(etTitle)
        EditTextUtils.addEnterListener(etContent)

        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Gold is read straight from the view at click time, unlike title and content,
                // which are mirrored by the watchers.
                var gold = etGold.text.toString()
                mPresenter.doRelease(title, content, postImgList, targetRewardAdapter.selectUserUUID, gold)
            }
        })

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                content = p0.toString()
                // Both watchers recompute the same two-field check, so typing in or clearing
                // either field can toggle the button.
                confirm.isEnabled = !StringUtils.isEmptyString(title) && !StringUtils.isEmptyString(content)
            }

        })

        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                title = p0.toString()
                confirm.isEnabled = !StringUtils.isEmptyString(title) && !StringUtils.isEmptyString(content)
            }

        })

        // Runs after the views are found, because it attaches adapters to them. It must also run
        // before the observers below, which use imgAdapter.
        initData()

        LiveDataBus.get()
                .with("target_release_photo", TargetReleaseUploadBus::class.java)
                .observe(this, object : Observer<TargetReleaseUploadBus> {

                    override fun onChanged(bus: TargetReleaseUploadBus?) {
                        if (bus != null) {
                            if (bus.type == 111111) {
                                //删除图片
                                if (postImgList.size == 9 && !StringUtils.isEmptyString(postImgList[postImgList.size - 1])) {
                                    //pic full
                                    imgAdapter.addData("")
                                }
                                postImgList.remove(bus.key)
                                tvImgSize.text = "上传图片 (${postImgList.size}" + "/9)"

                                Log.d("TargetRewardPostSize", postImgList.size.toString())
                            } else {

                                // New keys go in at index 0 in both the list and the adapter, so
                                // the blank add tile stays last.
                                postImgList.add(0, bus.key)
                                imgAdapter.addData(0, bus.key)
                                // Keeps the cap at 9 shown images: the ninth image drops the
                                // trailing add tile, which postImgList does not hold.
                                if (postImgList.size == 9) {
                                    // With nine keys at adapter positions 0 to 8, the add tile
                                    // sits at position 9, which equals postImgList.size.
                                    imgAdapter.remove(postImgList.size)
                                    tvImgSize.text = "上传图片 (${postImgList.size}" + "/9)"
                                } else {
                                    tvImgSize.text = "上传图片 (${postImgList.size}" + "/9)"
                                }
                                Log.d("TargetRewardPostSize", postImgList.size.toString())

                            }
                        }
                    }

                })

        LiveDataBus.get()
                .with("target_release_photo_num", Int::class.java)
                .observe(this, object : Observer<Int> {

                    override fun onChanged(count: Int?) {
                        // Replaces the counter label with a count posted on a separate channel,
                        // regardless of postImgList.
                        tvImgSize.text = "上传图片（${count}/9）"
                    }
                })
    }

    /**
     * Shows the loading dialog, requests the kid list and appends its entries to the user adapter.
     * The dialog is dismissed on both success and error, and an error is shown as a toast with the
     * handled message.
     */
    fun getMyChild() {
        showLoadingDialog()

        val userInfo: UserInfoBean = DKUserManager.getUserInfo()
        val uuid = userInfo.uuid

        TargetRewardServiceFactory.kidList()
                .subscribeBy(
                        onError = {
                            dismissLoadingDialog()
                            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                        },
                        onNext = {
                            dismissLoadingDialog()

                            targetRewardAdapter.addData(it.list)
                        }
                )
    }

    fun initData() {
        // The adapter is given the same channel name that initComponents observes.
        imgAdapter = PostImgAdapter(R.layout.target_item_img, "target_release_photo")
        targetRewardAdapter = TargeRewardUserAdapter(R.layout.target_item_user)

        recyclerViewUser.adapter = targetRewardAdapter

        recyclerViewUser.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.HORIZONTAL, false)
        // Three columns lay out the nine-image maximum as three rows.
        recyclerViewImg.layoutManager = GridLayoutManager(this, 3)
        recyclerViewImg.adapter = imgAdapter

        initImg()
        getMyChild()
    }


    /**
     * The default empty URL gives a list holding one blank add tile. A real URL gives that URL
     * followed by a blank tile. initData calls it with no argument, so the grid starts with only
     * the add tile while postImgList is empty.
     */
    fun initImg(imgUrl: String = "") {
        val imgList = mutableListOf<String>()
        imgList.add(imgUrl)
        if (!StringUtils.isEmptyString(imgUrl)) {
            imgList.add("")
        }
        imgAdapter.setNewData(imgList)
    }

    /**
     * Keeps the camera path chosen in the loop below until it is handed to the upload.
     */
    private var mPhotoPath: String = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // For IMAGE_PICK_PHOTO only the first selected path is uploaded, and data is assumed
            // non-null.
            if (requestCode == ImageSelectDialog.IMAGE_PICK_PHOTO) {
                // Only element 0 of the "select_result" list is uploaded, even when more paths are
                // returned.
                val stringArrayListExtra = data!!.getStringArrayListExtra("select_result")
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onUpload(percent: Double) {
                    }

                    // The upload result is not applied to the UI here. Instead, the key is posted
                    // on the bus, and the observer in initComponents updates the list. postValue
                    // delivers the key to that observer on the main thread.
                    override fun onSucess(filepath: String?, key: String?) {
                        if (key == null) return
                        val releaseUploadBus = TargetReleaseUploadBus()
                        releaseUploadBus.key = key
                        releaseUploadBus.type = 222222
                        LiveDataBus.get().with("target_release_photo", TargetReleaseUploadBus::class.java).postValue(releaseUploadBus)
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error${string}")
                    }

                }, stringArrayListExtra[0])
            } else if (requestCode == ImageSelectDialog.IMAGE_PICK_CARMA) {
                // Each media item overwrites mPhotoPath, so only the last item's path gets
                // uploaded.
                for (media in PictureSelector.obtainMultipleResult(data)) {

                    when {
                        // Above API 28 the Android Q path is used. Otherwise the order of
                        // preference is the compressed path, then the original path, then the
                        // plain path.
                        android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P -> {
                            mPhotoPath = media.androidQToPath
                        }
                        media.isCompressed -> {
                            mPhotoPath = media.compressPath
                        }
                        media.isOriginal -> {
                            mPhotoPath = media.originalPath
                        }
                        else -> {
                            mPhotoPath = media.path
                        }
                    }
                }

                // An empty path stops here with a toast, and nothing is uploaded.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取照片")
                    return
                }


                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onUpload(percent: Double) {
                    }

                    // This callback matches the gallery branch: a non-null key is posted as type
                    // 222222 for the observer to add.
                    override fun onSucess(filepath: String?, key: String?) {
                        if (key == null) return
                        val releaseUploadBus = TargetReleaseUploadBus()
                        releaseUploadBus.key = key
                        releaseUploadBus.type = 222222
                        LiveDataBus.get().with("target_release_photo", TargetReleaseUploadBus::class.java).postValue(releaseUploadBus)
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error${string}")
                    }

                }, mPhotoPath)

            }
        }
    }
}
