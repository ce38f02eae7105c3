/*
 * Fills TaskPresetTaskActivity.type from the launching intent's "type" string extra when the
 * router calls inject on that activity.
 */
package cn.tellazo.task.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 辅助自动注入类，通过此类完成自动赋值
class `TaskPresetTaskActivity$$ARouter$$Autowired`:ISyringe {
    // 声明序列化服务
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // 获取序列化服务实例
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any object other than a
        // TaskPresetTaskActivity.
        val substitute = target as TaskPresetTaskActivity
        substitute.type = substitute.getIntent().getStringExtra("type")


    }
}
