/*
 * Tracks per-course state keyed by a text prefix: unlocked and learning flags plus a date string,
 * stored as a greenDAO row.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class CourseDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * Same column name as in Course, so a CourseDetail row lines up with a Course by this prefix
     * value.
     */
    @Property(nameInDb = "num_prefix")
    private String num_prefix;
    /**
     * Primitive boolean, so a new instance starts false until it is set.
     */
    private boolean unlock;
    private boolean isLearning;
    /**
     * Stored as a plain string; no date format is checked here.
     */
    private String date;

    public CourseDetail(Long id, String num_prefix, boolean unlock, boolean isLearning, String date) {
        this.id = id;
        this.num_prefix = num_prefix;
        this.unlock = unlock;
        this.isLearning = isLearning;
        this.date = date;
    }

    public CourseDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNum_prefix() {
        return this.num_prefix;
    }

    public void setNum_prefix(String num_prefix) {
        this.num_prefix = num_prefix;
    }

    public boolean getUnlock() {
        return this.unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean getIsLearning() {
        return this.isLearning;
    }

    public void setIsLearning(boolean isLearning) {
        this.isLearning = isLearning;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Writes the same field as setIsLearning, so calling either one changes what getIsLearning
     * returns.
     */
    public void setLearning(boolean isLearning) {
        this.isLearning = isLearning;
    }

}
