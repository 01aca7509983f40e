// Stand-in for the Tencent SuperPlayer demo UI (com.tencent.liteav.demo.play.model.LrcCaptionModel): one caption line
// and the time span (ms) it shows for.
package com.tencent.liteav.demo.play.model;

public class LrcCaptionModel {
    private long startTime, endTime;
    private String content;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
