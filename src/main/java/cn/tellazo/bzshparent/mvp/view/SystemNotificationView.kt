package cn.tellazo.bzshparent.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.index.MessageCountEntity
import cn.tellazo.basiclib.pojo.index.NotificationEntity

/**
 * The lists are MutableList so that the Java screen can implement them with List<NotificationEntity>
 * (a read-only List would be seen as List<? extends NotificationEntity>).
 */
interface SystemNotificationView : BaseView {
    /**
     * Replaces the shown messages with page 1.
     */
    fun refreshMessageList(list: MutableList<NotificationEntity>?)

    /**
     * Appends a further page.
     */
    fun addMessageList(list: MutableList<NotificationEntity>?)

    fun setMessageCount(entity: MessageCountEntity)
}
