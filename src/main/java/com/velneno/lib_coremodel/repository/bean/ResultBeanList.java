/*
 * Generic response holder with an int status code and a list of T items, null until set.
 */
package com.velneno.lib_coremodel.repository.bean;

import java.util.List;

/**
 * 服务器应答：code 和一个列表
 */
public class ResultBeanList<T> {

    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
