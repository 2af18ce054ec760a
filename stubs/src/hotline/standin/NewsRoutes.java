// Stand-in for the hotline server (the real one can't be had): news, banner pictures and statistics.
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class NewsRoutes {

    // 新闻列表每页条数
    static final int PAGE_SIZE = 4;

    static void register(StandInServer s) {
        // 轮播图：该类型（27 动态、32 公告）的全部轮播图
        s.on("XW_GTBIMG", r -> {
            if (!isNewsType(r.p("type"))) {
                return newsFail("新闻类型错误");
            }
            JSONArray list = new JSONArray();
            for (Object o : s.store().findAll("banners", "type", r.p("type"))) {
                JSONObject b = (JSONObject) ((JSONObject) o).clone();
                b.put("imgurl", s.fileUrl(b.getString("imgurl")));
                list.add(b);
            }
            JSONObject out = Json.ok();
            out.put("showlist", list);
            return out;
        });

        // 新闻列表：该类型的新闻，按页（从 1 开始）
        s.on("XW_GTLIST", r -> {
            if (!isNewsType(r.p("type"))) {
                return newsFail("新闻类型错误");
            }
            JSONArray page = Json.page(s.store().findAll("news", "type", r.p("type")), r.pInt("page", 1), PAGE_SIZE);
            for (Object o : page) {
                JSONObject n = (JSONObject) o;
                for (String key : new String[]{"imgurl1", "imgurl2", "imgurl3"}) {
                    if (!n.getString(key).isEmpty()) {
                        n.put(key, s.fileUrl(n.getString(key)));
                    }
                }
            }
            JSONObject out = Json.ok();
            out.put("showlist", page);
            return out;
        });

        // 效能类工单按类型统计：件数多的在前，per 为占全部工单的百分比
        s.on("TJ_XNFLLIST", r -> {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            int total = 0;
            for (Object o : s.store().list("cases")) {
                String type = ((JSONObject) o).getString("type");
                if (type != null && !type.isEmpty()) {
                    counts.merge(type, 1, Integer::sum);
                    total++;
                }
            }
            List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : entries) {
                JSONObject item = new JSONObject(true);
                item.put("type", e.getKey());
                item.put("num", e.getValue());
                item.put("per", String.format(Locale.ROOT, "%.1f%%", e.getValue() * 100.0 / total));
                list.add(item);
            }
            JSONObject out = Json.ok();
            out.put("showlist", list);
            return out;
        });
    }

    private static boolean isNewsType(String type) {
        return "27".equals(type) || "32".equals(type);
    }

    /** 新闻界面从 error_msg 读失败的文字 */
    private static JSONObject newsFail(String msg) {
        JSONObject out = Json.fail(msg);
        out.put("error_msg", msg);
        return out;
    }
}
