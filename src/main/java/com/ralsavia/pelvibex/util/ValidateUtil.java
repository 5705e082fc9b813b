/*
 * Checks user input such as phone numbers, passwords, SMS codes, nicknames and delivery details;
 * the first rule that fails shows its message through ToastUtil and returns false, and true means
 * every rule passed with no message shown.
 */
package com.ralsavia.pelvibex.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：不通过时提示原因并返回 false
 */
public class ValidateUtil {

    /**
     * Eleven digits whose first is 1; spaces, a plus sign or a country prefix fail.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    /**
     * Four to six digits, nothing else.
     */
    private static final Pattern SMS_CODE_PATTERN = Pattern.compile("^\\d{4,6}$");

    private static final int PASSWORD_MIN_LENGTH = 6;
    /**
     * Lengths are counted in UTF-16 chars with inclusive bounds: 6 and 16 pass, 5 and 17 fail.
     */
    private static final int PASSWORD_MAX_LENGTH = 16;
    private static final int NICK_NAME_MAX_LENGTH = 16;

    /**
     * 用户名即手机号
     */
    public static boolean checkUserName(String phone) {
        // TextUtils.isEmpty covers null and the empty string, and running it first keeps null away
        // from the matcher.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (!PHONE_PATTERN.matcher(phone).matches()) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return false;
        }
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            ToastUtil.show(String.format("密码长度为%d-%d位", PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH));
            return false;
        }
        return true;
    }

    public static boolean checkSMSCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return false;
        }
        if (!SMS_CODE_PATTERN.matcher(code).matches()) {
            ToastUtil.show("请输入正确的验证码");
            return false;
        }
        return true;
    }

    public static boolean checkNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show("请输入昵称");
            return false;
        }
        // A character outside the basic plane, such as many emoji, counts as two chars toward the
        // limit.
        if (nickName.length() > NICK_NAME_MAX_LENGTH) {
            ToastUtil.show(String.format("昵称不能超过%d个字", NICK_NAME_MAX_LENGTH));
            return false;
        }
        return true;
    }

    public static boolean checkGiftUserName(String userName) {
        // Only null and empty fail; any other text, even spaces alone, passes.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show("请输入收货人姓名");
            return false;
        }
        return true;
    }

    public static boolean checkGiftUserPhone(String userPhone) {
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtil.show("请输入收货人电话");
            return false;
        }
        if (!PHONE_PATTERN.matcher(userPhone).matches()) {
            ToastUtil.show("请输入正确的收货人电话");
            return false;
        }
        return true;
    }

    public static boolean checkGiftUserAddress(String userAddress) {
        if (TextUtils.isEmpty(userAddress)) {
            ToastUtil.show("请输入收货地址");
            return false;
        }
        return true;
    }
}
