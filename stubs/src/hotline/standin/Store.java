// Stand-in for the hotline server (the real one can't be had): its data, loaded from a
// plain JSON file of named arrays and kept in memory. All access is synchronized on the store.
package hotline.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Store {

    private final JSONObject data;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private Store(JSONObject data) {
        this.data = data;
    }

    static Store load(String dataFile) throws IOException {
        return new Store(JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
    }

    /** The named array, created empty when missing. */
    public synchronized JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** The first item of the list whose key equals value (compared as text), or null. */
    public synchronized JSONObject find(String list, String key, String value) {
        for (Object o : list(list)) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(value).equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** Every item of the list whose key equals value, in list order. */
    public synchronized JSONArray findAll(String list, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object o : list(list)) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(value).equals(item.getString(key))) {
                out.add(item);
            }
        }
        return out;
    }

    /** The largest numeric id in the list plus one. */
    public synchronized String nextId(String list) {
        long max = 0;
        for (Object o : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) o).getString("id")));
            } catch (NumberFormatException e) {
                // an id that is not a number
            }
        }
        return String.valueOf(max + 1);
    }

    /** Appends item to the list, giving it the next id when it has none; returns it. */
    public synchronized JSONObject add(String list, JSONObject item) {
        if (item.getString("id") == null) {
            item.put("id", nextId(list));
        }
        list(list).add(item);
        return item;
    }

    /** Keeps the bytes in memory; they are served under /files/name. */
    public synchronized void saveFile(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }
}
