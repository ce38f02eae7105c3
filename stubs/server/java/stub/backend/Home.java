// Backend stand-in (not the product's server): home page, banners, guide, config, messages and news.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** I1–I3 home, G1 config, N1–N3 messages, E1–E6 news and activities. */
final class Home extends Domain {

    Home(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("GET app/index", this::index);
        r.open("GET app/banner", q -> list(s.seedList("banners"), s.seedList("banners").size()));
        r.open("POST app/banner/guide", q -> {
            JSONObject o = new JSONObject();
            o.put("img_src_list", s.seed.getJSONArray("guide") == null ? new ArrayList<>() : s.seed.getJSONArray("guide"));
            return o;
        });
        r.open("GET app/Config", this::config);
        r.add("GET app/message", this::messages);
        r.add("GET app/message/{uuid}", this::message);
        r.add("POST app/message/count", q -> {
            int[] n = s.unread(q.uid());
            JSONObject o = new JSONObject(true);
            o.put("number_1", n[0]);
            o.put("number_2", n[1]);
            return o;
        });
        r.open("POST app/information/category-lists", q -> paged(s.seedList("news_categories"), q, 999));
        r.open("POST app/activity/category-lists", q -> paged(s.seedList("activity_categories"), q, 999));
        r.open("GET app/information", q -> news(q, "articles", "uuid", "title", "create_time", "img_src"));
        r.open("GET app/activity", q -> news(q, "activities", "uuid", "title", "start_time", "end_time", "img_src"));
        r.open("GET app/information/{uuid}", q -> pick(find("articles", q.p("uuid")), "uuid", "title",
                "create_time", "img_src", "content", "take"));
        r.open("GET app/activity/{uuid}", q -> pick(find("activities", q.p("uuid")), "uuid", "title",
                "start_time", "end_time", "img_src", "mobile", "is_mobile", "url_name", "url", "content"));
    }

    private Object index(Req r) {
        List<JSONObject> waiting = new ArrayList<>();
        for (JSONObject t : mine(r, s.tasks)) {
            if ("1".equals(t.getString("status"))) {
                waiting.add(t);
            }
        }
        List<JSONObject> takes = new ArrayList<>();
        for (JSONObject t : page(waiting, r, "page_index", "page_size", 4)) {
            JSONObject o = pick(t, "uuid", "title");
            o.put("kid_avatar", kidField(t.getString("kid_uuid"), "avatar"));
            takes.add(o);
        }
        List<JSONObject> wishes = mine(r, s.wishes);
        List<JSONObject> wishRows = new ArrayList<>();
        for (JSONObject w : page(wishes, r, "wish_index", "wish_size", 4)) {
            JSONObject o = pick(w, "uuid", "title", "status");
            o.put("kid_avatar", kidField(w.getString("kid_uuid"), "avatar"));
            wishRows.add(o);
        }
        List<JSONObject> kids = new ArrayList<>();
        for (JSONObject k : s.kidsOf(r.uid())) {
            JSONObject o = pick(k, "uuid", "name");
            o.put("avatar", url(k.getString("avatar")));
            o.put("is_study", State.day(0).equals(k.getString("study_day")) ? "1" : "0");
            kids.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("wait_check", String.valueOf(waiting.size()));
        o.put("wish", String.valueOf(wishes.size()));
        o.put("kid_list", kids);
        o.put("take_list", takes);
        o.put("wish_list", wishRows);
        return o;
    }

    private Object config(Req r) {
        JSONObject cfg = s.seed.getJSONObject("config");
        String content = cfg == null ? null : cfg.getString(r.p("key"));
        if (content == null) {
            throw ApiError.notFound("配置不存在");
        }
        JSONObject v = new JSONObject();
        v.put("content", content);
        JSONObject o = new JSONObject();
        o.put("value", v);
        return o;
    }

    /** Public notices (message_type 0) with the user's read flags, or the user's system messages. */
    private List<JSONObject> messagesOf(Req r, String messageType) {
        List<JSONObject> out = new ArrayList<>();
        if ("0".equals(messageType)) {
            for (JSONObject n : newestFirst(s.seedList("notices"))) {
                JSONObject o = pick(n, "uuid", "other_uuid", "title", "content", "create_time");
                o.put("type", "0");
                o.put("is_read", s.readNotices.getOrDefault(r.uid(), new HashSet<>()).contains(n.getString("uuid")) ? "1" : "0");
                out.add(o);
            }
        } else {
            for (JSONObject m : s.messages.values()) {
                if (r.uid().equals(m.getString("user_uuid"))) {
                    out.add(pick(m, "uuid", "other_uuid", "type", "title", "content", "create_time", "is_read"));
                }
            }
            newestFirst(out);
        }
        return out;
    }

    private Object messages(Req r) {
        return paged(messagesOf(r, r.p("message_type").isEmpty() ? "1" : r.p("message_type")), r, 10);
    }

    /** N2: the message, marked read. */
    private Object message(Req r) {
        String id = r.p("uuid");
        JSONObject m = s.messages.get(id);
        if (m != null && r.uid().equals(m.getString("user_uuid"))) {
            m.put("is_read", "1");
        } else {
            s.readNotices.computeIfAbsent(r.uid(), k -> new HashSet<>()).add(id);
        }
        for (String type : new String[]{"0", "1"}) {
            for (JSONObject o : messagesOf(r, type)) {
                if (id.equals(o.getString("uuid"))) {
                    JSONObject w = new JSONObject();
                    w.put("list", o);
                    return w;
                }
            }
        }
        throw ApiError.notFound("消息不存在");
    }

    private JSONObject find(String key, String uuid) {
        for (JSONObject o : s.seedList(key)) {
            if (uuid.equals(o.getString("uuid"))) {
                return o;
            }
        }
        throw ApiError.notFound("内容不存在");
    }

    /** E3/E4: one page of a seeded catalog, filtered by category_uuid ("" = all). */
    private Object news(Req r, String key, String... fields) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : s.seedList(key)) {
            if (r.p("category_uuid").isEmpty() || r.p("category_uuid").equals(o.getString("category_uuid"))) {
                rows.add(pick(o, fields));
            }
        }
        return paged(rows, r, 10);
    }
}
