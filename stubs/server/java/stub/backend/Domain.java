// Backend stand-in (not the product's server): shared helpers of the stand-in's endpoint classes.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Base of the per-domain endpoint classes: the shared state and the answer shapes. */
abstract class Domain {

    final State s;

    Domain(State s) {
        this.s = s;
    }

    /** Registers this domain's routes. */
    abstract void routes(Router r);

    /** BaseScalarResponse: a success text the app may toast. */
    static JSONObject ok(String message) {
        JSONObject o = new JSONObject();
        o.put("scalar", message);
        return o;
    }

    /** BaseListResponse: {"list":[...],"count":"N"}. */
    static JSONObject list(List<?> items, int count) {
        JSONObject o = new JSONObject();
        o.put("list", items);
        o.put("count", String.valueOf(count));
        return o;
    }

    /** One page of a list, from the page_index / page_size style fields of the request. */
    static <T> List<T> page(List<T> all, Req r, String indexKey, String sizeKey, int size) {
        int idx = Math.max(1, r.i(indexKey, 1));
        int n = Math.max(1, r.i(sizeKey, size));
        int from = (idx - 1) * n;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    /** A list answer holding one page of {@code all} (page_index / page_size). */
    static JSONObject paged(List<JSONObject> all, Req r, int size) {
        return list(page(all, r, "page_index", "page_size", size), all.size());
    }

    /** A copy of some keys of an object ("" for absent ones). */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            Object v = from.get(k);
            o.put(k, v == null ? "" : v);
        }
        return o;
    }

    static boolean has(String text, String keyword) {
        return keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    static JSONArray arr(List<String> values) {
        return new JSONArray(new ArrayList<>(values));
    }

    static int num(String v) {
        try {
            return (int) Math.round(Double.parseDouble(v.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static <T> List<T> newestFirst(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    /** A kid of the signed-in user, or 404. */
    JSONObject kid(Req r, String uuid) {
        JSONObject k = s.kids.get(uuid);
        if (k == null || !k.getJSONArray("parents").contains(r.uid())) {
            throw ApiError.notFound("孩子不存在");
        }
        return k;
    }

    /** An object of one of the signed-in user's kids (task, wish, target, app…), or 404. */
    JSONObject owned(Req r, JSONObject o, String what) {
        if (o == null || !s.kidIdsOf(r.uid()).contains(o.getString("kid_uuid"))) {
            throw ApiError.notFound(what + "不存在");
        }
        return o;
    }

    /** Full URL for an upload key or seed path ("" stays ""). */
    String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.contains("://")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        return s.baseUrl + "static/uploads/" + keyOrUrl;
    }

    /** A field of a kid (e.g. name), or "" for an unknown kid; avatars come as full URLs. */
    String kidField(String kidUuid, String key) {
        JSONObject k = s.kids.get(kidUuid);
        String v = k == null ? "" : k.getString(key);
        return "avatar".equals(key) ? url(v) : v;
    }

    /** The objects of a map that belong to the signed-in user's kids, newest first. */
    List<JSONObject> mine(Req r, Map<String, JSONObject> all) {
        Set<String> ids = s.kidIdsOf(r.uid());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all.values()) {
            if (ids.contains(o.getString("kid_uuid"))) {
                out.add(o);
            }
        }
        return newestFirst(out);
    }

    /** Full URLs for a stored list of image keys. */
    List<String> urls(JSONArray keys) {
        List<String> out = new ArrayList<>();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            out.add(url(keys.getString(i)));
        }
        return out;
    }

    /** Adds one keyword to the user's search history of a type (1 task, 2 wish, 3 preset, 4 target). */
    void remember(Req r, String type, String keyword) {
        if (keyword.isEmpty()) {
            return;
        }
        List<JSONObject> h = s.searches.computeIfAbsent(r.uid() + "|" + type, k -> new ArrayList<>());
        h.removeIf(e -> keyword.equals(e.getString("keyword")));
        JSONObject e = new JSONObject(true);
        e.put("uuid", State.id());
        e.put("keyword", keyword);
        h.add(0, e);
    }
}
