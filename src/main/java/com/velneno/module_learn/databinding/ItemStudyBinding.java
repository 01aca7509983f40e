/*
 * Adds no members. The constructor forwards component and root, so all behaviour comes from
 * StudyCardBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_study：单词学习卡片。
 */
public class ItemStudyBinding extends StudyCardBinding {
    public ItemStudyBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
