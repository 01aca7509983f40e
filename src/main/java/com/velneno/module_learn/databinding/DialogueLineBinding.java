/*
 * Base binding for one dialogue line in the bubble and explained layouts. Three setters store the
 * line, the pinyin toggle and the Chinese toggle, and each calls apply(). apply() does nothing
 * until the line is set; it then writes the sentence, romanization and translation, and marks the
 * play icon selected while the line is playing. In layouts that have it, apply() also shows the
 * explanation box.
 */
package com.velneno.module_learn.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.module_learn.R;

/**
 * 对话的一句（item_dialogue_type1/2 左右两种气泡，item_dialogue_explain_type1/2 带讲解）：
 * 句子、罗马音（showPinyin）、译文（showChinese）、播放图标；正在播放且有讲解时展开 rlExplain。
 */
public abstract class DialogueLineBinding extends LearnBinding {
    public final TextView tvDialogueSentence;
    public final TextView tvDialoguePinyin;
    public final TextView tvDialogueTranslation;
    public final ImageView ivDialoguePlay;
    /**
     * May be null; apply() skips the explanation whenever it is.
     */
    public final View rlExplain;
    public final TextView tvDialogueExplain;
    private ItemDialogue dialogue;
    private DbBoolean showChinese;
    private DbBoolean showPinyin;

    protected DialogueLineBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvDialogueSentence = find(R.id.tv_dialogue_sentence);
        tvDialoguePinyin = find(R.id.tv_dialogue_pinyin);
        tvDialogueTranslation = find(R.id.tv_dialogue_translation);
        ivDialoguePlay = find(R.id.iv_dialogue_play);
        rlExplain = find(R.id.rl_explain);
        tvDialogueExplain = find(R.id.tv_dialogue_explain);
    }

    public void setDialogue(ItemDialogue dialogue) {
        this.dialogue = watch(this.dialogue, dialogue);
        apply();
    }

    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = watch(this.showChinese, showChinese);
        apply();
    }

    public void setShowPinyin(DbBoolean showPinyin) {
        this.showPinyin = watch(this.showPinyin, showPinyin);
        apply();
    }

    @Override
    protected void apply() {
        if (dialogue == null) return;
        // The sentence view shows getChinese(), while getTranslation() goes to the translation
        // view.
        text(tvDialogueSentence, dialogue.getChinese());
        text(tvDialoguePinyin, dialogue.getPinyin());
        text(tvDialogueTranslation, dialogue.getTranslation());
        // A null toggle counts as on, so pinyin and translation stay visible until a DbBoolean
        // turns them off.
        show(tvDialoguePinyin, showPinyin == null || showPinyin.isState());
        show(tvDialogueTranslation, showChinese == null || showChinese.isState());
        ivDialoguePlay.setSelected(dialogue.isPlaying());
        if (rlExplain != null) {
            // Example: a playing line with an empty explanation keeps the box hidden; the text is
            // still written, so it is ready if shown.
            show(rlExplain, dialogue.isPlaying() && !TextUtils.isEmpty(dialogue.getExplanation()));
            text(tvDialogueExplain, dialogue.getExplanation());
        }
    }
}
