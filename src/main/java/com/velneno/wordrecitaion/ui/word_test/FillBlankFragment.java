/*
 * Runs a multiple-choice fill-in question. The word's first example sentence is shown as a hint,
 * with each occurrence of the word covered by an underline, and up to four options show the word
 * mixed in with distractors from the view model. setupView requests the test, wires the option
 * clicks and observes two LiveData streams. A pick disables every option, marks the word finished
 * and lets the view model judge it; the verdict goes to RecitationNewWordActivity, after a shake
 * animation when wrong. The example's audio is downloaded and played on lazy load, and the
 * sentence can toggle it when an online switch allows.
 */
package com.velneno.wordrecitaion.ui.word_test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordExample;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.RecitationWord.model.RecitationNewWordFactory;
import com.velneno.wordrecitaion.RecitationWord.ui.RecitationNewWordActivity;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.model.WordTest;
import com.velneno.wordrecitaion.viewmodel.AWordTestViewModel;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillBlankFragment extends BaseTestFragment<AWordTestViewModel> implements View.OnClickListener{
    /**
     * Options from the view model; setOptionContent inserts the correct word into this list, and
     * onClick later reads the picked answer back by position.
     */
    private WordTest wordTest;
    private LinearLayout llSentence;
    private TextView txtTestTitle;
    private ImageView ivTestPlay;
    private QuizOptionItemView qivA, qivB, qivC, qivD;

    private Word word;
    /**
     * Set true when startPlayAudio begins a play and cleared by stopPlayAudio; the sentence tap
     * reads it to choose between starting and stopping.
     */
    private boolean isPlayAudio;
    /**
     * Read from an online switch in handleBundle; when false the sentence is not tappable and the
     * play icon is hidden, though lazyLoad still calls startPlayAudio.
     */
    private boolean isCanPlaySentenceAudio;
    private View view;
    /**
     * First example of the word, chosen in setupView; it supplies both the blanked sentence and
     * the audio URL, and stays null when the word has no examples, in which case startPlayAudio
     * plays nothing.
     */
    private DbWordExample selectExample;

    public static FillBlankFragment getInstance(Bundle bundle) {
        FillBlankFragment f = new FillBlankFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inherited layout id and view model fields are filled before the base onCreateView
        // runs.
        layoutID = R.layout.fragment_filljp_blank;
        mViewModel = ViewModelProviders.of(this).get(RecitationNewWordFactory.getwIViewModel());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        llSentence = view.findViewById(R.id.ll_sentence);
        txtTestTitle = view.findViewById(R.id.txt_test_title);
        ivTestPlay = view.findViewById(R.id.iv_test_play);
        qivA = view.findViewById(R.id.qiv_A);
        qivB = view.findViewById(R.id.qiv_B);
        qivC = view.findViewById(R.id.qiv_C);
        qivD = view.findViewById(R.id.qiv_D);
    }

    @Override
    protected void handleBundle() {
        super.handleBundle();
        if (getArguments() != null) {
            // The word under test; with no arguments it stays null and startPlayAudio returns at
            // once.
            word = getArguments().getParcelable("test_word");
        }
        isCanPlaySentenceAudio = OnlineParamUtil.getSwitch("switch_recitation_sentence_audio");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Audio plays here only if setupView has already picked selectExample.
        startPlayAudio();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void setupView(AWordTestViewModel mViewModel) {
        // Option labels are filled whenever a test arrives, after createWordTest below has been
        // asked to build it.
        mViewModel.getWordTestLiveData().observe(this, wordTest -> {
            this.wordTest = wordTest;
            setOptionContent();
        });
        mViewModel.createWordTest(word);
        // Only the first example is used; with none the hint stays empty.
        if (word.getDbWord().getWordExamples() != null &&
                word.getDbWord().getWordExamples().size() != 0) {
            selectExample = word.getDbWord().getWordExamples().get(0);
            setFillBlankText(txtTestTitle, selectExample.getExample(), word.getDbWord().getWord());
        }
        qivA.setOnClickListener(this);
        qivB.setOnClickListener(this);
        qivC.setOnClickListener(this);
        qivD.setOnClickListener(this);

        if (isCanPlaySentenceAudio) {
            llSentence.setOnClickListener(v -> {
                if (!isPlayAudio) {
                    startPlayAudio();
                } else {
                    stopPlayAudio();
                }
            });
        } else {
            ivTestPlay.setVisibility(View.GONE);
        }

        // Null values are ignored. A right answer is reported at once, a wrong one only after the
        // shake ends, so the shake is seen first; either report happens only when hosted by
        // RecitationNewWordActivity.
        mViewModel.getIsRightLiveData().observe(this, isRight -> {
            if (isRight == null) {
                return;
            }
            if (isRight) {
                FragmentActivity activity = getActivity();
                if (activity instanceof RecitationNewWordActivity) {
                    // The second argument separates right from wrong outcomes within the same
                    // analytics event.
                    UmengUtils.onEvent("word_learn_n4_precent", "正确");
                    ((RecitationNewWordActivity) activity).onTestQuestionRight(word);
                }
            } else {
                Animator a = mViewModel.shakeRootView(rootView);
                a.start();
                a.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof RecitationNewWordActivity) {
                            UmengUtils.onEvent("word_learn_n4_precent", "错误");
                            ((RecitationNewWordActivity) activity).onTestQuestionWrong(word);
                        }
                    }
                });
            }
        });

        // A nonzero value means checkIsRight already ran for this word (it sets 1), so a recreated
        // page stays answered and locked.
        if (word.getWordFinishedTest() != 0) {
            setClickable();
        }
    }

    /**
     * A pending cancel is consumed first: one setCancelPlay(true) skips exactly one attempt and
     * resets the flag. Otherwise it marks playback, starts the frame animation, downloads the
     * example's MP3 and plays the file; playback completion and a download error both call
     * stopPlayAudio, so the icon returns to idle on either outcome.
     */
    public void startPlayAudio() {
        if (word == null) {
            return;
        }
        if (isCancelPlay) {
            isCancelPlay = false;
            return;
        }
        if (selectExample != null) {
            String url = selectExample.getAudio();
            isPlayAudio = true;
            // A fresh AnimationDrawable is set on each play so stopPlayAudio can find it through
            // getDrawable and stop it.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.word_play_anim);
            ivTestPlay.setImageDrawable(animationDrawable);
            animationDrawable.start();

            Mp3DownloadModel.getInstance().downloadToneMp3(url, new BaseDownloader.OnDownLoadListener() {
                @Override
                public void onCompleted(int what, String filePath) {
                    PlayManager.getInstance().simplePlay(filePath, new PlayManager.OnCompletedListener() {
                        @Override
                        public void onCompleted() {
                            stopPlayAudio();
                        }
                    });
                }

                @Override
                public void onError(@Nullable String errMsg) {
                    stopPlayAudio();
                }
            });
        }
    }

    /**
     * Resets the indicator: stops the animation, rewinds it to frame 0, swaps in the static icon
     * and clears isPlayAudio.
     */
    public void stopPlayAudio() {
        Drawable drawable = ivTestPlay.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        ivTestPlay.setImageResource(R.drawable.word_ic_audio1);
        isPlayAudio = false;
    }

    private void setFillBlankText(TextView textView, String exampel, String word) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(exampel);
        // The word is quoted before compiling, so its characters are matched as literal text.
        Pattern pattern = Pattern.compile(Pattern.quote(word));
        Matcher matcher = pattern.matcher(exampel);
        while (matcher.find()) {
            Drawable drawable = getResources().getDrawable(R.drawable.fill_blank_underline);
            int height = DisplayUtil.dip2px(getContext(),2);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 26), height);
            ssb.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHint(ssb);
    }

    private void setOptionContent() {
        List<DbWord> dbWordList = wordTest.getOptionList();
        //随机添加正确答案
        dbWordList.add(new Random().nextInt(dbWordList.size() + 1), word.getDbWord());
        // Only the first four entries have a view; any beyond them are not shown.
        for (int i = 0; i < dbWordList.size(); i++) {
            String str = dbWordList.get(i).getWord();
            switch (i) {
                case 0:
                    qivA.setOptionContent(str);
                    break;
                case 1:
                    qivB.setOptionContent(str);
                    break;
                case 2:
                    qivC.setOptionContent(str);
                    break;
                case 3:
                    qivD.setOptionContent(str);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each option view maps to a fixed index, which matches its label as long as getOptionList
        // returns the list that setOptionContent changed.
        List<DbWord> wordOption = wordTest.getOptionList();
        int i = v.getId();
        if (i == R.id.qiv_A) {
            checkIsRight(wordOption.get(0), (QuizOptionItemView) v);
        } else if (i == R.id.qiv_B) {
            checkIsRight(wordOption.get(1), (QuizOptionItemView) v);
        } else if (i == R.id.qiv_C) {
            checkIsRight(wordOption.get(2), (QuizOptionItemView) v);
        } else if (i == R.id.qiv_D) {
            checkIsRight(wordOption.get(3), (QuizOptionItemView) v);
        }
    }

    /**
     * All options are disabled first so only one answer counts, and the word is marked finished
     * before the view model judges the pick.
     */
    protected void checkIsRight(DbWord selectOption, QuizOptionItemView v) {
        setClickable();
        word.setWordFinishedTest(1);
        mViewModel.checkIsRight(selectOption, v);
    }

    private void setClickable() {
        qivA.setClickable(false);
        qivB.setClickable(false);
        qivC.setClickable(false);
        qivD.setClickable(false);
    }
}
