/*
 * Binds the item_word_voice choice question, with all views and drawing handled by
 * WordTestBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_word_voice：词汇强化的选择题。
 */
public class ItemWordVoiceBinding extends WordTestBinding {
    public ItemWordVoiceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
