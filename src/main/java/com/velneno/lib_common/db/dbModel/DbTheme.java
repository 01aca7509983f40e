/*
 * Maps a text theme id to a theme string as a greenDAO row with its own autoincrement key,
 * separate from themeId.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * Kept as a String alongside the numeric id. No unique constraint is declared on it, so two
     * rows may carry the same themeId unless callers prevent it.
     */
    private String themeId;
    private String theme;

    public DbTheme(Long id, String themeId, String theme) {
        this.id = id;
        this.themeId = themeId;
        this.theme = theme;
    }

    public DbTheme() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getThemeId() {
        return this.themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getTheme() {
        return this.theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

}
