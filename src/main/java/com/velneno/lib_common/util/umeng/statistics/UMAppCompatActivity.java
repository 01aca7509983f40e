/*
 * Reports each activity's resume and pause to MobclickAgent so time on the page is counted.
 * Subclasses that override these must call super to keep the pair intact.
 */
package com.velneno.lib_common.util.umeng.statistics;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计页面停留时长的 Activity 基类
 */
public class UMAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
