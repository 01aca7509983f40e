/*
 * Persists, per stage key, a collected flag and two date strings as a greenDAO row. No format is
 * checked here, so whatever string callers set is stored verbatim.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbStageCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String stageNum;
    /**
     * The getter is named isCollection() while the setter is setIsCollection(), so callers reading
     * and writing this flag use two differently shaped names.
     */
    private boolean isCollection;
    /**
     * Both date fields are independent of the flag: setting isCollection does not touch either
     * date, and the no-argument constructor leaves both null.
     */
    private String collectionDate;
    private String challengedDate;

    public DbStageCollection(Long id, String stageNum, boolean isCollection, String collectionDate, String challengedDate) {
        this.id = id;
        this.stageNum = stageNum;
        this.isCollection = isCollection;
        this.collectionDate = collectionDate;
        this.challengedDate = challengedDate;
    }

    public DbStageCollection() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStageNum() {
        return this.stageNum;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public boolean isCollection() {
        return this.isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getCollectionDate() {
        return this.collectionDate;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public String getChallengedDate() {
        return this.challengedDate;
    }

    public void setChallengedDate(String challengedDate) {
        this.challengedDate = challengedDate;
    }

}
