/*
 * Copies the intent's "uuid" string extra into TaskHallDetailActivity's uuid field whenever
 * ARouter injects that activity.
 */
package cn.tellazo.task.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskHallDetailActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute:TaskHallDetailActivity = target as TaskHallDetailActivity
        // A missing extra leaves null, which the activity later sends as an empty id.
        substitute.uuid = substitute.intent.getStringExtra("uuid")
    }
}
