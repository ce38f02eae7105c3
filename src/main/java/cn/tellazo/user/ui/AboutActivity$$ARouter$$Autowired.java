package cn.tellazo.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Class name is looked up by ARouter when injecting @Autowired fields.
public class AboutActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    /**
     * Copies the "type" extra (the config key to show) onto the activity; a missing extra keeps
     * the field's default.
     */
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AboutActivity substitute = (AboutActivity) target;
        String type = substitute.getIntent().getStringExtra("type");
        if (type != null) {
            substitute.type = type;
        }
    }
}
