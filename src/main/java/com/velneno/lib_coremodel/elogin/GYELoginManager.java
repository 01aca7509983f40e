/*
 * Holds one eagerly created instance, which every getInstance call returns; initPreLogin has an
 * empty body, so calling it has no effect.
 */
package com.velneno.lib_coremodel.elogin;

/**
 * 本机号码一键登录。本机没有运营商一键登录的 SDK，预取号不做任何事，登录页只提供手机号和第三方登录
 */
public class GYELoginManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final GYELoginManager INSTANCE = new GYELoginManager();

    public static GYELoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 预取号，为下次一键登录做准备
     */
    public void initPreLogin() {
    }
}
