/*
 * Presenter for the user profile screen. It loads the cached user record from DKUserManager and
 * pushes its fields to the view, and it runs network calls through UserServiceFactory to unbind or
 * bind WeChat, reload the profile and change the address. Most calls follow one path: show the
 * loading dialog, call the service, dismiss the dialog in both outcomes, write any change into the
 * cached record with DKUserManager.updateUserInfo, then call getLocalUserInfo so the view redraws
 * from the cache. bindWx is the exception: it shows no dialog and leaves the cache and the view
 * untouched.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.UserProfileView
import cn.tellazo.usharesdk.SharePlatform
import cn.tellazo.usharesdk.auth.UAuthListener
import cn.tellazo.usharesdk.auth.UAuthTools
import com.donkingliang.imageselector.utils.StringUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.rxkotlin.subscribeBy

class UserProfilePresenter: BasePresenter<UserProfileView>() {

    /**
     * Clears the cached nickname after the server confirms the unbind. getLocalUserInfo shows the
     * WeChat row as unbound when nickname is empty, so the redraw reflects the unbind without
     * another request.
     */
    fun unBindWx(){
        getProxyView().showLoadingDialog()

        UserServiceFactory.unbinding().subscribeBy(
            onNext = {
                getProxyView().dismissLoadingDialog()
                ToastUtils.showShort("解绑成功")
                val userInfo = DKUserManager.getUserInfo()
                userInfo.nickname = ""
                DKUserManager.updateUserInfo(userInfo)
                getLocalUserInfo()
            },
            onError = {
                getProxyView().dismissLoadingDialog()
                val handleException = ExceptionHandle.handleException(it)
                ToastUtils.showShort(handleException.msg)
            }
        )

    }

    /**
     * Runs in two steps. First it authorizes with WeChat through UAuthTools. On success it asks
     * Umeng for the WeChat profile, then sends the profile's iconurl, name, openid and unionid
     * values to the bind endpoint. A missing map or key passes null for that argument. On success
     * only a toast is shown; the cached nickname is not set, so the WeChat row keeps its old text
     * until the profile is reloaded.
     */
    fun bindWx(){

        UAuthTools.auth(ActivityUtils.getTopActivity(),
            SharePlatform.WEIXIN,object : UAuthListener {
                override fun onComplete(platform: String?, map: MutableMap<String, String>?) {



                    // Each call to getTopActivity reads the current foreground activity, so the
                    // profile request is tied to whatever screen is on top when authorization
                    // completes.
                    UMShareAPI.get(ActivityUtils.getTopActivity()).getPlatformInfo(
                        ActivityUtils.getTopActivity(), SHARE_MEDIA.WEIXIN, object :
                            UMAuthListener {
                            override fun onComplete(
                                p0: SHARE_MEDIA?,
                                p1: Int,
                                map: MutableMap<String, String>?
                            ) {
                                val avatar = map?.get("iconurl")
                                val nickname = map?.get("name")
                                val openid = map?.get("openid")
                                val unionid = map?.get("unionid")

                                UserServiceFactory.bind(openid,nickname,avatar,unionid).subscribeBy(
                                    onNext = {
                                        ToastUtils.showShort("绑定成功")
                                    },
                                    onError = {
                                        val handleException = ExceptionHandle.handleException(it)
                                        ToastUtils.showShort(handleException.msg)
                                    }
                                )
                            }

                            override fun onError(
                                p0: SHARE_MEDIA?,
                                p1: Int,
                                p2: Throwable?
                            ) {

                            }

                            override fun onCancel(p0: SHARE_MEDIA?,p1: Int){

                            }

                            override fun onStart(p0: SHARE_MEDIA?) {

                            }

                        }
                    )
                }

                // These two toasts cover only the authorization step. Cancel or failure of the
                // later profile fetch shows nothing.
                override fun onCancel(p0: String?) {
                    ToastUtils.showShort("取消登录!")
                }

                override fun onError(p0: String?, p1: Throwable?) {
                    ToastUtils.showShort("登录失败!")
                }

                override fun onStart(p0: String?) {

                }

            }

        )

    }

    /**
     * Uses only the cached record and makes no request, so it can be called right after any cache
     * update.
     */
    fun getLocalUserInfo(){
        val userInfo = DKUserManager.getUserInfo()
        getProxyView().refreshAvatar(userInfo.avatar)
        // Only province is checked. For example, province "P", city "C" and area "A" render as "P
        // C A", while an empty province clears the address line whatever city and area hold.
        if(StringUtils.isEmptyString(userInfo.province)){
            getProxyView().refreshAddress("")
        }else {
            getProxyView().refreshAddress("${userInfo.province} ${userInfo.city} ${userInfo.area}")
        }
        getProxyView().refreshMobile(userInfo.mobile)
        // The name row reads userInfo.name, while the WeChat row below reads userInfo.nickname,
        // the field that unBindWx clears.
        getProxyView().refreshNickName(userInfo.name)
        getProxyView().refreshRelation(userInfo.relation)
        getProxyView().refreshWechat(if (com.blankj.utilcode.util.StringUtils.isEmpty(userInfo.nickname)) "未绑定" else userInfo.nickname)
    }

    /**
     * On failure it still redraws from the cache, so the screen shows the last stored data instead
     * of staying blank.
     */
    fun refreshUserInfo(){
        getProxyView().showLoadingDialog()
        UserServiceFactory.getUserInfo().subscribeBy(
            onNext = {
                getProxyView().dismissLoadingDialog()
                DKUserManager.updateUserInfo(it.userInfo)
                getLocalUserInfo()
            },
            onError = {
                getProxyView().dismissLoadingDialog()
                getLocalUserInfo()
            }
        )
    }

    /**
     * Sends the cached name, avatar and relation unchanged, together with the new address. The
     * cached record is changed only after the server accepts the update, so a failure leaves the
     * stored and displayed address as they were.
     */
    fun doUpdateAddress(province:String,city:String,area:String){
        val userInfo = DKUserManager.getUserInfo()
        getProxyView().showLoadingDialog()
        UserServiceFactory.updateUserInfo(userInfo.name,userInfo.avatar,userInfo.relation,province,city,area)
            .subscribeBy(
                onNext = {
                    getProxyView().dismissLoadingDialog()
                    ToastUtils.showShort("修改成功")
                    userInfo.province = province
                    userInfo.city = city
                    userInfo.area = area
                    DKUserManager.updateUserInfo(userInfo)
                    getLocalUserInfo()
                },
                onError = {
                    getProxyView().dismissLoadingDialog()
                    ToastUtils.showShort("修改失败")
                }
            )
    }
}
