/*
 * Keeps one JSON string per course number in a private SharedPreferences file, through a lazily
 * created, synchronized singleton.
 */
package com.velneno.module_learn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneno.lib_common.common.BaseApplication;

/**
 * 保存用户对各视频课程的差评（JSON），按课程编号存取。
 */
public class VideoBadCommentSP {
    private static VideoBadCommentSP instance;
    private final SharedPreferences sp;

    private VideoBadCommentSP() {
        sp = BaseApplication.getIns().getSharedPreferences("video_bad_comment", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized VideoBadCommentSP getInstance() {
        if (instance == null) instance = new VideoBadCommentSP();
        return instance;
    }

    public String getMyBadComment(String courseNum) {
        // Returns null when the course has nothing saved.
        return sp.getString(courseNum, null);
    }

    public void setMyBadComment(String courseNum, String json) {
        // Passing null removes the key. apply writes to disk in the background.
        if (json == null) sp.edit().remove(courseNum).apply();
        else sp.edit().putString(courseNum, json).apply();
    }
}
