/*
 * Collects feedback text and uploaded images, then submits them through UserServiceFactory. The
 * photo grid's adapter starts with one empty entry, and uploads are inserted at index 0, so that
 * entry stays last. For this reason image counts use size − 1, and the last entry is dropped
 * before submitting. Images come back through onActivityResult from the picker or the camera, and
 * each is uploaded with UploadHelper before its key enters the list. Submitting needs text or at
 * least one image, shows a loading dialog, and closes the screen on success.
 */
package cn.tellazo.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.ImageSelectDialog
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.adapter.UploadAdapter
import cn.tellazo.user.mvp.persenter.FeedbackPresenter

import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils
import com.luck.picture.lib.PictureSelector

import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/FeedbackActivity")
class FeedbackActivity : BaseActivity<FeedbackPresenter>() {
    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_feedback
    }

    override fun initComponents() {
        addSindleTitleBar("意见反馈")

        findViewById<RecyclerView>(R.id.photoList).run {
            layoutManager = GridLayoutManager(this@FeedbackActivity, 3)
            // This callback refreshes the image counter; size − 1 leaves out the empty entry, so a
            // list of 3 entries shows 2/9.
            adapter = UploadAdapter(R.layout.user_item_upload, mutableListOf("")) {
                imageCount.text = "上传图片（${this@FeedbackActivity.adapter.datas.size - 1}/9）"

            }.also {
                // The also block stores the adapter in the activity field, because inside run the
                // name adapter refers to the RecyclerView's own property.
                this@FeedbackActivity.adapter = it
            }

        }
        contentView = findViewById(R.id.et_content)
        EditTextUtils.addEnterListener(contentView)

        imageCount = findViewById(R.id.tv_img_count)

        countView = findViewById(R.id.tv_count)

        submitView = findViewById<TextView>(R.id.tv_submit)


        contentView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length, so "hello" reads 5/200; the 200 figure is only
                // displayed, not enforced in this listener.
                countView.text = "${s.toString().length}/200"
            }

        })

        submitView.setOnClickListener {
            val content = contentView.text.toString()
            val list = adapter.datas
            // A list size of 1 means only the empty entry is left, so there are no uploaded
            // images.
            if (StringUtils.isEmptyString(content) && list.size == 1) {
                ToastUtils.showShort("请输入反馈内容或上传图片")
                return@setOnClickListener
            }
            showLoadingDialog()
            // Sends a copy of the list with its last (empty) entry removed, which leaves the
            // adapter's list unchanged. On error, the message from ExceptionHandle is shown; on
            // success, the response's scalar text is shown and the screen closes. Both paths
            // dismiss the loading dialog.
            UserServiceFactory.feedback(content, list.toMutableList().run { removeAt(lastIndex);this }).subscribeBy(onError = {
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
                dismissLoadingDialog()
            }, onNext = {
                ToastUtils.showShort(it.scalar)
                dismissLoadingDialog()
                finish()
            })

        }
    }

    private lateinit var adapter: UploadAdapter
    private lateinit var contentView: EditText
    private lateinit var imageCount: TextView
    private lateinit var countView: TextView
    private lateinit var submitView: TextView
    /**
     * Path of the camera photo to upload; the camera branch fills it in before uploading.
     */
    private var mPhotoPath: String = ""


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, and each branch uploads exactly one file.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UserProfileActivity.REQUEST_CODE_IMAGE) {
                // The picker returns paths under "select_result"; only the first path is uploaded.
                val selectList = data!!.getStringArrayListExtra("select_result")


                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error$string")
                    }

                    override fun onUpload(percent: Double) {
                    }


                    override fun onSucess(filepath: String?, key: String?) {
                        // A non-empty key is inserted at index 0, which keeps the empty entry
                        // last, and the counter is refreshed; an empty key adds nothing.
                        if (!StringUtils.isEmptyString(key)) {
                            adapter.addData(0, key!!)
                            imageCount.text = "上传图片（${adapter.datas.size - 1}/9）"
                        }
                    }

                }, selectList[0])


            } else if (requestCode == ImageSelectDialog.IMAGE_PICK_CARMA) {   //单纯拍照的返回
                // If several media come back, each pass overwrites mPhotoPath, so only the last
                // item's path gets uploaded.
                val result = PictureSelector.obtainMultipleResult(data)
                for (media in result) {
                    if (Build.VERSION.SDK_INT > 28) {
                        // Android Q 及以上取 androidQToPath
                        mPhotoPath = media.androidQToPath

                    } else {
                        // Android Q 以下，有压缩时优先取压缩路径
                        if (media.isCompressed) {
                            //路径为压缩后的路径
                            mPhotoPath = media.compressPath

                        } else {
                            // 选择了原图，取原图路径
                            if (media.isOriginal) {
                                mPhotoPath = media.originalPath
                            } else {
                                // 未压缩也非原图，取 path
                                mPhotoPath = media.path
                            }
                        }
                    }

                }
                // With no usable path there is nothing to upload, so only a toast is shown.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取照片")
                    return
                }

                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error$string")
                    }

                    override fun onUpload(percent: Double) {
                    }


                    // Handles the upload result the same way as the picker branch: the key goes to
                    // index 0 and the count is refreshed.
                    override fun onSucess(filepath: String?, key: String?) {
                        if (!StringUtils.isEmptyString(key)) {
                            adapter.addData(0, key!!)
                            imageCount.text = "上传图片（${adapter.datas.size - 1}/9）"
                        }
                    }

                }, mPhotoPath)

            }
        }
    }
}
