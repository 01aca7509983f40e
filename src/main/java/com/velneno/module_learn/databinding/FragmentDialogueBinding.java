/*
 * Holds the dialogue layout's one RecyclerView, looked up once at construction through the
 * inherited find helper. apply is empty, so this binding never pushes data into views.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.module_learn.R;

/**
 * fragment_dialogue：对话原文 / 讲解列表。
 */
public class FragmentDialogueBinding extends LearnBinding {
    public final RecyclerView rlDialogue;

    public FragmentDialogueBinding(DataBindingComponent component, View root) {
        super(component, root);
        rlDialogue = find(R.id.rl_dialogue);
    }

    @Override
    protected void apply() {
    }
}
