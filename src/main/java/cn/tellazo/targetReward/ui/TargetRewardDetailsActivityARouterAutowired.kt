/*
 * Fills TargetRewardDetailsActivity's autowired field. inject casts its argument to that activity,
 * which throws for any other type. It then copies the "uuid" string extra from the activity's
 * intent into uuid, or null if the extra is absent.
 */
package cn.tellazo.targetReward.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TargetRewardDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as TargetRewardDetailsActivity
        substitute.uuid = substitute.intent.getStringExtra("uuid")
    }
}
