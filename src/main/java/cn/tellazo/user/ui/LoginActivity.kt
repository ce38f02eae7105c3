/*
 * Runs the login screen, offering phone-and-password login through the presenter or WeChat login
 * through a two-step authorisation followed by a server check. A WeChat result either logs in an
 * existing account or opens registration carrying the returned oauth UUID. Successful logins end
 * in loginSuccess, which sets the push alias, refreshes the child list and broadcasts update
 * events before moving to the main screen. loginSuccess and showRegisterDialog implement LoginView
 * callbacks, so the layout must be inflated before initComponents looks up its views.
 */
package cn.tellazo.user.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import api.TargetRewardServiceFactory
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.pojo.ChildListBody
import cn.tellazo.basiclib.service.AgreementActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.enums.RegisterTypeEnums
import cn.tellazo.user.mvp.persenter.LoginPresenter
import cn.tellazo.user.mvp.view.LoginView
import cn.tellazo.usharesdk.SharePlatform
import cn.tellazo.usharesdk.auth.UAuthListener
import cn.tellazo.usharesdk.auth.UAuthTools
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.donkingliang.imageselector.utils.StringUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.rxkotlin.subscribeBy

/**
 * 登录 activity
 */
@Route(path = "/user/LoginActivity")
class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {

    /**
     * Assigned in initComponents; reading it before that call throws because it is lateinit.
     */
    private lateinit var phoneView: EditText

    private lateinit var passwordView: EditText

    /**
     * The base activity creates the presenter through this factory method, so mPresenter is a
     * fresh LoginPresenter for each activity instance.
     */
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_login
    }

    /**
     * Wires every click handler and the alias observer; the phone and password fields must be
     * assigned here before the login button can read them.
     */
    override fun initComponents() {
        val loginButton: Button = findViewById(R.id.bt_login)
        phoneView = findViewById(R.id.et_phone_num)
        passwordView = findViewById(R.id.et_passwd)
        //注册协议
        findViewById<View>(R.id.tv_pact).setOnClickListener {
            val intent = Intent(this, AgreementActivity::class.java)
            // The agreement screen receives a display title and a tag, which presumably selects
            // which agreement text to load.
            intent.putExtra("agreement_name", "登录注册服务协议")
            intent.putExtra("agreement_tag", "user_login")
            ActivityUtils.startActivity(intent)
        }

        val tvCreate: TextView = findViewById(R.id.tv_create)
        val tvForget: TextView = findViewById(R.id.tv_forget)

        tvCreate.setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisteredActivity::class.java))
        }

        tvForget.setOnClickListener {
            val intent: Intent = Intent(this, ForgetPasswordMobileActivity::class.java)
            startActivity(intent)
        }
        loginButton.setOnClickListener {
            // Both values are trimmed, so a password typed with leading or trailing spaces is sent
            // without them; validation and the network call are left to the presenter.
            mPresenter.doLogin(phoneView.text.toString().trim(), passwordView.text.toString().trim())
        }

        // Observing with this activity as lifecycle owner means alias updates are handled only
        // while the screen is active, and the observer is dropped when it is destroyed.
        LiveDataBus.get().with("onAliasOperatorResult", String::class.java).observe(this, Observer{
            JPushInterface.setAlias(application, 1, it)
        })
        findViewById<ImageView>(R.id.iv_wechat_login).setOnClickListener {
            // The first step only authorises WeChat; profile fields such as openid and unionid are
            // fetched afterwards in onComplete.
            UAuthTools.auth(this, SharePlatform.WEIXIN, object : UAuthListener {

                override fun onStart(platform: String?) {

                    Logger.e("onStart$platform")
                }

                override fun onComplete(platform: String?, map: Map<String, String>?) {
                    // The map from the first callback is ignored; user data is taken from this
                    // second getPlatformInfo request instead.
                    UMShareAPI.get(this@LoginActivity).getPlatformInfo(this@LoginActivity, SHARE_MEDIA.WEIXIN,
                        object : UMAuthListener {

                            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                                Logger.e("onCancel $action --- $platform")
                            }

                            override fun onStart(platform: SHARE_MEDIA?) {
                                Logger.e("onStart  $platform")
                            }

                            override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable?) {
                                Logger.e("onError $action ---- $platform---$error")
                            }


                            // Cancel and error in this inner listener are only logged, so the user
                            // sees no toast if fetching the profile fails.
                            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {

                                // Any missing key yields null, and nulls are passed straight on to
                                // oauthCheck.
                                var avatar: String? = data?.get("iconurl")
                                var nickname: String? = data?.get("name")
                                // An empty oauthUUID in the reply means the WeChat account is
                                // already linked: the stored user and token are replaced and
                                // loginSuccess runs. Otherwise the UUID is forwarded to
                                // registration.
                                UserServiceFactory.oauthCheck("wechat", data?.get("openid"), nickname, avatar, data?.get("unionid")).subscribeBy(onError = {
                                    ToastUtils.showShort(it.message)
                                }, onNext = {

                                    if (StringUtils.isEmptyString(it.oauthUUID)) {
                                        //已有用户
                                        DKUserManager.updateUserInfo(it.info.userInfo)
                                        // The token is saved before loginSuccess so that the kid
                                        // list request made there can use it.
                                        DKUserManager.updateUserToken(it.info.token)
                                        ToastUtils.showShort("登录成功")
                                        loginSuccess(it.info.userInfo.uuid)
                                    } else {
                                        //新用户 去注册
                                        val intent = Intent()
                                        intent.setClass(this@LoginActivity, RegisteredActivity::class.java)
                                        // The type tells RegisteredActivity that this is WeChat
                                        // sign-up, and oauth_uuid links the new account to the
                                        // authorised WeChat identity.
                                        intent.putExtra("type", RegisterTypeEnums.TYPE_WECHAT)
                                        intent.putExtra("oauth_uuid", it.oauthUUID)
                                        startActivity(intent)
                                    }

                                })
                            }
                        })
                }

                override fun onCancel(platform: String?) {
                    ToastUtils.showShort("取消登录!")
                }

                override fun onError(platform: String?, throwable: Throwable?) {
                    ToastUtils.showShort("登录失败!")
                }
            })

        }
    }

    /**
     * Both branches post the same three "1" events and open MainActivity. A failed kid list
     * request therefore still completes the login and only skips saving the child list.
     */
    override fun loginSuccess(uuid:String) {
        //注册极光推送别名
        JPushInterface.setAlias(application, 1, "uuid_$uuid")
        val observable = TargetRewardServiceFactory.kidList()
        observable.subscribeBy(onError = {
            LiveDataBus.get().with("updateUser", String::class.java).postValue("1")
            LiveDataBus.get().with("homeRefresh", String::class.java).postValue("1")
            LiveDataBus.get().with("TargetReward", String::class.java).postValue("1")
        ARouter.getInstance().build("/app/MainActivity").navigation()}, onNext = {list->
            val childListBody: ChildListBody = ChildListBody()
            childListBody.list = JSON.toJSONString(list.list)
            DKUserManager.updateChildList(childListBody)
            LiveDataBus.get().with("updateUser", String::class.java).postValue("1")
            LiveDataBus.get().with("homeRefresh", String::class.java).postValue("1")
            LiveDataBus.get().with("TargetReward", String::class.java).postValue("1")
            ARouter.getInstance().build("/app/MainActivity").navigation()
        })

    }

    /**
     * Shown when the entered phone number has no account; "去注册" opens plain registration without
     * an oauth type, and both buttons close the dialog.
     */
    override fun showRegisterDialog() {
        val dialog = TipToLoginDialog(this)
        dialog.setText(R.id.tv_tips, "您尚未注册，请进行注册")
        dialog.setText(R.id.deter, "去注册")
        dialog.setText(R.id.dismiss, "取消")
        dialog.setTextColor(R.id.deter, ResUtils.getColor(R.color.color00B24C))
        dialog.setViewClick(R.id.deter, View.OnClickListener {
            startActivity(Intent(this@LoginActivity, RegisteredActivity::class.java))

            dialog.dismiss()

        })
        dialog.setViewClick(R.id.dismiss, View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }
}
