// Backend stand-in (not the product's server): tasks, task presets, drafts and search history.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** T1–T12 tasks and presets, S1–S2 search history. */
final class Tasks extends Domain {

    Tasks(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("POST app/take/category-list", this::categories);
        r.add("POST app/take/preinstall-list", this::presets);
        r.add("POST app/take/preinstall-info", q -> preset(q.p("uuid")));
        r.add("POST app/take/suggestion-gold", this::suggestGold);
        r.add("POST app/take", this::post);
        r.add("GET app/take", this::hall);
        r.add("GET app/take/{uuid}", q -> view(owned(q, s.tasks.get(q.p("uuid")), "任务")));
        r.add("PUT app/take/{uuid}", this::update);
        r.add("DELETE app/take/{uuid}", q -> {
            s.tasks.remove(open(q).getString("uuid"));
            return ok("删除成功");
        });
        r.add("POST app/take/check", this::check);
        r.add("POST app/take/draft-info", q -> {
            JSONObject d = s.drafts.get(q.uid());
            if (d == null) {
                throw new ApiError(404, 10003, "没有草稿");
            }
            JSONObject o = d.clone();
            o.put("img_src", urls(d.getJSONArray("img_src")));
            return o;
        });
        r.add("POST app/take/draft-save", this::saveDraft);
        r.add("GET app/search", q -> {
            List<JSONObject> h = s.searches.getOrDefault(q.uid() + "|" + q.p("type"), new ArrayList<>());
            return paged(new ArrayList<>(h), q, 999);
        });
        r.add("POST app/search/delete-history", q -> {
            s.searches.remove(q.uid() + "|" + q.p("type"));
            return ok("删除成功");
        });
    }

    private Object categories(Req r) {
        List<JSONObject> presets = s.seedList("task_presets");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.seedList("task_categories")) {
            JSONObject o = pick(c, "uuid", "name");
            List<JSONObject> lower = new ArrayList<>();
            for (Object x : c.getJSONArray("lower_level")) {
                JSONObject l = pick((JSONObject) x, "uuid", "name");
                int n = 0;
                for (JSONObject p : presets) {
                    n += l.getString("uuid").equals(p.getString("second_take_category_uuid")) ? 1 : 0;
                }
                l.put("count", String.valueOf(n));
                lower.add(l);
            }
            o.put("lower_level", lower);
            out.add(o);
        }
        return list(out, presets.size());
    }

    private Object presets(Req r) {
        String lower = r.p("lower_level_uuid");
        String kw = r.p("keyword");
        remember(r, "3", kw);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : s.seedList("task_presets")) {
            if ((lower.isEmpty() || lower.equals(p.getString("second_take_category_uuid"))) && has(p.getString("title"), kw)) {
                rows.add(presetView(p));
            }
        }
        return paged(rows, r, 10);
    }

    private static JSONObject presetView(JSONObject p) {
        return pick(p, "uuid", "title", "take_category_uuid", "second_take_category_uuid", "minute", "priority",
                "content", "img_src_list", "explain", "create_time", "is_delete");
    }

    private JSONObject preset(String uuid) {
        for (JSONObject p : s.seedList("task_presets")) {
            if (uuid.equals(p.getString("uuid"))) {
                return presetView(p);
            }
        }
        throw ApiError.notFound("预设任务不存在");
    }

    /** T4: a stable suggestion from the preset's minutes and the kid's gold per minute. */
    private Object suggestGold(Req r) {
        int minute = num(preset(r.p("take_uuid")).getString("minute"));
        int perMinute = r.p("kid_uuid").isEmpty() ? 1 : Math.max(1, num(kid(r, r.p("kid_uuid")).getString("minute_gold")));
        JSONObject o = new JSONObject();
        o.put("number", String.valueOf(Math.max(1, Math.round(minute * perMinute / 10.0f))));
        return o;
    }

    private static String gold(Req r) {
        String g = r.need("gold", "请输入金币数");
        if (!g.matches("\\d+") || num(g) <= 0) {
            throw ApiError.refused("金币数不正确");
        }
        return g;
    }

    /** T5: one task per selected kid. */
    private Object post(Req r) {
        String title = r.need("title", "请输入任务名称");
        String gold = gold(r);
        List<String> kidIds = r.list("kid_uuid");
        if (kidIds.isEmpty()) {
            throw ApiError.refused("请选择孩子");
        }
        for (String k : kidIds) {
            kid(r, k);
        }
        for (String k : kidIds) {
            JSONObject t = new JSONObject(true);
            t.put("uuid", State.id());
            t.put("user_uuid", r.uid());
            t.put("kid_uuid", k);
            t.put("title", title);
            t.put("content", r.p("content"));
            t.put("img_src", arr(r.list("img_src")));
            t.put("gold", gold);
            t.put("times", "1".equals(r.p("times")) ? "1" : "0");
            t.put("explain", r.p("explain"));
            t.put("status", "0");
            t.put("is_delete", "0");
            t.put("create_time", State.now());
            t.put("update_time", State.now());
            s.tasks.put(t.getString("uuid"), t);
        }
        return ok("发布成功");
    }

    private Object hall(Req r) {
        String kw = r.p("keyword");
        remember(r, "1", kw);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : mine(r, s.tasks)) {
            if (has(t.getString("title"), kw) && (r.p("status").isEmpty() || r.p("status").equals(t.getString("status")))
                    && (r.p("kid_uuid").isEmpty() || r.p("kid_uuid").equals(t.getString("kid_uuid")))) {
                JSONObject o = pick(t, "uuid", "title", "create_time", "gold", "status");
                o.put("kid_avatar", kidField(t.getString("kid_uuid"), "avatar"));
                rows.add(o);
            }
        }
        return paged(rows, r, 10);
    }

    private JSONObject view(JSONObject t) {
        JSONObject o = pick(t, "uuid", "title", "content", "user_uuid", "kid_uuid", "status", "reason", "gold",
                "submit_content", "create_time", "update_time", "check_time", "submit_time", "times", "is_delete",
                "explain");
        o.put("img_src", urls(t.getJSONArray("img_src")));
        o.put("submit_img_src", urls(t.getJSONArray("submit_img_src")));
        o.put("kid_name", kidField(t.getString("kid_uuid"), "name"));
        return o;
    }

    /** A task of the user that is still in progress (status 0), or 404 / 422. */
    private JSONObject open(Req r) {
        JSONObject t = owned(r, s.tasks.get(r.p("uuid")), "任务");
        if (!"0".equals(t.getString("status"))) {
            throw ApiError.refused("任务已提交，不能修改");
        }
        return t;
    }

    private Object update(Req r) {
        JSONObject t = open(r);
        t.put("title", r.need("title", "请输入任务名称"));
        t.put("content", r.p("content"));
        t.put("img_src", arr(r.list("img_src")));
        t.put("gold", gold(r));
        t.put("update_time", State.now());
        return ok("修改成功");
    }

    /** T10: pass (2, pays the kid; a repeatable task starts again) or reject (3) a submitted task. */
    private Object check(Req r) {
        JSONObject t = owned(r, s.tasks.get(r.p("uuid")), "任务");
        if (!"1".equals(t.getString("status"))) {
            throw ApiError.refused("任务不在待审核状态");
        }
        String status = r.p("status");
        if (!status.matches("[23]")) {
            throw ApiError.refused("审核状态不正确");
        }
        t.put("status", status);
        t.put("reason", "3".equals(status) ? r.p("reason") : "");
        t.put("check_time", State.now());
        if ("3".equals(status)) {
            return ok("已驳回");
        }
        Device.addGold(s.kids.get(t.getString("kid_uuid")), num(t.getString("gold")));
        if ("1".equals(t.getString("times"))) {
            JSONObject again = pick(t, "user_uuid", "kid_uuid", "title", "content", "img_src", "gold", "times",
                    "explain", "is_delete");
            again.put("uuid", State.id());
            again.put("status", "0");
            again.put("create_time", State.now());
            again.put("update_time", State.now());
            s.tasks.put(again.getString("uuid"), again);
        }
        return ok("审核通过");
    }

    private Object saveDraft(Req r) {
        if ("2".equals(r.p("type"))) {
            s.drafts.remove(r.uid());
            return ok("草稿已删除");
        }
        JSONObject d = new JSONObject(true);
        d.put("uuid", State.id());
        d.put("title", r.p("title"));
        d.put("content", r.p("content"));
        d.put("user_uuid", r.uid());
        d.put("kid_uuid", arr(r.list("kid_uuid")));
        d.put("gold", r.p("gold"));
        d.put("img_src", arr(r.list("img_src")));
        d.put("create_time", State.now());
        d.put("times", r.p("times"));
        s.drafts.put(r.uid(), d);
        return ok("草稿已保存");
    }
}
