/*
 * Adds no members. The constructor passes component and root up, so all lookup and binding comes
 * from ChallengeItemBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_challenge_word：闯关选择题。
 */
public class ItemChallengeWordBinding extends ChallengeItemBinding {
    public ItemChallengeWordBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
