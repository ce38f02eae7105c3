// Backend stand-in (not the product's server): the kids' wishes.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * W1–W3. A kid makes a wish (0); the parent agrees with a price (1) or rejects it (5); the kid
 * exchanges it for gold (2); the parent fulfils (3) or withdraws it (4, gold refunded).
 */
final class Wishes extends Domain {

    Wishes(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("GET app/wish", this::list);
        r.add("GET app/wish/{uuid}", q -> {
            JSONObject w = owned(q, s.wishes.get(q.p("uuid")), "心愿");
            JSONObject o = pick(w, "is_parent", "uuid", "user_uuid", "kid_uuid", "title", "content", "status",
                    "reason", "gold", "remark", "cancel", "create_time", "reason_time", "check_time",
                    "achieve_time", "exchange_time", "cancel_time");
            o.put("kid_name", kidField(w.getString("kid_uuid"), "name"));
            o.put("img_src", urls(w.getJSONArray("img_src")));
            o.put("reason_img", urls(w.getJSONArray("reason_img")));
            return o;
        });
        r.add("PUT app/wish/{uuid}", this::submit);
    }

    private Object list(Req r) {
        String kw = r.p("keyword");
        String status = "6".equals(r.p("status")) ? "1" : r.p("status");
        remember(r, "2", kw);
        int[] counts = new int[4];
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject w : mine(r, s.wishes)) {
            if (!r.p("kid_uuid").isEmpty() && !r.p("kid_uuid").equals(w.getString("kid_uuid"))) {
                continue;
            }
            String st = w.getString("status");
            counts[0]++;
            counts[1] += "0".equals(st) ? 1 : 0;
            counts[2] += "2".equals(st) ? 1 : 0;
            counts[3] += "1".equals(st) ? 1 : 0;
            if (has(w.getString("title"), kw) && (status.isEmpty() || status.equals(st))) {
                JSONObject o = pick(w, "uuid", "create_time", "title", "gold", "status", "is_parent");
                o.put("kid_avatar", kidField(w.getString("kid_uuid"), "avatar"));
                rows.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("list", page(rows, r, "page_index", "page_size", 10));
        o.put("total_number", counts[0]);
        o.put("wait_check", counts[1]);
        o.put("unrealize_number", counts[2]);
        o.put("list_number", counts[3]);
        return o;
    }

    private Object submit(Req r) {
        JSONObject w = owned(r, s.wishes.get(r.p("uuid")), "心愿");
        String from = w.getString("status");
        String to = r.p("status");
        String now = State.now();
        w.put("user_uuid", r.uid());
        if ("0".equals(from) && "1".equals(to)) {
            String gold = r.need("gold", "请输入金币数");
            if (!gold.matches("\\d+") || num(gold) <= 0) {
                throw ApiError.refused("金币数不正确");
            }
            w.put("gold", gold);
            w.put("remark", r.p("remark"));
            w.put("check_time", now);
        } else if ("0".equals(from) && "5".equals(to)) {
            w.put("reason", r.need("reason", "请输入理由"));
            w.put("reason_img", arr(r.list("reason_img")));
            w.put("reason_time", now);
        } else if ("2".equals(from) && "3".equals(to)) {
            w.put("achieve_time", now);
        } else if ("2".equals(from) && "4".equals(to)) {
            w.put("cancel", r.p("cancel").isEmpty() ? r.p("reason") : r.p("cancel"));
            w.put("cancel_time", now);
            Device.addGold(s.kids.get(w.getString("kid_uuid")), num(w.getString("gold")));
        } else {
            throw ApiError.refused("心愿状态不正确");
        }
        w.put("status", to);
        return ok("提交成功");
    }
}
