/*
 * Stores the state of one recorded homework item as a greenDAO row: a text number with an int
 * index, an uploaded flag, and two strings for a recording's path and URL.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HomeworkDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String number;
    /**
     * No unique constraint is declared on number or index, so the table may hold several rows with
     * the same pair unless callers check first.
     */
    private int index;
    /**
     * Primitive boolean, set independently of recordUrl; the code does not keep the flag and the
     * URL consistent with each other.
     */
    private boolean isUploaded;
    private String recordPath;
    private String recordUrl;

    public HomeworkDetail(Long id, String number, int index, boolean isUploaded, String recordPath, String recordUrl) {
        this.id = id;
        this.number = number;
        this.index = index;
        this.isUploaded = isUploaded;
        this.recordPath = recordPath;
        this.recordUrl = recordUrl;
    }

    public HomeworkDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIsUploaded() {
        return this.isUploaded;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getRecordPath() {
        return this.recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRecordUrl() {
        return this.recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

}
