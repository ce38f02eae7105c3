// Backend stand-in (not the product's server): the parent's children.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** C1–C7: kid list and info, location switch, unlink, edit, the kid's day and the lock. */
final class Kids extends Domain {

    static final String[] MODES = {"work", "holiday", "weekend"};

    Kids(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("POST app/wish/kid-list", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject k : s.kidsOf(q.uid())) {
                out.add(view(k));
            }
            return list(out, out.size());
        });
        r.add("POST app/wish/kid-info", q -> view(kid(q, q.p("kid_uuid"))));
        r.add("GET app/index/kid-location", this::location);
        r.add("POST app/user/delete-child", q -> {
            kid(q, q.p("uuid")).getJSONArray("parents").remove(q.uid());
            return ok("删除成功");
        });
        r.add("POST app/user/edit-child", this::edit);
        r.add("GET app/index/kid-banned", q -> {
            kid(q, q.p("kid_uuid")).put("is_banned", "1".equals(q.p("is_banned")) ? "1" : "0");
            return ok("设置成功");
        });
        r.add("GET app/index/{uuid}", this::day);
    }

    /** TargetRewardChildEntity: the kid with today's use and the three time modes. */
    JSONObject view(JSONObject k) {
        JSONObject o = pick(k, "uuid", "name", "avatar", "mobile", "sex", "grade", "is_lock", "birthday",
                "gold", "preview_words", "review_words", "commend_preview_words", "commend_review_words", "exchange_pin_money");
        o.put("avatar", url(k.getString("avatar")));
        // Managed until the phone reports an app that the parent has not sorted into a category.
        o.put("is_manage", "1");
        for (JSONObject a : s.appsOf(k.getString("uuid"))) {
            if (a.getString("category_id").isEmpty()) {
                o.put("is_manage", "0");
            }
        }
        o.put("longitude", k.getDoubleValue("longitude"));
        o.put("latitude", k.getDoubleValue("latitude"));
        o.put("use_time", String.valueOf(s.usedBy(k.getString("uuid"), State.day(0))));
        for (String m : MODES) {
            JSONObject t = s.timeOf(k.getString("uuid"), m);
            o.put(m + "_game_time", t.getString("game_time"));
            o.put(m + "_rest_time", t.getString("rest_time"));
            o.put(m + "_switch", t.getString("switch"));
        }
        return o;
    }

    private Object location(Req r) {
        List<JSONObject> which = new ArrayList<>();
        if (r.p("kid_uuid").isEmpty()) {
            which.addAll(s.kidsOf(r.uid()));
        } else {
            which.add(kid(r, r.p("kid_uuid")));
        }
        for (JSONObject k : which) {
            k.put("is_location", "1".equals(r.p("is_location")) ? "1" : "0");
        }
        JSONObject o = new JSONObject();
        o.put("info", "设置成功");
        return o;
    }

    private Object edit(Req r) {
        JSONObject k = kid(r, r.p("uuid"));
        String key = r.p("key");
        if (!key.matches("avatar|name|grade|birthday|sex|is_lock")) {
            throw ApiError.refused("不能修改该项");
        }
        if ("name".equals(key)) {
            r.need("value", "请输入名字");
        }
        k.put(key, r.p("value"));
        return ok("修改成功");
    }

    /** IndexChildManagerResponse: today's allowance and use, shares per category, last 7 days. */
    private Object day(Req r) {
        JSONObject k = kid(r, r.p("uuid"));
        String kidId = k.getString("uuid");
        String today = State.day(0);
        JSONObject mode = null;
        for (String m : MODES) {
            JSONObject t = s.timeOf(kidId, m);
            mode = mode == null && "on".equals(t.getString("switch")) ? t : mode;
        }
        int allowed = mode == null ? 0 : num(mode.getString("game_time"));
        int used = s.usedBy(kidId, today);
        JSONObject o = pick(k, "name", "is_banned", "gold", "minute_gold");
        o.put("avatar", url(k.getString("avatar")));
        o.put("today_time", allowed);
        o.put("today_use_time", Math.max(0, allowed - used));
        String[] cats = {"1", "2", "3"};
        String[] names = {"study", "game", "no_control"};
        int[] per = new int[3];
        List<List<JSONObject>> lists = new ArrayList<>();
        for (int c = 0; c < 3; c++) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : s.appsOf(kidId)) {
                if (cats[c].equals(a.getString("category_id"))) {
                    JSONObject row = pick(a, "uuid", "app_name");
                    row.put("time", String.valueOf(State.used(a, today)));
                    per[c] += State.used(a, today);
                    l.add(row);
                }
            }
            lists.add(l);
        }
        int total = per[0] + per[1] + per[2];
        for (int c = 0; c < 3; c++) {
            o.put(names[c] + "_rate", total == 0 ? "0" : String.valueOf(Math.round(per[c] * 100.0 / total)));
            o.put(names[c] + "_list", lists.get(c));
        }
        List<JSONObject> week = new ArrayList<>();
        int sum = 0;
        for (int back = 6; back >= 0; back--) {
            String d = State.day(back);
            JSONObject row = new JSONObject(true);
            row.put("date", String.valueOf(Integer.parseInt(d.substring(8))));
            row.put("time", String.valueOf(s.usedBy(kidId, d)));
            sum += s.usedBy(kidId, d);
            week.add(row);
        }
        o.put("avg_use_time", String.valueOf(sum / 7));
        o.put("use_time_list", week);
        return o;
    }
}
