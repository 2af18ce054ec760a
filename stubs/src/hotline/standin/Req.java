// Stand-in for the hotline server (the real one can't be had): one request's parameters,
// uploaded files and the account they name.
package hotline.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {

    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final Store store;
    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Upload> files = new ArrayList<Upload>();

    Req(HttpExchange ex, Store store) throws Exception {
        this.store = store;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parse(query);
        }
        final byte[] body = IOUtils.toByteArray(ex.getRequestBody());
        final String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            FileItemIterator it = new FileUpload().getItemIterator(new UploadContext() {
                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                public String getContentType() {
                    return type;
                }

                @SuppressWarnings("deprecation")
                public int getContentLength() {
                    return body.length;
                }

                public long contentLength() {
                    return body.length;
                }

                public InputStream getInputStream() {
                    return new ByteArrayInputStream(body);
                }
            });
            while (it.hasNext()) {
                FileItemStream item = it.next();
                InputStream in = item.openStream();
                if (item.isFormField()) {
                    params.put(item.getFieldName(), Streams.asString(in, "UTF-8"));
                } else {
                    files.add(new Upload(item.getFieldName(), item.getName(), IOUtils.toByteArray(in)));
                }
                in.close();
            }
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String s) {
        for (String piece : s.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            String name = eq < 0 ? piece : piece.substring(0, eq);
            String value = eq < 0 ? "" : piece.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // a bare '%' sent unencoded
        }
    }

    /** The parameter's value, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int pInt(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public List<Upload> files() {
        return files;
    }

    /** The account named by the parameters user and pw (MD5 of the password), or null.
     *  An account keeps its password plain in pw, or (registered ones) only its MD5 in pwmd5. */
    public JSONObject account() {
        JSONObject a = store.find("accounts", "user", p("user"));
        if (a == null || !(a.containsKey("pwmd5") ? a.getString("pwmd5") : md5(a.getString("pw"))).equalsIgnoreCase(p("pw"))) {
            return null;
        }
        return a;
    }

    public JSONObject accountById(String id) {
        return store.find("accounts", "id", id);
    }

    /** The JSON object in the `sdata` parameter; empty when it is missing or not JSON. */
    public JSONObject sdata() {
        try {
            JSONObject d = JSON.parseObject(p("sdata"));
            return d == null ? new JSONObject() : d;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A staff account: level 2 or more. */
    public static boolean staff(JSONObject account) {
        return account != null && account.getIntValue("level") >= 2;
    }

    /** Lowercase 32-hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
