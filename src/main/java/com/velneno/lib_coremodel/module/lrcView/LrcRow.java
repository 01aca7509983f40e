/*
 * Holds one lyric line: its start time in milliseconds and three text variants. Rows compare by
 * start time alone, so sorting a list puts them in playing order, and rows with equal times
 * compare as equal.
 */
package com.velneno.lib_coremodel.module.lrcView;

/**
 * 歌词的一行：开始时间（毫秒）、歌词、翻译、罗马音
 */
public class LrcRow implements Comparable<LrcRow> {

    private long time;
    private String lrc_chinese;
    private String lrc_phoneticize;
    private String lrc_roma_tone;

    public LrcRow(long time, String lrc_chinese, String lrc_phoneticize, String lrc_roma_tone) {
        this.time = time;
        this.lrc_chinese = lrc_chinese;
        this.lrc_phoneticize = lrc_phoneticize;
        this.lrc_roma_tone = lrc_roma_tone;
    }

    public long getTime() {
        return time;
    }

    public String getLrc_chinese() {
        return lrc_chinese;
    }

    public String getLrc_phoneticize() {
        return lrc_phoneticize;
    }

    public String getLrc_roma_tone() {
        return lrc_roma_tone;
    }

    @Override
    public int compareTo(LrcRow o) {
        return Long.compare(time, o.time);
    }
}
