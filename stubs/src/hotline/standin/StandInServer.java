// Stand-in for the hotline server (the real one can't be had): a small replacement
// that answers the app's requests from an in-memory store.
package hotline.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    static final String API_PATH = "/HotlineApi/Api/AppServer.aspx";
    static final String FILES_PATH = "/files/";

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Store store;
    private HttpServer server;
    private ExecutorService pool;
    // 16×16 grey PNG, served for any picture under /files/ that is not stored
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAG0lEQVR4XmM4QyJgQBcgBEY1EANGNRADaK8BAFn3ZB++BR6hAAAAAElFTkSuQmCC");

    private StandInServer(Store store) {
        this.store = store;
    }

    public static StandInServer start(int port, String dataFile) throws IOException {
        StandInServer s = new StandInServer(Store.load(dataFile));
        AccountRoutes.register(s);
        NewsRoutes.register(s);
        LivelihoodRoutes.register(s);
        AskRoutes.register(s);
        OfficeRoutes.register(s);
        SubCenterRoutes.register(s);
        ConsultRoutes.register(s);
        QuestionRoutes.register(s);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("-Dhotline.url=" + s.url());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + API_PATH;
    }

    /** Full address under which the file stored as name (Store.saveFile) is served. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + getPort() + FILES_PATH + name;
    }

    public Store store() {
        return store;
    }

    /** key: an optype ("GG_SIN") or the part after .aspx ("api_u/center_info"). */
    public void on(String key, Handler h) {
        handlers.put(key, h);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES_PATH)) {
                serveFile(ex, path.substring(FILES_PATH.length()));
                return;
            }
            JSONObject out;
            Req r = new Req(ex, store);
            String key = null;
            if (path.equals(API_PATH)) {
                key = r.p("optype");
            } else if (path.startsWith(API_PATH + "api_")) {
                key = path.substring(API_PATH.length());
            }
            Handler h = key == null ? null : handlers.get(key);
            if (h == null) {
                out = Json.fail("未知接口：" + (key == null ? path : key));
            } else {
                try {
                    synchronized (store) {
                        out = h.handle(r);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    out = Json.fail("服务器错误：" + e);
                }
            }
            send(ex, 200, "application/json; charset=UTF-8",
                    JSON.toJSONString(Json.str(out)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = store.file(name);
        if (data == null && name.matches("(?i).*\\.(png|jpe?g|gif)$")) {
            data = PLACEHOLDER;
            name = "placeholder.png";
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
