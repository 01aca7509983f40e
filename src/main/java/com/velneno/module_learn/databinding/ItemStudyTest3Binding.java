/*
 * Adds no members. The constructor only forwards component and root, so all behaviour comes from
 * StudyTestBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_study_test3：单词学习中的小测验。
 */
public class ItemStudyTest3Binding extends StudyTestBinding {
    public ItemStudyTest3Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
