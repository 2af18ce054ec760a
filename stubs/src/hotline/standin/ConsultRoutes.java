// Stand-in for the hotline server (the real one can't be had): the consultant API (api_consult, api_find).
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class ConsultRoutes {

    /** 每页条数（列表的 current_num 从 0 开始） */
    static final int PAGE_SIZE = 5;

    static void register(StandInServer s) {
        Store store = s.store();

        // 擅长领域（咨询类别）
        s.on("api_find/get_good_at", r -> {
            JSONObject o = Json.ok();
            o.put("good_at", store.list("good_at"));
            return o;
        });

        // 咨询师列表：type 为咨询师类型（2 高校、3 专家、7 教师）
        s.on("api_consult/get_data", r -> {
            JSONArray items = new JSONArray();
            for (Object c : store.findAll("consultants", "user_type", r.p("type"))) {
                items.add(consultant(store, (JSONObject) c));
            }
            JSONObject o = Json.ok();
            o.put("consult", Json.page(items, r.pInt("current_num", 0) + 1, PAGE_SIZE));
            return o;
        });

        s.on("api_consult/get_consult_info_by_user_id", r -> {
            JSONObject c = store.find("consultants", "id", r.p("user_id"));
            if (c == null) {
                return Json.fail("咨询师不存在");
            }
            JSONArray list = new JSONArray();
            list.add(consultant(store, c));
            JSONObject o = Json.ok();
            o.put("consult", list);
            return o;
        });

        // 提问：type 1 向某位咨询师提问（to_uid），type 4 快速提问
        s.on("api_consult/ask", r -> {
            if (r.accountById(r.p("user_id")) == null) {
                return Json.fail("请先登录");
            }
            if ("1".equals(r.p("type")) && store.find("consultants", "id", r.p("to_uid")) == null) {
                return Json.fail("咨询师不存在");
            }
            if (r.p("cat").isEmpty()) {
                return Json.fail("请选择咨询类别");
            }
            if (r.p("cnt").trim().isEmpty()) {
                return Json.fail("请输入咨询内容");
            }
            JSONObject ask = new JSONObject(true);
            for (String k : new String[]{"type", "user_id", "to_uid", "pay_coin", "cat", "cnt"}) {
                ask.put(k, r.p(k));
            }
            ask.put("add_time", now());
            // 快速提问（type 4）进问答列表（QuestionRoutes 的 questions）
            store.add("4".equals(r.p("type")) ? "questions" : "consult_asks", ask);
            return Json.ok();
        });

        // 送花：每朵花 1 个上大学币；上大学币只能购买，账号没有 coins 即为 0
        s.on("api_consult/give_flower", r -> {
            JSONObject account = r.accountById(r.p("user_id"));
            if (account == null) {
                return Json.fail("请先登录");
            }
            JSONObject c = store.find("consultants", "id", r.p("to_uid"));
            if (c == null) {
                return Json.fail("咨询师不存在");
            }
            int coins = account.getIntValue("coins");
            if (coins < 1) {
                return Json.fail("上大学币不足，请先充值上大学币");
            }
            account.put("coins", String.valueOf(coins - 1));
            c.put("flower", String.valueOf(c.getIntValue("flower") + 1));
            JSONObject o = Json.ok();
            o.put("current_flower", c.getString("flower"));
            return o;
        });

        // 采纳：提问者 user_id 采纳咨询师 consult_id 最新一条未采纳的回答
        s.on("api_consult/accept", r -> {
            JSONObject a = newest(store, r.p("user_id"), r.p("consult_id"), "is_accept", "2");
            if (a == null) {
                return Json.fail("没有可采纳的回答");
            }
            a.put("is_accept", "2");
            return Json.ok();
        });

        // 评论：提问者 user_id 评论咨询师 consult_id 最新一条未评论的回答
        s.on("api_consult/give_comment", r -> {
            if (r.accountById(r.p("user_id")) == null) {
                return Json.fail("请先登录");
            }
            if (r.p("content").trim().isEmpty()) {
                return Json.fail("请输入评论内容");
            }
            JSONObject a = newest(store, r.p("user_id"), r.p("consult_id"), "rate_cnt", null);
            if (a == null) {
                return Json.fail("没有可评论的回答");
            }
            a.put("rate_cnt", r.p("content").trim());
            a.put("rate_score", r.p("score"));
            a.put("rate_time", now());
            return Json.ok();
        });

        // 咨询师的回答，新的在前
        s.on("api_consult/get_answer_by_user_id", r -> answers(store, r, "user_id", "add_time"));
        // 咨询师收到的评价、用户发出的评价，新的在前
        s.on("api_u/my_get_comment", r -> answers(store, r, "user_id", "rate_time"));
        s.on("api_u/my_send_comment", r -> answers(store, r, "to_uid", "rate_time"));
    }

    /** A page of consult_answers whose key is the sent user_id, newest by order first; for rate_time only rated ones. */
    private static JSONObject answers(Store store, Req r, String key, String order) {
        JSONArray items = new JSONArray();
        for (Object o : store.findAll("consult_answers", key, r.p("user_id"))) {
            JSONObject a = (JSONObject) o;
            if (!"rate_time".equals(order) || !empty(a.getString("rate_cnt"))) {
                items.add(answer(store, r, a));
            }
        }
        items.sort(Comparator.comparingLong((Object a) -> ((JSONObject) a).getLongValue(order)).reversed());
        JSONObject out = Json.ok();
        out.put("answer", Json.page(items, r.pInt("current_num", 0) + 1, PAGE_SIZE));
        return out;
    }

    /** The newest answer of asker to consultant whose field is not yet done (done = equals doneValue, or non-empty when null). */
    private static JSONObject newest(Store store, String asker, String consultant, String field, String doneValue) {
        JSONObject best = null;
        for (Object o : store.findAll("consult_answers", "to_uid", asker)) {
            JSONObject a = (JSONObject) o;
            String v = a.getString(field);
            boolean done = doneValue == null ? !empty(v) : doneValue.equals(v);
            if (consultant.equals(a.getString("user_id")) && !done
                    && (best == null || a.getLongValue("add_time") > best.getLongValue("add_time"))) {
                best = a;
            }
        }
        return best;
    }

    /** An answer as the app reads it: with the answerer's and the asker's names and photos. */
    private static JSONObject answer(Store store, Req r, JSONObject a) {
        JSONObject out = new JSONObject(true);
        out.putAll(a);
        JSONObject c = store.find("consultants", "id", a.getString("user_id"));
        if (c != null) {
            out.put("user_name", c.getString("nick_name"));
            out.put("user_photo", c.getString("photo"));
            out.put("user_type", c.getString("user_type"));
        }
        JSONObject asker = r.accountById(a.getString("to_uid"));
        if (asker != null) {
            out.put("to_uid_name", asker.getString("name"));
            out.put("to_uid_photo", asker.getString("photo"));
        }
        return out;
    }

    /** A consultant as the app reads it: good_at as {good_id, name} and the counts from its answers. */
    private static JSONObject consultant(Store store, JSONObject c) {
        JSONObject out = new JSONObject(true);
        out.putAll(c);
        JSONArray goodAt = new JSONArray();
        for (Object id : c.getJSONArray("good_at")) {
            JSONObject g = store.find("good_at", "good_id", String.valueOf(id));
            if (g != null) {
                goodAt.add(g);
            }
        }
        out.put("good_at", goodAt);
        JSONArray answers = store.findAll("consult_answers", "user_id", c.getString("id"));
        int rated = 0;
        double score = 0;
        for (Object o : answers) {
            JSONObject a = (JSONObject) o;
            if (!empty(a.getString("rate_cnt"))) {
                rated++;
                score += a.getDoubleValue("rate_score");
            }
        }
        out.put("answer_num", answers.size());
        out.put("comment_num", rated);
        out.put("score_num", rated == 0 ? "0" : String.format("%.1f", score / rated));
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
