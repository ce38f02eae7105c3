// Backend stand-in (not the product's server): what the child's own phone (another app) would do.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Child-phone actions: bind by the parent's QR code, report apps, use, location and reading, submit
 * tasks, make and exchange wishes, exchange targets, ask for pocket money. The same actions are
 * served over HTTP under device/... (no token; used by ChildPhone).
 */
final class Device extends Domain {

    Device(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.open("POST device/bind", q -> {
            JSONObject extra = new JSONObject();
            for (String k : new String[]{"kid_uuid", "sex", "birthday", "grade", "avatar", "mobile"}) {
                if (!q.p(k).isEmpty()) {
                    extra.put(k, q.p(k));
                }
            }
            return bindChild(q.need("parent", "缺少家长二维码"), q.p("name"), extra);
        });
        r.open("POST device/apps", q -> {
            reportApps(q.p("kid_uuid"), q.list("app_name"));
            return ok("ok");
        });
        r.open("POST device/usage", q -> {
            reportUsage(q.p("kid_uuid"), q.need("app_name", "缺少应用名"), q.i("minutes", 0), q.p("day"));
            return ok("ok");
        });
        r.open("POST device/location", q -> {
            reportLocation(q.p("kid_uuid"), Double.parseDouble(q.p("longitude")), Double.parseDouble(q.p("latitude")));
            return ok("ok");
        });
        r.open("POST device/study", q -> {
            reportStudy(q.p("kid_uuid"), q.p("material_uuid"), q.i("words", 0));
            return ok("ok");
        });
        r.open("POST device/task-submit", q -> submitTask(q.p("uuid"), q.p("submit_content"), q.list("submit_img_src")));
        r.open("POST device/wish", q -> makeWish(q.p("kid_uuid"), q.p("title"), q.p("content"), q.list("img_src")));
        r.open("POST device/wish-exchange", q -> exchangeWish(q.p("uuid")));
        r.open("POST device/target-exchange", q -> exchangeTarget(q.p("uuid")));
        r.open("POST device/pocket-money", q -> askPocketMoney(q.p("kid_uuid"), q.i("gold", 0)));
        r.open("GET device/info", q -> info(parent(q.need("parent", "缺少家长"))));
    }

    /** The parent from "parent_<uuid>", a user uuid or a mobile. */
    JSONObject parent(String ref) {
        String id = ref.startsWith("parent_") ? ref.substring(7) : ref;
        for (JSONObject u : s.users.values()) {
            if (id.equals(u.getString("uuid")) || id.equals(u.getString("mobile"))) {
                return u;
            }
        }
        throw ApiError.notFound("家长不存在");
    }

    private JSONObject kidById(String uuid) {
        JSONObject k = s.kids.get(uuid);
        if (k == null) {
            throw ApiError.notFound("孩子不存在");
        }
        return k;
    }

    private static JSONObject get(java.util.Map<String, JSONObject> map, String uuid, String what) {
        JSONObject o = map.get(uuid);
        if (o == null) {
            throw ApiError.notFound(what + "不存在");
        }
        return o;
    }

    static void addGold(JSONObject kid, int delta) {
        int gold = num(kid.getString("gold")) + delta;
        if (gold < 0) {
            throw ApiError.refused("金币不足");
        }
        kid.put("gold", String.valueOf(gold));
    }

    /** A new kid linked to the parent (or, with extra.kid_uuid, an existing kid linked to one more parent). */
    JSONObject bindChild(String parentRef, String name, JSONObject extra) {
        JSONObject p = parent(parentRef);
        String pid = p.getString("uuid");
        JSONObject k = s.kids.get(String.valueOf(extra.remove("kid_uuid")));
        if (k == null) {
            if (name == null || name.isEmpty()) {
                throw ApiError.refused("请输入孩子名字");
            }
            k = new JSONObject(true);
            String id = State.id();
            k.put("uuid", id);
            k.put("name", name);
            k.put("avatar", s.baseUrl + "static/kid_" + id.substring(0, 6) + ".png");
            k.put("mobile", "");
            k.put("sex", "1");
            k.put("grade", "");
            k.put("birthday", "");
            k.putAll(extra);
            k.put("is_lock", "0");
            k.put("is_banned", "0");
            k.put("is_location", "0");
            k.put("gold", s.def("gold", "0"));
            k.put("longitude", 0.0);
            k.put("latitude", 0.0);
            k.put("preview_words", "0");
            k.put("review_words", "0");
            k.put("commend_preview_words", s.def("commend_preview_words", "5"));
            k.put("commend_review_words", s.def("commend_review_words", "3"));
            k.put("exchange_pin_money", "0");
            k.put("minute_gold", s.def("minute_gold", "1"));
            k.put("study_day", "");
            k.put("parents", new JSONArray());
            k.put("create_time", State.now());
            s.kids.put(id, k);
            for (String m : Kids.MODES) {
                JSONObject t = new JSONObject(true);
                t.put("uuid", State.id());
                t.put("kid_uuid", id);
                t.put("type", m);
                t.put("switch", "work".equals(m) ? "on" : "off");
                t.put("game_time", s.def("game_time", "120"));
                t.put("rest_time", s.def("rest_time", "30"));
                for (int h = 1; h <= 24; h++) {
                    t.put("time_" + h, h >= 7 && h <= 21 ? "1" : "0");
                }
                s.times.put(t.getString("uuid"), t);
            }
        }
        if (!k.getJSONArray("parents").contains(pid)) {
            k.getJSONArray("parents").add(pid);
        }
        JSONObject only = new JSONObject();
        only.put("parents", new JSONArray(Arrays.asList((Object) pid)));
        s.tellParents(only, "0", k.getString("uuid"), "孩子绑定成功", k.getString("name") + "已绑定到您的账号");
        return pick(k, "uuid", "name", "avatar");
    }

    /** The kid's app, created (uncategorized, no limit) when it is new. */
    JSONObject app(String kidUuid, String appName) {
        kidById(kidUuid);
        for (JSONObject a : s.appsOf(kidUuid)) {
            if (appName.equals(a.getString("app_name"))) {
                return a;
            }
        }
        JSONObject a = new JSONObject(true);
        String id = State.id();
        a.put("uuid", id);
        a.put("kid_uuid", kidUuid);
        a.put("app_name", appName);
        a.put("app_icon", s.baseUrl + "static/app_" + id.substring(0, 6) + ".png");
        a.put("category_id", "");
        a.put("use_time", "0");
        a.put("is_banned", "0");
        a.put("usage", new JSONObject());
        s.apps.put(id, a);
        return a;
    }

    void reportApps(String kidUuid, List<String> names) {
        for (String n : names) {
            app(kidUuid, n);
        }
    }

    void reportUsage(String kidUuid, String appName, int minutes, String day) {
        JSONObject usage = app(kidUuid, appName).getJSONObject("usage");
        String d = day == null || day.isEmpty() ? State.day(0) : day;
        usage.put(d, usage.getIntValue(d) + minutes);
    }

    void reportLocation(String kidUuid, double longitude, double latitude) {
        JSONObject k = kidById(kidUuid);
        k.put("longitude", longitude);
        k.put("latitude", latitude);
    }

    void reportStudy(String kidUuid, String materialUuid, int words) {
        JSONObject k = kidById(kidUuid);
        for (JSONObject b : s.bindings.values()) {
            if (kidUuid.equals(b.getString("kid_uuid")) && materialUuid.equals(b.getString("material_uuid"))) {
                int total = num(Study.material(s, materialUuid).getString("total_number"));
                b.put("read_number", String.valueOf(Math.min(total, num(b.getString("read_number")) + words)));
                k.put("study_day", State.day(0));
                return;
            }
        }
        throw ApiError.notFound("未绑定该教材");
    }

    JSONObject submitTask(String taskUuid, String content, List<String> images) {
        JSONObject t = get(s.tasks, taskUuid, "任务");
        if (!"0".equals(t.getString("status")) && !"3".equals(t.getString("status"))) {
            throw ApiError.refused("任务已提交");
        }
        t.put("status", "1");
        t.put("submit_content", content);
        t.put("submit_img_src", arr(images));
        t.put("submit_time", State.now());
        JSONObject k = kidById(t.getString("kid_uuid"));
        s.tellParents(k, "1", taskUuid, "任务待审核", k.getString("name") + "提交了任务：" + t.getString("title"));
        return pick(t, "uuid", "status");
    }

    JSONObject makeWish(String kidUuid, String title, String content, List<String> images) {
        JSONObject k = kidById(kidUuid);
        if (title == null || title.isEmpty()) {
            throw ApiError.refused("请输入心愿");
        }
        JSONObject w = new JSONObject(true);
        String id = State.id();
        w.put("uuid", id);
        w.put("kid_uuid", kidUuid);
        w.put("title", title);
        w.put("content", content == null ? "" : content);
        w.put("img_src", arr(images == null ? new ArrayList<>() : images));
        w.put("reason_img", new JSONArray());
        w.put("status", "0");
        w.put("is_parent", "0");
        w.put("gold", "0");
        w.put("create_time", State.now());
        s.wishes.put(id, w);
        s.tellParents(k, "2", id, "新的心愿", k.getString("name") + "许下了心愿：" + title);
        return pick(w, "uuid", "status");
    }

    JSONObject exchangeWish(String wishUuid) {
        JSONObject w = get(s.wishes, wishUuid, "心愿");
        if (!"1".equals(w.getString("status"))) {
            throw ApiError.refused("心愿还不能兑换");
        }
        JSONObject k = kidById(w.getString("kid_uuid"));
        addGold(k, -num(w.getString("gold")));
        w.put("status", "2");
        w.put("exchange_time", State.now());
        s.tellParents(k, "4", wishUuid, "心愿已兑换", k.getString("name") + "兑换了心愿：" + w.getString("title"));
        return pick(w, "uuid", "status");
    }

    JSONObject exchangeTarget(String targetUuid) {
        JSONObject t = get(s.targets, targetUuid, "目标");
        if (!"1".equals(t.getString("status"))) {
            throw ApiError.refused("目标已兑换");
        }
        JSONObject k = kidById(t.getString("kid_uuid"));
        addGold(k, -num(t.getString("gold")));
        t.put("status", "2");
        t.put("exchange_time", State.now());
        s.tellParents(k, "0", targetUuid, "目标已兑换", k.getString("name") + "兑换了目标：" + t.getString("title"));
        return pick(t, "uuid", "status");
    }

    JSONObject askPocketMoney(String kidUuid, int gold) {
        JSONObject k = kidById(kidUuid);
        JSONObject parent = null;
        for (Object p : k.getJSONArray("parents")) {
            JSONObject u = s.users.get(p);
            parent = parent == null && u != null && "1".equals(u.getString("is_pin_money")) ? u : parent;
        }
        if (parent == null) {
            throw ApiError.refused("家长未开启零花钱兑换");
        }
        if (gold <= 0 || gold > num(k.getString("gold"))) {
            throw ApiError.refused("金币不足");
        }
        JSONObject e = new JSONObject(true);
        String id = State.id();
        e.put("uuid", id);
        e.put("kid_uuid", kidUuid);
        e.put("gold", String.valueOf(gold));
        e.put("money", Money.money(gold, parent.getString("pin_money_rate")));
        e.put("status", "1");
        e.put("create_time", State.now());
        s.exchanges.put(id, e);
        s.tellParents(k, "3", kidUuid, "零花钱兑换申请", k.getString("name") + "申请用" + gold + "金币兑换零花钱");
        return pick(e, "uuid", "gold", "money", "status");
    }

    /**
     * device/info: the parent's kids with their tasks, wishes, targets and textbooks, and whether
     * the parent has the map open (is_location) (for ChildPhone).
     */
    private Object info(JSONObject parent) {
        JSONObject o = new JSONObject(true);
        o.put("parent", "parent_" + parent.getString("uuid"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject k : s.kidsOf(parent.getString("uuid"))) {
            JSONObject row = pick(k, "uuid", "name", "gold", "is_location");
            String id = k.getString("uuid");
            row.put("tasks", rows(s.tasks.values(), id, "uuid", "title", "status", "gold"));
            row.put("wishes", rows(s.wishes.values(), id, "uuid", "title", "status", "gold"));
            row.put("targets", rows(s.targets.values(), id, "uuid", "title", "status", "gold"));
            row.put("textbooks", rows(s.bindings.values(), id, "material_uuid", "read_number"));
            row.put("apps", rows(s.apps.values(), id, "app_name", "category_id"));
            out.add(row);
        }
        o.put("kids", out);
        return o;
    }

    private static List<JSONObject> rows(java.util.Collection<JSONObject> all, String kidUuid, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            if (kidUuid.equals(o.getString("kid_uuid"))) {
                out.add(pick(o, keys));
            }
        }
        return out;
    }

    /** Creates the seed's optional demo accounts: [{mobile, password, name, kids:[{name, sex, …, apps:[…]}]}]. */
    void seedAccounts() {
        Auth auth = new Auth(s);
        for (JSONObject a : s.seedList("accounts")) {
            JSONObject u = auth.createUser(a.getString("mobile"), a.getString("password"));
            u.put("name", a.getString("name") == null ? u.getString("name") : a.getString("name"));
            JSONArray kids = a.getJSONArray("kids") == null ? new JSONArray() : a.getJSONArray("kids");
            for (int i = 0; i < kids.size(); i++) {
                JSONObject spec = kids.getJSONObject(i).clone();
                JSONArray apps = (JSONArray) spec.remove("apps");
                String name = (String) spec.remove("name");
                String id = bindChild(u.getString("uuid"), name, spec).getString("uuid");
                for (int j = 0; apps != null && j < apps.size(); j++) {
                    app(id, apps.getString(j));
                }
            }
        }
    }
}
