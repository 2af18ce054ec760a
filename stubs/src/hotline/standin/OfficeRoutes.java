// Stand-in for the hotline server (the real one can't be had): call intake and the judging department's cases.
//
// Calls are kept in data.json's array "calls" (user = the recording account's id), the handling units
// in "units" {dwbm, dwmc}; the company directory is the shared array "companies" (code = category).
// Cases are the shared array "cases" (states documented in SubCenterRoutes). The judging department
// (研判科) works the cases in state 待交办 and moves them on:
//   BG_YPKBJ  → 研判科办结 (bjqk, bjtime)
//   BG_YPKTH  → 研判科退回 (thyy, tbsj)
//   BG_YPKZB  → 未接收, so the case reaches the sub-centre (zbdw/zbdwmc = main unit, xbdw = assisting
//               unit names, xbdwbm = their codes "A&B&C", ypkyj and zbyj = the opinion, zbts/zbxs, bjsx, syts)
// BG_YPKCT counts: djb 待交办; yjb 未接收+待办+协办; tbj 退办; ypksh 移交; ypkbj 研判科办结; dwbjj 办结;
// yqj cases with an extension (yq); bjlkh cases exempted (bjkhly); ccsl 研判科退回.
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class OfficeRoutes {

    // 各列表每页条数
    static final int PAGE_SIZE = 2;

    // 来电类型：代码 → 名称（与 connection_depart_phone_type 一致）
    static final Map<String, String> CALL_TYPES = new LinkedHashMap<String, String>();

    static {
        CALL_TYPES.put("1", "咨询");
        CALL_TYPES.put("2", "求助");
        CALL_TYPES.put("3", "投诉");
        CALL_TYPES.put("20", "建议");
        CALL_TYPES.put("22", "其他");
    }

    static void register(StandInServer s) {
        // 企业目录：按类别代码（空为全部），按页；不要求登录
        s.on("BG_GTQYLIST", r -> {
            JSONArray all = r.p("code").isEmpty() ? s.store().list("companies")
                    : s.store().findAll("companies", "code", r.p("code"));
            JSONObject out = Json.ok();
            out.put("showlist", Json.page(all, r.pInt("page", 1), PAGE_SIZE));
            if (all.isEmpty()) {
                out.put("message", "该类别暂无企业");
            }
            return out;
        });

        // 本账号登记的来电，新的在前，按页
        s.on("BG_GJXBLIST", r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            JSONArray mine = s.store().findAll("calls", "user", account.getString("id"));
            JSONArray list = new JSONArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject call = (JSONObject) mine.getJSONObject(i).clone();
                String type = CALL_TYPES.get(call.getString("type"));
                call.put("type", type == null ? call.getString("type") : type);
                list.add(call);
            }
            JSONObject out = Json.ok();
            out.put("showlist", Json.page(list, r.pInt("page", 1), PAGE_SIZE));
            return out;
        });

        // 登记来电
        s.on("BG_JXBDJ", r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            JSONObject d = r.sdata();
            for (String key : new String[]{"phone", "name", "address", "hcontent", "dcontent"}) {
                if (d.getString(key) == null || d.getString(key).trim().isEmpty()) {
                    return Json.fail("请填写完整的来电信息");
                }
            }
            if (!CALL_TYPES.containsKey(d.getString("type"))) {
                return Json.fail("电话类型错误");
            }
            JSONObject call = new JSONObject(true);
            call.put("user", account.getString("id"));
            for (String key : new String[]{"name", "sex", "phone", "address", "type", "hcontent", "dcontent"}) {
                call.put(key, d.getString(key));
            }
            call.put("htime", Json.now());
            call.put("zt", "已登记");
            s.store().add("calls", call);
            return Json.ok();
        });

        // 研判科统计：九项件数，由案件的状态算出
        s.on("BG_YPKCT", r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            int[] n = new int[9];
            for (Object o : s.store().list("cases")) {
                JSONObject c = (JSONObject) o;
                String state = String.valueOf(c.getString("state"));
                n[0] += "待交办".equals(state) ? 1 : 0;
                n[1] += "未接收".equals(state) || "待办".equals(state) || "协办".equals(state) ? 1 : 0;
                n[2] += "退办".equals(state) ? 1 : 0;
                n[3] += "移交".equals(state) ? 1 : 0;
                n[4] += "研判科办结".equals(state) ? 1 : 0;
                n[5] += "办结".equals(state) ? 1 : 0;
                n[6] += c.get("yq") != null ? 1 : 0;
                n[7] += c.get("bjkhly") != null ? 1 : 0;
                n[8] += "研判科退回".equals(state) ? 1 : 0;
            }
            JSONObject count = new JSONObject(true);
            String[] keys = {"djb", "yjb", "tbj", "ypksh", "ypkbj", "dwbjj", "yqj", "bjlkh", "ccsl"};
            for (int i = 0; i < keys.length; i++) {
                count.put(keys[i], n[i]);
            }
            JSONObject out = Json.ok();
            out.put("countdata", count);
            return out;
        });

        // 待交办件：可按案件编号查，按页
        s.on("BG_DJBJQEY", r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            JSONArray list = new JSONArray();
            for (Object o : s.store().findAll("cases", "state", "待交办")) {
                if (((JSONObject) o).getString("tranid").contains(r.p("tranid").trim())) {
                    list.add(o);
                }
            }
            JSONObject out = Json.ok();
            out.put("showlist", Json.page(list, r.pInt("page", 1), PAGE_SIZE));
            return out;
        });

        // 待交办件详情
        s.on("BG_DJBJDEL", r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            JSONObject c = s.store().find("cases", "tranid", r.p("tranid"));
            if (c == null) {
                return Json.fail("案件不存在");
            }
            JSONObject out = Json.ok();
            out.put("detail", c);
            return out;
        });

        // 研判科办结
        onWaiting(s, "BG_YPKBJ", "bjqk", "请输入办结情况", (c, d) -> {
            c.put("state", "研判科办结");
            c.put("bjqk", d.getString("bjqk"));
            c.put("bjtime", Json.now());
            return Json.ok();
        });

        // 研判科退回
        onWaiting(s, "BG_YPKTH", "thyy", "请输入退回理由", (c, d) -> {
            c.put("state", "研判科退回");
            c.put("thyy", d.getString("thyy"));
            c.put("tbsj", Json.now());
            return Json.ok();
        });

        // 研判科转办：交主办单位，另可有协办单位（代码以 & 相连），限定天数与小时
        onWaiting(s, "BG_YPKZB", "ypkyj", "请输入研判科意见", (c, d) -> {
            int days;
            int hours;
            try {
                days = Integer.parseInt(d.getString("zbts").trim());
                hours = Integer.parseInt(d.getString("zbxs").trim());
            } catch (Exception e) {
                return Json.fail("预处理时间错误");
            }
            if (days < 0 || hours < 0 || days + hours < 1) {
                return Json.fail("预处理时间必须大于0小时");
            }
            JSONObject main = s.store().find("units", "dwbm", d.getString("zbdw"));
            if (main == null) {
                return Json.fail("请选择主办单位");
            }
            StringBuilder names = new StringBuilder();
            String codes = d.getString("xbdw") == null ? "" : d.getString("xbdw");
            for (String code : codes.isEmpty() ? new String[0] : codes.split("&")) {
                JSONObject unit = s.store().find("units", "dwbm", code);
                if (unit == null || code.equals(main.getString("dwbm"))) {
                    return Json.fail("协办单位错误：" + code);
                }
                names.append(names.length() > 0 ? "、" : "").append(unit.getString("dwmc"));
            }
            long deadline = System.currentTimeMillis() + (days * 24L + hours) * 3600000L;
            c.put("state", "未接收");
            c.put("zbdw", main.getString("dwbm"));
            c.put("zbdwmc", main.getString("dwmc"));
            c.put("xbdw", names.toString());
            c.put("xbdwbm", codes);
            c.put("ypkyj", d.getString("ypkyj"));
            c.put("zbyj", d.getString("ypkyj"));
            c.put("zbts", String.valueOf(days));
            c.put("zbxs", String.valueOf(hours));
            c.put("bjsx", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(deadline))
                    + "&剩余" + days + "天" + hours + "小时");
            c.put("syts", String.valueOf(days));
            c.put("csqk", "1");
            return Json.ok();
        });

        // 处置单位
        s.on("BG_DWQEY", r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            JSONObject out = Json.ok();
            out.put("showlist", s.store().list("units"));
            return out;
        });
    }

    static JSONObject refuse(JSONObject account) {
        return Json.fail(account == null ? "用户名或密码错误" : "您没有权限，仅限工作人员使用");
    }

    /** 研判科对一件待交办件的操作：改动案件 c（sdata 为 d），返回应答 */
    interface CaseAction {
        JSONObject act(JSONObject c, JSONObject d);
    }

    // 仅工作人员；sdata 里 tranid 所指的案件须仍待交办，key 所指的意见不能为空，才交 action 处理
    static void onWaiting(StandInServer s, String optype, String key, String emptyMessage, CaseAction action) {
        s.on(optype, r -> {
            JSONObject account = r.account();
            if (!Req.staff(account)) {
                return refuse(account);
            }
            JSONObject d = r.sdata();
            JSONObject c = s.store().find("cases", "tranid", d.getString("tranid"));
            if (c == null || !"待交办".equals(c.getString("state"))) {
                return Json.fail("该案件不在待交办件中");
            }
            if (Json.blank(d, key)) {
                return Json.fail(emptyMessage);
            }
            return action.act(c, d);
        });
    }
}
