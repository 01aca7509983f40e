/*
 * Adds no members. The constructor forwards component and root, so all behaviour comes from
 * StudyTestBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_study_test：单词学习中的小测验。
 */
public class ItemStudyTestBinding extends StudyTestBinding {
    public ItemStudyTestBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
