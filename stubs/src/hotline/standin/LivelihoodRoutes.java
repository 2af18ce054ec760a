// Stand-in for the hotline server (the real one can't be had): hotline and convenience-service broadcasts, the service supermarket.
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LivelihoodRoutes {

    static final int PAGE_SIZE = 5;

    static void register(StandInServer s) {
        Store store = s.store();
        // 热线播报列表（公开，不含来电人的电话与查询码）
        s.on("MS_GTRXLIST", r -> list(publicCopies(store.list("hotlineBroadcasts")), r));
        // 热线播报详情
        s.on("MS_RXDEL", r -> {
            JSONObject item = store.find("hotlineBroadcasts", "tranid", r.p("tranid"));
            if (item == null) {
                return Json.fail("未找到该播报");
            }
            return detail(publicCopy(item));
        });
        // 按电话号码和查询码查询自己的工单，两者都对才找得到
        s.on("MS_RXJDDEL", r -> {
            if (r.p("phone").isEmpty() || r.p("code").isEmpty()) {
                return Json.fail("请输入电话号码和查询码");
            }
            for (Object o : store.findAll("hotlineBroadcasts", "phone", r.p("phone"))) {
                JSONObject item = (JSONObject) o;
                if (r.p("code").equals(item.getString("code"))) {
                    return detail(publicCopy(item));
                }
            }
            return Json.fail("未查到工单，请核对电话号码和查询码");
        });
        // 便民服务播报列表与详情
        s.on("MS_GTFWLIST", r -> list(store.list("convenienceBroadcasts"), r));
        s.on("MS_FWDEL", r -> {
            JSONObject item = store.find("convenienceBroadcasts", "tranid", r.p("tranid"));
            if (item == null) {
                return Json.fail("未找到该服务记录");
            }
            return detail(item);
        });
        // 民生服务超市企业列表：code 为空时为全部，否则只列该类别
        s.on("MS_GTQYLIST", r -> {
            JSONArray items = r.p("code").isEmpty() ? store.list("companies")
                    : store.findAll("companies", "code", r.p("code"));
            JSONObject o = list(items, r);
            if (items.isEmpty()) {
                o.put("message", "该类别暂无企业");
            }
            return o;
        });
        // 企业详情：fwxm 为 "项目&项目"，lsdd 为 "名称,单号,时间,价格&…"
        s.on("MS_QYDEL", r -> {
            JSONObject item = store.find("companies", "id", r.p("id"));
            if (item == null) {
                return Json.fail("未找到该企业");
            }
            return detail(item);
        });
    }

    private static JSONObject list(JSONArray items, Req r) {
        JSONObject o = Json.ok();
        o.put("showlist", Json.page(items, r.pInt("page", 1), PAGE_SIZE));
        return o;
    }

    private static JSONObject detail(JSONObject item) {
        JSONObject o = Json.ok();
        o.put("detail", item);
        return o;
    }

    private static JSONObject publicCopy(JSONObject item) {
        JSONObject c = Json.str(item);
        c.remove("phone");
        c.remove("code");
        return c;
    }

    private static JSONArray publicCopies(JSONArray items) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            out.add(publicCopy((JSONObject) o));
        }
        return out;
    }
}
