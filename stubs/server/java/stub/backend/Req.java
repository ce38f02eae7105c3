// Backend stand-in (not the product's server): one request to the local HTTP stand-in.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Query and form fields, path variables and the signed-in user of one request. */
final class Req {

    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, String> vars = new HashMap<>();
    /** The token's user, or null when the request has no valid token. */
    JSONObject user;
    String token = "";

    /** Adds the fields of a query string or form body (a=b&c%5B%5D=d). */
    void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A path variable or the first value of a field; "" when absent (the app sends "" for unused). */
    String p(String key) {
        if (vars.containsKey(key)) {
            return vars.get(key);
        }
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    int i(String key, int fallback) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The values of a list field sent as key[]=…, with empty entries dropped. */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (String k : new String[]{key + "[]", key}) {
            for (String v : params.getOrDefault(k, new ArrayList<>())) {
                if (!v.trim().isEmpty()) {
                    out.add(v.trim());
                }
            }
        }
        return out;
    }

    /** A field that must not be empty. */
    String need(String key, String message) {
        String v = p(key);
        if (v.isEmpty()) {
            throw ApiError.refused(message);
        }
        return v;
    }

    String uid() {
        return user.getString("uuid");
    }
}
