// Backend stand-in (not the product's server): pocket money (gold exchanged for cash).
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** P1–P4: requests list, gold-per-yuan rate, on/off switch, approve (2) or refuse (3) a request. */
final class Money extends Domain {

    Money(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("GET app/gold", this::list);
        r.add("POST app/gold/gold-rate", q -> {
            String rate = q.need("gold", "请输入兑换比例");
            if (!rate.matches("\\d+") || num(rate) <= 0) {
                throw ApiError.refused("兑换比例不正确");
            }
            q.user.put("pin_money_rate", rate);
            return ok("设置成功");
        });
        r.add("POST app/gold/gold-switch", q -> {
            q.user.put("is_pin_money", "1".equals(q.p("type")) ? "1" : "0");
            return ok("1".equals(q.p("type")) ? "已开启" : "已关闭");
        });
        r.add("PUT app/gold/{uuid}", this::decide);
    }

    /** Yuan for an amount of gold at a gold-per-yuan rate, as "0.00". */
    static String money(int gold, String rate) {
        int per = Math.max(1, num(rate));
        return String.format("%.2f", gold / (double) per);
    }

    private Object list(Req r) {
        List<JSONObject> pending = new ArrayList<>();
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject e : mine(r, s.exchanges)) {
            JSONObject o = pick(e, "uuid", "kid_uuid", "gold", "money", "status", "create_time");
            o.put("kid_name", kidField(e.getString("kid_uuid"), "name"));
            o.put("kid_avatar", kidField(e.getString("kid_uuid"), "avatar"));
            ("1".equals(e.getString("status")) ? pending : done).add(o);
        }
        pending.addAll(done);
        return paged(pending, r, 10);
    }

    private Object decide(Req r) {
        JSONObject e = owned(r, s.exchanges.get(r.p("uuid")), "兑换申请");
        if (!"1".equals(e.getString("status"))) {
            throw ApiError.refused("该申请已处理");
        }
        String status = r.p("status");
        if ("2".equals(status)) {
            JSONObject k = s.kids.get(e.getString("kid_uuid"));
            Device.addGold(k, -num(e.getString("gold")));
            double total = Double.parseDouble(k.getString("exchange_pin_money")) + Double.parseDouble(e.getString("money"));
            k.put("exchange_pin_money", String.format("%.2f", total));
        } else if (!"3".equals(status)) {
            throw ApiError.refused("状态不正确");
        }
        e.put("status", status);
        e.put("check_time", State.now());
        return ok("2".equals(status) ? "兑换成功" : "已拒绝");
    }
}
