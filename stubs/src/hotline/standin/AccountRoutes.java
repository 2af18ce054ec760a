// Stand-in for the hotline server (the real one can't be had): login and the account's own data.
package hotline.standin;

import com.alibaba.fastjson.JSONObject;

class AccountRoutes {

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
    }

    /** The account as the app's User reads it: every field but pw, the name also as username. */
    static JSONObject detail(JSONObject account) {
        JSONObject d = Json.str(account);
        d.remove("pw");
        d.put("username", d.getString("name"));
        return d;
    }
}
