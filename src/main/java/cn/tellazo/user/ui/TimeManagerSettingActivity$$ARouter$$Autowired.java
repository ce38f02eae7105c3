/*
 * Fills the activity's kidUUID and modelType from the launching intent's string extras
 * "model_kid_uuid" and "model_type" when ARouter injection runs on it; an absent extra sets that
 * field to null instead of its default.
 */
package cn.tellazo.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TimeManagerSettingActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {

        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TimeManagerSettingActivity t = (TimeManagerSettingActivity) target;
        t.kidUUID = t.getIntent().getStringExtra("model_kid_uuid");
        t.modelType = t.getIntent().getStringExtra("model_type");

    }
}
