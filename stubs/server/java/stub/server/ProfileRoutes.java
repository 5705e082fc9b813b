// Stands in for the app's backend: the profile, third-party sign-in, account binding, Me tab and settings endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;

/**
 * Third-party sign-in and phone binding, the profile, account binding, the Me tab.
 * A third-party account is an entry {type, desc, openId} of a user's "thirdpart" list (type 1 Weibo,
 * 2 QQ, 4 WeChat, 5 phone). The sign-in stand-ins' credential names the account: WeChat's auth code and
 * QQ's access token are its openId, Weibo's is its uid.
 */
final class ProfileRoutes {

    private static final String[] NAMES = {"", "微博", "QQ", "", "微信", "手机"};

    private ProfileRoutes() {
    }

    static void install(StubServer s) {
        s.on("user_wxlogin_v1", false, c -> thirdLogin(s, 4, c.str("token")));
        s.on("user_qqlogin_v1", false, c -> thirdLogin(s, 2, c.str("token")));
        s.on("user_sinalogin_v1", false, c -> thirdLogin(s, 1, c.str("uid")));

        s.on("user_boundMobileSendCode_v1", false, c -> {
            JsonObject temp = tempUser(s, c);
            JsonObject owner = byMobile(s, mobile(c));
            JsonObject v = new JsonObject();
            v.addProperty("userExists", owner != null);
            v.addProperty("accountMerge", owner != null && owner != temp);
            v.addProperty("sendCode", owner == null);
            if (owner == null) LoginRoutes.sendCode(s, c.str("mobile"));
            else v.addProperty("htmlStr", mergeNotice(owner, "该手机号已注册", "继续绑定将发送验证码"));
            return v;
        });

        s.on("user_boundMobile_verifyStatus", false, c -> {
            tempUser(s, c);
            LoginRoutes.checkCode(s, mobile(c), c.str("code"));
            JsonObject owner = byMobile(s, c.str("mobile"));
            JsonObject v = new JsonObject();
            v.addProperty("userExists", owner != null);
            v.addProperty("accountMerge", owner != null);
            v.addProperty("sendCode", false);
            if (owner != null) v.addProperty("htmlStr", mergeNotice(owner, "确认合并账号", "合并后第三方账号将并入该手机号账号"));
            return v;
        });

        s.on("user_boundMobile_v2", false, c -> {
            JsonObject temp = tempUser(s, c);
            String mobile = mobile(c);
            LoginRoutes.checkCode(s, mobile, c.str("code"));
            JsonObject owner = byMobile(s, mobile);
            JsonObject u;
            if (owner != null) { // merge: the third-party accounts move to the phone's account
                for (JsonElement e : temp.getAsJsonArray("thirdpart")) {
                    JsonObject t = e.getAsJsonObject();
                    remove(owner, t.get("type").getAsInt());
                    owner.getAsJsonArray("thirdpart").add(t);
                }
                s.users.remove(temp);
                u = owner;
            } else {
                if (c.str("pwd").length() < 6) throw new StubServer.ApiError("user-1", "请设置6位以上密码");
                temp.addProperty("mobile", mobile);
                temp.addProperty("password", c.str("pwd"));
                temp.getAsJsonArray("thirdpart").add(entry(5, null));
                u = temp;
            }
            s.tokens.remove(c.str("tempToken"));
            return LoginRoutes.loginData(s, u);
        });

        s.on("user_loginUser", true, c -> StubServer.userView(s.user(c.userId)));

        s.on("user_change_name", true, c -> {
            String name = c.str("name");
            if (name.isEmpty() || name.length() > 16) throw new StubServer.ApiError("user-1", "昵称为1-16个字符");
            JsonObject u = s.user(c.userId);
            u.addProperty("name", name);
            JsonObject v = new JsonObject();
            v.addProperty("token", c.token);
            v.add("user", StubServer.userView(u));
            return v;
        });

        s.on("user_updateHeaderImg", true, c -> {
            StubServer.Part file = c.parts.get("file");
            byte[] d = file == null ? null : file.data;
            boolean jpeg = d != null && d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8;
            boolean png = d != null && d.length > 8 && d[0] == (byte) 0x89 && d[1] == 'P';
            if (!jpeg && !png) throw new StubServer.ApiError("user-1", "请上传图片");
            int n = 1;
            while (s.generated.containsKey("head-" + c.userId + "-" + n + ".png")) n++;
            String path = "/img/head-" + c.userId + "-" + n + ".png";
            s.generated.put(path.substring(5), d); // served from now on as /img/<name>
            JsonObject u = s.user(c.userId);
            for (String k : new String[] {"iconUrlSmall", "iconUrlMiddle", "iconUrlBig"}) u.addProperty(k, path);
            return StubServer.userView(u);
        });

        // account binding: merge check, bind, unbind
        s.on("user_verify_isNeedWXAccountMerge", true, c -> mergeCheck(s, c, 4, c.str("token")));
        s.on("user_verify_isNeedQQAccountMerge", true, c -> mergeCheck(s, c, 2, c.str("token")));
        s.on("user_verify_isNeedSinaAccountMerge", true, c -> mergeCheck(s, c, 1, c.str("uid")));
        s.on("user_wxbound_v1", true, c -> bind(s, c, 4, c.str("token")));
        s.on("user_qqbound_v1", true, c -> bind(s, c, 2, c.str("token")));
        s.on("user_sinabound_v1", true, c -> bind(s, c, 1, c.str("uid")));
        s.on("user_wxunbound", true, c -> unbind(s, c, 4));
        s.on("user_qqunbound", true, c -> unbind(s, c, 2));
        s.on("user_sinaunbound", true, c -> unbind(s, c, 1));

        // the Me tab
        s.on("reversion3_user_personal_center_cross_bar_v1", false, c -> s.seed.getAsJsonArray("userCenterItems"));
        s.on("information_alert_count", true, c -> {
            int n = 0;
            for (JsonElement e : s.seed.getAsJsonArray("notices")) {
                JsonObject m = e.getAsJsonObject();
                String to = m.get("userId").getAsString();
                if ((to.isEmpty() || to.equals(c.userId)) && !m.get("read").getAsBoolean()) n++;
            }
            JsonObject v = new JsonObject();
            v.addProperty("updateCount", n);
            return v;
        });
    }

    private static String mobile(StubServer.Call c) throws StubServer.ApiError {
        String mobile = c.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("user-1", "手机号格式不正确");
        return mobile;
    }

    private static JsonObject byMobile(StubServer s, String mobile) {
        for (JsonObject u : s.users) if (mobile.equals(u.get("mobile").getAsString())) return u;
        return null;
    }

    private static JsonObject byAccount(StubServer s, int type, String openId) {
        for (JsonObject u : s.users) {
            for (JsonElement e : u.getAsJsonArray("thirdpart")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("type").getAsInt() == type && t.has("openId") && openId.equals(t.get("openId").getAsString())) return u;
            }
        }
        return null;
    }

    private static JsonObject entry(int type, String openId) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("desc", NAMES[type]);
        if (openId != null) t.addProperty("openId", openId);
        return t;
    }

    private static boolean remove(JsonObject u, int type) {
        for (Iterator<JsonElement> it = u.getAsJsonArray("thirdpart").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("type").getAsInt() == type) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Signs in the account's user; an account seen for the first time gets a new user without a phone. */
    private static JsonObject thirdLogin(StubServer s, int type, String openId) throws StubServer.ApiError {
        if (openId.isEmpty()) throw new StubServer.ApiError("user-4", "授权失败，请重试");
        JsonObject u = byAccount(s, type, openId);
        if (u == null) {
            int id = 10001;
            for (JsonObject x : s.users) id = Math.max(id, x.get("id").getAsInt() + 1);
            u = new JsonObject();
            u.addProperty("id", String.valueOf(id));
            u.addProperty("mobile", "");
            u.addProperty("password", "");
            u.addProperty("name", NAMES[type] + "用户" + id);
            u.addProperty("sex", 0);
            u.addProperty("status", 1);
            u.addProperty("kolUser", 0);
            u.addProperty("createTime", System.currentTimeMillis());
            for (String k : new String[] {"iconUrlSmall", "iconUrlMiddle", "iconUrlBig"}) u.addProperty(k, "/img/head-" + id + ".png");
            JsonArray thirdpart = new JsonArray();
            thirdpart.add(entry(type, openId));
            u.add("thirdpart", thirdpart);
            u.addProperty("balance", 0);
            s.users.add(u);
        }
        return LoginRoutes.loginData(s, u);
    }

    private static JsonObject tempUser(StubServer s, StubServer.Call c) throws StubServer.ApiError {
        String id = s.tokens.get(c.str("tempToken"));
        if (id == null) throw new StubServer.ApiError("user-4", "授权已失效，请重新登录");
        return s.user(id);
    }

    private static String mergeNotice(JsonObject owner, String title, String text) {
        return "<html><body><h3>" + title + "</h3><p>手机号" + owner.get("mobile").getAsString() + "已是账号“"
                + owner.get("name").getAsString() + "”的登录手机号。" + text + "。</p></body></html>";
    }

    private static JsonObject mergeCheck(StubServer s, StubServer.Call c, int type, String openId) throws StubServer.ApiError {
        if (openId.isEmpty()) throw new StubServer.ApiError("user-4", "授权失败，请重试");
        JsonObject other = byAccount(s, type, openId);
        JsonObject v = new JsonObject();
        v.addProperty("accountMerge", other != null && !other.get("id").getAsString().equals(c.userId));
        if (v.get("accountMerge").getAsBoolean()) {
            v.addProperty("htmlStr", "<html><body><h3>账号合并</h3><p>该" + NAMES[type] + "账号已被账号“"
                    + other.get("name").getAsString() + "”使用，继续绑定将把它并入当前账号。</p></body></html>");
        }
        return v;
    }

    private static JsonObject bind(StubServer s, StubServer.Call c, int type, String openId) throws StubServer.ApiError {
        if (openId.isEmpty()) throw new StubServer.ApiError("user-4", "授权失败，请重试");
        JsonObject u = s.user(c.userId), other = byAccount(s, type, openId);
        if (other != null && other != u) {
            remove(other, type);
            if (other.getAsJsonArray("thirdpart").size() == 0) s.users.remove(other);
        }
        remove(u, type);
        u.getAsJsonArray("thirdpart").add(entry(type, openId));
        JsonObject v = new JsonObject();
        v.addProperty("token", c.token);
        v.add("user", StubServer.userView(u));
        return v;
    }

    private static JsonObject unbind(StubServer s, StubServer.Call c, int type) throws StubServer.ApiError {
        JsonObject u = s.user(c.userId);
        if (u.get("mobile").getAsString().isEmpty()) throw new StubServer.ApiError("user-6", "请先绑定手机号再解除绑定");
        if (!remove(u, type)) throw new StubServer.ApiError("user-6", "未绑定该账号");
        JsonObject v = new JsonObject();
        v.addProperty("token", c.token);
        v.add("user", StubServer.userView(u));
        return v;
    }
}
