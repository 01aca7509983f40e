/*
 * Runs the reverse multiple-choice question for a word: the covered title reveals the word itself,
 * the word text also shows in txtTestPinyin with the first interpretation's part of speech, and
 * the four options show each candidate's first interpretation. The Word arrives in the arguments
 * under "test_word". setupView requests a WordTest from the view model, fills the options when it
 * arrives, and observes the right/wrong result. A right answer is forwarded at once to
 * RecitationNewWordActivity, a wrong one after the root view finishes shaking. Audio is fetched
 * and played on lazyLoad and on each tap of the play icon.
 */
package com.velneno.wordrecitaion.ui.word_test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInterpretation;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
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

import java.util.List;
import java.util.Random;

public class SelectKrOtherFragment extends BaseTestFragment<AWordTestViewModel> implements View.OnClickListener{

    private TextView txtShowTitle;
    private TextView txtTestTitle;
    private TextView txtPartOfWord;
    private TextView txtTestPinyin;
    private ImageView ivTestPlay;

    private QuizOptionItemView qivA;
    private QuizOptionItemView qivB;
    private QuizOptionItemView qivC;
    private QuizOptionItemView qivD;

    /**
     * Set from the "test_word" argument in handleBundle. setupView dereferences it without a
     * check, while startPlayAudio returns early when it is null.
     */
    private Word word;
    private WordTest wordTest;
    private View view;


    /**
     * Callers pass a bundle holding the Word under "test_word".
     */
    public static SelectKrOtherFragment getInstance(Bundle bundle) {
        SelectKrOtherFragment selectKrOtherFragment = new SelectKrOtherFragment();
        selectKrOtherFragment.setArguments(bundle);
        return selectKrOtherFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID=R.layout.fragment_selectjp_other;
        // Scoped to this fragment, so the WordTest and result LiveData are not shared with other
        // question fragments.
        mViewModel = ViewModelProviders.of(this).get(RecitationNewWordFactory.getwIViewModel());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void handleBundle() {
        super.handleBundle();
        if ( getArguments()!= null){
            word = getArguments().getParcelable("test_word");
        }
    }

    @Override
    protected void initView(View rootView) {
        // Only looks the views up; every click listener is attached later in setupView.
        txtShowTitle=rootView.findViewById(R.id.txt_show_title);
        txtTestTitle=rootView.findViewById(R.id.txt_test_title);
        txtTestPinyin=rootView.findViewById(R.id.txt_test_pinyin);
        txtPartOfWord=rootView.findViewById(R.id.txt_part_of_word);
        ivTestPlay=rootView.findViewById(R.id.iv_test_play);

        qivA=rootView.findViewById(R.id.qiv_A);
        qivB=rootView.findViewById(R.id.qiv_B);
        qivC=rootView.findViewById(R.id.qiv_C);
        qivD=rootView.findViewById(R.id.qiv_D);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        startPlayAudio();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void setupView(AWordTestViewModel viewModel) {
        // The view lifecycle owner ties these callbacks to the current view, so they stop once it
        // is destroyed. wordTest, which onClick reads, is assigned only here.
        viewModel.getWordTestLiveData().observe(getViewLifecycleOwner(),wordTest -> {
            this.wordTest = wordTest;
            setOptionContent();
        });
        viewModel.createWordTest(word);

        // Tapping the cover hides it and shows the word text as the title.
        txtShowTitle.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            txtTestTitle.setText(CheckUtil.notNull(word.getDbWord().getWord()));
        });
        txtTestPinyin.setText(CheckUtil.notNull(word.getDbWord().getWord()));
        // The part of speech comes from the first interpretation only, and stays unset when the
        // word has none.
        if (word.getDbWord().getWordInterpretations() != null && word.getDbWord().getWordInterpretations().size() != 0) {
            DbWordInterpretation dbWordInterpretation = word.getDbWord().getWordInterpretations().get(0);
            txtPartOfWord.setText(CheckUtil.notNull(dbWordInterpretation.getPartOfSpeech()));
        }

        qivA.setOnClickListener(this);
        qivB.setOnClickListener(this);
        qivC.setOnClickListener(this);
        qivD.setOnClickListener(this);

        ivTestPlay.setOnClickListener(view -> {
            startPlayAudio();
        });

        //监听动画回调，如果错误
        final boolean answeredBefore = word.getWordFinishedTest() != 0;
        viewModel.getIsRightLiveData().observe(getViewLifecycleOwner(),aBoolean -> {
            // A null value, or one kept from an answer already reported, is not treated as an answer.
            if (aBoolean == null || answeredBefore) {
                return;
            }

            if (aBoolean) {
                FragmentActivity activity = getActivity();
                // In a host other than RecitationNewWordActivity the result is neither logged nor
                // forwarded.
                if (activity != null && activity instanceof RecitationNewWordActivity) {
                    UmengUtils.onEvent("word_learn_n2_precent","正确");
                    ((RecitationNewWordActivity) activity).onTestQuestionRight(word);
                }
            } else {
                // The wrong answer is logged and forwarded only in onAnimationEnd, after the shake
                // finishes.
                Animator animator = viewModel.shakeRootView(rootView);
                animator.start();

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof RecitationNewWordActivity) {
                            UmengUtils.onEvent("word_learn_n2_precent","错误");
                            ((RecitationNewWordActivity) activity).onTestQuestionWrong(word);
                        }
                    }
                });
            }
        });

        // A word with a non-zero finished flag comes back with its options locked.
        if (word.getWordFinishedTest() != 0) {
            setClickable();
        }
    }

    private void setOptionContent() {
        List<DbWord> optionList = wordTest.getOptionList();
        //把正确答案随机插入到选项中（包括末尾）
        if (!optionList.contains(word.getDbWord())) {
            // For example, with three distractors nextInt(4) gives 0 to 3, so the correct word can
            // also land last. The contains check stops a repeat of the same list from gaining a
            // second copy, and onClick indexes the list as changed here.
            optionList.add(new Random().nextInt(optionList.size() + 1), word.getDbWord());
        }
        for (int i = 0; i < optionList.size(); i++) {
            DbWord dbWord = optionList.get(i);
            // An option with no interpretations shows an empty string. Otherwise only its first
            // interpretation is shown, numbering included.
            String interpretation="";
            if (dbWord.getWordInterpretations() != null && dbWord.getWordInterpretations().size() != 0) {
                interpretation = dbWord.getWordInterpretations().get(0).getInterpretation();
            }
            switch (i) {
                case 0:
                    qivA.setOptionContent(interpretation);
                    break;

                case 1:
                    qivB.setOptionContent(interpretation);
                    break;

                case 2:
                    qivC.setOptionContent(interpretation);
                    break;

                case 3:
                    qivD.setOptionContent(interpretation);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view maps to the index setOptionContent filled it from, so the judged DbWord
        // matches the tapped text.
        List<DbWord> optionList = wordTest.getOptionList();
        int id = v.getId();
        if (id == R.id.qiv_A) {
            checkIsRight(optionList.get(0), (QuizOptionItemView) v);
        } else if (id == R.id.qiv_B) {
            checkIsRight(optionList.get(1), (QuizOptionItemView) v);
        } else if (id == R.id.qiv_C) {
            checkIsRight(optionList.get(2), (QuizOptionItemView) v);
        } else if (id == R.id.qiv_D) {
            checkIsRight(optionList.get(3), (QuizOptionItemView) v);
        }
    }

    /**
     * 开始播放
     */
    public void startPlayAudio() {
        if (word == null) {
            return;
        }

        // The inherited isCancelPlay flag skips exactly one playback request and is cleared, so
        // the next call plays.
        if (isCancelPlay) {
            isCancelPlay = false;
            return;
        }

        String audio = word.getDbWord().getAudio();

        // The cast requires word_play_anim to be a frame animation; it runs until stopPlayAudio
        // swaps in the static icon.
        AnimationDrawable playDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.word_play_anim);
        ivTestPlay.setImageDrawable(playDrawable);
        playDrawable.start();

        // A download error stops the animation at once. A completed download stops it only after
        // playback of the file ends.
        Mp3DownloadModel.getInstance().downloadToneMp3(audio, new BaseDownloader.OnDownLoadListener() {

            @Override
            public void onCompleted(int position, String filepath) {
                PlayManager.getInstance().simplePlay(filepath, new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        stopPlayAudio();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                stopPlayAudio();
            }
        });
    }

    /**
     * 停止播放
     */
    public void stopPlayAudio() {
        // The animation is stopped and rewound to its first frame before the static icon replaces
        // it.
        Drawable currentDrawable = ivTestPlay.getDrawable();
        if (currentDrawable instanceof AnimationDrawable) {
            AnimationDrawable animDrawable = (AnimationDrawable) currentDrawable;
            animDrawable.stop();
            animDrawable.selectDrawable(0);
        }

        ivTestPlay.setImageResource(R.drawable.word_ic_audio1);
    }

    /**
     * 检查所选选项是否正确
     */
    protected void checkIsRight(DbWord selectOption, QuizOptionItemView view) {
        // Options are locked and the word is marked finished before the view model judges the
        // choice, so further taps do nothing.
        setClickable();
        word.setWordFinishedTest(1);
        mViewModel.checkIsRight(selectOption, view);
    }

    /**
     * Only clicking is turned off here; the options stay focusable.
     */
    private void setClickable() {
        qivA.setClickable(false);
        qivB.setClickable(false);
        qivC.setClickable(false);
        qivD.setClickable(false);
    }
}
