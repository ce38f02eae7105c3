/*
 * Contract for the share-to-friends screen: the presenter sets the page state, an image, the
 * monthly and overall totals (both passed as strings) and the share records.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.ShareRecordResponse
import cn.tellazo.basiclib.widget.loadsir.callback.Callback

//=========================================
//  @Description ：分享给好友
//===========================================
interface ShareView : BaseView {

    /**
     * Takes a Callback class, not an instance.
     */
    fun showLoadService(callback: Class<out Callback>)

    fun showSuccess()

    fun refreshImg(img: String)

    fun refreshTotalByMonth(totalByMonth: String)

    fun refreshTotal(total: String)

    fun refreshList(data: List<ShareRecordResponse>)
}
