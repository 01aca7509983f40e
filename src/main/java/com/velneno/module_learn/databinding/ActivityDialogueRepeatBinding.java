/*
 * Binds the dialogue-repeat screen on top of the inherited top-bar page binding, adding only the
 * RecyclerView of sentences to repeat, which is looked up once in the constructor.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.module_learn.R;

/**
 * activity_dialogue_repeat：顶部栏和跟读句子列表。
 */
public class ActivityDialogueRepeatBinding extends TopBarPageBinding {
    public final RecyclerView recyclerViewRepeatDialogue;

    public ActivityDialogueRepeatBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerViewRepeatDialogue = find(R.id.recycler_view_repeat_dialogue);
    }
}
