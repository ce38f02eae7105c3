/*
 * Sets ChildProfileActivity.kid from the intent extra "child". It finds SerializationService
 * through ARouter and parses the extra's string into TargetRewardChildEntity. When no service is
 * registered it only logs an error, and kid is left unchanged.
 */
package cn.tellazo.user.ui

import android.util.Log

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动注入
 */
class `ChildProfileActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if target is not a ChildProfileActivity.
        val substitute = target as ChildProfileActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic type, so the parser knows which
            // class to build.
            substitute.kid = serializationService?.parseObject(substitute.intent.getStringExtra("child"), object : TypeWrapper<TargetRewardChildEntity>(){}.type)
        } else {
            Log.e("ARouter::","You want automatic inject the field 'kid' in class 'ChildProfileActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
