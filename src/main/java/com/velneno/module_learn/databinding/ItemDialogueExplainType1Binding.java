/*
 * Adds no members. The constructor only forwards component and root, so every lookup and binding
 * is inherited from DialogueLineBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_dialogue_explain_type1：对话的一句，左边气泡，带讲解。
 */
public class ItemDialogueExplainType1Binding extends DialogueLineBinding {
    public ItemDialogueExplainType1Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
