/*
 * Sets PocketMoneyActivity.kidUUID from the "kid_uuid" string extra of the activity's intent and
 * keeps the field's current value when that extra is missing. inject must receive the activity
 * itself, because any other target makes the cast throw ClassCastException.
 */
package cn.tellazo.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PocketMoneyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Looked up from ARouter again on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t: PocketMoneyActivity = target as PocketMoneyActivity
        t.kidUUID = t.intent.getStringExtra("kid_uuid") ?: t.kidUUID
    }
}
