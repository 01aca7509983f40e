/*
 * Stores one per-chapter record in a greenDAO table, keyed by chapterNum and courseNum together
 * with a watched-all flag. Rows are identified only by the auto id, so finding the record for a
 * chapter is left to queries on the two number strings.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class VideoChapterDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets greenDAO assign the row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String chapterNum;
    private String courseNum;
    /**
     * An int flag, not a boolean; it defaults to 0 and is stored as given.
     */
    private int isWatchAllVideo;

    /**
     * Takes every persisted field, so nothing is left to default.
     */
    public VideoChapterDetail(Long id, String chapterNum, String courseNum, int isWatchAllVideo) {
        this.id = id;
        this.chapterNum = chapterNum;
        this.courseNum = courseNum;
        this.isWatchAllVideo = isWatchAllVideo;
    }

    public VideoChapterDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapterNum() {
        return this.chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getCourseNum() {
        return this.courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public int getIsWatchAllVideo() {
        return this.isWatchAllVideo;
    }

    public void setIsWatchAllVideo(int isWatchAllVideo) {
        this.isWatchAllVideo = isWatchAllVideo;
    }

}
