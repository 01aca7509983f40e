/*
 * One star entry as returned by the server, with id, name, sex and avatar. It has getters only.
 */
package com.velneno.module_learn.model;

/**
 * 推荐/全部明星列表中的一项（接口 "stars" 数组）。
 */
public class CommendSingerBean {
    private String id;
    private String name;
    /**
     * Sex is a plain int code, and this class gives it no meaning.
     */
    private int sex;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }
}
