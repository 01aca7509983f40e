/*
 * Stores a homework item with greenDAO: a number, its index, title, content, words and an mp3 URL.
 * Four extra fields marked @Transient carry per-session state: a local mp3 path, a recording path,
 * a recording URL and a finished flag. greenDAO never writes these to the table, so rows loaded
 * from the database start with them null or false. The constructor for persisted fields leaves
 * those four out, and the setters are the only way to fill them.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class VideoHomework implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave this null when inserting so the database assigns the key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String number;
    private int index;
    private String title;
    private String content;
    private String words;
    private String mp3Url;
    @Transient
    private String mp3Path;
    @Transient
    private String recordPath;
    @Transient
    private String recordUrl;
    @Transient
    private boolean finishHomework;

    /**
     * Takes only the persisted columns, in field order, and the four transient fields keep their
     * defaults of null and false.
     */
    public VideoHomework(Long id, String number, int index, String title, String content, String words, String mp3Url) {
        this.id = id;
        this.number = number;
        this.index = index;
        this.title = title;
        this.content = content;
        this.words = words;
        this.mp3Url = mp3Url;
    }

    public VideoHomework() {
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWords() {
        return this.words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getMp3Url() {
        return this.mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getMp3Path() {
        return this.mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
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

    public boolean isFinishHomework() {
        return this.finishHomework;
    }

    public void setFinishHomework(boolean finishHomework) {
        this.finishHomework = finishHomework;
    }

}
