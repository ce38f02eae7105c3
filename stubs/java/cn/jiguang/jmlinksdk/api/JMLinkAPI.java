// Stand-in for the JMLink SDK 1.x: deep-link parameters and routing, taken from the link that opened the app.
package cn.jiguang.jmlinksdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.jiguang.jmlinksdk.api.annotation.JMLinkDefaultRouter;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkRouter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * No link service reaches this host: the link is the data URI of the intent that opened the app,
 * {@code <scheme>://<host>/<key>?name=value&...}. Its last path segment is the key and its query
 * holds the parameters.
 */
public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private Map<String, String> params = new HashMap<>();

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the link of the screen being opened, if any, and starts the activity whose
     * JMLinkRouter names its key (else the JMLinkDefaultRouter one) with the parameters as extras.
     */
    public void registerWithAnnotation() {
        params = new HashMap<>();
        Activity opener = ActivityUtils.getTopActivity();
        Uri link = opener == null ? null : opener.getIntent().getData();
        if (link == null || link.getLastPathSegment() == null) {
            return;
        }
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        ActivityInfo[] activities;
        try {
            activities = opener.getPackageManager()
                    .getPackageInfo(opener.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Class<?> target = null;
        for (ActivityInfo info : activities) {
            Class<?> type;
            try {
                type = Class.forName(info.name, false, opener.getClassLoader());
            } catch (ClassNotFoundException alias) {
                continue;
            }
            JMLinkRouter router = type.getAnnotation(JMLinkRouter.class);
            if (router != null && Arrays.asList(router.keys()).contains(link.getLastPathSegment())) {
                target = type;
                break;
            } else if (target == null && type.isAnnotationPresent(JMLinkDefaultRouter.class)) {
                target = type;
            }
        }
        if (target != null) {
            Intent intent = new Intent(opener, target);
            for (Map.Entry<String, String> p : params.entrySet()) {
                intent.putExtra(p.getKey(), p.getValue());
            }
            opener.startActivity(intent);
        }
    }

    /** The parameter of the link that opened the app, or null. */
    public String getParam(String key) {
        return params.get(key);
    }

    /** All parameters of the link that opened the app: never null, empty without a link. */
    public Map<String, String> getParams() {
        return params;
    }
}
