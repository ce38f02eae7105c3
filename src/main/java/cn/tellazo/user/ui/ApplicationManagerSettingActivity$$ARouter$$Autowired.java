package cn.tellazo.user.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;

// Class name is looked up by ARouter when injecting @Autowired fields.
public class ApplicationManagerSettingActivity$$ARouter$$Autowired implements ISyringe {

    /**
     * Copies the "app_uuid" and "app_name" extras onto the activity; an absent extra keeps the
     * field's value.
     */
    @Override
    public void inject(Object target) {
        ApplicationManagerSettingActivity substitute = (ApplicationManagerSettingActivity) target;
        String uuid = substitute.getIntent().getStringExtra("app_uuid");
        String name = substitute.getIntent().getStringExtra("app_name");
        substitute.uuid = uuid != null ? uuid : substitute.uuid;
        substitute.applicationName = name != null ? name : substitute.applicationName;
    }
}
