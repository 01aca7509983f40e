/*
 * Adds no members. The constructor forwards component and root, so all lookup and binding is
 * inherited from DialogueLineBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_dialogue_type1：对话的一句，左边气泡。
 */
public class ItemDialogueType1Binding extends DialogueLineBinding {
    public ItemDialogueType1Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
