/*
 * Adds no members. The constructor only forwards component and root, so every lookup and binding
 * is inherited from DialogueTestBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_dialogue_test_type1：对话测试的一句（左边）。
 */
public class ItemDialogueTestType1Binding extends DialogueTestBinding {
    public ItemDialogueTestType1Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
