/*
 * Edits one task for bound children: a title, content, reward gold, single or multiple runs, up to
 * nine images and the chosen children. The injected `type` picks the mode: "taskPreset", "update",
 * or anything else for create. initComponents binds views, builds both adapters and listeners,
 * then getApiData asks the presenter for preset details, task details or a draft. The presenter
 * answers through setTaskPresetData, setTaskHallData or setDraftInfo, and each calls setKidData.
 * Image uploads reach initRecycler's observer through the "TaskPostTask" bus key. The title,
 * content, times and kid_uuid fields are read by the confirm click and the back-press draft save.
 */
package cn.tellazo.task.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.pojo.task.TaskDraftEntity
import cn.tellazo.basiclib.pojo.task.TaskHallDetailsEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.ImageSelectDialog
import cn.tellazo.task.R
import cn.tellazo.task.adapter.PostImgAdapter
import cn.tellazo.task.adapter.TaskPostUserAdapter
import cn.tellazo.task.entity.TargetReleaseUploadBus
import cn.tellazo.task.mvp.presenter.TaskPostTaskPresenter
import cn.tellazo.task.mvp.view.TaskPostTaskView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils
import com.luck.picture.lib.PictureSelector
import com.vondear.rxui.view.dialog.RxDialogSureCancel
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import jp.wasabeef.richeditor.RichEditor

@Route(path = "/task/TaskPostTaskActivity")
class TaskPostTaskActivity : BaseActivity<TaskPostTaskPresenter>(), TaskPostTaskView {
    //上传照片的适配器
    lateinit var imgAdapter: PostImgAdapter

    //选中执行任务的孩子的适配器
    lateinit var userAdapter: TaskPostUserAdapter
    //选中执行任务的孩子的uuid
    var kid_uuid: MutableList<String> = mutableListOf()
    //次数
    var times = "0"
    //任务编号
    var taskId = ""

    // 任务说明
    var explain = ""

    //上传的图片
    val postImgList = arrayListOf<String>()

    //描述
    var content = ""

    //标题
    var title = ""

    //进入类型：taskPreset 预设、update 修改、其他为创建
    @JvmField
    @Autowired(name = "type")
    var type: String? = null

    //任务编号uuid
    @JvmField
    @Autowired(name = "uuid")
    var uuid: String? = null

    //拍照的路径
    private var mPhotoPath = ""

    lateinit var recyclerViewUser: RecyclerView
    lateinit var recyclerViewImg: RecyclerView
    lateinit var llChild: LinearLayout

    override fun createPresenter(): TaskPostTaskPresenter {
        return TaskPostTaskPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.task_activity_post_task
    }


    /**
     * 目标输入框输入监听
     */
    private fun initEtTitle() {
        // Returns false so the editor's default action still runs; the toast shows only for
        // IME_ACTION_NONE.
        etTitle.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NONE) {
                ToastUtils.showShort("你点了软键盘回车按钮")
            }
            false
        }
    }

    /**
     * 获取到孩子的信息来决定是否可以进行操作
     */
    override fun initComponents() {
        // The same no-child check is repeated in setKidData; returning here leaves every lateinit
        // view unbound, so nothing below may run.
        val child = DKUserManager.getChild()
        val select = child.listJson
        if (select.isNullOrEmpty()) {
            ToastUtils.showShort("未绑定孩子")
            finish()
            return
        } else {
            //默认是单次任务
            times = "0"
            //当前选择的是单次任务
            radio_singl_shot = findViewById<RadioButton>(R.id.radio_singl_shot)
            radio_singl_shot.isChecked = true
            //初始多次任务
            radio_multiple_shot = findViewById<RadioButton>(R.id.radio_multiple_shot)
            //图片提示文字
            tvImgSize = findViewById<TextView>(R.id.tv_img_size)
            //上传的图片列表
            recyclerViewImg = findViewById<RecyclerView>(R.id.recyclerView_img)
            //选择指定用户的列表
            recyclerViewUser = findViewById<RecyclerView>(R.id.recyclerView_user)
            //描述输入框
            richEtContent = findViewById<RichEditor>(R.id.et_content)
            tv_content = findViewById<TextView>(R.id.tv_content)
            //标题输入框
            etTitle = findViewById<EditText>(R.id.et_title)
            //提交
            confirm = findViewById<AppCompatButton>(R.id.button_confirm)
            //原创任务
            etContent = findViewById<EditText>(R.id.etTitle)

            // Stays disabled until both title and content are non-empty; the three text listeners
            // in initListener re-evaluate this on each change.
            confirm.isEnabled = false
            EditTextUtils.addEnterListener(etContent)
            EditTextUtils.addEnterListener(etTitle)
            //布置对象、选择是否 显示 由外面进来的类型来决定
            llChild = findViewById<LinearLayout>(R.id.ll_child)
            //游戏币数量
            etGold = findViewById<EditText>(R.id.et_gold)
            //次数
            radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
            //任务内容详情
            richTextView = findViewById<DKWebView>(R.id.richTextView)
            // Order matters: initData creates userAdapter before setKidData uses it, and
            // initRecycler seeds the image placeholder before any presenter callback can replace
            // the image list.
            initEtTitle()
            initData()
            //初始化控件的逻辑
            initRecycler()
            //具体事件的控制
            initVisibly()

            initListener()

            // Update mode hides the multiple-run choice and skips setKidData here, because the
            // executing child is only known once setTaskHallData fills kid_uuid.
            if (type == "update") {
                radio_multiple_shot.visibility = View.GONE
                confirm.text = getString(R.string.task_save_update)
            } else {
                // In create mode, with kid_uuid still empty, this selects every bound child; in
                // preset mode taskId is still "" so no gold request is made yet.
                setKidData()
            }

            // Preset and update edit content in the rich editor, while create uses the plain
            // etContent; both write into the same content field.
            if (type == "taskPreset") {
                addSindleTitleBar(getString(R.string.task_preset_task_title))
                richEtContent.visibility = View.VISIBLE
                etContent.visibility = View.GONE
            } else if (type == "update") {
                addSindleTitleBar(getString(R.string.task_post_task))
                richEtContent.visibility = View.VISIBLE
                etContent.visibility = View.GONE
            } else {
                addSindleTitleBar(getString(R.string.task_post_title))
                richEtContent.visibility = View.GONE
                etContent.visibility = View.VISIBLE

            }

            // Runs last, so the presenter's callbacks find all views, adapters and listeners
            // ready.
            getApiData()
        }

    }

    /**
     * 初始化与点击事件
     */
    private fun initListener() {
        // Preset and create rebuild kid_uuid from the adapter and send times and explain. Update
        // sends only the route uuid, the title read directly from etTitle, content, images and
        // gold.
        confirm.setOnClickListener {
            Logger.e(content)
            //预设
            if (type == "taskPreset") {
                getKidUUid()
                mPresenter.postTakeHall(title, content, postImgList, kid_uuid, etGold.text.trim().toString(), times, explain)
            } else if (type == "update") {
                //修改
                mPresenter.updateTakeHall(uuid ?: "", etTitle.text.trim().toString(), content, postImgList, etGold.text.trim().toString())
            } else {
                //创建
                getKidUUid()
                mPresenter.postTakeHall(title, content, postImgList, kid_uuid, etGold.text.trim().toString(), times, explain)
            }
        }
        /**
         * 修改/预设时内容监听
         */
        richEtContent.setOnTextChangeListener {
            // The counter uses the length of the string the editor reports, so a 10-character
            // value shows "10/3000".
            content = it.toString()
            Logger.e(content)
            tv_content.text = "${content.length}" + "/3000"

            // Each listener updates its own field and then checks both, so clearing either one
            // disables the button again.
            confirm.isEnabled = !StringUtils.isEmptyString(title) &&
                    !StringUtils.isEmptyString(content)
        }
        //原创监听
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the create-mode editor is visible, so this and the rich editor listener
                // never compete for content.
                content = s.toString()
                Logger.e(content)
                confirm.isEnabled = !StringUtils.isEmptyString(title) &&
                        !StringUtils.isEmptyString(content)
            }
        })
        //标题监听
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setText calls in the data callbacks also pass through here, which is how title
                // gets filled for loaded tasks.
                title = s.toString()
                confirm.isEnabled = !StringUtils.isEmptyString(title) &&
                        !StringUtils.isEmptyString(content)
            }
        })

        //多次和单次任务 进行切换
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radio_multiple_shot) {
                //多次
                times = "1"
            } else {
                //单次
                times = "0"
            }
        }
    }

    /**
     * 请求接口数据
     */
    private fun getApiData() {
        // An absent uuid is sent as an empty string rather than skipping the request.
        if (type == "taskPreset") {
            mPresenter.getTakePreinsDetails(uuid ?: "")
        } else if (type == "update") {
            mPresenter.getDetails(uuid ?: "")
        } else {
            //创建 返回草稿
            mPresenter.draftInfo()
        }
    }

    /**
     * 根据类型控制控件显示
     */
    private fun initVisibly() {
        // The child selector is made visible here only in preset mode; other modes keep the
        // layout's own visibility.
        if (type == "taskPreset") {
            llChild.visibility = View.VISIBLE
        }
    }

    lateinit var radioGroup: RadioGroup
    lateinit var richTextView: DKWebView
    lateinit var tv_content: TextView
    lateinit var etContent: EditText
    /*
     * 孩子选择
     */
    private fun initData() {
        // Each item's isSelect flag is the source from which getKidUUid rebuilds the chosen uuids.
        userAdapter = TaskPostUserAdapter(R.layout.task_post_item_user)
        recyclerViewUser.adapter = userAdapter
        recyclerViewUser.layoutManager = RxLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    //记录选中的uuid
    fun getKidUUid() {
        // Cleared first so repeated confirm or draft calls don't add duplicate uuids; items whose
        // isSelect is null count as unselected.
        kid_uuid.clear()
        for (item in userAdapter.data) {
            if (item.isSelect == true) {
                kid_uuid.add(item.uuid)
            }
        }
    }

    /**
     * 创建任务时返回提示是否保存草稿
     */
    override fun onBackPressed() {
        //预设，/修改不做草稿
        if (type == "taskPreset" || type == "update") {
            // Preset and update close without offering a draft.
            super.onBackPressed()
        } else {
            // Both buttons save a draft with the same fields; only the last argument differs, "2"
            // for the cancel button labelled not-keep and "1" for the keep button.
            val rxDialogSureCancel = RxDialogSureCancel(ActivityUtils.getTopActivity())
            rxDialogSureCancel.setContent(ResUtils.getString(R.string.task_keep_edit))
            rxDialogSureCancel.setSure((ResUtils.getString(R.string.task_keep)))
            rxDialogSureCancel.getCancelView().setTextColor(ResUtils.getColor(R.color.task_col_00B24C))
            rxDialogSureCancel.setCancel(ResUtils.getString(R.string.task_not_keep))
            rxDialogSureCancel.titleView.visibility = View.GONE
            rxDialogSureCancel.setCancelListener(View.OnClickListener {
                rxDialogSureCancel.dismiss()
                getKidUUid()
                mPresenter.saveDraft(title, content, postImgList, kid_uuid, etGold.text.trim().toString(), times, "2")
            })
            rxDialogSureCancel.setSureListener(View.OnClickListener {
                rxDialogSureCancel.dismiss()
                getKidUUid()
                mPresenter.saveDraft(title, content, postImgList, kid_uuid, etGold.text.trim().toString(), times, "1")
            })
            rxDialogSureCancel.show()
        }
    }

    /*
   * 图片选择
   */
    private fun initRecycler() {
        // postImgList and the adapter are kept in parallel, and an empty string is the "add image"
        // slot that sits at the end while fewer than nine images are present.
        recyclerViewImg.layoutManager = GridLayoutManager(this, 3)
        imgAdapter = PostImgAdapter(R.layout.task_item_img, "TaskPostTask")
        recyclerViewImg.adapter = imgAdapter

        postImgList.add(0, "")
        imgAdapter.addData(0, "")
        //图片删除/添加 监听
        LiveDataBus.get().with("TaskPostTask", TargetReleaseUploadBus::class.java).observe(this, Observer {
            // Type 111111 is handled as a removal; uploads in onActivityResult post 222222, which
            // falls through to the add branch.
            if (it != null && it.type == 111111) {
                // With nine images and no placeholder, a placeholder is appended before removal: 9
                // → 10 → 9 entries, and the counter then reads 8/9.
                if (postImgList.size == 9 && !StringUtils.isEmptyString(postImgList[postImgList.size - 1])) {
                    //添加一个选择图片
                    postImgList.add("")
                    imgAdapter.addData("")
                }
                // Only postImgList is changed here; this branch does not touch the adapter.
                postImgList.remove(it.key)
                tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
            } else {
                if (it == null) return@Observer
                // New images go to the front, so the placeholder stays last.
                postImgList.add(0, it.key)
                imgAdapter.addData(0, it.key)
                // Ten entries means nine images plus the placeholder. The placeholder is dropped
                // from both lists: after removeAt, size is 9, which is the adapter's last index,
                // and the counter reads 9/9.
                if (postImgList.size == 10)//第九位放满了
                {
                    postImgList.removeAt(postImgList.size - 1)
                    imgAdapter.remove(postImgList.size)
                    tvImgSize.text = "上传图片 (${postImgList.size}/9)"
                } else {
                    // One entry is the placeholder, so four entries show "3/9".
                    tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
                }
            }

        })
    }

    lateinit var etGold: EditText
    lateinit var richEtContent: RichEditor
    lateinit var tvImgSize: TextView
    lateinit var etTitle: EditText
    lateinit var confirm: AppCompatButton

    /**
     * 给相关信息设置是否选择
     *
     */
    private fun setKidData() {
        // The child list comes from DKUserManager; in update mode it is cleared and refilled in
        // place below.
        val child = DKUserManager.getChild()
        val select = child.listJson
        if (select.isNullOrEmpty()) {
            ToastUtils.showShort("未绑定孩子")
            finish()
            return
        }
        // Only the child matching kid_uuid[0] is kept; if none matches, for example an empty uuid,
        // the list shown is empty.
        if (type == "update") {
            //修改任务时只保留执行任务的孩子
            var targetRewardChildEntity: TargetRewardChildEntity? = null
            if (!select.isNullOrEmpty()) {
                for (childEntity in select) {
                    if (kid_uuid.size > 0) {
                        if (childEntity.uuid == kid_uuid[0]) {
                            targetRewardChildEntity = childEntity
                        }
                    }

                }
                select.clear()
                targetRewardChildEntity?.let {
                    select.add(it);
                }
            }
        } else {
            // A kid list already loaded from a draft is kept; otherwise every child's uuid is
            // added, so all start selected.
            if (kid_uuid.size == 0)
                for (targetRewardChildEntity in select) {
                    kid_uuid.add(targetRewardChildEntity.uuid)
                }
        }


        // Flags are only ever set to true here, never reset to false.
        if (!select.isNullOrEmpty()) {
            for (en in select) {
                for (id in kid_uuid) {
                    if (en.uuid == id) {
                        en.isSelect = true
                    }
                }
            }
        }

        // The preset callback sets taskId before calling this, so the gold request for the first
        // selected child happens on that second pass and not during initComponents.
        if (type == "taskPreset") {
            if (!StringUtils.isEmptyString(taskId))
                mPresenter.getGold(kid_uuid[0], taskId)//从接口获取
        }
        Logger.e(select.size.toString())
        userAdapter.setNewData(select)
    }

    /**
     * Presenter callback for the gold requested in setKidData; it overwrites whatever the field
     * held.
     */
    override fun setGold(gold: String) {
        etGold.setText(gold)
    }

    /**
     * 预设任务需要的数据
     * @param entity TaskPresetEntity
     */
    override fun setTaskPresetData(entity: TaskPresetEntity) {
        // The editor gets processed HTML, while content keeps the raw entity text that is sent on
        // confirm.
        richEtContent.html = WebViewUtil.getNewContent(entity.content ?: "")
        content = entity.content
        tv_content.text = "${entity.content.length}" + "/3000"
        etTitle.setText(entity.title ?: "")
        times = "0"
        // Must precede setKidData so the gold lookup has a task id.
        taskId = entity.uuid
        setKidData()
        // Server images replace the current list and adapter; a placeholder is appended only below
        // nine, so four images show "4/9" and nine show "9/9".
        if (!entity.img_src_list.isNullOrEmpty()) {
            postImgList.clear()
            imgAdapter.setNewData(arrayListOf())
            postImgList.addAll(entity.img_src_list!!)
            imgAdapter.addData(entity.img_src_list!!)
            if (postImgList.size < 9) {
                postImgList.add("")
                imgAdapter.addData("")
                tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
            } else {
                tvImgSize.text = "上传图片 (${postImgList.size}/9)"
            }
        }
        // Stored for postTakeHall and also rendered read-only in the web view.
        explain = entity.explain
        WebViewUtil.loadData(richTextView, entity.explain)
    }

    /**
     * 草稿填充后需要的数据
     */
    override fun setDraftInfo(entity: TaskDraftEntity) {
        etTitle.setText(entity.title ?: "")
        // Filling etContent fires its watcher, which sets content and rechecks the confirm button.
        etContent.setText(entity.content ?: "")
        if (!entity.kid_uuid.isNullOrEmpty())
            // If the draft has no kids, kid_uuid keeps the all-children list filled during
            // initComponents.
            kid_uuid = entity.kid_uuid.toMutableList()
        setKidData()
        etGold.setText(entity.gold)

        // Checking a radio button also fires the group listener, which sets times again to the
        // same value.
        times = entity.times
        if (StringUtils.isNotEmptyString(entity.times)) {
            if (entity.times == "1") {
                radio_multiple_shot.isChecked = true
            } else {
                radio_singl_shot.isChecked = true
            }
        }

        // Same replace-and-placeholder rule as setTaskPresetData; without draft images the seeded
        // placeholder remains.
        if (!entity.img_src.isNullOrEmpty()) {
            postImgList.clear()
            imgAdapter.setNewData(arrayListOf())
            postImgList.addAll(entity.img_src!!)
            imgAdapter.addData(entity.img_src!!)
            if (postImgList.size < 9) {
                postImgList.add("")
                imgAdapter.addData("")
                tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
            } else {
                tvImgSize.text = "上传图片 (${postImgList.size}/9)"
            }
        }
    }

    lateinit var radio_singl_shot: RadioButton

    lateinit var radio_multiple_shot: RadioButton


    /**
     * 设置目标详情(修改)
     */
    override fun setTaskHallData(entity: TaskHallDetailsEntity) {
        // The title is set through etTitle so its watcher updates title; content is assigned
        // directly because the rich editor's callback is not relied on here.
        richEtContent.html = WebViewUtil.getNewContent(entity.content ?: "")
        content = entity.content ?: ""
        etTitle.setText(entity.title ?: "")
        tv_content.text = "${entity.content?.length}" + "/3000"
        etGold.setText(entity.gold)
        // Update mode tracks exactly one child; a null uuid becomes "" and matches no child in
        // setKidData.
        kid_uuid.clear()
        kid_uuid.add(entity.kid_uuid ?: "")
        setKidData()

        // An empty image list keeps the placeholder already seeded by initRecycler.
        if (!entity.img_src.isNullOrEmpty()) {
            postImgList.clear()
            imgAdapter.setNewData(arrayListOf())
            postImgList.addAll(entity.img_src!!)
            imgAdapter.addData(entity.img_src!!)
            if (postImgList.size < 9) {
                postImgList.add("")
                imgAdapter.addData("")
                tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
            } else {
                tvImgSize.text = "上传图片 (${postImgList.size}/9)"
            }
        }
    }

    /**
     * 调用摄像头或从相册选择更换的图片
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ImageSelectDialog.IMAGE_PICK_PHOTO -> {
                    //图片选择器返回的结果
                    val captureImg = data!!.getStringArrayListExtra("select_result")
                    val upload = UploadHelper()
                    upload.uploadQiniuPic(object : QiniuUpload.UploadListener {
                        override fun onSucess(filepath: String?, key: String?) {
                            //上传成功后在主界面显示添加
                            if (key == null) return
                            val targetReleaseUploadBus = TargetReleaseUploadBus()
                            targetReleaseUploadBus.key = key
                            // Any type other than 111111 is treated as an addition by the observer
                            // in initRecycler.
                            targetReleaseUploadBus.type = 222222

                            LiveDataBus.get().with("TaskPostTask", TargetReleaseUploadBus::class.java).postValue(targetReleaseUploadBus)
                        }

                        override fun onError(string: String?) {
                            ToastUtils.showShort("error$string")
                        }

                        override fun onUpload(percent: Double) {
                        }

                    }, captureImg[0])
                }
                //PictureSelector 返回的结果
                ImageSelectDialog.IMAGE_PICK_CARMA -> {

                    val select_result = PictureSelector.obtainMultipleResult(data)
                    // Each item overwrites mPhotoPath, so only the last returned media is
                    // uploaded.
                    for (media in select_result) {
                        // Above API 28, androidQToPath is used; otherwise the compressed path is
                        // preferred, then the original, then the plain path.
                        if (Build.VERSION.SDK_INT > 28) {
                            mPhotoPath = media.androidQToPath
                        } else {
                            mPhotoPath = if (media.isCompressed) {
                                media.compressPath
                            } else if (media.isOriginal) {
                                media.originalPath
                            } else {
                                media.path
                            }
                        }

                    }

                    // An empty path shows a toast and no upload is started.
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)) ToastUtils.showShort("未获取照片")
                    else {
                        val upload = UploadHelper()
                        upload.uploadQiniuPic(object : QiniuUpload.UploadListener {
                            override fun onSucess(filepath: String?, key: String?) {
                                //上传成功后在主界面显示添加
                                if (key == null) return
                                val targetReleaseUploadBus = TargetReleaseUploadBus()
                                targetReleaseUploadBus.key = key
                                targetReleaseUploadBus.type = 222222

                                LiveDataBus.get().with("TaskPostTask", TargetReleaseUploadBus::class.java).postValue(targetReleaseUploadBus)
                            }

                            // The upload error text is shown after an "error" prefix, and the
                            // image list is left unchanged.
                            override fun onError(string: String?) {
                                ToastUtils.showShort("error$string")
                            }

                            override fun onUpload(percent: Double) {
                            }

                        }, mPhotoPath)
                    }
                }
            }
        }
    }
}
