// Backend stand-in (not the product's server): in-memory state of the local HTTP stand-in.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the stand-in knows: the seed content plus one map per domain, keyed by uuid. Callers
 * hold the lock of this object while they read or change it.
 */
final class State {

    final String baseUrl;
    final JSONObject seed;

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // access token -> user uuid
    final Map<String, String> codes = new HashMap<>();           // mobile|sms_type -> code
    final Map<String, String> lastCodes = new HashMap<>();       // mobile -> last code sent
    final Map<String, JSONObject> oauth = new HashMap<>();       // oauth_uuid -> WeChat profile
    final Map<String, JSONObject> kids = new LinkedHashMap<>();
    final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    final Map<String, JSONObject> drafts = new HashMap<>();      // user uuid -> task draft
    final Map<String, List<JSONObject>> searches = new HashMap<>(); // user|type -> history
    final Map<String, JSONObject> wishes = new LinkedHashMap<>();
    final Map<String, JSONObject> targets = new LinkedHashMap<>();
    final Map<String, JSONObject> exchanges = new LinkedHashMap<>(); // pocket money requests
    final Map<String, JSONObject> times = new LinkedHashMap<>();  // time-switch records
    final Map<String, JSONObject> apps = new LinkedHashMap<>();
    final Map<String, JSONObject> bindings = new LinkedHashMap<>(); // kid textbook bindings
    final Map<String, JSONObject> messages = new LinkedHashMap<>(); // system messages
    final Map<String, Set<String>> readNotices = new HashMap<>();   // user -> read notice uuids
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<JSONObject> invites = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    State(String baseUrl, JSONObject seed) {
        this.baseUrl = baseUrl;
        this.seed = seed;
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The day {@code back} days before today, as yyyy-MM-dd. */
    static String day(int back) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - back * 86400000L));
    }

    /** A list from the seed, as JSON objects (empty when the key is absent). */
    List<JSONObject> seedList(String key) {
        JSONArray a = seed.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    /** A value from the seed's "defaults" object. */
    String def(String key, String fallback) {
        JSONObject d = seed.getJSONObject("defaults");
        String v = d == null ? null : d.getString(key);
        return v == null ? fallback : v;
    }

    /** The kids linked to a parent user, in binding order. */
    List<JSONObject> kidsOf(String userUuid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject k : kids.values()) {
            if (k.getJSONArray("parents").contains(userUuid)) {
                out.add(k);
            }
        }
        return out;
    }

    Set<String> kidIdsOf(String userUuid) {
        Set<String> out = new HashSet<>();
        for (JSONObject k : kidsOf(userUuid)) {
            out.add(k.getString("uuid"));
        }
        return out;
    }

    /** The kid's apps. */
    List<JSONObject> appsOf(String kidUuid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : apps.values()) {
            if (kidUuid.equals(a.getString("kid_uuid"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** Minutes an app was used on a day (yyyy-MM-dd). */
    static int used(JSONObject app, String day) {
        return app.getJSONObject("usage").getIntValue(day);
    }

    /** Minutes a kid used the phone on a day. */
    int usedBy(String kidUuid, String day) {
        int sum = 0;
        for (JSONObject a : appsOf(kidUuid)) {
            sum += used(a, day);
        }
        return sum;
    }

    /** The kid's time-switch record of a type (work, weekend, holiday). */
    JSONObject timeOf(String kidUuid, String type) {
        for (JSONObject t : times.values()) {
            if (kidUuid.equals(t.getString("kid_uuid")) && type.equals(t.getString("type"))) {
                return t;
            }
        }
        return null;
    }

    /** Posts a system message (message_type 1) to every parent of a kid. */
    void tellParents(JSONObject kid, String type, String other, String title, String content) {
        for (Object p : kid.getJSONArray("parents")) {
            JSONObject m = new JSONObject();
            m.put("uuid", id());
            m.put("user_uuid", p);
            m.put("message_type", "1");
            m.put("type", type);
            m.put("other_uuid", other);
            m.put("title", title);
            m.put("content", content);
            m.put("create_time", now());
            m.put("is_read", "0");
            messages.put(m.getString("uuid"), m);
        }
    }

    /** Unread counts for a user: [public notices, system messages]. */
    int[] unread(String userUuid) {
        Set<String> read = readNotices.getOrDefault(userUuid, new HashSet<>());
        int notices = 0;
        int system = 0;
        for (JSONObject n : seedList("notices")) {
            notices += read.contains(n.getString("uuid")) ? 0 : 1;
        }
        for (JSONObject m : messages.values()) {
            system += userUuid.equals(m.getString("user_uuid")) && "0".equals(m.getString("is_read")) ? 1 : 0;
        }
        return new int[]{notices, system};
    }
}
