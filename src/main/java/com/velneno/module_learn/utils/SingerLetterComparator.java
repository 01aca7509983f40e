/*
 * Orders singers by first letter, ignoring case, then by name with case.
 */
package com.velneno.module_learn.utils;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Singer;

import java.util.Comparator;

/**
 * 按首字母排序明星，首字母相同按名字。
 */
public class SingerLetterComparator implements Comparator<Singer> {
    @Override
    public int compare(Singer o1, Singer o2) {
        // String.valueOf turns a null letter or name into the text "null", so nulls sort as that
        // word instead of throwing.
        int c = String.valueOf(o1.getFirstLetter()).compareToIgnoreCase(String.valueOf(o2.getFirstLetter()));
        return c != 0 ? c : String.valueOf(o1.getSinger_name()).compareTo(String.valueOf(o2.getSinger_name()));
    }
}
