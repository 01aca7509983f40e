// Stands in for lrcview_master's LrcRow: one timed lyric line.
package com.lg.lrcview_master;

public class LrcRow implements Comparable<LrcRow> {

    public final long time;
    public final String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(LrcRow other) {
        return time < other.time ? -1 : (time == other.time ? 0 : 1);
    }
}
