/*
 * Adds no members. The constructor only forwards component and root, so every lookup and binding
 * is inherited from DialogueLineBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_dialogue_explain_type2：对话的一句，右边气泡，带讲解。
 */
public class ItemDialogueExplainType2Binding extends DialogueLineBinding {
    public ItemDialogueExplainType2Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
