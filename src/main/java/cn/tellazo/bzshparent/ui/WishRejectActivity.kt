/*
 * Collects a typed reason and up to nine uploaded images for declining, then submits them through
 * the presenter with the code "5". A picked file is uploaded in onActivityResult, and on success
 * its key is posted on the "wish_reject" LiveDataBus channel with type 222222. The observer set up
 * in initRecycler adds that key to postImgList and the adapter, while type 111111 messages on the
 * same channel remove a key. postImgList keeps an empty string at its end as the add tile whenever
 * fewer than nine images are held. The lateinit views are bound in initComponents before
 * initListener and initRecycler use them.
 */
package cn.tellazo.bzshparent.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.ui.mvp.presenter.WishRejectPresenter
import cn.tellazo.bzshparent.ui.mvp.view.WishRejectView
import cn.tellazo.targetReward.adapter.PostImgAdapter
import cn.tellazo.targetReward.bus.TargetReleaseUploadBus

import com.donkingliang.imageselector.utils.StringUtils
import com.luck.picture.lib.PictureSelector

class WishRejectActivity : BaseActivity<WishRejectPresenter>(),WishRejectView {
    lateinit var etContent: EditText
    /**
     * Read from the "uuid" intent extra and passed as the first argument to submitWish.
     */
    var uuid=""
    /**
     * Mirrors the current text of etContent; it is sent as the reason.
     */
    var remark=""

    lateinit var imgAdapter: PostImgAdapter
    private var recyclerView: RecyclerView? = null
    /**
     * Holds upload keys in the same order as the adapter's data, plus a trailing "" add tile while
     * below nine keys.
     */
    val postImgList= arrayListOf<String>()//内容图片列表
    private var mPhotoPath = "" //拍照返回的图片路径
    lateinit var tvImgSize: TextView
    override fun createPresenter(): WishRejectPresenter {
        return  WishRejectPresenter()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_wish_reject
    }

    override fun initComponents() {
        addSindleTitleBar("不同意")
          uuid=intent.getStringExtra("uuid")
        recyclerView = findViewById(R.id.photoList)
        tvImgSize = findViewById(R.id.tv_img_size)
        etContent = findViewById(R.id.et_content)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvContentSize = findViewById(R.id.tv_content_size)
        EditTextUtils.addEnterListener(etContent)
           // Stays disabled until the text watcher sees non-empty text.
           tvConfirm.isEnabled = false
        initListener()
        initRecycler()
    }
    lateinit var tvConfirm: TextView
    lateinit var tvContentSize: TextView //内容长度大小

    private fun initListener() {
        tvConfirm.setOnClickListener {
            // The "" add tile is not an image, so it is left out.
            mPresenter.submitWish(uuid,"5",reason = remark,reason_img = postImgList.filterNot { StringUtils.isEmptyString(it) })
        }
        etContent.addTextChangedListener( object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Enabled and selected are set together, so an empty reason can never be submitted;
            // the counter shows the length over 200.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                remark=s.toString()
                tvContentSize.text = "${remark.length}/200"
                tvConfirm.isEnabled = !StringUtils.isEmptyString(remark)
                tvConfirm.isSelected = !StringUtils.isEmptyString(remark)

            }

        })
    }

    private fun initRecycler() {
        recyclerView!!.layoutManager = GridLayoutManager(this, 3)
        imgAdapter = PostImgAdapter(
            R.layout.task_item_img,
            "wish_reject"
        )
        recyclerView!!.adapter = imgAdapter
        // List and adapter both start with only the add tile, so size - 1 is the image count while
        // the tile is present.
        postImgList.add(0, "")
        imgAdapter.addData(0, "")

        LiveDataBus
            .get()
            .with("wish_reject", TargetReleaseUploadBus::class.java)
            .observe(this, object : Observer<TargetReleaseUploadBus> {
                override fun onChanged(it: TargetReleaseUploadBus?) {
                    // Removal branch: if nine entries are held and the last is a real key, a ""
                    // tile is appended first. For example, nine keys become ten entries, the
                    // removal leaves nine, and the label reads 8/9.
                    if (it != null && it.type == 111111) {
                        if (postImgList.size == 9) {
                            if (!StringUtils.isEmptyString(postImgList[postImgList.size - 1])) {
                                postImgList.add("")
                                imgAdapter.addData("")
                            }
                        }
                        postImgList.remove(it.key)
                        tvImgSize.text = "上传图片 (" + (postImgList.size - 1) + "/9)"
                    } else {
                        if (it == null) {
                            return
                        }
                        // New keys go to index 0 in both list and adapter, which keeps the tile
                        // last.
                        postImgList.add(0, it.key)
                        imgAdapter.addData(0, it.key)
                        // Ten entries means nine keys plus the tile. Example: eight keys plus the
                        // tile is nine entries, adding one makes ten, and removeAt(9) leaves nine.
                        // That size, 9, is the tile's adapter index, and the label reads 9/9.
                        if (postImgList.size == 10) {
                            postImgList.removeAt(postImgList.size - 1)
                            imgAdapter.remove(postImgList.size)
                            tvImgSize.text = "上传图片 (" + postImgList.size + "/9)"
                        } else {
                            // The tile is still present here, so for example three entries show
                            // 2/9.
                            tvImgSize.text = "上传图片 (" + (postImgList.size - 1) + "/9)"
                        }
                    }
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            // Cancelled picks produce no upload.
            if (resultCode!= Activity.RESULT_OK ){
                return
            }
        // Only the first path in the "select_result" list is uploaded.
        if (requestCode==10001){
            val path = data!!.getStringArrayListExtra("select_result")
            UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                override fun onUpload(percent: Double) {
                }

                // A null key posts nothing; type 222222 routes the key to the add branch of the
                // observer in initRecycler.
                override fun onSucess(filepath: String?, key: String?) {
                    if (key== null)  return
                    val msg = TargetReleaseUploadBus()
                    msg.key = key
                    msg.type = 222222
                    LiveDataBus
                        .get().with("wish_reject", TargetReleaseUploadBus::class.java)
                        .postValue(msg)
                }

                override fun onError(string: String?) {
                    ToastUtils.showShort("error$string")
                }

            },path[0])
        }else if (requestCode==10002) {

            // Each pass overwrites mPhotoPath, so only the last selected item is uploaded. Above
            // API 28 androidQToPath is used; otherwise the compressed, original or plain path is
            // taken, in that order.
            var selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // Android Q 以上使用 androidQToPath
                    mPhotoPath = media.androidQToPath
                } else {
                    mPhotoPath = if (media.isCompressed) {
                        media.compressPath
                    } else {
                        if (media.isOriginal) {
                            media.originalPath
                        } else {
                            media.path
                        }
                    }
                }
            }
            // An empty path shows a toast and skips the upload.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)){
                ToastUtils.showShort("未获取照片")
                return
            }
            UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                override fun onUpload(percent: Double) {
                }

                // Same handling as the 10001 branch: a non-null key is posted as type 222222 for
                // the observer to add.
                override fun onSucess(filepath: String?, key: String?) {
                    if (key== null)  return
                    val msg = TargetReleaseUploadBus()
                    msg.key = key
                    msg.type = 222222
                    LiveDataBus
                        .get().with("wish_reject", TargetReleaseUploadBus::class.java)
                        .postValue(msg)
                }

                override fun onError(string: String?) {
                    ToastUtils.showShort("error$string")
                }

            },mPhotoPath)

        }



    }

}
