/*
 * Records a dub with greenDAO: an int dubId and a string dubUUid, a name, a cover URL, the path of
 * the finished file, a saveType code, the id of the source video and a role. Every field is stored
 * as a column, and greenDAO generates the table and DAO from the annotations. The class is
 * Serializable so a record can be handed between components whole.
 */
package com.velneno.lib_common.db.dub;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbDub implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert makes the database assign one, and greenDAO then writes the generated
     * key back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private int dubId;
    private String dubUUid;
    private String name;
    private String coverUrl;
    private String finishedFilePath;
    /**
     * Stored as a raw int with no constants or range check here, so any value a caller sets is
     * persisted unchanged.
     */
    private int saveType;
    private int videoId;
    private String role;

    public DbDub(Long id, int dubId, String dubUUid, String name, String coverUrl, String finishedFilePath, int saveType, int videoId,
            String role) {
        this.id = id;
        this.dubId = dubId;
        this.dubUUid = dubUUid;
        this.name = name;
        this.coverUrl = coverUrl;
        this.finishedFilePath = finishedFilePath;
        this.saveType = saveType;
        this.videoId = videoId;
        this.role = role;
    }

    public DbDub() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDubId() {
        return this.dubId;
    }

    public void setDubId(int dubId) {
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

    public int getVideoId() {
        return this.videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
