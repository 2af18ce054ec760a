/*
 * Sends HTTP requests and returns the response body as a UTF-8 string. The GET and POST entry
 * points both pass the URL through encodeQuery and then call request, which applies the shared
 * static timeouts, writes any body and reads the reply. A connect timeout surfaces as
 * ConnectTimeoutException; a non-200 status or any other failure yields null.
 */
package com.dream.xcyf.minshengrexian7900000.net;

import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求接口，返回服务器的文本
 */
public class JsonParseToString {

    // 连接超时（毫秒）
    public static int timeoutConnection = 10000;
    // 读取超时（毫秒）
    public static int timeoutSocket = 20000;

    /**
     * GET 请求：查询串的每个值按 UTF-8 编码后发送；失败返回 null
     */
    public static String getStingWebServiceGet(String url) throws ConnectTimeoutException {
        return request(encodeQuery(url), null, null);
    }

    /**
     * POST 请求：参数按 UTF-8 表单发送；失败返回 null
     */
    public static String getStingWebServicePost(String url, HashMap<String, String> params)
            throws ConnectTimeoutException {
        // Pairs are joined in HashMap iteration order, which need not match insertion order. A
        // null value still emits its key followed by '=' with nothing after it, and a null or
        // empty map gives an empty body.
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                    if (entry.getValue() != null) {
                        body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return request(encodeQuery(url), "application/x-www-form-urlencoded; charset=UTF-8",
                body.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * 逐个查询值做 UTF-8 百分号编码；已编码的值（WrapperInterFace.encode 编过的用户输入）、键和空的片段（如“&&”）原样保留
     */
    private static String encodeQuery(String url) {
        int index = url.indexOf('?');
        if (index < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, index + 1));
        // The -1 limit keeps trailing empty pieces, so a URL ending in '&' keeps that '&' after
        // rewriting.
        String[] pairs = url.substring(index + 1).split("&", -1);
        try {
            for (int i = 0; i < pairs.length; i++) {
                if (i > 0) {
                    sb.append('&');
                }
                int eq = pairs[i].indexOf('=');
                if (eq < 0) {
                    sb.append(pairs[i]);
                } else {
                    // Only the first '=' splits key from value, and the key is copied unencoded;
                    // for "a=b=c" the value "b=c" contains '=' and so goes to
                    // WrapperInterFace.encode.
                    sb.append(pairs[i].substring(0, eq + 1));
                    String value = pairs[i].substring(eq + 1);
                    // Example: "p=12" and "q=a%20b" match and are kept as they are, and an empty
                    // value also matches, while "q=a b" fails on the space and is encoded.
                    if (value.matches("([\\w.*-]|%[0-9A-Fa-f]{2})*")) {
                        // 只有不需编码的字符和 %XX：已是编码后的形式，不再编码一次
                        sb.append(value);
                    } else {
                        sb.append(WrapperInterFace.encode(value));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        return sb.toString();
    }

    /**
     * 发送请求；body 为 null 时是 GET，否则按 contentType POST。连接超时抛出 ConnectTimeoutException，其他失败返回 null
     */
    public static String request(String url, String contentType, byte[] body) throws ConnectTimeoutException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutConnection);
            conn.setReadTimeout(timeoutSocket);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
            }
            try {
                // HttpURLConnection reports a connect timeout as SocketTimeoutException. Only this
                // one becomes ConnectTimeoutException, so a later read timeout is caught below and
                // returns null.
                conn.connect();
            } catch (SocketTimeoutException e) {
                throw new ConnectTimeoutException("连接超时");
            }
            // The body is written after connect and before getResponseCode, which waits for the
            // reply and so needs the body already sent.
            if (body != null) {
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            // Any other status, including other 2xx codes, is logged and gives null.
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtils.logDebug("JsonParseToString,response code=" + code);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            // Decoded as UTF-8 regardless of any charset the server declares.
            return new String(bos.toByteArray(), "UTF-8");
        } catch (ConnectTimeoutException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the null returns and the rethrow.
                conn.disconnect();
            }
        }
    }
}
