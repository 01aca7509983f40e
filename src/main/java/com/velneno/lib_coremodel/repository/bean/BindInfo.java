/*
 * Plain holder of one account-binding entry as a title and its info text, both null until set.
 */
package com.velneno.lib_coremodel.repository.bean;

/**
 * 账号绑定信息的一项
 */
public class BindInfo {

    private String title;
    private String info;

    public BindInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
