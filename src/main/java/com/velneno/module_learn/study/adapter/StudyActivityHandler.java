/*
 * Finishes the Activity that hosts a clicked view; the view's context must be that Activity, or
 * the cast fails.
 */
package com.velneno.module_learn.study.adapter;

import android.app.Activity;
import android.view.View;

public class StudyActivityHandler {

    public void close(View view) {
        ((Activity)view.getContext()).finish();
    }

}
