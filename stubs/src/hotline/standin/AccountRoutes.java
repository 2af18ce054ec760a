// Stand-in for the hotline server (the real one can't be had): login, registration, the account's
// own data and the update check.
package hotline.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AccountRoutes {

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        // 登录：status 为账号的级别，detail 为用户信息
        s.on("GG_SIN", r -> {
            if (r.p("user").isEmpty() || r.p("pw").isEmpty()) {
                return Json.fail("请输入用户名和密码");
            }
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            JSONObject o = new JSONObject(true);
            o.put("status", account.getString("level"));
            o.put("detail", detail(account));
            return o;
        });

        // 用户名是否可用
        s.on("WD_CHECK", r -> {
            if (r.p("user").trim().isEmpty()) {
                return Json.fail("请输入用户名");
            }
            if (s.store().find("accounts", "user", r.p("user")) != null) {
                return Json.fail("该用户名已被注册");
            }
            return Json.ok();
        });

        // 短信验证码：每次新给一个，放在 vcode 里
        s.on("WD_CP", r -> {
            if (r.p("phone").trim().isEmpty()) {
                return Json.fail("请输入手机号");
            }
            JSONObject o = Json.ok();
            o.put("vcode", String.format("%06d", RANDOM.nextInt(1000000)));
            // 替身不发短信：把验证码打印出来，供试用的人输入
            System.out.println("短信验证码 " + r.p("phone") + "：" + o.getString("vcode"));
            return o;
        });

        // 注册：sdata 里是 user、pw（MD5）、name、phone、address；新账号为 1 级
        s.on("WD_ZC", r -> {
            JSONObject d = r.p("sdata").isEmpty() ? new JSONObject() : JSON.parseObject(r.p("sdata"));
            String user = d.getString("user") == null ? "" : d.getString("user").trim();
            if (user.isEmpty() || d.getString("pw") == null || d.getString("pw").isEmpty()) {
                return Json.fail("请输入用户名和密码");
            }
            if (s.store().find("accounts", "user", user) != null) {
                return Json.fail("该用户名已被注册");
            }
            JSONObject account = new JSONObject(true);
            account.put("user", user);
            account.put("pwmd5", d.getString("pw"));
            account.put("level", "1");
            account.put("name", d.getString("name"));
            account.put("phone", d.getString("phone"));
            account.put("address", d.getString("address"));
            s.store().add("accounts", account);
            JSONObject o = Json.ok();
            o.put("user", detail(account));
            return o;
        });

        // 用户信息
        s.on("WD_GTINFO", r -> {
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            JSONObject o = Json.ok();
            o.put("detail", detail(account));
            return o;
        });

        change(s, "WD_CNAME", "nname", "name", "请输入姓名");
        change(s, "WD_CPHONE", "nphone", "phone", "请输入电话");
        change(s, "WD_CADD", "naddress", "address", "请输入地址");

        // 改密码：pw 为旧密码的 MD5，npw 为新密码原文
        s.on("WD_CPW", r -> {
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("旧密码错误");
            }
            if (r.p("npw").isEmpty()) {
                return Json.fail("请输入新密码");
            }
            account.put("pw", r.p("npw"));
            account.remove("pwmd5");
            return Json.ok();
        });

        // 每个提供的版本在 /files/ 下存一个安装包：替身做的占位包（只含一个说明文件的 zip），不是真正的应用
        for (Object o : s.store().list("app")) {
            JSONObject app = (JSONObject) o;
            if (!app.getString("path").startsWith("http")) {
                s.store().saveFile(app.getString("path"), placeholderPackage(app.getString("version")));
            }
        }

        // 升级检测：数据里 app 的最后一项；path 为存放的文件名时给出完整地址
        s.on("GG_UP", r -> {
            JSONArray apps = s.store().list("app");
            if (apps.isEmpty()) {
                return Json.fail("没有版本信息");
            }
            JSONObject app = apps.getJSONObject(apps.size() - 1);
            String path = app.getString("path");
            JSONObject o = Json.ok();
            o.put("version", app.getString("version"));
            o.put("path", path.startsWith("http") ? path : s.fileUrl(path));
            o.put("content", app.getString("content"));
            return o;
        });
    }

    /** A placeholder package for the release: a zip holding one text entry that says so. */
    private static byte[] placeholderPackage(String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder package of the hotline server stand-in for release " + version + ", not an app.\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** One of the account's fields, changed by optype to the parameter param. */
    private static void change(StandInServer s, String optype, String param, String field, String emptyMessage) {
        s.on(optype, r -> {
            JSONObject account = r.account();
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            if (r.p(param).trim().isEmpty()) {
                return Json.fail(emptyMessage);
            }
            account.put(field, r.p(param).trim());
            return Json.ok();
        });
    }

    /** The account as the app's User reads it: every field but the password, the name also as username. */
    static JSONObject detail(JSONObject account) {
        JSONObject d = Json.str(account);
        d.remove("pw");
        d.remove("pwmd5");
        d.put("username", d.getString("name"));
        return d;
    }
}
