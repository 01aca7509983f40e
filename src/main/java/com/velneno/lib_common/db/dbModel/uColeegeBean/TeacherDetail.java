/*
 * Holds a teacher's display details as a plain serializable bean, with no database mapping. It has
 * two avatar fields, an int and a URL string, that are set independently; nothing here chooses
 * between them or checks that either one is set.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;

public class TeacherDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String description;
    /**
     * Defaults to 0 when not set, while avatarUrl defaults to null.
     */
    private int avatar;
    private String avatarUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


}
