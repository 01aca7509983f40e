/*
 * Holds one practice sentence in memory. Its text is filled by splitting a pipe-separated string
 * with parseContent or parseWords, and its position, file paths and int timings are set through
 * setters.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;

/** 课后作业里的一句练习 (由 VideoHomework 的 content/words 解析) */
public class HomeworkPractice implements Serializable {

    private static final long serialVersionUID = 1L;

    private int position;
    private String name;
    private String original;
    private String chinese;
    private String mp3Path;
    private String recordPath;
    private int startTime;
    private int endTime;
    private int duration;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** 对话录音: "角色|原文|中文" (角色可以为空) */
    public void parseContent(String content) {
        // split takes a regex, so the pipe is escaped. Trailing empty pieces are dropped; for
        // example, "A|B|" yields two parts and is read as original A, chinese B. A null content
        // throws NullPointerException.
        String[] s = content.split("\\|");
        // With three or more parts the first is the name: "A|B|C" gives name A, original B,
        // chinese C. "B|C" gives an empty name, original B, chinese C, and "B" gives original B
        // with empty chinese. Parts beyond the third are ignored.
        name = s.length > 2 ? s[0] : "";
        original = s.length > 2 ? s[1] : s[0];
        chinese = s.length > 2 ? s[2] : (s.length > 1 ? s[1] : "");
    }

    /** 词汇录音: "原文|中文" */
    public void parseWords(String words) {
        String[] s = words.split("\\|");
        name = "";
        // A string without a pipe gives original equal to the whole string and an empty chinese;
        // name is always cleared.
        original = s[0];
        chinese = s.length > 1 ? s[1] : "";
    }
}
