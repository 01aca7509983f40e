/*
 * Binds a vocabulary row. setWord stores the word, observes it through watch and redraws at once.
 * The play button's click is forwarded to the WordHandler along with the word and the row
 * position, so all three setters must be called before the click does anything.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.WordHandler;

/**
 * item_word：单词、释义、发音按钮和收藏按钮。
 */
public class ItemWordBinding extends LearnBinding {
    public final TextView tvVocabularyWord;
    public final TextView tvVocabularyTranslation;
    public final ImageView ivVocabularyPlay;
    public final ImageView ivVocabularyHasLearnCollection;
    /**
     * Used only in the play callback, which is why setPosition does not redraw.
     */
    private int position;
    private Word word;
    private WordHandler wordHandler;

    public ItemWordBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvVocabularyWord = find(R.id.tv_vocabulary_word);
        tvVocabularyTranslation = find(R.id.tv_vocabulary_translation);
        ivVocabularyPlay = find(R.id.iv_vocabulary_play);
        ivVocabularyHasLearnCollection = find(R.id.iv_vocabulary_has_learn_collection);
        // The listener reads the fields at click time, so a handler or word set after construction
        // is picked up; until both are set, a click is ignored.
        ivVocabularyPlay.setOnClickListener(v -> {
            if (wordHandler != null && word != null) wordHandler.play(v, word, position);
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWord(Word word) {
        // If the Word is an Observable, a change to it, such as its playing flag, runs apply again
        // with no further call.
        this.word = watch(this.word, word);
        apply();
    }

    public void setWordHandler(WordHandler wordHandler) {
        this.wordHandler = wordHandler;
    }

    @Override
    protected void apply() {
        if (word == null) return;
        text(tvVocabularyWord, word.getChinese());
        text(tvVocabularyTranslation, word.getTranslation());
        // The icon is chosen from isPlaying() on each redraw: true gives the animation drawable,
        // false the static volume icon.
        ivVocabularyPlay.setImageResource(word.isPlaying() ? R.drawable.anim_list_voice_play : R.drawable.dicitonary_ic_volume_2);
        // The button is drawn selected whenever the word carries a nonzero vocabulary id, and
        // unselected for id 0.
        ivVocabularyHasLearnCollection.setSelected(word.getVocabularyId() != 0);
    }
}
