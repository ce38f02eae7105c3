/*
 * Copies the kid_uuid, kid_grade and kid_book_uuid string extras from the target activity's intent
 * into its matching fields. A field keeps its current value when its extra is absent. It also
 * looks up a SerializationService through ARouter, which it stores but does not read.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingTextBookActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a SettingTextBookActivity; any other type makes this cast throw.
        var substitute = target as SettingTextBookActivity
        substitute.uuid = substitute.intent.getStringExtra("kid_uuid") ?: substitute.uuid
        substitute.grade = substitute.intent.getStringExtra("kid_grade") ?: substitute.grade
        substitute.books = substitute.intent.getStringExtra("kid_book_uuid") ?: substitute.books
    }
}
