package cn.tellazo.basiclib.service;

import cn.tellazo.basiclib.pojo.index.ConfigResponse;
import cn.tellazo.basiclib.util.WebViewUtil;

/**
 * Loads the config value's content into the activity's web view. It reads tvContent when it runs
 * and expects getValue() to be non-null.
 */
class AgreementActivity$3 implements Runnable {
    final AgreementActivity activity;
    final ConfigResponse configResponse;

    AgreementActivity$3(AgreementActivity agreementActivity, ConfigResponse configResponse) {
        this.activity = agreementActivity;
        this.configResponse = configResponse;
    }

    @Override
    public void run() {
        WebViewUtil.loadData(this.activity.tvContent, this.configResponse.getValue().getContent());
    }
}
