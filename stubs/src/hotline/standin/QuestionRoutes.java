// Stand-in for the hotline server (the real one can't be had): questions and answers, registration details, identity upload (api_u, api_common).
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class QuestionRoutes {

    /** 问答“全部”每页条数（current_num 从 0 开始） */
    static final int PAGE_SIZE = 5;
    /** “最新”的条数 */
    static final int NEWEST_SIZE = 10;

    // 快速提问（api_consult/ask 的 type 4）存入 questions：type, user_id, to_uid, pay_coin, cat, cnt, add_time；
    // 其回答在 answers：question_id, user_id（consultants 中咨询师的 id）, cnt, add_time
    static void register(StandInServer s) {
        Store store = s.store();

        // 问答列表：type 1 推荐（有回答且标为推荐的），2 全部（新的在前，按页），3 最新
        s.on("api_answer/get_data", r -> {
            String type = r.p("type");
            JSONArray questions = new JSONArray();
            questions.addAll(store.list("questions"));
            questions.sort(Comparator.comparingLong((Object q) -> ((JSONObject) q).getLongValue("add_time"))
                    .thenComparingLong(q -> ((JSONObject) q).getLongValue("id")).reversed());
            JSONArray items = new JSONArray();
            for (Object o : questions) {
                JSONObject q = (JSONObject) o;
                JSONArray answers = store.findAll("answers", "question_id", q.getString("id"));
                if ("1".equals(type) && (!"1".equals(q.getString("recommend")) || answers.isEmpty())) {
                    continue;
                }
                items.add(item(s, q, answers.isEmpty() ? null : answers.getJSONObject(0)));
            }
            JSONObject out = Json.ok();
            if ("1".equals(type)) {
                out.put("answer", items);
            } else if ("2".equals(type)) {
                out.put("answer", Json.page(items, r.pInt("current_num", 0) + 1, PAGE_SIZE));
            } else if ("3".equals(type)) {
                out.put("answer", Json.page(items, 1, NEWEST_SIZE));
            } else {
                return Json.fail("类型错误");
            }
            return out;
        });

        // 问题的回答：type 1 只要咨询师 consult_id 的回答，否则全部回答
        s.on("api_answer/get_answer_info", r -> {
            JSONObject q = store.find("questions", "id", r.p("question_id"));
            if (q == null) {
                return Json.fail("问题不存在");
            }
            JSONArray items = new JSONArray();
            for (Object o : store.findAll("answers", "question_id", q.getString("id"))) {
                JSONObject a = (JSONObject) o;
                if (!"1".equals(r.p("type")) || a.getString("user_id").equals(r.p("consult_id"))) {
                    JSONObject item = item(s, q, a);
                    item.put("add_time", a.getString("add_time")); // 回答的时间
                    items.add(item);
                }
            }
            JSONObject out = Json.ok();
            out.put("answer", items);
            return out;
        });

        // 注册时可选的身份
        s.on("api_u/register_get_user_type", r -> {
            JSONObject out = Json.ok();
            out.put("user_type", store.list("user_types"));
            return out;
        });

        // 省市区：版本号 version_num 之后的地区（parent_id 为 0 的是省）
        s.on("api_core/get_region", r -> {
            JSONArray items = new JSONArray();
            for (Object o : store.list("regions")) {
                if (((JSONObject) o).getIntValue("version") > r.pInt("version_num", 0)) {
                    items.add(o);
                }
            }
            JSONObject out = Json.ok();
            out.put("region", items);
            return out;
        });

        // 城市的中学
        s.on("api_common/get_middle_school_by_city", r -> {
            JSONObject out = Json.ok();
            out.put("school", store.findAll("middle_schools", "city_id", r.p("city_id")));
            return out;
        });

        // 完善资料：身份、中学、大学、专业存入账号
        s.on("api_u/register_perfect", r -> {
            JSONObject account = r.accountById(r.p("user_id"));
            if (account == null) {
                return Json.fail("用户不存在");
            }
            if (store.find("user_types", "id", r.p("user_type")) == null) {
                return Json.fail("请选择身份");
            }
            if (store.find("middle_schools", "id", r.p("middle_school_id")) == null) {
                return Json.fail("请选择学校");
            }
            for (String k : new String[]{"user_type", "middle_school_id", "school_name", "major_name"}) {
                account.put(k, r.p(k));
            }
            JSONObject out = Json.ok();
            out.put("user", AccountRoutes.detail(account));
            return out;
        });

        // 身份认证：上传的证件照片（字段 source）存入账号的 verify_photo
        s.on("api_u/edit_verify", r -> {
            JSONObject account = r.accountById(r.p("user_id"));
            if (account == null) {
                return Json.fail("用户不存在");
            }
            Req.Upload photo = null;
            for (Req.Upload u : r.files()) {
                if ("source".equals(u.field) && u.data.length > 0) {
                    photo = u;
                }
            }
            if (photo == null) {
                return Json.fail("请选择证件照片");
            }
            String name = "verify_" + account.getString("id") + "_" + System.currentTimeMillis() + ".jpg";
            store.saveFile(name, photo.data);
            account.put("verify_photo", s.fileUrl(name));
            JSONObject out = Json.ok();
            out.put("user", AccountRoutes.detail(account));
            return out;
        });
    }

    /** A question (with one of its answers, or none) as the app's Answer reads it. */
    private static JSONObject item(StandInServer s, JSONObject q, JSONObject a) {
        JSONObject out = new JSONObject(true);
        out.put("question_id", q.getString("id"));
        out.put("question", q.getString("cnt"));
        out.put("question_add", q.getString("question_add"));
        out.put("pay_coin", q.getString("pay_coin"));
        out.put("add_time", q.getString("add_time"));
        out.put("to_uid", q.getString("user_id"));
        JSONObject asker = s.store().find("accounts", "id", q.getString("user_id"));
        out.put("to_uid_name", asker == null ? "" : asker.getString("name"));
        out.put("to_uid_photo", asker == null ? "" : asker.getString("photo"));
        JSONObject cat = s.store().find("good_at", "good_id", q.getString("cat"));
        out.put("cat", cat == null ? q.getString("cat") : cat.getString("name"));
        if (a != null) {
            out.put("user_id", a.getString("user_id"));
            JSONObject c = s.store().find("consultants", "id", a.getString("user_id"));
            if (c != null) {
                out.put("user_name", c.getString("nick_name"));
                out.put("user_photo", c.getString("photo"));
                out.put("user_type", c.getString("user_type"));
            }
            out.put("cnt", a.getString("cnt"));
        }
        return out;
    }
}
