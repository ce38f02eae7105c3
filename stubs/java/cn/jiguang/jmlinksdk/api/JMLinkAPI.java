// Stand-in for the JMLink SDK 1.x: deep-link parameters (no link service here).
package cn.jiguang.jmlinksdk.api;

import java.util.Collections;
import java.util.Map;

/**
 * No deep-link service reaches this host, so no link parameters ever arrive: the map is empty.
 */
public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    /** Would map link keys to the classes marked with JMLinkRouter; no links arrive here. */
    public void registerWithAnnotation() {
    }

    /** The parameter of the link that opened the app: none here, so null. */
    public String getParam(String key) {
        return null;
    }

    /** All parameters of the link that opened the app: never null, empty here. */
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }
}
