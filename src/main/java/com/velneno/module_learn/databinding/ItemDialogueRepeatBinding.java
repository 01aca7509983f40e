/*
 * Binds one repeat-practice line. The constructor finds the line views and binds the nested
 * play-bar layout. Two setters store the dialogue item and the play-bar state, then re-run apply.
 * apply copies the sentence, pinyin and translation texts when an item is set, and shows or hides
 * the nested play bar from the play-bar state. The two inputs are handled separately, so either
 * may be set first.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.databinding.IncludeKouyuPlayBarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.KouyuPlayBar;
import com.velneno.module_learn.R;

/**
 * item_dialogue_repeat：跟读的一句——头像、句子、罗马音、译文、"口语评测"标题，
 * 展开后是评测播放条 repeatIncludePlayBar（空位里放入 include_play_bar，由 KouyuPlayBar 驱动）。
 */
public class ItemDialogueRepeatBinding extends LearnBinding {
    public final View itemDialogueRepeat;
    public final ImageView ivDialogFace;
    public final TextView tvSentence;
    public final TextView tvPinyin;
    public final TextView tvTranslation;
    public final TextView txtPingceTitle;
    public final IncludeKouyuPlayBarBinding repeatIncludePlayBar;
    private ItemDialogue itemRepeatDialogue;
    private KouyuPlayBar playBar;

    public ItemDialogueRepeatBinding(DataBindingComponent component, View root) {
        super(component, root);
        itemDialogueRepeat = find(R.id.item_dialogue_repeat);
        ivDialogFace = find(R.id.iv_dialog_face);
        tvSentence = find(R.id.tv_sentence);
        tvPinyin = find(R.id.tv_pinyin);
        tvTranslation = find(R.id.tv_translation);
        txtPingceTitle = find(R.id.txt_pingce_title);
        // The found view is handed to IncludeKouyuPlayBarBinding.bind, and the inner bar's views
        // are then reached through repeatIncludePlayBar.
        repeatIncludePlayBar = IncludeKouyuPlayBarBinding.bind(find(R.id.repeat_include_play_bar));
    }

    public void setItemRepeatDialogue(ItemDialogue itemRepeatDialogue) {
        this.itemRepeatDialogue = watch(this.itemRepeatDialogue, itemRepeatDialogue);
        apply();
    }

    public void setPlayBar(KouyuPlayBar playBar) {
        // As with setItemRepeatDialogue, the old and new values pass through watch and apply
        // re-runs. A new play bar therefore updates visibility at once.
        this.playBar = watch(this.playBar, playBar);
        apply();
    }

    @Override
    protected void apply() {
        if (itemRepeatDialogue != null) {
            text(tvSentence, itemRepeatDialogue.getChinese());
            text(tvPinyin, itemRepeatDialogue.getPinyin());
            text(tvTranslation, itemRepeatDialogue.getTranslation());
        }
        if (playBar != null) show(repeatIncludePlayBar.getRoot(), playBar.isShow());
    }
}
