/*
 * Adds no members. The constructor forwards component and root, so all behaviour comes from
 * StudyCardBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_study2：单词学习卡片。
 */
public class ItemStudy2Binding extends StudyCardBinding {
    public ItemStudy2Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
