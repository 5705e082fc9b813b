/*
 * Stores the signed-in user as JSON in the "config_user" config string and treats a user that
 * parses from it as logged in; logout clears that string and the saved token.
 */
package com.ralsavia.pelvibex.db;

import com.google.gson.Gson;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.GsonUtils;

public class UserDAO {

    public static void saveOrUpdate(User user) {
        if (user == null) {
            return;
        }

        ConfigUtil.saveStringValue("config_user", new Gson().toJson(user));
    }

    /**
     * Read-modify-write: does nothing when no user is stored, otherwise rewrites the whole JSON
     * with the new name.
     */
    public static void updateName(String name) {
        User user = get();
        if (user == null) {
            return;
        }
        user.setName(name);
        saveOrUpdate(user);
    }

    public static User get() {
        String userInfoJsonStr = ConfigUtil.getStringValue("config_user", "");
        if (GsonUtils.isGoodJson(userInfoJsonStr)) {
            return GsonUtils.json2Bean(userInfoJsonStr, User.class);
        }

        return null;
    }

    public static boolean isLogin() {
        return get() != null;
    }

    public static void logout() {
        // 清除保存的token
        ConfigUtil.remove("token");

        ConfigUtil.saveStringValue("config_user", "");
    }
}
