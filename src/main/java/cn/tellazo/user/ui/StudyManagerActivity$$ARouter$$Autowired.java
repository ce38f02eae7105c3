/*
 * Fills the target activity's kidUUID field from the launching intent's kid_uuid string extra,
 * matching the name given in its @Autowired annotation. It also fetches ARouter's
 * SerializationService into a field before the field copy.
 */
package cn.tellazo.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Class name is looked up by ARouter when injecting @Autowired fields.
public class StudyManagerActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        StudyManagerActivity substitute = (StudyManagerActivity) target;
        // If the intent has no kid_uuid extra, getStringExtra yields null, which replaces the
        // empty-string default.
        substitute.kidUUID = substitute.getIntent().getStringExtra("kid_uuid");
    }
}
