/*
 * Provides two string-list helpers that keep first-seen order through LinkedHashSet.
 */
package com.velneno.module_learn.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {

    /**
     * 找出两个列表中重复的编号（需要删除的单词），结果不含重复项，顺序同 list。
     */
    public static ArrayList<String> delDuplicate(List<String> list, List<String> other) {
        // Takes list [a, b, a, c] and other [a, c] and returns [a, c]. If either list is null, the
        // result is an empty list.
        LinkedHashSet<String> result = new LinkedHashSet<>();
        if (list != null && other != null) {
            for (String s : list) {
                if (other.contains(s)) result.add(s);
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * 原地去掉重复项，保留第一次出现的顺序。
     */
    public static void removeDuplicate(List<String> list) {
        // Changes the list in place, so it must be modifiable. [b, a, b] becomes [b, a].
        if (list == null) return;
        LinkedHashSet<String> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }
}
