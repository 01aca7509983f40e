/*
 * Maps one course stage to a greenDAO table and adds a lazily resolved link to the DbTheme whose
 * ThemeId equals this stage's themeId. A DaoSession must be attached through __setDaoSession
 * before getTheme can run a lookup; without it, getTheme throws DaoException. The resolved theme
 * is cached together with the key it was found by. Changing themeId makes the next getTheme call
 * query again, while an unchanged key returns the cached object with no database access.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import com.velneno.DB.db.DaoSession;
import com.velneno.DB.db.DbThemeDao;
import com.velneno.lib_common.db.dbModel.DbTheme;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class Stage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    @Property(nameInDb = "stage_id")
    private int stage_id;
    @Property(nameInDb = "course_id")
    private int course_id;
    private String number;
    @Property(nameInDb = "stage_title")
    private String stage_title;
    private String description;
    private String themeId;
    /**
     * Named with a lowercase n, so its accessors are getnLevel and setnLevel.
     */
    private int nLevel;
    private int hasExplain;
    private String singer;
    @Property(nameInDb = "has_dialogue")
    private int has_dialogue;

    /** Stage 所属的 DbTheme (按 themeId 关联) */
    @Transient
    private DbTheme theme;

    /**
     * Holds the themeId value that the cached theme was looked up with. A null value here means no
     * lookup is cached.
     */
    @Transient
    private String theme__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The theme, its resolved key and the session are left out, so a stage built here resolves its
     * theme on first access.
     */
    public Stage(Long id, int stage_id, int course_id, String number, String stage_title, String description, String themeId, int nLevel, int hasExplain, String singer, int has_dialogue) {
        this.id = id;
        this.stage_id = stage_id;
        this.course_id = course_id;
        this.number = number;
        this.stage_title = stage_title;
        this.description = description;
        this.themeId = themeId;
        this.nLevel = nLevel;
        this.hasExplain = hasExplain;
        this.singer = singer;
        this.has_dialogue = has_dialogue;
    }

    public Stage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStage_id() {
        return this.stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public int getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStage_title() {
        return this.stage_title;
    }

    public void setStage_title(String stage_title) {
        this.stage_title = stage_title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThemeId() {
        return this.themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getnLevel() {
        return this.nLevel;
    }

    public void setnLevel(int nLevel) {
        this.nLevel = nLevel;
    }

    public int getHasExplain() {
        return this.hasExplain;
    }

    public void setHasExplain(int hasExplain) {
        this.hasExplain = hasExplain;
    }

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getHas_dialogue() {
        return this.has_dialogue;
    }

    public void setHas_dialogue(int has_dialogue) {
        this.has_dialogue = has_dialogue;
    }

    /** To-one relationship, resolved on first access. */
    public DbTheme getTheme() {
        // The key is read once, so the comparison, the query and the cached key all use the same
        // value even if themeId changes meanwhile.
        String __key = this.themeId;
        // Queries when nothing is cached or the key changed. With a null themeId the cached key
        // stays null, so every call queries again.
        if (theme__resolvedKey == null || !theme__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Checked only when a lookup is needed; a stage whose key is already resolved returns
            // its cached theme with no session at all.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbThemeDao targetDao = daoSession.getDbThemeDao();
            // limit(1) keeps at most one match. If no theme has this id, unique gives null, and
            // that null is cached for this key.
            DbTheme themeNew = targetDao.queryBuilder().where(DbThemeDao.Properties.ThemeId.eq(__key)).limit(1).unique();
            // Writes the theme and its key together under the instance lock, so they are stored as
            // a matching pair.
            synchronized (this) {
                theme = themeNew;
                theme__resolvedKey = __key;
            }
        }
        return theme;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
