// Stand-in for the Alipay SDK 15.x: payment, which never goes through here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no Alipay to pay with, so every payment ends unpaid, as if the user cancelled:
 * resultStatus "6001".
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK; answers at once here. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
