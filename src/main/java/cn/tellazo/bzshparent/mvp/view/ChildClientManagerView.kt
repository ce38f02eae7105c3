package cn.tellazo.bzshparent.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.index.IndexChildManagerResponse

interface ChildClientManagerView : BaseView {
    /**
     * Receives the child's profile, usage shares and usage lists.
     */
    fun refreshView(response: IndexChildManagerResponse)

    /**
     * Called after the banned switch was accepted, with the server's scalar.
     */
    fun setBanned(banned: String?)
}
