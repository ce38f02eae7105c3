// Backend stand-in (not the product's server): target rewards the parent sets for the kids.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** R1–R4. A target starts at 1 (to exchange); the kid exchanges it (2); the parent fulfils it (3). */
final class Targets extends Domain {

    Targets(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("POST app/wish/target-list", this::list);
        r.add("POST app/wish/target-info", q -> view(owned(q, s.targets.get(q.p("uuid")), "目标")));
        r.add("POST app/wish/target-release", this::release);
        r.add("POST app/wish/target-update", q -> {
            JSONObject t = owned(q, s.targets.get(q.p("uuid")), "目标");
            if (!"2".equals(t.getString("status"))) {
                throw ApiError.refused("孩子还没有兑换该目标");
            }
            t.put("status", "3");
            t.put("achieve_time", State.now());
            return ok("实现成功");
        });
    }

    private JSONObject view(JSONObject t) {
        JSONObject o = pick(t, "uuid", "kid_uuid", "title", "content", "gold", "status", "create_time",
                "check_time", "exchange_time", "achieve_time");
        o.put("kid_name", kidField(t.getString("kid_uuid"), "name"));
        o.put("kid_avatar", kidField(t.getString("kid_uuid"), "avatar"));
        o.put("img_src", urls(t.getJSONArray("img_src")));
        return o;
    }

    private Object list(Req r) {
        String kw = r.p("keyword");
        remember(r, "4", kw);
        int[] counts = new int[3];
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : mine(r, s.targets)) {
            String st = t.getString("status");
            counts[0]++;
            counts[1] += "1".equals(st) ? 1 : 0;
            counts[2] += "3".equals(st) ? 1 : 0;
            if (has(t.getString("title"), kw) && (r.p("status").isEmpty() || r.p("status").equals(st))) {
                rows.add(view(t));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("total_number", String.valueOf(counts[0]));
        o.put("wait_exchange", String.valueOf(counts[1]));
        o.put("real_realize", String.valueOf(counts[2]));
        o.put("list", page(rows, r, "page_index", "page_size", 10));
        return o;
    }

    /** R3: one target per selected kid. */
    private Object release(Req r) {
        String title = r.need("title", "请输入目标名称");
        String gold = r.need("gold", "请输入金币数");
        if (!gold.matches("\\d+") || num(gold) <= 0) {
            throw ApiError.refused("金币数不正确");
        }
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
            t.put("status", "1");
            t.put("create_time", State.now());
            t.put("check_time", State.now());
            s.targets.put(t.getString("uuid"), t);
        }
        return ok("发布成功");
    }
}
