// Stand-in for the hotline server (the real one can't be had): helpers for the JSON it answers.
// Every value it sends is a string.
package hotline.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class Json {

    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        return o;
    }

    /** The time now, as the hotline's lists show it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** True when d has no text under key. */
    public static boolean blank(JSONObject d, String key) {
        return d.getString(key) == null || d.getString(key).trim().isEmpty();
    }

    public static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "0");
        o.put("message", msg);
        return o;
    }

    /** Page number page (1-based) of size items, as string copies; empty past the end. */
    public static JSONArray page(JSONArray items, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(value(items.get(i)));
        }
        return out;
    }

    /** A copy of o with every value a string (nested objects and arrays likewise; null as ""). */
    public static JSONObject str(JSONObject o) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            out.put(e.getKey(), value(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object value(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Map) {
            return str(new JSONObject((Map<String, Object>) v));
        }
        if (v instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object x : (Collection<?>) v) {
                a.add(value(x));
            }
            return a;
        }
        return String.valueOf(v);
    }
}
