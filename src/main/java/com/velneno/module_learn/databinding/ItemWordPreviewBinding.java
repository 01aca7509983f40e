/*
 * Binds a preview row that shows the 1-based index, the word, its translation and a collection
 * mark. Both setters redraw immediately, and the word is observed so that its own changes redraw
 * the row too.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.module_learn.R;

/**
 * item_word_preview：序号、单词、释义和收藏按钮。
 */
public class ItemWordPreviewBinding extends LearnBinding {
    public final TextView tvWordPreviewIndex;
    public final TextView tvWordPreviewWord;
    public final TextView tvWordPreviewTranslation;
    public final ImageView ivWordPreviewCollection;
    /**
     * Unlike in ItemWordBinding, the position is drawn here, so setPosition redraws.
     */
    private int position;
    private Word word;

    public ItemWordPreviewBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvWordPreviewIndex = find(R.id.tv_word_preview_index);
        tvWordPreviewWord = find(R.id.tv_word_preview_word);
        tvWordPreviewTranslation = find(R.id.tv_word_preview_translation);
        ivWordPreviewCollection = find(R.id.iv_word_preview_collection);
    }

    public void setPosition(int position) {
        this.position = position;
        apply();
    }

    public void setWord(Word word) {
        this.word = watch(this.word, word);
        apply();
    }

    @Override
    protected void apply() {
        // The index is written before the null check, so it appears even before a word is set;
        // position 0 shows as "1" and position 9 as "10".
        text(tvWordPreviewIndex, position + 1);
        if (word == null) return;
        text(tvWordPreviewWord, word.getChinese());
        text(tvWordPreviewTranslation, word.getTranslation());
        // The mark is selected only when the vocabulary id is nonzero.
        ivWordPreviewCollection.setSelected(word.getVocabularyId() != 0);
    }
}
