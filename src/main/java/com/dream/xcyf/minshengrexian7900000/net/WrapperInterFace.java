/*
 * Builds every request the app sends to its server and hands back the raw reply text, without
 * parsing it. Most methods append an optype and its parameters to BASE_URL and either pass the URL
 * to JsonParseToString.getStingWebServiceGet, or pack fields into a map for
 * JsonParseToString.getStingWebServicePost, often as one JSON string under the key sdata. Calls
 * that need a login carry user and a pw value from Utils.getMD5 in the query string, even when the
 * body is posted. The two upload methods build their own Apache HTTP client, reuse the shared
 * JsonParseToString timeouts and send multipart bodies. Apart from reading BASE_URL and those
 * timeouts, the methods share no state, so calls can be made in any order.
 */
package com.dream.xcyf.minshengrexian7900000.net;

import android.text.TextUtils;

import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的接口对外类
 */
public class WrapperInterFace {

    // 请求url（系统属性 hotline.url 可指向别的服务器）
    public static final String BASE_URL = System.getProperty("hotline.url", "http://hotline.example/HotlineApi/Api/AppServer.aspx");
    // 网页base_url
    public final static String BASE_URL_WEB = "http://download.example/";

    // 存储的当前版本号
    public static String DEFAULT_VERSION_NUM = "0";

    // 查询串中的值按 UTF-8 编码（空格为 %20）；JsonParseToString 也用它，对已编码的值不再编码
    static String encode(String value) {
        // Encodes with URLEncoder and then turns each '+' into %20. A literal plus has already
        // become %2B by then, so only spaces change. For example, "a b+c" becomes "a+b%2Bc" and
        // then "a%20b%2Bc".
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch, which returns
            // the value unencoded, only guards the checked exception that the signature forces.
            return value;
        }
    }

    /*************************** 公共接口 ************************************************************************************************************************************************/
    // 升级检测
    public static String checkUpdate() throws JSONException,
            ConnectTimeoutException {
        // Sends optype GG_UP with no other parameters. This is a different optype from the UP used
        // by getAPKVersion, so the two are separate server calls.
        String url = BASE_URL + "?optype=GG_UP";
        String response = JsonParseToString.getStingWebServiceGet(url);
        // Both branches return the helper's result. A null from JsonParseToString therefore
        // reaches the caller unchanged, and every caller of these wrappers must test for null
        // itself.
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 网络舆情接口 ************************************************************************************************************************************************/
    // 验证
    public static String checkPermission(String account, String password)
            throws JSONException, ConnectTimeoutException {
        // Builds the same GG_SIN request as login, without login's debug line. account is inserted
        // as given rather than through encode, so it must already be safe in a query string. The
        // password only travels in the form Utils.getMD5 returns.
        String url = BASE_URL + "?optype=GG_SIN&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 大图切换信息
    public static String getNewsBigImage(String type) throws JSONException,
            ConnectTimeoutException {
        // type is appended raw and no login is needed, so any value the caller passes reaches the
        // server as written.
        String url = BASE_URL + "?optype=XW_GTBIMG&type=" + type;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 新闻订阅
    public static String getNewsList(String type, int page)
            throws JSONException, ConnectTimeoutException {
        // page is an int, so its decimal text needs no encoding; page 3 gives "&page=3", and a
        // negative page is sent as, for example, "&page=-1".
        String url = BASE_URL + "?optype=XW_GTLIST&type=" + type + "&page="
                + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 网络问政列表
    public static String getNetworkAskList(String page) throws JSONException,
            ConnectTimeoutException {
        // Unlike getNewsList, page is a String here and is appended without encode, so the caller
        // must pass plain digits.
        String url = BASE_URL + "?optype=MS_GTWZLIST&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 网络问政详情
    public static String getNetworkAskDetail(String account, String password,
                                             String tranid) throws JSONException, ConnectTimeoutException {
        // The detail call needs credentials as well as tranid; tranid is appended raw, after the
        // pw value derived from the password.
        String url = BASE_URL + "?optype=MS_WZDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 网络问政
    public static String networkAsk(String account, String password,
                                    String type, String name, String sex, String address, String phone,
                                    String content, String fjname, File file) throws JSONException,
            ConnectTimeoutException {

        // Collects the form fields into one JSON object that travels as the sdata part of a
        // multipart POST, while user and pw ride in the query string. With org.json, putting a
        // null value removes the key, so a null field is simply absent from sdata rather than sent
        // as null.
        JSONObject jsObject = new JSONObject();

        jsObject.put("type", type);
        jsObject.put("name", name);
        jsObject.put("sex", sex);
        jsObject.put("address", address);
        jsObject.put("phone", phone);
        jsObject.put("content", content);
        jsObject.put("fjname", fjname);

        // Builds its own client instead of going through JsonParseToString, because the body is
        // multipart. It reuses that class's connection and socket timeouts, so this upload times
        // out on the same terms as the other calls.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                JsonParseToString.timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, JsonParseToString.timeoutSocket);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

        HttpResponse httpResponse;
        HttpPost httpRequest;
        // Starts empty so that any failure other than a connect timeout ends with an empty string
        // rather than null. Callers must treat "" as a failed call, which differs from the null
        // the GET and POST helpers can return.
        String strResult = "";
        try {
            // Here account and the digest go through URLEncoder.encode directly, which writes a
            // space as '+', whereas encode writes %20; a value "a b" becomes "a+b" in this URL.
            String urlPath = BASE_URL + "?optype=MS_WZ&user="
                    + URLEncoder.encode(account, "UTF-8") + "&pw="
                    + URLEncoder.encode(Utils.getMD5(password), "UTF-8");
            httpRequest = new HttpPost(urlPath);
            httpRequest.addHeader("charset", "UTF-8");

            MultipartEntity reqEntity = new MultipartEntity();
            // 参数
            reqEntity.addPart("sdata", new StringBody(jsObject.toString(),
                    Charset.forName("UTF-8")));
            // 图片
            if (file != null && file.exists()) {
                // The attachment is optional. A null or missing file leaves only the sdata part,
                // and the request is still sent.
                reqEntity.addPart("source", new FileBody(file));
            }

            httpRequest.setEntity(reqEntity);

            System.out.println("http request header="
                    + httpRequest.getAllHeaders().toString());
            // 只输出路径，查询串中含有密码
            System.out.println("http request params="
                    + httpRequest.getURI().getPath());
            // execute blocks the calling thread until a reply arrives or a timeout fires, so on
            // Android this method must be called off the main thread.
            httpResponse = httpClient.execute(httpRequest);
            // EntityUtils uses UTF-8 only when the reply declares no charset of its own; a
            // declared charset takes precedence.
            strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // A connect timeout is rethrown as a new ConnectTimeoutException so that callers can
            // tell it apart from other failures. The new exception carries no message or cause.
            // This catch must stay above the generic one, which would otherwise absorb it.
            throw new ConnectTimeoutException();
        } catch (Exception e) {
            // Every other failure, including a read timeout, which is a SocketTimeoutException and
            // not a ConnectTimeoutException, is only printed. strResult stays "" in that case.
            e.printStackTrace();
        }
        System.out.println("JsonParseToString,strResult=" + strResult);
        return strResult;
    }

    // 我的网络问政
    public static String getMyNetworkAskList(String account, String password,
                                             String type, String status, String page) throws JSONException,
            ConnectTimeoutException {
        // status is sent under the name zt. None of type, status or page passes through encode, so
        // each must already be query-safe.
        String url = BASE_URL + "?optype=MS_WDWZLIST&user=" + account + "&pw="
                + Utils.getMD5(password) + "&type=" + type + "&zt=" + status
                + "&page=" + page;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 网络问政评价
    public static String networkAskEva(String account, String password,
                                       String tranid, String xj, String gcmyd, String gcpj,
                                       String jgmyd, String jgpj) throws JSONException,
            ConnectTimeoutException {
        // The evaluation fields go into a JSON object under sdata, which getStingWebServicePost
        // sends, while the credentials stay in the URL. This pattern, with JSON in the body and
        // login in the query, repeats in every case action below.
        JSONObject jsObject = new JSONObject();
        jsObject.put("tranid", tranid);
        jsObject.put("xj", xj);
        jsObject.put("gcmyd", gcmyd);
        jsObject.put("gcpj", gcpj);
        jsObject.put("jgmyd", jgmyd);
        jsObject.put("jgpj", jgpj);

        // The map holds only the sdata key. The individual fields exist only inside that JSON
        // string, so the server reads them from sdata rather than as separate form fields.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=MS_WZPJ&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 12345

    // 通过12345获得热线播报
    public static String getHotLineBroadcastList(String page)
            throws JSONException, ConnectTimeoutException {
        // Needs no login; page is appended raw after the optype.
        String url = BASE_URL + "?optype=MS_GTRXLIST&&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 12345热线播报详情
    public static String getHotLineBroadcastDetail(String tranid)
            throws JSONException, ConnectTimeoutException {
        // A public detail lookup by tranid alone; tranid is not encoded.
        String url = BASE_URL + "?optype=MS_RXDEL&&tranid=" + tranid;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 热线播报电话查询状态
    public static String getHotLineBroadcastDetailStatus(String phone,
                                                         String code) throws JSONException, ConnectTimeoutException {
        // Both values pass through encode. A phone such as "+86 123" arrives as %2B86%20123;
        // unencoded, its plus sign would be read as a space.
        String url = BASE_URL + "?optype=MS_RXJDDEL&phone=" + encode(phone) + "&code="
                + encode(code);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 便民服务接口 ************************************************************************************************************************************************/
    // 通过便民服务获得服务信息列表
    public static String getConvenienceServiceBroadcastList(String page)
            throws JSONException, ConnectTimeoutException {
        // Public list call with no credentials; page is appended raw.
        String url = BASE_URL + "?optype=MS_GTFWLIST&&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 便民服务详情
    public static String getConvenienceServiceBroadcastDetail(String tranid)
            throws JSONException, ConnectTimeoutException {
        // Public detail call keyed only by tranid, which is appended raw.
        String url = BASE_URL + "?optype=MS_FWDEL&&tranid=" + tranid;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 通过便民服务获得民生超市企业列表
    public static String getLivelihoodSupermarketCompanyList(String code,
                                                             String page) throws JSONException, ConnectTimeoutException {
        // code selects the company group and page selects the slice. Neither is encoded, and no
        // login is sent.
        String url = BASE_URL + "?optype=MS_GTQYLIST&code=" + code + "&page="
                + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 便民服务企业详情
    public static String getLivelihoodSupermarketCompanyDetail(String id)
            throws JSONException, ConnectTimeoutException {
        // Uses id rather than tranid as the key, unlike the other detail calls.
        String url = BASE_URL + "?optype=MS_QYDEL&id=" + id;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 统计分析接口 ************************************************************************************************************************************************/
    // 获得各类型案件统计
    public static String getStatisticalByType() throws JSONException,
            ConnectTimeoutException {
        // Takes no parameters and no login, so the same URL is requested every time.
        String url = BASE_URL + "?optype=TJ_XNFLLIST";
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 部门局长（领导）接口 ************************************************************************************************************************************************/
    // 获得总数案件基数
    public static String getSummeryCount(String account, String password)
            throws JSONException, ConnectTimeoutException {
        // The first of the call group that needs credentials. Every method from here to
        // getConnectionDepartCompanyList, except that one, sends user and pw built the same way.
        String url = BASE_URL + "?optype=BG_CT&user=" + account + "&pw="
                + Utils.getMD5(password);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取未接收的案件的列表
    public static String getWeijieshouCaseList(String account,
                                               String password, String tranid, String csqk, String page)
            throws JSONException, ConnectTimeoutException {
        // TextUtils.isEmpty is true for null as well as "", so both leave out the tranid
        // parameter. A non-empty tranid is encoded, while csqk and page are appended raw.
        String url;
        // 当值为tranid的值为空时，去掉tranid的字段
        if (TextUtils.isEmpty(tranid)) {
            url = BASE_URL + "?optype=BG_WJSQEY&user=" + account + "&pw="
                    + Utils.getMD5(password) + "&csqk=" + csqk + "&page="
                    + page;
        } else {
            url = BASE_URL + "?optype=BG_WJSQEY&user=" + account + "&pw="
                    + Utils.getMD5(password) + "&tranid=" + encode(tranid) + "&csqk="
                    + csqk + "&page=" + page;
        }
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获得未接收的案件的详情
    public static String getWeijieshouCaseDetail(String account,
                                                 String password, String tranid) throws JSONException,
            ConnectTimeoutException {
        // Detail for one case; tranid is appended raw after the credentials.
        String url = BASE_URL + "?optype=BG_WJSDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获得未接收的一键接收
    public static String getWeijieshouCaseOneKeyReceiver(String account,
                                                         String password) throws JSONException, ConnectTimeoutException {
        // Takes only credentials and no case id, so the request is not limited to any single case.
        String url = BASE_URL + "?optype=BG_YJJS&user=" + account + "&pw="
                + Utils.getMD5(password);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获得未接收的接收
    public static String getWeijieshouCaseReceiver(String account,
                                                   String password, String tranid, String jbr, String jbrdh)
            throws JSONException, ConnectTimeoutException {
        // jbr and jbrdh pass through encode, so names and phone numbers with spaces or plus signs
        // survive; tranid does not pass through encode.
        String url = BASE_URL + "?optype=BG_AJJS&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid + "&jbr=" + encode(jbr)
                + "&jbrdh=" + encode(jbrdh);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取待办理案件列表
    public static String getDaibanCaseList(String account, String password,
                                           String type, String value, String csqk, String jzsj, String page)
            throws JSONException, ConnectTimeoutException {
        // value is optional, like tranid in getWeijieshouCaseList. An empty or null value omits
        // the parameter, and "a b" is sent as &value=a%20b. type, csqk, jzsj and page are always
        // present and raw.
        String url;
        if (TextUtils.isEmpty(value)) {
            url = BASE_URL + "?optype=BG_DBQEY&user=" + account + "&pw="
                    + Utils.getMD5(password) + "&type=" + type + "&csqk=" + csqk
                    + "&jzsj=" + jzsj + "&page=" + page;
        } else {
            url = BASE_URL + "?optype=BG_DBQEY&user=" + account + "&pw="
                    + Utils.getMD5(password) + "&type=" + type + "&value="
                    + encode(value) + "&csqk=" + csqk + "&jzsj=" + jzsj + "&page="
                    + page;
        }

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取待办理案件详情
    public static String getDaibanCaseDetail(String account, String password,
                                             String tranid) throws JSONException, ConnectTimeoutException {
        // Detail for one case; tranid is appended raw.
        String url = BASE_URL + "?optype=BG_DBDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 发送待办办结
    public static String setDaibanCaseBanjie(String account, String password,
                                             String tranid, String name, String phone, String result,
                                             String applyerAdvance) throws JSONException, ConnectTimeoutException {
        // The JSON keys differ from the parameter names: name goes out as lname, phone as lphone,
        // and applyerAdvance as myd.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("lname", name);
        jsObject.put("lphone", phone);
        jsObject.put("result", result);
        jsObject.put("myd", applyerAdvance);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_BJ&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 获取历史回访信息
    public static String getHistoryHuituiCaseInfo(String account,
                                                  String password, String tranid) throws JSONException,
            ConnectTimeoutException {

        // A GET with credentials and tranid; tranid is appended raw.
        String url = BASE_URL + "?optype=BG_GETTL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 发送待办退回
    public static String setDaibanCaseTuihui(String account, String password,
                                             String tranid, String reason) throws JSONException,
            ConnectTimeoutException {
        // reason is sent under the JSON key yy.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("yy", reason);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_TH&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 上传附件
    public static String uploadAttachments(String optype, String account,
                                           String password, String tranid, String name, File file1,
                                           File file2, File file3) throws JSONException,
            ConnectTimeoutException {

        // Follows the same client, timeout and error handling as networkAsk. The caller also
        // chooses the optype, so one method serves several upload actions.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                JsonParseToString.timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, JsonParseToString.timeoutSocket);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

        HttpResponse httpResponse;
        HttpPost httpRequest;
        // As in networkAsk, any failure other than a connect timeout returns "" rather than null.
        String strResult = "";
        try {
            // Every query value here goes through URLEncoder.encode, including optype, tranid and
            // name. Spaces become '+', not %20.
            String urlPath = BASE_URL + "?optype="
                    + URLEncoder.encode(optype, "UTF-8") + "&user="
                    + URLEncoder.encode(account, "UTF-8") + "&pw="
                    + URLEncoder.encode(Utils.getMD5(password), "UTF-8")
                    + "&tranid=" + URLEncoder.encode(tranid, "UTF-8")
                    + "&name=" + URLEncoder.encode(name, "UTF-8");
            httpRequest = new HttpPost(urlPath);
            httpRequest.addHeader("charset", "UTF-8");

            MultipartEntity reqEntity = new MultipartEntity();
            // 图片
            if (file1 != null && file1.exists()) {
                // Each of the three files is optional and gets its own part name, source1 to
                // source3. If none exist, the multipart body has no parts and is still sent.
                reqEntity.addPart("source1", new FileBody(file1));
            }
            if (file2 != null && file2.exists()) {
                reqEntity.addPart("source2", new FileBody(file2));
            }
            if (file3 != null && file3.exists()) {
                reqEntity.addPart("source3", new FileBody(file3));
            }
            // 绑定到请求 Entry
            httpRequest.setEntity(reqEntity);

            System.out.println("http request header="
                    + httpRequest.getAllHeaders().toString());
            // 只输出路径，查询串中含有密码
            System.out.println("http request params="
                    + httpRequest.getURI().getPath());
            httpResponse = httpClient.execute(httpRequest);
            strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // The timeout is rethrown without its original message; the generic catch below only
            // prints.
            throw new ConnectTimeoutException();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply text is printed in full before it is returned.
        System.out.println("JsonParseToString,strResult=" + strResult);
        return strResult;
    }

    // 发送待办延期
    public static String setDaibanCaseYanqi(String account, String password,
                                            String tranid, String addDays, String addHours, String yqly, String remark)
            throws JSONException, ConnectTimeoutException {

        // addDays and addHours are strings sent under adays and ahours. They are not checked as
        // numbers, so validation is left to the caller or the server.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("adays", addDays);
        jsObject.put("ahours", addHours);
        jsObject.put("yqly", yqly);
        jsObject.put("remark", remark);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_YQ&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 发送待办不计考核
    public static String setDaibanCaseBujikaohe(String account,
                                                String password, String tranid, String reason) throws JSONException,
            ConnectTimeoutException {
        // reason is sent under the JSON key sqly, while setDaibanCaseTuihui sends its reason as
        // yy.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("sqly", reason);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_BJKH&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 获取办结案件列表
    public static String getBanjieCaseList(String account, String password,
                                           String type, String value, String sfhf, String hfqk, String csqk,
                                           String sfbm, String cftb, String bmycp, String page)
            throws JSONException, ConnectTimeoutException {
        // Unlike getDaibanCaseList, value is always included. encode("") yields "", so an empty
        // value gives "&value=" followed by "&sfhf=". Only value is encoded; the other eight
        // filters and page are raw.
        String url = BASE_URL + "?optype=BG_BJQEY&user=" + account + "&pw="
                + Utils.getMD5(password) + "&type=" + type + "&value=" + encode(value)
                + "&sfhf=" + sfhf + "&hfqk=" + hfqk + "&csqk=" + csqk
                + "&sfbm=" + sfbm + "&cftb=" + cftb + "&bmycp=" + bmycp
                + "&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取已办结案件的详情
    public static String getBanjieCaseDetail(String account, String password,
                                             String tranid) throws JSONException, ConnectTimeoutException {
        // Detail for a finished case; tranid is appended raw.
        String url = BASE_URL + "?optype=BG_BJDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取协办案件列表
    public static String getXiebanCaseList(String account, String password,
                                           String type, String value, String page) throws JSONException,
            ConnectTimeoutException {
        // value is always sent, through encode, even when it is empty.
        String url = BASE_URL + "?optype=BG_XBQEY&user=" + account + "&pw="
                + Utils.getMD5(password) + "&type=" + type + "&value=" + encode(value)
                + "&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取协办案件的详情
    public static String getXiebanCaseDetail(String account, String password,
                                             String tranid) throws JSONException, ConnectTimeoutException {
        // Detail for a case handled jointly with another unit; tranid is appended raw.
        String url = BASE_URL + "?optype=BG_XBDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取退办案件列表
    public static String getTuibanCaseList(String account, String password,
                                           String type, String value, String tbsj, String page) throws JSONException,
            ConnectTimeoutException {
        // tbsj is appended raw after the encoded value.
        String url = BASE_URL + "?optype=BG_TBQEY&user=" + account + "&pw="
                + Utils.getMD5(password) + "&type=" + type + "&value=" + encode(value)
                + "&tbsj=" + tbsj + "&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取退办案件的详情
    public static String getTuibanCaseDetail(String account, String password,
                                             String tranid) throws JSONException, ConnectTimeoutException {
        // Detail by tranid, which is appended raw.
        String url = BASE_URL + "?optype=BG_TBDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取已交处理案件列表
    public static String getYijiaoCaseList(String account, String password,
                                           String type, String value, String yjsj, String page) throws JSONException,
            ConnectTimeoutException {
        // yjsj is appended raw after the encoded value.
        String url = BASE_URL + "?optype=BG_YJCLQEY&user=" + account + "&pw="
                + Utils.getMD5(password) + "&type=" + type + "&value=" + encode(value)
                + "&yjsj=" + yjsj + "&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取已交处理案件的详情
    public static String getYijiaoCaseDetail(String account, String password,
                                             String tranid) throws JSONException, ConnectTimeoutException {
        // Detail by tranid, which is appended raw.
        String url = BASE_URL + "?optype=BG_YJCLDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 发送已交处理答复
    public static String setYijiaoCaseAnswer(String account, String password,
                                             String tranid, String answer) throws JSONException,
            ConnectTimeoutException {

        // answer is sent under the JSON key content.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("content", answer);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_YJCL&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 获取系统公告列表
    public static String getSystemAnnouncementList(String account,
                                                   String password, String page) throws JSONException,
            ConnectTimeoutException {
        // Paged list with credentials; page is appended raw.
        String url = BASE_URL + "?optype=BG_GGQEY&user=" + account + "&pw="
                + Utils.getMD5(password) + "&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取系统公告的详情
    public static String getSystemAnnouncementDetail(String account,
                                                     String password, String id) throws JSONException,
            ConnectTimeoutException {
        // Keyed by id rather than tranid.
        String url = BASE_URL + "?optype=BG_GGDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&id=" + id;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取移交单部门列表
    public static String getJudgeDepartStatistical(String account,
                                                   String password) throws JSONException, ConnectTimeoutException {
        // Takes credentials only and no filter.
        String url = BASE_URL + "?optype=BG_YPKCT&user=" + account + "&pw="
                + Utils.getMD5(password);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取待交办案件列表
    public static String getDaijiaobanCaseList(String account,
                                               String password, String tranid, String page)
            throws JSONException, ConnectTimeoutException {
        String url;
        // Besides null and "", the literal text "null" in any case, such as "NULL", also drops the
        // tranid parameter. Only a real id is encoded and sent.
        if (TextUtils.isEmpty(tranid) || "null".equalsIgnoreCase(tranid)) {
            url = BASE_URL + "?optype=BG_DJBJQEY&user=" + account + "&pw="
                    + Utils.getMD5(password) + "&page=" + page;
        } else {
            url = BASE_URL + "?optype=BG_DJBJQEY&user=" + account + "&pw="
                    + Utils.getMD5(password) + "&tranid=" + encode(tranid) + "&page="
                    + page;
        }
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取待交办案件的详情
    public static String getDaijiaobanCaseDetail(String account,
                                                 String password, String tranid) throws JSONException,
            ConnectTimeoutException {
        // Detail by tranid, which is appended raw.
        String url = BASE_URL + "?optype=BG_DJBJDEL&user=" + account + "&pw="
                + Utils.getMD5(password) + "&tranid=" + tranid;

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 待交办办结办结
    public static String setDaijiaobanCaseBanjie(String account,
                                                 String password, String tranid, String bjqk) throws JSONException,
            ConnectTimeoutException {
        // bjqk is the only field besides tranid in the sdata JSON.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("bjqk", bjqk);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_YPKBJ&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 待交办办结退回
    public static String setDaijiaobanCaseTuihui(String account,
                                                 String password, String tranid, String thyy)
            throws JSONException, ConnectTimeoutException {
        // thyy travels under the same name as the parameter.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("thyy", thyy);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_YPKTH&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 待交办办结转办
    public static String setDaijiaobanCaseZhuanban(String account,
                                                   String password, String tranid, String zbdw, String xbdw, String ypkyj, String zbts, String zbxs)
            throws JSONException, ConnectTimeoutException {
        // All five routing fields are copied into sdata under their own parameter names. Any that
        // are null are left out, because org.json drops null values.
        JSONObject jsObject = new JSONObject();

        jsObject.put("tranid", tranid);
        jsObject.put("zbdw", zbdw);
        jsObject.put("xbdw", xbdw);
        jsObject.put("ypkyj", ypkyj);
        jsObject.put("zbts", zbts);
        jsObject.put("zbxs", zbxs);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_YPKZB&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;

    }

    // 待交办单位查询
    public static String getDaijiaobanCaseDanwei(String account, String password)
            throws JSONException, ConnectTimeoutException {

        // Credentials only; the reply is passed back unchanged.
        String url = BASE_URL + "?optype=BG_DWQEY&user=" + account + "&pw="
                + Utils.getMD5(password);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 关键信办上报
    public static String saveConnectionDepartCase(String account,
                                                  String password, String name, String sex, String phone,
                                                  String address, String type, String hcontent, String dcontent)
            throws JSONException, ConnectTimeoutException {
        // Seven form fields go into sdata under their own parameter names. The credentials stay in
        // the URL, as with the other case actions.
        JSONObject jsObject = new JSONObject();

        jsObject.put("name", name);
        jsObject.put("sex", sex);
        jsObject.put("phone", phone);
        jsObject.put("address", address);
        jsObject.put("type", type);
        jsObject.put("hcontent", hcontent);
        jsObject.put("dcontent", dcontent);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());

        String url = BASE_URL + "?optype=BG_JXBDJ&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }

        return response;
    }

    // 关键信办案件列表
    public static String getConnectionDepartCaseList(String account,
                                                     String password, String page) throws JSONException,
            ConnectTimeoutException {
        // Paged list with credentials; page is appended raw.
        String url = BASE_URL + "?optype=BG_GJXBLIST&user=" + account + "&pw="
                + Utils.getMD5(password) + "&page=" + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 民生超市企业列表
    public static String getConnectionDepartCompanyList(String code, String page)
            throws JSONException, ConnectTimeoutException {
        // Same parameters as getLivelihoodSupermarketCompanyList, but with optype BG_GTQYLIST, and
        // it is public with no credentials.
        String url = BASE_URL + "?optype=BG_GTQYLIST&code=" + code + "&page="
                + page;
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 个人中心（领导、部门） ************************************************************************************************************************************************/
    // 获取用户信息
    public static String getUserInfo(String account, String password)
            throws JSONException, ConnectTimeoutException {
        // Overloaded with getUserInfo(String userId) further down. This version sends a GET with
        // optype WD_GTINFO, while the other sends a POST with a user_id field.
        String url = BASE_URL + "?optype=WD_GTINFO&user=" + account + "&pw="
                + Utils.getMD5(password);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改密码
    public static String changePassword(String account, String password,
    String passwordNew) throws JSONException,
            ConnectTimeoutException {
        // pw is the Utils.getMD5 form of the current password; npw is passed through encode
        // instead.
        String url = BASE_URL + "?optype=WD_CPW&user=" + account + "&pw="
                + Utils.getMD5(password) + "&npw=" + encode(passwordNew);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改用户名称
    public static String changeUserName(String account, String password,
                                        String nameNew) throws JSONException, ConnectTimeoutException {
        // The new name is encoded, so spaces and non-ASCII characters reach the server as percent
        // escapes.
        String url = BASE_URL + "?optype=WD_CNAME&user=" + account + "&pw="
                + Utils.getMD5(password) + "&nname=" + encode(nameNew);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改电话号码
    public static String changePhone(String account, String password,
                                     String phoneNew) throws JSONException, ConnectTimeoutException {
        // The new phone number is encoded, so a leading plus survives as %2B.
        String url = BASE_URL + "?optype=WD_CPHONE&user=" + account + "&pw="
                + Utils.getMD5(password) + "&nphone=" + encode(phoneNew);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改地址
    public static String changeAddress(String account, String password,
                                       String addressNew) throws JSONException, ConnectTimeoutException {
        // The new address is encoded; the credentials are built as in the other calls.
        String url = BASE_URL + "?optype=WD_CADD&user=" + account + "&pw="
                + Utils.getMD5(password) + "&naddress=" + encode(addressNew);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 注册登录相关  ************************************************************************************************************************************************/
    // 验证用户是否存在
    public static String verifyUser(String user) throws JSONException,
            ConnectTimeoutException {
        // Needs no login. Only the user name is sent, after encode.
        String url = BASE_URL + "?optype=WD_CHECK&user=" + encode(user);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取验证码
    public static String getVerifyCode(String phoneNum) throws JSONException,
            ConnectTimeoutException {
        // The phone number is encoded and no login is sent.
        String url = BASE_URL + "?optype=WD_CP&phone=" + encode(phoneNum);
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 注册用户信息
    public static String registerByPhoneNum(String user, String password,
                                            String name, String phoneNum, String address)
            throws JSONException, ConnectTimeoutException {
        // Every field, including pw as its Utils.getMD5 form, goes inside sdata. The URL carries
        // only the optype.
        JSONObject jsObject = new JSONObject();

        jsObject.put("user", user);
        jsObject.put("pw", Utils.getMD5(password));
        jsObject.put("name", name);
        jsObject.put("phone", phoneNum);
        jsObject.put("address", address);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("sdata", jsObject.toString());
        String url = BASE_URL + "?optype=WD_ZC";
        String response = JsonParseToString.getStingWebServicePost(url,
                mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据用户名和密码登录用户
    public static String login(String account, String password)
            throws JSONException, ConnectTimeoutException {
        // The debug line is a fixed string, so the password itself never reaches the log.
        LogUtils.logDebug("***password=******");
        String url = BASE_URL + "?optype=GG_SIN&user=" + account + "&pw="
                + Utils.getMD5(password);

        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取用户类型数据
    public static String getUserTypeList() throws JSONException,
            ConnectTimeoutException {
        // From here on, most calls append an endpoint name directly to BASE_URL instead of adding
        // an optype query, so the request goes to BASE_URL followed by that text as written.
        String url = BASE_URL + "api_u/register_get_user_type";
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 完善用户信息
    public static String completeUserInfo(String userId, String userType, String middleSchoolId, String schoolName, String majorName)
            throws JSONException, ConnectTimeoutException {

        // The fields are posted as separate map entries, not wrapped in an sdata JSON string as in
        // the optype calls above.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("user_type", userType);
        mHashMap.put("middle_school_id", middleSchoolId);
        mHashMap.put("school_name", schoolName);
        mHashMap.put("major_name", majorName);


        String url = BASE_URL + "api_u/register_perfect";
        // The same null test as elsewhere; a null reply is returned as null.
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据QQopenId登录用户
    public static String registerByQQ(String nickName, String openId)
            throws JSONException, ConnectTimeoutException {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("nick_name", nickName);
        // openId must be non-null, because toUpperCase is called on it before sending. For
        // example, "ab12" is sent as "AB12".
        mHashMap.put("openid", openId.toUpperCase());

        String url = BASE_URL + "api_u/register_qq";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    /*************************** 个人中心相关接口  ************************************************************************************************************************************************/
    // 获取用户登陆信息
    public static String getUserInfo(String userId) throws JSONException,
            ConnectTimeoutException {
        // Posts only user_id, unlike the GET overload that takes account and password.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);

        String url = BASE_URL + "api_u/center_info";
        String response = JsonParseToString.getStingWebServicePost(url, mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 签到请求
    public static String daySign(String userId)
            throws JSONException, ConnectTimeoutException {
        // Sends user_id alone to day_sign.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);

        String url = BASE_URL + "api_u/day_sign";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 申请加入顾问请求
    public static String applyConsult(String userId)
            throws JSONException, ConnectTimeoutException {
        // Sends user_id alone to apply_consult.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);

        String url = BASE_URL + "api_u/apply_consult";
        String response = JsonParseToString.getStingWebServicePost(url, mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 我向顾问提的问题
    public static String getMyQuestionList(String userId, String page)
            throws JSONException, ConnectTimeoutException {
        // page is sent under the key current_num, as in every paged POST below.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("current_num", page);

        String url = BASE_URL + "api_u/my_question";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 我收听的回复
    public static String getMyAnswerList(String userId, String page)
            throws JSONException, ConnectTimeoutException {
        // Same fields as getMyQuestionList, sent to the my_answer endpoint.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("current_num", page);

        String url = BASE_URL + "api_u/my_answer";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 我的评论列表接口带区分是发出的和接收到的
    public static String getMyCommentList(String userId, String page, boolean isConsult)
            throws JSONException, ConnectTimeoutException {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("current_num", page);

        // isConsult only chooses the endpoint. The same map, with user_id and current_num, is
        // posted either way.
        String url;
        String response;
        if (isConsult) {
            // 我的评论-接收到顾问评论后
            url = BASE_URL + "api_u/my_get_comment";
            response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        } else {
            // 我的评论-我发出评论后
            url = BASE_URL + "api_u/my_send_comment";
            response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        }
        if (response == null) {
            return null;
        }
        return response;
    }

    // 待回复的问题列表(只有顾问能获取)
    public static String getMyUnAnswerList(String userId, String page)
            throws JSONException, ConnectTimeoutException {
        // Same fields as getMyQuestionList, sent to no_answer_question.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("current_num", page);

        String url = BASE_URL + "api_u/no_answer_question";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取问题回复悬赏榜
    public static String getQuestionRewardList(String type, String page)
            throws JSONException, ConnectTimeoutException {
        // type and current_num are the only fields.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("type", type);
        mHashMap.put("current_num", page);

        String url = BASE_URL + "api_u/question_type";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改用户学校专业信息
    public static String editBaseUserInfo(String userId, String middleSchoolId, String schoolName, String majorName)
            throws JSONException, ConnectTimeoutException {
        // userType is not sent here, unlike in completeUserInfo; only the school and major fields
        // change.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);

        mHashMap.put("middle_school_id", middleSchoolId);
        mHashMap.put("school_name", schoolName);
        mHashMap.put("major_name", majorName);

        String url = BASE_URL + "api_u/edit_base_info";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改擅长领域信息
    public static String editGoodAt(String userId, String goodAts)
            throws JSONException, ConnectTimeoutException {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        // The key is goods_at, not good_at.
        mHashMap.put("goods_at", goodAts);

        String url = BASE_URL + "api_u/edit_goods_at";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 修改用户名称信息
    public static String editUserNickName(String userId, String nickName)
            throws JSONException, ConnectTimeoutException {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        // nickName is sent under the key name.
        mHashMap.put("name", nickName);

        String url = BASE_URL + "api_u/edit_name";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 公用查询接口  ************************************************************************************************************************************************/
    // 根据学校名称查询学校
    public static String searchSchoolByName(String schoolName)
            throws JSONException, ConnectTimeoutException {
        // Sends the school name as school_name.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("school_name", schoolName);

        String url = BASE_URL + "api_common/search_school_by_name";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据专业名字查询专业
    public static String searchProjectByName(String projectName)
            throws JSONException, ConnectTimeoutException {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // projectName is sent under the key major_name.
        mHashMap.put("major_name", projectName);

        String url = BASE_URL + "api_common/search_major_by_name";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 推送相关接口  ************************************************************************************************************************************************/
    // 上传用户推送id
    public static String uploadRegisterId(String userId, String registerId)
            throws JSONException, ConnectTimeoutException {
        // Pairs user_id with the push registration_id.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("registration_id", registerId);

        String url = BASE_URL + "api_push/upload_registration_id";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据类型获取消息提示数目
    public static String getNoticeNum(String userId, String type)
            throws JSONException, ConnectTimeoutException {
        // Same fields as updateNoticeNum, but sent to the read endpoint get_notice_num.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("type", type);

        String url = BASE_URL + "api_u/get_notice_num";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 进入模块更新消息提示数目
    public static String updateNoticeNum(String userId, String type)
            throws JSONException, ConnectTimeoutException {
        // Same fields as getNoticeNum, but sent to update_notice_num.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("type", type);

        String url = BASE_URL + "api_u/update_notice_num";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 更新相关接口  ************************************************************************************************************************************************/
    // 检测APK版本号
    public static String getAPKVersion() throws JSONException,
            ConnectTimeoutException {
        // Uses optype UP, which differs from GG_UP in checkUpdate.
        String url = BASE_URL + "?optype=UP";
        String response = JsonParseToString.getStingWebServiceGet(url);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据当前版本获取区域列表
    public static String getRegionList(String versionNum)
            throws JSONException, ConnectTimeoutException {
        // versionNum is sent as version_num; getMyApps, getMyTools, getGoodAtList,
        // getAdversitermentAList and getConsultType send the same single field.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("version_num", versionNum);

        String url = BASE_URL + "api_core/get_region";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据城市获取对应的学校列表
    public static String getMiddleSchoolListByCity(String cityId)
            throws JSONException, ConnectTimeoutException {
        // Sends the city id as city_id.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("city_id", cityId);

        String url = BASE_URL + "api_common/get_middle_school_by_city";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 我的应用相关接口  ************************************************************************************************************************************************/
    // 根据版本号获取对应的列表
    public static String getMyApps(String versionNum)
            throws JSONException, ConnectTimeoutException {
        // Sends version_num to my_apply.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("version_num", versionNum);

        String url = BASE_URL + "api_u/my_apply";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 发现相关接口  ************************************************************************************************************************************************/
    // 根据版本号获取对应的常用工具列表
    public static String getMyTools(String versionNum)
            throws JSONException, ConnectTimeoutException {
        // Sends version_num to my_tool.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("version_num", versionNum);

        String url = BASE_URL + "api_u/my_tool";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据版本号获取对应的擅长领域列表
    public static String getGoodAtList(String versionNum)
            throws JSONException, ConnectTimeoutException {
        // Sends version_num to api_find/get_good_at.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("version_num", versionNum);

        String url = BASE_URL + "api_find/get_good_at";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 搜索列表的接口
    public static String searchConsultantList(String userType, String goodAtId, String college, String major, String currentNum)
            throws JSONException, ConnectTimeoutException {
        // goodAtId is sent as good_at_id and currentNum as current_num; null entries still go into
        // the map.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_type", userType);
        mHashMap.put("good_at_id", goodAtId);
        mHashMap.put("college", college);
        mHashMap.put("major", major);
        mHashMap.put("current_num", currentNum);


        String url = BASE_URL + "api_find/search";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取轮播广告的接口
    public static String getAdversitermentAList(String versionNum)
            throws JSONException, ConnectTimeoutException {
        // Sends version_num to get_ad.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("version_num", versionNum);

        String url = BASE_URL + "api_find/get_ad";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 顾问相关接口  ************************************************************************************************************************************************/
    // 获取类型列表
    public static String getConsultType(String versionNum)
            throws JSONException, ConnectTimeoutException {
        // Sends version_num to get_consult_type.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("version_num", versionNum);

        String url = BASE_URL + "api_find/get_consult_type";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取首页问题列表（新问题：还有待回答的问题，最新回答的问题）
    public static String getConsultantList(String type, String page)
            throws JSONException, ConnectTimeoutException {
        // type and the page as current_num are sent to api_consult/get_data.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("type", type);
        mHashMap.put("current_num", page);


        String url = BASE_URL + "api_consult/get_data";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 根据用户id获取回复列表
    public static String getConsultantAnswerList(String userId, String page)
            throws JSONException, ConnectTimeoutException {
        // Paged by current_num for a single user_id.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("current_num", page);


        String url = BASE_URL + "api_consult/get_answer_by_user_id";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 采纳问题回复
    public static String adoptAnswer(String userId, String consultId)
            throws JSONException, ConnectTimeoutException {
        // consultId is sent as consult_id, together with user_id.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("consult_id", consultId);


        String url = BASE_URL + "api_consult/accept";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取咨询详情数据
    public static String getConsultInfo(String userId)
            throws JSONException, ConnectTimeoutException {
        // Keyed by user_id only.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);

        String url = BASE_URL + "api_consult/get_consult_info_by_user_id";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 提问咨询
    public static String askQuestion(String type, String userId, String userIdTo, String payCoin, String cat, String cnt)
            throws JSONException, ConnectTimeoutException {
        // userIdTo is sent as to_uid and payCoin as pay_coin. payCoin is a string and is not
        // checked here.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("type", type);
        mHashMap.put("user_id", userId);
        mHashMap.put("to_uid", userIdTo);
        mHashMap.put("pay_coin", payCoin);
        mHashMap.put("cat", cat);
        mHashMap.put("cnt", cnt);


        String url = BASE_URL + "api_consult/ask";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取回复列表
    public static String getAnswerList(String type, String page)
            throws JSONException, ConnectTimeoutException {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("type", type);
        // 类型2才传页码，类型不为1时附加test字段
        if("2".equalsIgnoreCase(type)) {
            mHashMap.put("current_num", page);
        }
        if(!"1".equalsIgnoreCase(type)) {
            mHashMap.put("test", "test");
        }

        String url = BASE_URL + "api_answer/get_data";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 获取回复详情
    public static String getAnswerInfo(String type, String consultId, String questionId)
            throws JSONException, ConnectTimeoutException {
        // consultId and questionId are sent as consult_id and question_id, together with type.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("type", type);
        mHashMap.put("consult_id", consultId);
        mHashMap.put("question_id", questionId);

        String url = BASE_URL + "api_answer/get_answer_info";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 追问用户问题
    public static String askQuestionAdd(String questionId, String addContent)
            throws JSONException, ConnectTimeoutException {
        // addContent is sent under the key add_cnt.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("question_id", questionId);
        mHashMap.put("add_cnt", addContent);

        String url = BASE_URL + "api_consult/ask_add_cnt";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 送花
    public static String sendFlow(String userId, String toUserId)
            throws JSONException, ConnectTimeoutException {
        // toUserId is sent as to_uid, the same key askQuestion uses.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("to_uid", toUserId);

        String url = BASE_URL + "api_consult/give_flower";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 发表评论
    public static String giveComment(String userId, String consultId, String score, String content)
            throws JSONException, ConnectTimeoutException {
        // score is passed as a string, with no range check here.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("consult_id", consultId);
        mHashMap.put("score", score);
        mHashMap.put("content", content);

        String url = BASE_URL + "api_consult/give_comment";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 回复普通问题
    public static String answerNormalQuestion(String userId, String questionId, String content)
            throws JSONException, ConnectTimeoutException {
        // Same fields as answerQuickQuestion; only the endpoint differs, answer_question here.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("question_id", questionId);
        mHashMap.put("cnt", content);

        String url = BASE_URL + "api_consult/answer_question";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }

    // 回复快速提问
    public static String answerQuickQuestion(String userId, String questionId, String content)
            throws JSONException, ConnectTimeoutException {
        // Same fields as answerNormalQuestion, sent to gotit_question.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("question_id", questionId);
        mHashMap.put("cnt", content);

        String url = BASE_URL + "api_consult/gotit_question";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }


    /*************************** 其他  ************************************************************************************************************************************************/
    // 意见反馈
    public static String feedback(String userId, String content)
            throws JSONException, ConnectTimeoutException {
        // Sends user_id and content to api_set/suggest; like the other wrappers, it returns null
        // when the helper does.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("user_id", userId);
        mHashMap.put("content", content);

        String url = BASE_URL + "api_set/suggest";
        String response = JsonParseToString.getStingWebServicePost(url , mHashMap);
        if (response == null) {
            return null;
        }
        return response;
    }
}
