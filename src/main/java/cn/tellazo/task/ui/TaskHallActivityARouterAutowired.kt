/*
 * Fills TaskHallActivity's type field from the "type" string extra of the activity's intent;
 * inject casts its target to TaskHallActivity, so any other target throws ClassCastException.
 */
package cn.tellazo.task.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskHallActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TaskHallActivity
        substitute.type = substitute.intent.getStringExtra("type")
    }
}
