// Backend stand-in (not the product's server): help center, feedback, VIP and invitations.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * H1–H3 help and feedback, V1–V4 VIP plans and orders (an order stays unpaid: there is no
 * payment provider here), X1 invitations.
 */
final class Extras extends Domain {

    Extras(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.open("GET app/help-center", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject h : s.seedList("help")) {
                if (has(h.getString("question"), q.p("question"))) {
                    rows.add(pick(h, "uuid", "question", "answer"));
                }
            }
            return paged(rows, q, 10);
        });
        r.open("GET app/help-center/{uuid}", q -> {
            for (JSONObject h : s.seedList("help")) {
                if (q.p("uuid").equals(h.getString("uuid"))) {
                    return pick(h, "uuid", "question", "answer");
                }
            }
            throw ApiError.notFound("问题不存在");
        });
        r.open("POST app/help-center/feedback", q -> {
            if (q.p("content").isEmpty() && q.list("img_src").isEmpty()) {
                throw ApiError.refused("请输入反馈内容或上传图片");
            }
            JSONObject f = new JSONObject(true);
            f.put("user_uuid", q.user == null ? "" : q.uid());
            f.put("content", q.p("content"));
            f.put("img_src", arr(q.list("img_src")));
            f.put("create_time", State.now());
            s.feedback.add(f);
            return ok("感谢您的反馈");
        });
        r.add("GET app/vip", this::vip);
        r.add("POST app/vip/vip-order", this::order);
        r.add("POST app/vip/vip-order-pay", this::pay);
        r.add("POST app/vip/order-list", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.orders.values()) {
                if (q.uid().equals(o.getString("user_uuid")) && "1".equals(o.getString("status"))) {
                    rows.add(pick(o, "order_id", "vip_name", "pay_time", "type", "paid_money"));
                }
            }
            return list(newestFirst(rows), rows.size());
        });
        r.add("POST app/user/share", this::share);
    }

    private JSONObject vipSeed() {
        JSONObject v = s.seed.getJSONObject("vip");
        return v == null ? new JSONObject() : v;
    }

    private List<JSONObject> plans() {
        List<JSONObject> out = new ArrayList<>();
        for (Object p : vipSeed().getJSONArray("plans")) {
            out.add(pick((JSONObject) p, "uuid", "name", "day", "money"));
        }
        return out;
    }

    /** Signed in only: a guest's page keeps its "未登录" (the app shows any name it is sent). */
    private Object vip(Req r) {
        JSONObject u = r.user;
        JSONObject o = pick(u, "name", "invite_code", "vip_end_time");
        o.put("avatar", url(u.getString("avatar")));
        o.put("vip_name", active(u) ? u.getString("vip_name") : "");
        o.put("invite", pick(vipSeed().getJSONObject("invite"), "day", "invite_user"));
        o.put("vip_config", vipSeed().getString("vip_config") == null ? "" : vipSeed().getString("vip_config"));
        o.put("list", plans());
        return o;
    }

    private static boolean active(JSONObject u) {
        String end = u.getString("vip_end_time");
        return end != null && end.compareTo(State.now()) > 0;
    }

    private Object order(Req r) {
        for (JSONObject p : plans()) {
            if (p.getString("uuid").equals(r.p("vip_uuid"))) {
                JSONObject o = new JSONObject(true);
                o.put("order_id", "VIP" + System.currentTimeMillis() + State.id().substring(0, 4));
                o.put("user_uuid", r.uid());
                o.put("vip_uuid", p.getString("uuid"));
                o.put("vip_name", p.getString("name"));
                o.put("day", p.getString("day"));
                o.put("paid_money", p.getString("money"));
                o.put("type", "0");
                o.put("status", "0");
                s.orders.put(o.getString("order_id"), o);
                return pick(o, "order_id");
            }
        }
        throw ApiError.refused("请选择套餐");
    }

    /**
     * V3: a well-formed payment request for the payment app. The order stays unpaid: only the
     * payment provider's confirmation would pay it, and there is no payment provider here.
     */
    private Object pay(Req r) {
        JSONObject o = s.orders.get(r.p("order_id"));
        if (o == null || !r.uid().equals(o.getString("user_uuid"))) {
            throw ApiError.notFound("订单不存在");
        }
        if (!"0".equals(o.getString("status"))) {
            throw ApiError.refused("订单已支付");
        }
        o.put("pay_type", r.p("pay_type"));
        JSONObject p = new JSONObject(true);
        p.put("appid", "wxstub");
        p.put("partnerid", "stub");
        p.put("prepayid", "prepay_" + o.getString("order_id"));
        p.put("noncestr", State.id().substring(0, 16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        p.put("sign", State.id());
        p.put("return_url", "order_id=" + o.getString("order_id") + "&stub=1");
        return p;
    }

    /** Extends the user's VIP by some days from max(now, current end). */
    static void grant(State s, JSONObject u, int days, String vipName) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from = System.currentTimeMillis();
        try {
            if (active(u)) {
                from = f.parse(u.getString("vip_end_time")).getTime();
            }
        } catch (ParseException e) {
            // an unreadable end time counts as expired
        }
        u.put("vip_end_time", f.format(new Date(from + days * 86400000L)));
        u.put("vip_name", vipName);
    }

    /** A4 with an invite code: records the invitation; every invite_user invitations give invite.day VIP days. */
    static void invited(State s, JSONObject inviter, JSONObject invitee) {
        JSONObject i = new JSONObject(true);
        i.put("inviter", inviter.getString("uuid"));
        i.put("name", invitee.getString("name"));
        i.put("avatar", invitee.getString("avatar"));
        i.put("create_time", State.now());
        s.invites.add(i);
        invitee.put("inviter", inviter.getString("uuid"));
        int n = num(inviter.getString("invite_num")) + 1;
        inviter.put("invite_num", String.valueOf(n));
        JSONObject cfg = s.seed.getJSONObject("vip") == null ? null : s.seed.getJSONObject("vip").getJSONObject("invite");
        int every = cfg == null ? 0 : num(cfg.getString("invite_user"));
        if (every > 0 && n % every == 0) {
            int days = num(cfg.getString("day"));
            grant(s, inviter, days, active(inviter) ? inviter.getString("vip_name") : "会员");
            JSONObject o = new JSONObject(true);
            o.put("order_id", "SHARE" + State.id().substring(0, 12));
            o.put("user_uuid", inviter.getString("uuid"));
            o.put("vip_name", "分享奖励");
            o.put("pay_time", State.now());
            o.put("type", "1");
            o.put("paid_money", "0");
            o.put("day", String.valueOf(days));
            o.put("status", "1");
            s.orders.put(o.getString("order_id"), o);
        }
    }

    private Object share(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        int month = 0;
        for (JSONObject i : s.invites) {
            if (r.uid().equals(i.getString("inviter"))) {
                JSONObject o = pick(i, "name", "create_time");
                o.put("avatar", url(i.getString("avatar")));
                rows.add(o);
                month += i.getString("create_time").startsWith(State.now().substring(0, 7)) ? 1 : 0;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("share_count", String.valueOf(rows.size()));
        o.put("month_share_share", String.valueOf(month));
        o.put("list", page(newestFirst(rows), r, "page_index", "page_size", 10));
        return o;
    }
}
