/*
 * Plays the word list in a loop, one word at a time. It shows each word's index, Chinese text and
 * translation, and asks the presenter to play it PLAY_ROUND times. onNext wraps past the last word
 * to the first, and every step is skipped while auto play is paused. Button taps go to
 * WordReviewHandler. Repeat, switch-word and play/pause requests arrive as EventBus events on the
 * main thread. All of them share the presenter's current position and pause flag, so each handler
 * reads both fresh instead of caching them.
 */
package com.velneno.module_learn.study.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.event.WordReviewPlayClickEvent;
import com.velneno.lib_coremodel.event.WordReviewPlayRepeatEvent;
import com.velneno.lib_coremodel.event.WordReviewSwitchPlayEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.WordReviewHandler;
import com.velneno.module_learn.study.presenter.WordReviewContact;
import com.velneno.module_learn.study.presenter.impl.WordReviewPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单词循环播放：从生词本（page 0）或已学单词（page 1）的第 index 个词开始，
 * 每个词播放两遍韩语（可接中文），然后自动下一个，到最后一个后从头再来。
 */
public class WordReviewActivity extends BaseActivity implements WordReviewContact.View {
    //每个单词播放的遍数
    private static final int PLAY_ROUND = 2;
    private WordReviewContact.Presenter presenter;
    /**
     * Receives the previous, play and next clicks, together with the current index (and the last
     * index for next).
     */
    private final WordReviewHandler handler = new WordReviewHandler();
    private TextView tvIndex, tvWord, tvTranslation;
    private ImageView ivPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_review);
        IncludeTopbarBinding topBar = IncludeTopbarBinding.bind(findViewById(R.id.layout_top_bar));
        // The top bar's back action simply finishes this screen.
        topBar.setTopBar(new TopBar("循环播放", this::finish));
        tvIndex = findViewById(R.id.tv_review_index);
        tvWord = findViewById(R.id.tv_review_word);
        tvTranslation = findViewById(R.id.tv_review_translation);
        ivPlay = findViewById(R.id.iv_review_play);

        // The presenter field is assigned only through setPresenter, and it is used on the very
        // next line. So this constructor must hand itself back to the view before it returns.
        new WordReviewPresenterImpl(this);
        presenter.initData(this);
        // With no words there is nothing to show or play. The screen returns before registering
        // with EventBus, so onDestroy's checks find nothing to unregister or stop.
        if (presenter.getWordList().isEmpty()) {
            Toast.makeText(this, "还没有可以复习的单词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Keeps the start index in range. For example, a saved index of 5 with only 3 words
        // restarts from 0.
        if (presenter.getCurrPosition() >= presenter.getWordList().size()) {
            presenter.setCurrPosition(0);
        }
        findViewById(R.id.iv_review_pre).setOnClickListener(v -> handler.pre(v, presenter.getCurrPosition()));
        ivPlay.setOnClickListener(v -> handler.play(v, presenter.getCurrPosition()));
        // The last valid index is size - 1, so with 10 words the handler gets 9 as the upper
        // bound.
        findViewById(R.id.iv_review_next).setOnClickListener(v ->
                handler.next(v, presenter.getCurrPosition(), presenter.getWordList().size() - 1));
        // Registered before playback starts, so repeat and switch events raised by the first word
        // are not missed.
        EventBus.getDefault().register(this);
        presenter.preDownload();
        showWord(presenter.getCurrPosition());
        presenter.playCombo(presenter.getCurrPosition(), PLAY_ROUND);
    }

    /**
     * The index is shown 1-based. Position 2 of 10 words reads "3/10". The play icon is selected
     * while auto play runs.
     */
    private void showWord(int position) {
        Word word = presenter.getWordList().get(position);
        tvIndex.setText(String.format("%s/%s", position + 1, presenter.getWordList().size()));
        tvWord.setText(word.getChinese());
        tvTranslation.setText(word.getTranslation());
        ivPlay.setSelected(!presenter.isPauseAuto());
    }

    @Override
    public void setPresenter(WordReviewContact.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void play(int position, PlayManager.OnCompletedListener listener) {
        // The text is updated before the audio starts, so the screen and the sound always match.
        showWord(position);
        presenter.play(this, position, listener);
    }

    @Override
    public void playChinese(int position, String chineseText, int round) {
        // Skipped while paused, so a pause that lands during the Korean rounds also drops the
        // Chinese part.
        if (!presenter.isPauseAuto()) {
            presenter.playChinese(position, chineseText, round);
        }
    }

    /**
     * When paused, playback stays on the current word. Otherwise the index wraps: with 10 words,
     * index 9 moves to 0.
     */
    @Override
    public void onNext(View view) {
        if (presenter.isPauseAuto()) return;
        int next = presenter.getCurrPosition() + 1;
        if (next >= presenter.getWordList().size()) next = 0;
        presenter.setCurrPosition(next);
        showWord(next);
        presenter.playCombo(next, PLAY_ROUND);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayRepeat(WordReviewPlayRepeatEvent event) {
        if (!presenter.isPauseAuto()) {
            // The event's getPosition value is passed as playRepeat's argument.
            presenter.playRepeat(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchPlay(WordReviewSwitchPlayEvent event) {
        // Stops the current audio, then clears the pause flag whatever stopPlay left behind, so
        // jumping to a word always resumes auto play from it.
        presenter.stopPlay();
        presenter.setPauseAutoPlay(false);
        presenter.setCurrPosition(event.getPosition());
        showWord(event.getPosition());
        presenter.playCombo(event.getPosition(), PLAY_ROUND);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayClick(WordReviewPlayClickEvent event) {
        // Toggles between resuming from the current word and stopping. The icon is set from the
        // flag after the call, so it shows what stopPlay or setPauseAutoPlay actually left.
        if (presenter.isPauseAuto()) {
            presenter.setPauseAutoPlay(false);
            presenter.playCombo(presenter.getCurrPosition(), PLAY_ROUND);
        } else {
            presenter.stopPlay();
        }
        ivPlay.setSelected(!presenter.isPauseAuto());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter null check and the empty-list check also cover the early finish in
        // onCreate, where no playback was ever started.
        if (presenter != null && !presenter.getWordList().isEmpty()) {
            presenter.stopPlay();
        }
    }
}
