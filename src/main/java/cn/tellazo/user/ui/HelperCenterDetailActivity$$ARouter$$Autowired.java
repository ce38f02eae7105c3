package cn.tellazo.user.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;

// Class name is looked up by ARouter when injecting @Autowired fields.
public class HelperCenterDetailActivity$$ARouter$$Autowired implements ISyringe {

    /**
     * Copies the "question" extra (the entry's uuid) onto the activity; without it the field
     * keeps its default.
     */
    @Override
    public void inject(Object target) {
        HelperCenterDetailActivity substitute = (HelperCenterDetailActivity) target;
        String question = substitute.getIntent().getStringExtra("question");
        if (question != null) {
            substitute.uuid = question;
        }
    }
}
