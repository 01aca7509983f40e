/*
 * Immutable pair of a millisecond span and the object it belongs to. The constructor does not
 * check that start comes before end.
 */
package com.velneno.lib_common.util.timeManager;

/**
 * 一段时间（毫秒，从 start 到 end）和它对应的对象
 */
public class TimeItem<T> {
    private final long start;
    private final long end;
    private final T obj;

    public TimeItem(long start, long end, T obj) {
        this.start = start;
        this.end = end;
        this.obj = obj;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public T getObj() {
        return obj;
    }
}
