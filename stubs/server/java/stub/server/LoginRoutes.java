// Stands in for the app's backend: the login, register and password endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stub.server.StubServer.ApiError;

/** Native login, SMS codes, register, forgotten and changed passwords, the bound phone. */
final class LoginRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    static void install(StubServer s) {
        // the proof of step 1 of a forgotten password, per phone, that step 2 hands back
        Map<String, String> resets = new HashMap<>();

        s.on("user_sendCodeForMobile", false, c -> {
            sendCode(s, c.str("mobile"));
            return new JsonPrimitive(true);
        });

        s.on("user_boundMobileSendCodeForMobile", false, c -> {
            sendCode(s, c.str("mobile"));
            return new JsonPrimitive(true);
        });

        s.on("user_mobileCode_login", false, c -> {
            String mobile = c.str("mobile");
            JsonObject u = registered(s, mobile);
            checkCode(s, mobile, c.str("code"));
            return loginData(s, u);
        });

        s.on("user_mobileRegist", false, c -> {
            String mobile = phone(c.str("mobile")), pwd = password(c.str("pwd"));
            if (byMobile(s, mobile) != null) throw new ApiError("user-5", "该手机号已注册");
            checkCode(s, mobile, c.str("code"));
            int id = 0;
            for (JsonObject x : s.users) id = Math.max(id, Integer.parseInt(x.get("id").getAsString()));
            id++;
            JsonObject u = new JsonObject();
            u.addProperty("id", String.valueOf(id));
            u.addProperty("mobile", mobile);
            u.addProperty("password", pwd);
            u.addProperty("name", "用户" + mobile.substring(7));
            u.addProperty("sex", 0);
            u.addProperty("status", 1);
            u.addProperty("kolUser", 0);
            u.addProperty("createTime", System.currentTimeMillis());
            for (String size : new String[]{"Small", "Middle", "Big"}) u.addProperty("iconUrl" + size, "/img/head" + id + ".png");
            JsonArray thirdpart = new JsonArray();
            JsonObject bound = new JsonObject();
            bound.addProperty("type", 5);
            bound.addProperty("desc", "手机");
            thirdpart.add(bound);
            u.add("thirdpart", thirdpart);
            u.addProperty("balance", 0);
            s.users.add(u);
            return loginData(s, u);
        });

        s.on("user_forget_password", false, c -> {
            String mobile = c.str("mobile");
            registered(s, mobile);
            checkCode(s, mobile, c.str("code"));
            String random = UUID.randomUUID().toString().replace("-", "");
            resets.put(mobile, random);
            return new JsonPrimitive(random);
        });

        s.on("user_update_password", false, c -> {
            String mobile = c.str("mobile");
            JsonObject u = registered(s, mobile);
            String random = resets.get(mobile);
            if (random == null || !random.equals(c.str("random"))) throw new ApiError("user-6", "验证已失效，请重新获取验证码");
            u.addProperty("password", password(c.str("password")));
            resets.remove(mobile);
            return StubServer.userView(u);
        });

        s.on("user_changePasword", true, c -> {
            JsonObject u = s.user(c.userId);
            checkPassword(u, c.str("oldPwd"));
            u.addProperty("password", password(c.str("newPwd")));
            return new JsonPrimitive(true);
        });

        s.on("user_codeChangePassword", true, c -> {
            JsonObject u = s.user(c.userId);
            String pwd = password(c.str("newPassword"));
            JsonElement mobile = u.get("mobile");
            checkCode(s, mobile == null ? "" : mobile.getAsString(), c.str("code"));
            u.addProperty("password", pwd);
            return new JsonPrimitive(true);
        });

        s.on("user_verify_password", true, c -> {
            JsonObject u = s.user(c.userId);
            checkPassword(u, c.str("password"));
            return u.get("mobile");
        });

        s.on("user_change_mobile", true, c -> {
            JsonObject u = s.user(c.userId);
            checkPassword(u, c.str("pwd"));
            String mobile = phone(c.str("mobile"));
            JsonObject other = byMobile(s, mobile);
            if (other != null && other != u) throw new ApiError("user-5", "该手机号已被其他账号绑定");
            checkCode(s, mobile, c.str("code"));
            u.addProperty("mobile", mobile);
            return new JsonPrimitive(mobile);
        });
    }

    /** Sends a new six-digit code to the phone: the SMS gateway stand-in prints it to the log. */
    static void sendCode(StubServer s, String mobile) throws ApiError {
        phone(mobile);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        System.out.println("[stub-server] sms " + mobile + " code " + code);
    }

    /** Checks the code last sent to the phone; it stays good until another is sent. */
    static void checkCode(StubServer s, String mobile, String code) throws ApiError {
        if (code.isEmpty()) throw new ApiError("user-1", "请输入验证码");
        if (!code.equals(s.smsCodes.get(mobile))) throw new ApiError("user-4", "验证码错误");
    }

    static JsonObject loginData(StubServer s, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.get("id").getAsString());
        JsonObject v = new JsonObject();
        v.addProperty("token", token);
        v.add("user", StubServer.userView(u));
        return v;
    }

    private static JsonObject byMobile(StubServer s, String mobile) {
        for (JsonObject x : s.users) {
            JsonElement m = x.get("mobile");
            if (m != null && mobile.equals(m.getAsString())) return x;
        }
        return null;
    }

    private static JsonObject registered(StubServer s, String mobile) throws ApiError {
        JsonObject u = byMobile(s, phone(mobile));
        if (u == null) throw new ApiError("user-3", "该手机号未注册");
        return u;
    }

    private static String phone(String mobile) throws ApiError {
        if (mobile.isEmpty()) throw new ApiError("user-1", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new ApiError("user-1", "手机号格式不正确");
        return mobile;
    }

    private static String password(String pwd) throws ApiError {
        if (pwd.isEmpty()) throw new ApiError("user-1", "请输入密码");
        if (pwd.length() < 6 || pwd.length() > 16) throw new ApiError("user-1", "密码长度为6-16位");
        return pwd;
    }

    private static void checkPassword(JsonObject u, String pwd) throws ApiError {
        JsonElement p = u.get("password");
        if (p == null || !p.getAsString().equals(pwd)) throw new ApiError("user-3", "密码错误");
    }
}
