// Stand-in for the hotline server (the real one can't be had): online questions to the government (网上问政).
package hotline.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


class AskRoutes {

    // 问政列表每页条数
    static final int PAGE_SIZE = 4;

    // 问政类型（1 咨询 2 求助 3 投诉 4 建议）与状态（1 未答复 2 已答复）的名称，下标即代码
    static final String[] TYPES = {"", "咨询", "求助", "投诉", "建议"};
    static final String[] STATES = {"", "未答复", "已答复"};

    static void register(StandInServer s) {
        // 全部问政：已答复（公开）的问政，新的在前，按页（从 1 开始）
        s.on("MS_GTWZLIST", r -> {
            JSONArray all = new JSONArray();
            for (Object o : newestFirst(s.store().list("asks"))) {
                JSONObject a = (JSONObject) o;
                if (answered(a)) {
                    all.add(view(a, null));
                }
            }
            return page(all, r.pInt("page", 1));
        });

        // 我的问政：本账号的问政，按类型 type 与状态 zt 筛选（"0" 为全部），新的在前，按页
        s.on("MS_WDWZLIST", r -> {
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            String type = r.p("type");
            String zt = r.p("zt");
            JSONArray mine = new JSONArray();
            for (Object o : newestFirst(s.store().findAll("asks", "account", account.getString("id")))) {
                JSONObject a = (JSONObject) o;
                if (("0".equals(type) || type.equals(a.getString("type")))
                        && ("0".equals(zt) || zt.equals(a.getString("zt")))) {
                    mine.add(view(a, account));
                }
            }
            return page(mine, r.pInt("page", 1));
        });

        // 问政详情：本人的问政，或任何人可看的已答复问政（user、pw 可为空）
        s.on("MS_WZDEL", r -> {
            JSONObject account = r.account();
            if (account == null && !r.p("user").isEmpty()) {
                return Json.fail("用户名或密码错误");
            }
            JSONObject a = s.store().find("asks", "tranid", r.p("tranid"));
            if (a == null) {
                return Json.fail("问政不存在");
            }
            if (!answered(a) && !isOwner(a, account)) {
                return Json.fail("无权查看该问政");
            }
            JSONObject out = Json.ok();
            out.put("detail", view(a, account));
            return out;
        });

        // 提交问政：sdata{type,name,sex,address,phone,content,fjname}，可带文件 source
        s.on("MS_WZ", r -> {
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            JSONObject sdata = JSON.parseObject(r.p("sdata"));
            if (sdata == null) {
                return Json.fail("缺少问政内容");
            }
            int type = typeCode(sdata.getString("type"));
            if (type < 1 || type > 4) {
                return Json.fail("问政类型错误");
            }
            for (String key : new String[]{"name", "address", "phone", "content"}) {
                if (isEmpty(sdata.getString(key))) {
                    return Json.fail("请填写完整的问政信息");
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("id", s.store().nextId("asks"));
            a.put("tranid", "WZ" + String.format("%04d", Integer.parseInt(a.getString("id"))));
            a.put("account", account.getString("id"));
            a.put("type", String.valueOf(type));
            a.put("zt", "1");
            a.put("tjdate", Json.now());
            a.put("tjcontent", sdata.getString("content"));
            for (String key : new String[]{"name", "sex", "address", "phone", "fjname"}) {
                a.put(key, sdata.getString(key));
            }
            a.put("file", "");
            for (Req.Upload f : r.files()) {
                if ("source".equals(f.field)) {
                    String name = a.getString("tranid") + "_" + f.fileName;
                    s.store().saveFile(name, f.data);
                    a.put("file", name);
                }
            }
            s.store().add("asks", a);
            return Json.ok();
        });

        // 评价：sdata{tranid,xj,gcmyd,gcpj,jgmyd,jgpj}，只能评价本人已答复且未评价的问政
        s.on("MS_WZPJ", r -> {
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            JSONObject sdata = JSON.parseObject(r.p("sdata"));
            JSONObject a = sdata == null ? null : s.store().find("asks", "tranid", sdata.getString("tranid"));
            if (a == null || !isOwner(a, account)) {
                return Json.fail("问政不存在");
            }
            if (!"1".equals(view(a, account).getString("pjkz"))) {
                return Json.fail("该问政不能评价");
            }
            double xj;
            try {
                xj = Double.parseDouble(sdata.getString("xj"));
            } catch (Exception e) {
                xj = -1;
            }
            if (xj < 0 || xj > 5) {
                return Json.fail("星级错误");
            }
            if (isEmpty(sdata.getString("gcpj")) || isEmpty(sdata.getString("jgpj"))) {
                return Json.fail("请填写评价");
            }
            for (String key : new String[]{"xj", "gcmyd", "gcpj", "jgmyd", "jgpj"}) {
                a.put(key, sdata.getString(key));
            }
            a.put("pjtime", Json.now());
            return Json.ok();
        });
    }

    /** 问政如界面所读：类型、状态、满意度为名称；pjkz 为 "1" 时本人可评价 */
    static JSONObject view(JSONObject a, JSONObject account) {
        JSONObject v = new JSONObject(true);
        v.put("tranid", a.getString("tranid"));
        v.put("type", TYPES[typeCode(a.getString("type"))]);
        v.put("zt", STATES[answered(a) ? 2 : 1]);
        for (String key : new String[]{"tjdate", "tjcontent", "dfdate", "dfbm", "dfcontent", "pjtime", "xj", "gcpj", "jgpj"}) {
            v.put(key, a.getString(key));
        }
        v.put("gcmyd", satisfaction(a.getString("gcmyd")));
        v.put("jgmyd", satisfaction(a.getString("jgmyd")));
        v.put("pjkz", answered(a) && isEmpty(a.getString("pjtime")) && isOwner(a, account) ? "1" : "0");
        return v;
    }

    private static JSONObject page(JSONArray items, int page) {
        JSONObject out = Json.ok();
        out.put("showlist", Json.page(items, page, PAGE_SIZE));
        return out;
    }

    private static JSONArray newestFirst(JSONArray list) {
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static boolean answered(JSONObject a) {
        return "2".equals(a.getString("zt"));
    }

    private static boolean isOwner(JSONObject a, JSONObject account) {
        return account != null && account.getString("id").equals(a.getString("account"));
    }

    private static int typeCode(String type) {
        try {
            int t = Integer.parseInt(type);
            return t >= 1 && t <= 4 ? t : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String satisfaction(String myd) {
        return "0".equals(myd) ? "满意" : "1".equals(myd) ? "不满意" : "";
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
