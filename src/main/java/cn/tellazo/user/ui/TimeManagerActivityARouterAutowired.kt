/*
 * When ARouter injects `TimeManagerActivity`, copies the launching intent's "kid_uuid" extra into
 * `kidUUID`.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `TimeManagerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as TimeManagerActivity
        // If the extra is missing, `getStringExtra` returns null, and the current `kidUUID` value
        // is kept.
        substitute.kidUUID = substitute.intent.getStringExtra("kid_uuid") ?: substitute.kidUUID
    }

}
