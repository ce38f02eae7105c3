/*
 * Copies the launching intent's "uuid" string extra into WishListDetailsActivity.uuid when ARouter
 * injects that activity.
 */
package cn.tellazo.bzshparent.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its generated class name.
public class `WishListDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    public override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        // Throws ClassCastException for any other target, and sets uuid to null when the extra is
        // missing.
        var substitute: cn.tellazo.bzshparent.ui.WishListDetailsActivity = target as cn.tellazo.bzshparent.ui.WishListDetailsActivity
        substitute.uuid = substitute.getIntent().getStringExtra("uuid")
    }
}
