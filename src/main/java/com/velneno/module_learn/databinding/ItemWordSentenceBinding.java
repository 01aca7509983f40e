/*
 * Binds the item_word_sentence choice question by reusing WordTestBinding, which finds its ids in
 * this layout.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_word_sentence：词汇强化的选择题。
 */
public class ItemWordSentenceBinding extends WordTestBinding {
    public ItemWordSentenceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
