package com.velneno.lib_common.db.dub;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbDub implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String dubId;
    private String dubUUid;
    private String name;
    private String coverUrl;
    private String finishedFilePath;
    private int saveType;

    public DbDub(Long id, String dubId, String dubUUid, String name, String coverUrl, String finishedFilePath, int saveType) {
        this.id = id;
        this.dubId = dubId;
        this.dubUUid = dubUUid;
        this.name = name;
        this.coverUrl = coverUrl;
        this.finishedFilePath = finishedFilePath;
        this.saveType = saveType;
    }

    public DbDub() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDubId() {
        return this.dubId;
    }

    public void setDubId(String dubId) {
        this.dubId = dubId;
    }

    public String getDubUUid() {
        return this.dubUUid;
    }

    public void setDubUUid(String dubUUid) {
        this.dubUUid = dubUUid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFinishedFilePath() {
        return this.finishedFilePath;
    }

    public void setFinishedFilePath(String finishedFilePath) {
        this.finishedFilePath = finishedFilePath;
    }

    public int getSaveType() {
        return this.saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

}
