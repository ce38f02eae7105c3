/*
 * Builds the account tab. It binds the header, the menu rows and a list of children, and it routes
 * taps to other screens, sending many of them to the login screen when no one is logged in.
 * initComponents must run first, because it binds every lateinit view and registers loadService,
 * which onResume, initView and the bus observers all use. Account and child data are read from
 * DKUserManager. getNotification refreshes the account from the server and sets the notification
 * icon, while initView redraws the header and the child list from what is stored. Bus events named
 * updateChildList, updateUser and Notification trigger these refetches or redraws while the
 * fragment's lifecycle is observing them.
 */
package cn.tellazo.bzshparent.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.fragment.BaseFragment
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer
import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.ChildListBody
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.FileUtil
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.adapter.UserChildAdapter
import cn.tellazo.bzshparent.load.UserChildEmptyCallBack
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.ui.LoginActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import api.TargetRewardServiceFactory

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat

class UserFragment : BaseFragment(), BaseView {

    private lateinit var loginView: TextView
    private lateinit var normalView: TextView
    private lateinit var tvVipEndTime: TextView
    private lateinit var vipView: ImageView
    private lateinit var nickNameView: TextView
    lateinit var avatarView: ImageView
    private lateinit var ivNotificationIcon: ImageView

    /**
     * Registered on childList in initComponents so it can show the empty or error layout in the
     * list's place. initView and the observers call it, so they must not run before that
     * registration.
     */
    private lateinit var loadService: LoadService<*>
    private lateinit var shareLayout:View
    lateinit var childList: RecyclerView
    private lateinit var adapter: UserChildAdapter
    override fun getLayoutId(): Int {
        return R.layout.user_fragment_user
    }

    /**
     * Does nothing and yields Unit when the fragment has no view yet. Every later step calls
     * requireView(), which throws when the view is null.
     */
    override fun initComponents() =
        if (view == null) {
            Unit
        } else {

            // Makes the status bar transparent with dark icons, so the page header shows through
            // behind it.
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .init()
            this.avatarView = requireView().findViewById(R.id.avatar_view)
            this.vipView = requireView().findViewById(R.id.iv_vip)
            this.childList = requireView().findViewById(R.id.child_list)
            this.nickNameView = requireView().findViewById<TextView>(R.id.nick_name_view)
            this.loginView = requireView().findViewById<TextView>(R.id.tv_login_view)
            this.normalView = requireView().findViewById<TextView>(R.id.tv_normal_view)
            this.tvVipEndTime = requireView().findViewById<TextView>(R.id.tv_vip_end_time)
            // Rows that need an account check DKUserManager.isLogined() at tap time, not at bind
            // time. A login that happens after binding therefore takes effect without rebinding
            // the listeners.
            requireView().findViewById<View>(R.id.timeManagerLayout).setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/user/TimeManagerActivity").navigation()
            }
            requireView().findViewById<View>(R.id.applicationManagerLayout).setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/user/ApplicationManagerActivity").navigation()

            }
            requireView().findViewById<View>(R.id.pocketMoneyLayout).setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/user/PocketMoneyActivity").navigation()

            }
            // Settings, VIP rights and the help center open without a login check, unlike the
            // guarded rows around them.
            requireView().findViewById<View>(R.id.setting).setOnClickListener {
                ARouter.getInstance().build("/user/SettingActivity").navigation()

            }
            requireView().findViewById<View>(R.id.vipLayout).setOnClickListener {
                ARouter.getInstance().build("/user/VipLegalRightActivity").navigation()

            }
            this.shareLayout = requireView().findViewById(R.id.shareLayout)
            this.shareLayout.setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/user/ShareActivity").navigation()

            }
            requireView().findViewById<View>(R.id.helperCenterLayout).setOnClickListener {
                ARouter.getInstance().build("/user/HelpCenterActivity").navigation()

            }
            requireView().findViewById<View>(R.id.studyManagerLayout).setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                // Passes kid_uuid as an empty string rather than the id of a chosen child.
                ARouter.getInstance().build("/user/StudyManagerActivity").withString("kid_uuid", "").navigation()
            }
            requireView().findViewById<View>(R.id.add).setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/user/AddChildActivity").navigation()

            }
            // Bound before the first getNotification() call in onResume(), which writes to this view.
            ivNotificationIcon = requireView().findViewById<ImageView>(R.id.notificationIcon)
            // This row starts its screens with ActivityUtils and class references instead of
            // ARouter paths, but follows the same login check as the other rows.
            ivNotificationIcon.setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                ActivityUtils.startActivity(SystemNotificationActivity::class.java)
            }

            requireView().findViewById<LinearLayout>(R.id.ll_customer).setOnClickListener {
                // The dialog is built on the top activity rather than on this fragment. show()
                // runs before the lookups, and inside apply, findViewById resolves against the
                // dialog's own layout.
                CustomDialog.Builder(ActivityUtils.getTopActivity() as Context)
                        .view(R.layout.dialog_customer)
                        .build()
                        .apply {
                            show()
                            findViewById<ConstraintLayout>(R.id.cl_wx).setOnClickListener {

                                // RxPermissions combines the three requests into one Boolean,
                                // which is true only when all of them are granted. Any denial
                                // takes the toast branch.
                                RxPermissions(ActivityUtils.getTopActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                                        .subscribe { aBoolean ->
                                            if (aBoolean) {
                                                // Decodes the bundled pic_code image and saves it
                                                // under "parent_" followed by the current epoch
                                                // milliseconds, so repeated taps write separate
                                                // files.
                                                val bitmap = BitmapFactory.decodeResource(this@UserFragment.resources, R.mipmap.pic_code)
                                                compressImage(bitmap, "parent_" + System.currentTimeMillis())

                                            } else {
                                                com.blankj.utilcode.util.ToastUtils.showShort("权限开启失败，请前往设置开启相关权限")
                                            }
                                        }

                            }
                            findViewById<ConstraintLayout>(R.id.cl_qq).setOnClickListener {
                                try {

                                    // Builds a chat deep link for the fixed number. If no
                                    // installed app handles the link, startActivity throws, and
                                    // the catch below shows a toast instead of crashing.
                                    val qq = "100000000"
                                    val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qq"//uin是发送过去的qq号码
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtils.showShort("请检查是否安装QQ")
                                }

                            }
                        }

            }
            loginView.setOnClickListener {

                ARouter.getInstance().build("/user/LoginActivity").navigation()
            }

            avatarView.setOnClickListener {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/user/UserProfileActivity").navigation()
            }

            // The builder knows only the empty and error layouts, and showSuccess() switches back
            // to the list itself.
            val sir = LoadSir.Builder()
                    .addCallback(UserChildEmptyCallBack())
                    .addCallback(ErrorCallback())
                    .build()
            loadService = sir.register(childList)
            childList.layoutManager = RxLinearLayoutManager(context)
            adapter = UserChildAdapter(R.layout.user_item_my_child)
            childList.adapter = adapter

            // Observing with this ties the subscription to the fragment's lifecycle. The kid list
            // is stored as JSON through updateChildList and then read back through getChild(), so
            // the adapter shows the stored copy. Failed fetches are ignored and leave the list as
            // it was.
            LiveDataBus.get().with("updateChildList", String::class.java).observe(this, Observer {
                getNotification()
                TargetRewardServiceFactory.kidList().subscribe({
                    val body = ChildListBody()
                    body.setList(JSON.toJSONString(it.list))
                    DKUserManager.updateChildList(body)
                    val child = DKUserManager.getChild()

                    // A null or empty stored list shows the empty layout; otherwise the adapter is
                    // refilled and the list is shown.
                    if (child.listJson == null || child.listJson.isEmpty()) {
                        loadService.showCallback(UserChildEmptyCallBack::class.java)
                    } else {
                        adapter.setNewData(child.listJson)
                        loadService.showSuccess()
                    }
                }, {

                })
            })
            // Sets the basic header, then calls initView, which repeats the logged-in branch and
            // adds the share row, the VIP state and the child list. The VIP views are hidden here
            // in the logged-out branch because initView only touches them when someone is logged
            // in.
            LiveDataBus.get().with("updateUser", String::class.java).observe(this, Observer {
                if (DKUserManager.isLogined()) {
                    nickNameView.text = DKUserManager.getUserInfo().name
                    GlideUtils.loadCircleImage(context, GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().avatar), avatarView)
                    loginView.visibility = View.GONE
                    normalView.visibility = View.VISIBLE
                } else {
                    nickNameView.text = "未登录"
                    GlideUtils.loadCircleImage(context, ResUtils.getDrawable(R.drawable.icon_placeholder), avatarView)
                    loginView.visibility = View.VISIBLE
                    normalView.visibility = View.GONE
                    vipView.visibility = View.GONE
                    tvVipEndTime.visibility = View.GONE
                }
                initView()
            })

            // The initial icon comes from cached user info. getNotification() in onResume()
            // replaces it once a fresh fetch succeeds.
            if (DKUserManager.isLogined() && DKUserManager.getUserInfo() != null) {
                // isIcon is compared with "1" ignoring case; any other value picks ic_wo_02_un.
                if (StringUtils.equalsIgnoreCase("1", DKUserManager.getUserInfo().isIcon)) {
                    ivNotificationIcon.setImageResource(R.mipmap.ic_wo_02)

                } else {
                    ivNotificationIcon.setImageResource(R.mipmap.ic_wo_02_un)

                }
            } else {
                ivNotificationIcon.setImageResource(R.mipmap.ic_wo_02_un)
            }

            // This event refreshes only the account and the icon; it does not redraw the header or
            // the list.
            LiveDataBus.get().with("Notification", String::class.java).observe(this, Observer { getNotification() })
            // onResume(), which follows, fetches the account and shows the children.


        }

    /**
     * Saves the bitmap as a PNG into the DCIM camera folder.
     */
    fun compressImage(bitmap: Bitmap, fileName: String): File? {

        // The whole PNG is encoded in memory first. Quality 100 has no effect because PNG is
        // lossless.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // The Camera folder is not created here. If it is missing, FileOutputStream throws
        // FileNotFoundException, which the outer catch turns into the failure toast.
        val file = File(PathUtils.getExternalDcimPath() + "/Camera/", "$fileName.png")
        try {
            val fos = FileOutputStream(file)
            try {
                // use closes the stream also when the write fails.
                fos.use {
                    fos.write(baos.toByteArray())
                    fos.flush()
                }
                // The success toast and the media refresh run only after the write and flush
                // inside use have completed.
                ToastUtils.showShort("下载成功")
                FileUtil.refreshDCIM()
            } catch (e: IOException) {
                ToastUtils.showShort("下载失败")
                e.printStackTrace()
            }

        } catch (e: FileNotFoundException) {
            ToastUtils.showShort("下载失败")
            e.printStackTrace()
        }


        // Returns the target File whether or not the write succeeded, so a non-null result does
        // not mean the file exists. The caller in the dialog ignores it.
        return file
    }

    override fun <T : Any?> bindUntilEvent(event: Lifecycle.Event?): LifecycleTransformer<T> = TODO("not implemented")

    /**
     * Each time the tab is shown, first and again, it fetches the account and shows the stored
     * children.
     */
    override fun onResume() {
        super.onResume()
        // getNotification is asynchronous, so initView runs right away with stored data. A fresh
        // name or avatar from that fetch is not drawn until the next onResume or updateUser event,
        // because getNotification updates only the icon.
        getNotification()
        initView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun obtainData() {
        super.obtainData()

    }

    /**
     * Returns without a request when logged out, which leaves the icon as it was. On success it
     * stores the user info first and reads the flag back from DKUserManager, so the icon matches
     * the stored state. Errors are swallowed.
     */
    fun getNotification(){
        if(!DKUserManager.isLogined()){
            return
        }

        UserServiceFactory.getUserInfo().subscribe({
            DKUserManager.updateUserInfo(it.userInfo)
            if (StringUtils.equalsIgnoreCase("1", DKUserManager.getUserInfo().isIcon)) {
                ivNotificationIcon.setImageResource(R.mipmap.ic_wo_02)

            } else {
                ivNotificationIcon.setImageResource(R.mipmap.ic_wo_02_un)

            }
        }, {})
    }
    /**
     * Redraws the header from stored user info and the child list from stored children, without
     * any network call. The child list part runs whether or not someone is logged in.
     */
    private fun initView() {

        if (DKUserManager.isLogined()) {
            nickNameView.text = DKUserManager.getUserInfo().name
            GlideUtils.loadCircleImage(context, GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().avatar), avatarView)
            loginView.visibility = View.GONE
            normalView.visibility = View.VISIBLE
            // Only type "1" shows the share row; any other value hides it.
            if (DKUserManager.getUserInfo().type == "1") {
                shareLayout.visibility = View.VISIBLE
            } else {
                shareLayout.visibility = View.GONE
            }
            val vipEndTime = DKUserManager.getUserInfo().vipEndTime
            // An empty end time gives 0, which is never after now, so the normal badge shows. For
            // example, an end time that parses to one day ahead gives millis greater than now, so
            // the VIP icon and its end date show instead.
            val millis = if (!com.donkingliang.imageselector.utils.StringUtils.isEmptyString(vipEndTime)) {
                TimeUtils.date2Millis(TimeUtils.string2Date(vipEndTime))
            } else {
                0L
            }
            if (millis > TimeUtils.getNowMills()) {
                normalView.visibility = View.GONE
                vipView.visibility = View.VISIBLE
                // Shows only the day part of the end time as yyyy-MM-dd, followed by the expiry
                // suffix text.
                tvVipEndTime.text = "${TimeUtils.millis2String(millis, SimpleDateFormat("yyyy-MM-dd"))}到期"
                tvVipEndTime.visibility = View.VISIBLE
            } else {
                normalView.visibility = View.VISIBLE
                vipView.visibility = View.GONE
                tvVipEndTime.visibility = View.GONE
            }

        }
        // A null stored list shows the empty layout and returns early. The check below then only
        // has to tell an empty list from a filled one.
        if (DKUserManager.getChild().listJson == null) {

            loadService.showCallback(UserChildEmptyCallBack::class.java)
            return
        }
        val child = DKUserManager.getChild()
        if (child.listJson == null || child.listJson.isEmpty()) {
            loadService.showCallback(UserChildEmptyCallBack::class.java)
        } else {
            // setNewData replaces the adapter's whole list with the stored one, and showSuccess
            // swaps the empty or error layout back for the list.
            adapter.setNewData(child.listJson)
            loadService.showSuccess()
        }


    }


}
