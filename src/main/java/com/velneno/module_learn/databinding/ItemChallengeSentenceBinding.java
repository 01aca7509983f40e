/*
 * Adds no members. The constructor passes component and root up, so all lookup and binding comes
 * from ChallengeItemBinding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_challenge_sentence：闯关选择题。
 */
public class ItemChallengeSentenceBinding extends ChallengeItemBinding {
    public ItemChallengeSentenceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
