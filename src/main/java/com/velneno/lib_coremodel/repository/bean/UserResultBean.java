/*
 * Response holder for sign-in and sign-up: an int status code, a user of type T, and the
 * signedByPhone flag, which is false until set.
 */
package com.velneno.lib_coremodel.repository.bean;

/**
 * 登录、注册的应答：code、用户和是否已绑定手机
 */
public class UserResultBean<T> {

    private int code;
    private T user;
    private boolean signedByPhone;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getUser() {
        return user;
    }

    public void setUser(T user) {
        this.user = user;
    }

    public boolean isSignedByPhone() {
        return signedByPhone;
    }

    public void setSignedByPhone(boolean signedByPhone) {
        this.signedByPhone = signedByPhone;
    }
}
