/*
 * Finds the current line by binary search, and all three public methods run the same search.
 */
package com.velneno.lib_common.util;

/**
 * 在升序排列的歌词 / 台词开始时间中查找 time 所在的行：最后一个开始时间不大于 time 的下标（time 早于第一行时为 0）
 */
public class SortUtils {

    private static int floor(int[] starts, int time) {
        int low = 0, high = starts.length - 1, result = 0;
        while (low <= high) {
            // The unsigned shift halves without int overflow. Example: with starts {0, 1000, 2500}
            // and time 1800, mid 1 fits so result is 1, and mid 2 is too late, so the result stays
            // 1. An empty array returns 0.
            int mid = (low + high) >>> 1;
            if (starts[mid] <= time) {
                result = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return result;
    }

    public static int binarysearchKey(int[] starts, int time) {
        return floor(starts, time);
    }

    public static int binaryExplainPosition(int[] starts, int time) {
        return floor(starts, time);
    }

    public static int binaryStartTimePosition(int[] starts, int time) {
        return floor(starts, time);
    }
}
