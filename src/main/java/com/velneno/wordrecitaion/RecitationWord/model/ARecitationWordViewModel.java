/*
 * Base ViewModel for the word-recitation screen. Subclasses load today's words and test items into
 * two LiveData lists, and the screen watches further LiveData for adapter refreshes and moves to
 * the next page. By default a right or wrong answer just advances, forgetting asks for an adapter
 * refresh, and marking a word familiar saves progress with isFamiliar true. Subclasses supply
 * loading, saving and finishing, and may override any of these hooks.
 */
package com.velneno.wordrecitaion.RecitationWord.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.recite.adapter.RecitationWordAdapter;

import java.util.List;

/**
 * 背词页的 ViewModel：单词页 + 测试页，页面切换与每个词的背诵结果
 */
public abstract class ARecitationWordViewModel extends BaseViewModel {
    protected final MutableLiveData<List<Word>> wordLiveData = new MutableLiveData<>();
    protected final MutableLiveData<List<Word>> wordQuestionLiveData = new MutableLiveData<>();
    /**
     * Both of these are only ever set to true here, so they act as signals rather than as stored
     * state.
     */
    protected final MutableLiveData<Boolean> updateAdapter = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> scrollToNextLiveData = new MutableLiveData<>();

    public MutableLiveData<List<Word>> getWordLiveData() {
        return wordLiveData;
    }

    public MutableLiveData<List<Word>> getWordQuestionLiveData() {
        return wordQuestionLiveData;
    }

    public MutableLiveData<Boolean> getUpdateAdapter() {
        return updateAdapter;
    }

    public MutableLiveData<Boolean> getScrollToNextLiveData() {
        return scrollToNextLiveData;
    }

    public void handleIntent(Intent intent) {
    }

    /**
     * 读出今天要背的词与测试题，先发单词再发题目
     */
    public abstract void setRecitationAndTestWords();

    /**
     * 离开一个词时保存它的背诵进度
     */
    public abstract void updateRecitationWord(Word word, boolean isFamiliar);

    public abstract void onRecitationFinish(Activity activity, boolean isPunched);

    public void onCreateWordViewPager(RecitationWordAdapter adapter) {
        // The VIP flag is the inverse of the PRO state, so it is set only for non-PRO users.
        adapter.setIsShowVip(!AppStateManager.getInstance().isPRO());
    }

    public void onResume(Activity activity) {
    }

    public void onActivityQuit(Activity activity, OnActivityQuit quit) {
        // By default the screen quits at once. Subclasses can override this to do work before
        // calling quit.onQuit.
        quit.onQuit();
    }

    public void scrollToNext() {
        // LiveData.setValue must run on the main thread, so this method and the answer callbacks
        // that call it must be called from UI code.
        scrollToNextLiveData.setValue(true);
    }

    public void onWordIsRight(Word word) {
        scrollToNext();
    }

    public void onWordIsWrong(Word word) {
        scrollToNext();
    }

    public void onWordRemember(Word word) {
    }

    public void onWordForgot(Word word) {
        updateAdapter.setValue(true);
    }

    public void onWordFamiliar(Word word) {
        // Familiar words go straight to updateRecitationWord with isFamiliar true, while
        // onWordRemember does nothing by default.
        updateRecitationWord(word, true);
    }

    public void onFillWordRight(View continueView, Runnable onRight) {
        // The default runs onRight immediately and does not touch continueView.
        onRight.run();
    }

    public void distinguishStatistics(boolean isHint, boolean isForgot, boolean isPrompt) {
        // isForgot takes precedence over isPrompt. For example, isHint true, isForgot false and
        // isPrompt true send the event "word_review_distinguish" with the label "提示".
        UmengUtils.onEvent(isHint ? "word_review_distinguish" : "word_learn_distinguish", isForgot ? "忘记" : isPrompt ? "提示" : "记得");
    }

    public void resetRecitationSet() {
    }

    public interface OnActivityQuit {
        void onQuit();
    }
}
