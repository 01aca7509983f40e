/*
 * Generic response holder with an int status code and a payload of type T, kept in a field named
 * user.
 */
package com.velneno.lib_coremodel.repository.bean;

/**
 * 服务器应答：code 和一个对象
 */
public class ResultBean<T> {

    private int code;
    private T user;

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
}
