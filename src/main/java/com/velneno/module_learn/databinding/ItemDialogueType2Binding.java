/*
 * Adds no members. The constructor forwards component and root, so all lookup and binding is
 * inherited from DialogueLineBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_dialogue_type2：对话的一句，右边气泡。
 */
public class ItemDialogueType2Binding extends DialogueLineBinding {
    public ItemDialogueType2Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
