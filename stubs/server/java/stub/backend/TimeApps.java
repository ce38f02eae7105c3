// Backend stand-in (not the product's server): time modes and the kid's apps.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** M1–M3 time modes (work, weekend, holiday; one is on), D1–D5 apps and their categories. */
final class TimeApps extends Domain {

    private static final String[] CATEGORY_NAMES = {"", "学习", "游戏", "不管控"};

    TimeApps(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("GET app/time-switch", q -> {
            kid(q, q.p("kid_uuid"));
            JSONObject t = s.timeOf(q.p("kid_uuid"), q.p("type"));
            if (t == null) {
                throw ApiError.refused("模式不正确");
            }
            return t;
        });
        r.add("PUT app/time-switch/{uuid}", q -> {
            kid(q, q.p("uuid"));
            if (s.timeOf(q.p("uuid"), q.p("type")) == null) {
                throw ApiError.refused("模式不正确");
            }
            for (String m : Kids.MODES) {
                s.timeOf(q.p("uuid"), m).put("switch", m.equals(q.p("type")) ? "on" : "off");
            }
            return ok("设置成功");
        });
        r.add("POST app/time-switch/time-update", this::updateTime);
        r.add("POST app/index/app-list", this::appList);
        r.add("POST app/index/app-info", q -> view(owned(q, s.apps.get(q.p("uuid")), "应用")));
        r.add("POST app/index/app-update", q -> {
            JSONObject a = owned(q, s.apps.get(q.p("uuid")), "应用");
            a.put("use_time", String.valueOf(Math.max(0, num(q.p("use_time")))));
            a.put("is_banned", "1".equals(q.p("is_banned")) ? "1" : "0");
            return ok("设置成功");
        });
        r.add("POST app/index/app-category-update", this::recategorize);
        r.add("POST app/index/app-category-list", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (int c = 1; c <= 3; c++) {
                JSONObject o = new JSONObject(true);
                o.put("category_id", String.valueOf(c));
                o.put("name", CATEGORY_NAMES[c]);
                out.add(o);
            }
            return list(out, out.size());
        });
    }

    private Object updateTime(Req r) {
        JSONObject t = owned(r, s.times.get(r.p("uuid")), "时间设置");
        for (String k : new String[]{"game_time", "rest_time"}) {
            if (!r.p(k).matches("\\d+")) {
                throw ApiError.refused("时间不正确");
            }
            t.put(k, r.p(k));
        }
        for (int h = 1; h <= 24; h++) {
            t.put("time_" + h, "1".equals(r.p("time_" + h)) ? "1" : "0");
        }
        return ok("设置成功");
    }

    private JSONObject view(JSONObject a) {
        JSONObject o = pick(a, "uuid", "app_name", "app_icon", "category_id", "use_time", "is_banned");
        String c = a.getString("category_id");
        o.put("category_name", c.isEmpty() ? "未分类" : CATEGORY_NAMES[Integer.parseInt(c)]);
        return o;
    }

    private Object appList(Req r) {
        String[] keys = {"uncategorized", "study", "game", "no_control"};
        List<List<JSONObject>> lists = new ArrayList<>();
        for (String k : keys) {
            lists.add(new ArrayList<>());
        }
        for (JSONObject a : s.appsOf(kid(r, r.p("kid_uuid")).getString("uuid"))) {
            String c = a.getString("category_id");
            lists.get(c.isEmpty() ? 0 : Integer.parseInt(c)).add(view(a));
        }
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keys.length; i++) {
            o.put(keys[i] + "_count", String.valueOf(lists.get(i).size()));
            o.put(keys[i] + "_list", lists.get(i));
        }
        return o;
    }

    private Object recategorize(Req r) {
        String c = r.p("category_id");
        if (!c.matches("[123]")) {
            throw ApiError.refused("分类不正确");
        }
        List<String> ids = r.list("uuid_arr");
        if (ids.isEmpty() || ids.size() > 50) {
            throw ApiError.refused("请选择1到50个应用");
        }
        for (String id : ids) {
            owned(r, s.apps.get(id), "应用");
        }
        for (String id : ids) {
            s.apps.get(id).put("category_id", c);
        }
        return ok("设置成功");
    }
}
