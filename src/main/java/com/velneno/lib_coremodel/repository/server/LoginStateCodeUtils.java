/*
 * Maps a login or registration response code to the Chinese message shown to the user. The String
 * overload parses the code and delegates to the int overload; any code without a message, 200
 * included, yields an empty string.
 */
package com.velneno.lib_coremodel.repository.server;

/**
 * 登录、注册类应答 code 的提示文字；200 与未知 code 为空串
 */
public class LoginStateCodeUtils {

    public static String codeToString(String code) {
        try {
            // A null or non-numeric code makes parseInt throw, and the catch returns an empty
            // string; "405" gives the same text as 405.
            return codeToString(Integer.parseInt(code));
        } catch (Exception e) {
            return "";
        }
    }

    public static String codeToString(int code) {
        switch (code) {
            case 402:
                return "绑定手机失败";
            case 403:
                return "创建用户失败";
            case 404:
                return "该手机未被注册";
            case 405:
                return "密码错误";
            case 406:
                return "该手机已被注册或绑定了";
            case 407:
                return "验证码失效，请重新获取";
            case 408:
                return "验证码错误";
            case 409:
                return "验证码已发送，请稍后再试";
            case 410:
                return "手机号格式错误";
            default:
                return "";
        }
    }
}
