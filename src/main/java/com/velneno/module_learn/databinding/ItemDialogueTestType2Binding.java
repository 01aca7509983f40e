/*
 * Adds no members. The constructor only forwards component and root, so every lookup and binding
 * is inherited from DialogueTestBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_dialogue_test_type2：对话测试的一句（右边）。
 */
public class ItemDialogueTestType2Binding extends DialogueTestBinding {
    public ItemDialogueTestType2Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
