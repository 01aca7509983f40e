/*
 * Binds the item_word_word choice question, with all views and drawing handled by WordTestBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_word_word：词汇强化的选择题。
 */
public class ItemWordWordBinding extends WordTestBinding {
    public ItemWordWordBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
