/*
 * Copies the "kid_uuid" string extra from the activity's intent into kidUUID, and keeps the
 * existing value when the extra is absent.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ApplicationManagerActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an ApplicationManagerActivity; any other type makes this cast throw.
        val substitute = target as ApplicationManagerActivity
        substitute.kidUUID = substitute.intent.getStringExtra("kid_uuid") ?: substitute.kidUUID
    }
}
