// Backend stand-in (not the product's server): textbooks, grades and the kids' reading.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Y1–Y6: a kid's textbooks (at most 3), seeded grades and textbooks, gold per word. */
final class Study extends Domain {

    Study(State s) {
        super(s);
    }

    @Override
    void routes(Router r) {
        r.add("GET app/study", this::list);
        r.add("POST app/study/grade-list", q -> list(s.seedList("grades"), s.seedList("grades").size()));
        r.add("POST app/study/material-list", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : s.seedList("materials")) {
                if (q.p("grade_uuid").isEmpty() || q.p("grade_uuid").equals(m.getString("grade_uuid"))) {
                    rows.add(pick(m, "uuid", "name", "img_src", "total_number"));
                }
            }
            return paged(rows, q, 10);
        });
        r.add("POST app/study", this::bind);
        r.add("DELETE app/study/{uuid}", q -> {
            s.bindings.remove(owned(q, s.bindings.get(q.p("uuid")), "教材").getString("uuid"));
            return ok("删除成功");
        });
        r.add("POST app/study/money-update", q -> {
            JSONObject k = kid(q, q.p("kid_uuid"));
            for (String f : new String[]{"preview_words", "review_words"}) {
                if (!q.p(f).matches("\\d+")) {
                    throw ApiError.refused("金币数不正确");
                }
                k.put(f, q.p(f));
            }
            return ok("设置成功");
        });
    }

    static JSONObject material(State s, String uuid) {
        for (JSONObject m : s.seedList("materials")) {
            if (uuid.equals(m.getString("uuid"))) {
                return m;
            }
        }
        throw ApiError.notFound("教材不存在");
    }

    private Object list(Req r) {
        String kidId = kid(r, r.p("kid_uuid")).getString("uuid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : s.bindings.values()) {
            if (kidId.equals(b.getString("kid_uuid"))) {
                JSONObject m = material(s, b.getString("material_uuid"));
                JSONObject o = pick(b, "uuid", "material_uuid", "read_number");
                o.putAll(pick(m, "name", "img_src", "total_number"));
                int total = num(m.getString("total_number"));
                o.put("percent", total == 0 ? "0" : String.format("%.2f", num(b.getString("read_number")) / (double) total));
                rows.add(o);
            }
        }
        return list(rows, rows.size());
    }

    /** Y4: the chosen textbooks replace the kid's bindings (kept ones keep their progress). */
    private Object bind(Req r) {
        String kidId = kid(r, r.p("kid_uuid")).getString("uuid");
        List<String> chosen = new ArrayList<>(new java.util.LinkedHashSet<>(r.list("uuid_arr")));
        if (chosen.isEmpty() || chosen.size() > 3) {
            throw ApiError.refused("请选择1到3本教材");
        }
        for (String m : chosen) {
            material(s, m);
        }
        HashSet<String> kept = new HashSet<>();
        s.bindings.values().removeIf(b -> kidId.equals(b.getString("kid_uuid"))
                && !(chosen.contains(b.getString("material_uuid")) && kept.add(b.getString("material_uuid"))));
        for (String m : chosen) {
            if (!kept.contains(m)) {
                JSONObject b = new JSONObject(true);
                b.put("uuid", State.id());
                b.put("kid_uuid", kidId);
                b.put("material_uuid", m);
                b.put("read_number", "0");
                s.bindings.put(b.getString("uuid"), b);
            }
        }
        return ok("设置成功");
    }
}
