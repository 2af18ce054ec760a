// Stand-in for the hotline server (the real one can't be had): the sub-centre's cases and announcements.
//
// Cases live in data.json's top-level array "cases" (shared with OfficeRoutes and the statistics).
// Each case: tranid, type (category name for statistics), sqlx, name, phones, address, area, htime,
// hcontent, bjsx ("deadline&remaining[&note]"), jjcd, csqk (1 正常 / 2 即将超时 / 3 已超时),
// status1..3 (row icons), xbdw, thkz/bjkz/yqkz ("1" = 退回/不计考核/延期 allowed), thtx, zbyj,
// syts (days left), and `state`, one of:
//   待交办  waits for the judging department (研判科) to assign it
//   未接收  assigned to the sub-centre, not yet received     (BG_WJSQEY; BG_YJJS/BG_AJJS → 待办)
//   待办    received, being handled                          (BG_DBQEY; BG_BJ → 办结, BG_TH → 退办)
//   办结    closed (jbr, jbrdh, bjqk, myd, bjtime)            (BG_BJQEY)
//   退办    returned (thyy, tbsj)                             (BG_TBQEY)
//   协办    the sub-centre assists another unit               (BG_XBQEY)
//   移交    transferred for the sub-centre's reply (ypkyj, yjsj, hfnr = the reply, "" until sent) (BG_YJCLQEY)
// Extension (BG_YQ) and exemption (BG_BJKH) keep the case 待办 and record yq {adays, ahours, yqly, remark}
// or bjkhly, setting yqkz/bjkz to "0". Returns are kept in the case's "rejects" [{dw, yy}], uploads in
// "files" [{kind (the optype), name, url}].
// Announcements: data.json's "announcements" [{id, title, fstime, gcontent, readers: [account ids]}].
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.List;

class SubCenterRoutes {

    // 案件列表每页条数
    static final int PAGE_SIZE = 3;
    // 公告列表每页条数
    static final int NOTICE_PAGE_SIZE = 5;

    static void register(StandInServer s) {
        Store st = s.store();

        // 分中心六项计数
        s.on("BG_CT", r -> {
            if (!staff(r)) return denied();
            JSONObject count = new JSONObject(true);
            count.put("wjs", st.findAll("cases", "state", "未接收").size());
            count.put("db", st.findAll("cases", "state", "待办").size());
            count.put("bj", st.findAll("cases", "state", "办结").size());
            count.put("xb", st.findAll("cases", "state", "协办").size());
            count.put("tb", st.findAll("cases", "state", "退办").size());
            count.put("gg", st.findAll("cases", "state", "移交").size());
            JSONObject out = Json.ok();
            out.put("countdata", count);
            return out;
        });

        // 未接收：按工单号（包含）和超时情况筛选
        s.on("BG_WJSQEY", r -> {
            if (!staff(r)) return denied();
            JSONArray found = new JSONArray();
            for (Object o : st.findAll("cases", "state", "未接收")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("tranid").contains(r.p("tranid")) && same(c, "csqk", r.p("csqk"))) {
                    found.add(c);
                }
            }
            return page(found, r);
        });
        s.on("BG_WJSDEL", r -> detail(st, r, "未接收"));

        // 一键接收：全部未接收的案件转为待办
        s.on("BG_YJJS", r -> {
            if (!staff(r)) return denied();
            JSONArray all = st.findAll("cases", "state", "未接收");
            if (all.isEmpty()) return Json.fail("没有未接收的案件");
            JSONObject a = r.account();
            for (Object o : all) {
                receive((JSONObject) o, a.getString("name"), a.getString("phone"));
            }
            return Json.ok();
        });

        // 接收一件，记下经办人姓名和电话
        s.on("BG_AJJS", r -> {
            if (!staff(r)) return denied();
            JSONObject c = inState(st, r.p("tranid"), "未接收");
            if (c == null) return Json.fail("案件不存在或已接收");
            if (r.p("jbr").trim().isEmpty() || r.p("jbrdh").trim().isEmpty()) return Json.fail("请输入经办人姓名和电话");
            receive(c, r.p("jbr").trim(), r.p("jbrdh").trim());
            return Json.ok();
        });

        // 待办：按类型查询，超时情况，办结剩余时间（1 一天内，2 三天内，3 三天以上）
        s.on("BG_DBQEY", r -> {
            if (!staff(r)) return denied();
            JSONArray found = new JSONArray();
            for (Object o : st.findAll("cases", "state", "待办")) {
                JSONObject c = (JSONObject) o;
                int days = c.getIntValue("syts");
                String jzsj = r.p("jzsj");
                boolean inTime = jzsj.isEmpty() || "0".equals(jzsj) || ("1".equals(jzsj) && days <= 1)
                        || ("2".equals(jzsj) && days <= 3) || ("3".equals(jzsj) && days > 3);
                if (matches(c, r) && same(c, "csqk", r.p("csqk")) && inTime) {
                    found.add(c);
                }
            }
            return page(found, r);
        });
        s.on("BG_DBDEL", r -> detail(st, r, "待办"));

        // 办结
        s.on("BG_BJ", r -> {
            if (!staff(r)) return denied();
            JSONObject d = r.sdata();
            JSONObject c = inState(st, d.getString("tranid"), "待办");
            if (c == null) return Json.fail("案件不存在或不在待办中");
            if (Json.blank(d, "lname") || Json.blank(d, "lphone") || Json.blank(d, "result")) return Json.fail("请填写经办人和办结情况");
            c.put("state", "办结");
            c.put("jbr", d.getString("lname"));
            c.put("jbrdh", d.getString("lphone"));
            c.put("bjqk", d.getString("result"));
            c.put("myd", d.getString("myd"));
            c.put("bjtime", Json.now());
            c.put("blls", c.getString("jstime") + " 分中心接收；" + c.getString("bjtime") + " 办结");
            c.put("sfhf", "2");
            c.put("hfqk", "0");
            return Json.ok();
        });

        // 以前的退回记录
        s.on("BG_GETTL", r -> {
            if (!staff(r)) return denied();
            JSONObject c = st.find("cases", "tranid", r.p("tranid"));
            if (c == null) return Json.fail("案件不存在");
            JSONObject out = Json.ok();
            out.put("showlist", c.containsKey("rejects") ? c.getJSONArray("rejects") : new JSONArray());
            return out;
        });

        // 退回（未接收或待办的案件）→ 退办
        s.on("BG_TH", r -> {
            if (!staff(r)) return denied();
            JSONObject d = r.sdata();
            JSONObject c = st.find("cases", "tranid", d.getString("tranid"));
            if (c == null || !("未接收".equals(c.getString("state")) || "待办".equals(c.getString("state")))) {
                return Json.fail("案件不存在或不能退回");
            }
            if (Json.blank(d, "yy")) return Json.fail("请输入退回理由");
            c.put("state", "退办");
            c.put("thyy", d.getString("yy"));
            c.put("tbsj", Json.now());
            if (!c.containsKey("rejects")) c.put("rejects", new JSONArray());
            JSONObject reject = new JSONObject(true);
            reject.put("dw", "分中心");
            reject.put("yy", d.getString("yy"));
            c.getJSONArray("rejects").add(reject);
            return Json.ok();
        });

        // 延期申请：仍在待办，不能再次申请
        s.on("BG_YQ", r -> {
            if (!staff(r)) return denied();
            JSONObject d = r.sdata();
            JSONObject c = inState(st, d.getString("tranid"), "待办");
            if (c == null || !"1".equals(c.getString("yqkz"))) return Json.fail("案件不存在或不能延期");
            int days, hours;
            try {
                days = Integer.parseInt(d.getString("adays"));
                hours = Integer.parseInt(d.getString("ahours"));
            } catch (Exception e) {
                return Json.fail("申请增加时间有误");
            }
            if (Json.blank(d, "yqly") || (days < 1 && hours < 1)) return Json.fail("请输入延期理由和大于0的时间");
            JSONObject yq = new JSONObject(true);
            for (String k : new String[]{"adays", "ahours", "yqly", "remark"}) yq.put(k, d.getString(k));
            c.put("yq", yq);
            c.put("yqkz", "0");
            return Json.ok();
        });

        // 不计考核申请：仍在待办，不能再次申请
        s.on("BG_BJKH", r -> {
            if (!staff(r)) return denied();
            JSONObject d = r.sdata();
            JSONObject c = inState(st, d.getString("tranid"), "待办");
            if (c == null || !"1".equals(c.getString("bjkz"))) return Json.fail("案件不存在或不能申请不计考核");
            if (Json.blank(d, "sqly")) return Json.fail("请输入不计考核理由");
            c.put("bjkhly", d.getString("sqly"));
            c.put("bjkz", "0");
            return Json.ok();
        });

        // 附件：source1..3，名称以 # 连接，依次对应
        for (String optype : new String[]{"BG_BJFJ", "BG_THFJ", "BG_YQFJ"}) {
            s.on(optype, r -> {
                if (!staff(r)) return denied();
                JSONObject c = st.find("cases", "tranid", r.p("tranid"));
                if (c == null) return Json.fail("案件不存在");
                String[] names = r.p("name").split("#");
                List<Req.Upload> files = r.files();
                if (files.isEmpty() || files.size() != names.length) return Json.fail("附件与名称不符");
                if (!c.containsKey("files")) c.put("files", new JSONArray());
                for (int i = 0; i < files.size(); i++) {
                    String stored = c.getString("tranid") + "_" + names[i];
                    st.saveFile(stored, files.get(i).data);
                    JSONObject f = new JSONObject(true);
                    f.put("kind", optype);
                    f.put("name", names[i]);
                    f.put("url", s.fileUrl(stored));
                    c.getJSONArray("files").add(f);
                }
                return Json.ok();
            });
        }

        // 办结案件：类型查询，是否回访（1 已回访，2 未回访），回访情况，超时情况，不满意、重复投诉、不满意重办
        s.on("BG_BJQEY", r -> {
            if (!staff(r)) return denied();
            JSONArray found = new JSONArray();
            for (Object o : st.findAll("cases", "state", "办结")) {
                JSONObject c = (JSONObject) o;
                if (matches(c, r) && same(c, "sfhf", r.p("sfhf")) && same(c, "hfqk", r.p("hfqk"))
                        && same(c, "csqk", r.p("csqk")) && flag(c, "sfbm", r.p("sfbm"))
                        && flag(c, "cftb", r.p("cftb")) && flag(c, "bmycp", r.p("bmycp"))) {
                    found.add(c);
                }
            }
            return page(found, r);
        });
        s.on("BG_BJDEL", r -> detail(st, r, "办结"));

        s.on("BG_XBQEY", r -> search(st, r, "协办", null));
        s.on("BG_XBDEL", r -> detail(st, r, "协办"));
        // 退办、移交：按类型查询，退办（移交）时间（1 一天内，2 三天内，3 三天以上）
        s.on("BG_TBQEY", r -> search(st, r, "退办", "tbsj"));
        s.on("BG_TBDEL", r -> detail(st, r, "退办"));
        s.on("BG_YJCLQEY", r -> search(st, r, "移交", "yjsj"));
        s.on("BG_YJCLDEL", r -> detail(st, r, "移交"));

        // 移交案件的回复，只能回复一次
        s.on("BG_YJCL", r -> {
            if (!staff(r)) return denied();
            JSONObject d = r.sdata();
            JSONObject c = inState(st, d.getString("tranid"), "移交");
            if (c == null) return Json.fail("案件不存在");
            if (!Json.blank(c, "hfnr")) return Json.fail("该案件已回复");
            if (Json.blank(d, "content")) return Json.fail("请输入回复内容");
            c.put("hfnr", d.getString("content"));
            c.put("hfsj", Json.now());
            JSONObject out = Json.ok();
            out.put("detail", c);
            return out;
        });

        // 系统公告：status 为 "1" 表示该账号已读
        s.on("BG_GGQEY", r -> {
            if (!staff(r)) return denied();
            String me = r.account().getString("id");
            JSONArray list = new JSONArray();
            for (Object o : Json.page(st.list("announcements"), r.pInt("page", 1), NOTICE_PAGE_SIZE)) {
                JSONObject n = (JSONObject) o;
                n.put("status", n.getJSONArray("readers").contains(me) ? "1" : "0");
                n.remove("readers");
                list.add(n);
            }
            JSONObject out = Json.ok();
            out.put("showlist", list);
            return out;
        });

        // 公告详情，读过即记为已读
        s.on("BG_GGDEL", r -> {
            if (!staff(r)) return denied();
            JSONObject n = st.find("announcements", "id", r.p("id"));
            if (n == null) return Json.fail("公告不存在");
            if (!n.getJSONArray("readers").contains(r.account().getString("id"))) {
                n.getJSONArray("readers").add(r.account().getString("id"));
            }
            JSONObject d = (JSONObject) n.clone();
            d.remove("readers");
            JSONObject out = Json.ok();
            out.put("detail", d);
            return out;
        });
    }

    private static boolean staff(Req r) {
        return Req.staff(r.account());
    }

    private static JSONObject denied() {
        return Json.fail("您没有权限，仅限工作人员使用");
    }

    private static JSONObject page(JSONArray found, Req r) {
        JSONObject out = Json.ok();
        out.put("showlist", Json.page(found, r.pInt("page", 1), PAGE_SIZE));
        return out;
    }

    /** The cases in state that match type/value and, when timeKey is given, the time range sent under it. */
    private static JSONObject search(Store st, Req r, String state, String timeKey) {
        if (!staff(r)) return denied();
        JSONArray found = new JSONArray();
        for (Object o : st.findAll("cases", "state", state)) {
            JSONObject c = (JSONObject) o;
            if (matches(c, r) && (timeKey == null || within(c, timeKey, r.p(timeKey)))) found.add(o);
        }
        return page(found, r);
    }

    private static JSONObject detail(Store st, Req r, String state) {
        if (!staff(r)) return denied();
        JSONObject c = inState(st, r.p("tranid"), state);
        if (c == null) return Json.fail("案件不存在");
        JSONObject out = Json.ok();
        out.put("detail", c);
        return out;
    }

    private static JSONObject inState(Store st, String tranid, String state) {
        JSONObject c = st.find("cases", "tranid", tranid);
        return c != null && state.equals(c.getString("state")) ? c : null;
    }

    /** 按 type（ztranid/cztranid 工单号，name 姓名，calltel 来电号码，hcontent 反映内容）查 value，包含即可。 */
    private static boolean matches(JSONObject c, Req r) {
        String value = r.p("value");
        if (value.isEmpty()) return true;
        String field;
        switch (r.p("type")) {
            case "name": field = "name"; break;
            case "calltel": field = "phones"; break;
            case "hcontent": field = "hcontent"; break;
            default: field = "tranid";
        }
        return c.getString(field) != null && c.getString(field).contains(value);
    }

    /** A position filter: "0" or empty means all. */
    private static boolean same(JSONObject c, String key, String v) {
        return v.isEmpty() || "0".equals(v) || v.equals(c.getString(key));
    }

    /** A time range on a "yyyy-MM-dd HH:mm" field: "1" within a day, "2" within three days, "3" longer ago; "0" or empty means all. */
    private static boolean within(JSONObject c, String key, String v) {
        if (v.isEmpty() || "0".equals(v)) return true;
        long hours;
        try {
            hours = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(c.getString(key)).getTime()) / 3600000L;
        } catch (Exception e) {
            return false;
        }
        return ("1".equals(v) && hours < 24) || ("2".equals(v) && hours < 72) || ("3".equals(v) && hours >= 72);
    }

    /** A check box filter: "1" keeps only the cases whose flag is "1". */
    private static boolean flag(JSONObject c, String key, String v) {
        return !"1".equals(v) || "1".equals(c.getString(key));
    }

    private static void receive(JSONObject c, String jbr, String jbrdh) {
        c.put("state", "待办");
        c.put("jbr", jbr);
        c.put("jbrdh", jbrdh);
        c.put("jstime", Json.now());
    }
}
