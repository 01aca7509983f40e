/*
 * Runs a spell-the-word question: from the word's audio and, on request, its first meaning, the
 * learner taps shuffled letter tiles into a FillWordEditText. The view model supplies distractor
 * letters through getFillWordLiveData, and createOption mixes them with the answer's characters
 * into a five-column grid whose taps add or remove input. Input events and the right or wrong
 * verdict become the status codes below, which changeFillWordStatus applies to the adapter and
 * relays to RecitationNewWordActivity's onFillWordLoad. checkIsRight is public and submits the
 * current input; a wrong answer also shakes the page and then calls onTestQuestionWrong.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.book.DbWordInterpretation;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.widget.FillWordEditText;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.RecitationWord.model.RecitationNewWordFactory;
import com.velneno.wordrecitaion.RecitationWord.ui.RecitationNewWordActivity;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.word_test.adapter.FillWordOptionAdapter;
import com.velneno.wordrecitaion.viewmodel.AWordTestViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FillWordFragment extends BaseTestFragment<AWordTestViewModel> {
    /**
     * Status codes for changeFillWordStatus; ON_START, ON_FINISH, ON_RIGHT, ON_WRONG and
     * ON_NO_FINISH are forwarded to the activity, while ON_INPUT only enables the adapter's delete
     * cell.
     */
    public static final int ON_START = 1, ON_INPUT = 2, ON_FINISH = 3, ON_RIGHT = 4, ON_WRONG = 5,
    ON_NO_FINISH = 6;

    private Word word;
    private TextView txtShowTitle, txtTestTitle, txtPartOfWord;
    private ImageView ivTestPlay;
    private FillWordEditText fwetFillWord;
    private RecyclerView rlWordOption;
    /**
     * Null until the first distractor set arrives; changeFillWordStatus dereferences it for
     * several statuses, so callers that can run earlier, like lazyLoad, check it first.
     */
    private FillWordOptionAdapter adapter;
    /**
     * Distractor letters from the view model, copied in createOption so the answer's characters
     * can be added without changing this list.
     */
    private List<String> optionSet;
    private View view;

    public static FillWordFragment getInstance(Bundle bundle) {
        FillWordFragment f = new FillWordFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.fragment_fill_word;
        mViewModel = ViewModelProviders.of(this).get(RecitationNewWordFactory.getwIViewModel());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        txtShowTitle = view.findViewById(R.id.txt_show_title);
        txtTestTitle = view.findViewById(R.id.txt_test_title);
        txtPartOfWord = view.findViewById(R.id.txt_part_of_word);
        ivTestPlay = view.findViewById(R.id.iv_test_play);
        fwetFillWord = view.findViewById(R.id.fwet_fill_word);
        rlWordOption = view.findViewById(R.id.rl_word_option);
    }

    @Override
    protected void handleBundle() {
        super.handleBundle();
        if (getArguments() != null) {
            word = getArguments().getParcelable("test_word");
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Once tiles exist, showing the page again resets the activity and the delete cell to
        // ON_START; before createOption has run there is no adapter to reset.
        if (adapter != null) {
            changeFillWordStatus(ON_START);
        }
        startPlayAudio();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void setupView(AWordTestViewModel mViewModel) {
        // Each delivered set builds a new adapter, so the tile and delete listeners are attached
        // again here every time.
        mViewModel.getFillWordLiveData().observe(this, wordOptionSet -> {
            this.optionSet = wordOptionSet;
            createOption();
            // A tapped tile's text is added to the input; the delete cell calls removeItem.
            adapter.setOptionClickListener((clickView, option, position) -> {
                fwetFillWord.addItem(option);
            });
            adapter.setDeleteClickListener((clickView, option, position) -> {
                fwetFillWord.removeItem();
            });
        });

        // Null is ignored. A right answer plays the success sound and reports ON_RIGHT; a wrong
        // one reports ON_WRONG, shakes the page and, only after the animation ends, calls
        // onTestQuestionWrong when hosted by RecitationNewWordActivity.
        mViewModel.getIsRightLiveData().observe(this, isRight -> {
            if (isRight == null) {
                return;
            }
            if (isRight) {
                PlayManager.getInstance().playRight(getContext());
                changeFillWordStatus(ON_RIGHT);
            } else {
                changeFillWordStatus(ON_WRONG);
                Animator a = mViewModel.shakeRootView(rootView);
                a.start();
                a.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof RecitationNewWordActivity) {
                            ((RecitationNewWordActivity) activity).onTestQuestionWrong(word);
                        }
                    }
                });
            }
        });

        ivTestPlay.setOnClickListener(v -> {
            startPlayAudio();
        });
        mViewModel.createFillWordOption(word);
        // The part of speech of the first interpretation is shown from the start; the meaning
        // itself stays hidden until the title is tapped.
        if (word.getDbWord().getWordInterpretations() != null && word.getDbWord().getWordInterpretations().size() != 0) {
            DbWordInterpretation dwi = word.getDbWord().getWordInterpretations().get(0);
            txtPartOfWord.setText(CheckUtil.notNull(dwi.getPartOfSpeech()));
        }

        // Tapping hides the prompt and shows the first interpretation with each digit-plus-dot
        // marker removed: "1.fruit 2.apple" becomes "fruit apple", and "12.x" becomes "1x" because
        // the pattern matches a single digit.
        txtShowTitle.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            List<DbWordInterpretation> dwis = word.getDbWord().getWordInterpretations();
            if (dwis == null || dwis.size() == 0) {
                return;
            }
            String text = dwis.get(0).getInterpretation();
            if (!StringUtils.isEmpty(text)) {
                text = text.replaceAll("[0-9]\\.", "");
                txtTestTitle.setText(CheckUtil.notNull(text));
            }
        });

        // The edit text reports empty, partial and complete input; a partial entry sends ON_INPUT
        // then ON_NO_FINISH, so delete is enabled and the activity also receives ON_NO_FINISH.
        fwetFillWord.setInputFinishListener(new FillWordEditText.OnInputFinishListener() {
            @Override
            public void inputFinish(String finishContent) {
                changeFillWordStatus(ON_FINISH);
            }

            @Override
            public void notInput() {
                changeFillWordStatus(ON_START);
            }

            @Override
            public void onInput(String content, boolean isAllInput) {
                changeFillWordStatus(ON_INPUT);
                if (!isAllInput) {
                    changeFillWordStatus(ON_NO_FINISH);
                }
            }
        });
    }

    /**
     * Like the fill-blank version it first consumes a pending cancel, but it plays the word's own
     * audio and keeps no playing flag, so each icon tap starts a new download and play unless a
     * cancel is pending.
     */
    public void startPlayAudio() {
        if (word == null) {
            return;
        }
        if (isCancelPlay) {
            isCancelPlay = false;
            return;
        }
        String url = word.getDbWord().getAudio();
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

    /**
     * Both playback completion and download failure end here, rewinding the animation to its first
     * frame and restoring the static icon.
     */
    public void stopPlayAudio() {
        Drawable drawable = ivTestPlay.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        ivTestPlay.setImageResource(R.drawable.word_ic_audio1);
    }

    /**
     * Brackets are stripped from the word before splitting, so "[ab]c" yields tiles a, b and c and
     * a text count of 3; every character, repeats and spaces included, becomes its own tile,
     * shuffled in among the distractors.
     */
    private void createOption() {
        String wordStr = word.getDbWord().getWord();
        wordStr = wordStr.replace("[", "").replace("]", "");
        List<String> resultList = new ArrayList<>(optionSet);
        char[] chars = wordStr.toCharArray();

        for (char aChar : chars) {
            resultList.add(String.valueOf(aChar));
        }
        Collections.shuffle(resultList);
        // The character count tells both the input view and the adapter how long the answer is.
        fwetFillWord.setTextCount(chars.length);
        adapter = new FillWordOptionAdapter();
        adapter.setOptionItemList(resultList);
        adapter.setTextCount(chars.length);
        // Five tiles per row. For example, 3 letters plus 11 distractors give 14 tiles and the delete cell in three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        rlWordOption.setLayoutManager(layoutManager);
        rlWordOption.setAdapter(adapter);
    }

    /**
     * The view model judges the current input against the word.
     */
    public void checkIsRight() {
        mViewModel.checkFillWordRight(fwetFillWord.getContent(), word);
    }

    /**
     * Does nothing outside RecitationNewWordActivity, adapter updates included. ON_START disables
     * delete and ON_INPUT enables it; ON_RIGHT and ON_WRONG pass the verdict to the adapter and
     * log the outcome; every status except ON_INPUT is forwarded to onFillWordLoad.
     */
    public void changeFillWordStatus(int status) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof RecitationNewWordActivity)) {
            return;
        }
        switch (status) {
            case ON_START:
                ((RecitationNewWordActivity) activity).onFillWordLoad(status);
                adapter.setCanDelete(false);
                break;
            case ON_INPUT:
                adapter.setCanDelete(true);
                break;
            case ON_FINISH:
                ((RecitationNewWordActivity) activity).onFillWordLoad(ON_FINISH);
                break;
            case ON_RIGHT:
                adapter.setCheckIsRight(true, true);
                ((RecitationNewWordActivity) activity).onFillWordLoad(ON_RIGHT);
                UmengUtils.onEvent("word_learn_n3_precent", "正确");
                break;
            case ON_WRONG:
                adapter.setCheckIsRight(true, false);
                ((RecitationNewWordActivity) activity).onFillWordLoad(ON_WRONG);
                UmengUtils.onEvent("word_learn_n3_precent", "错误");
                break;
            case ON_NO_FINISH:
                ((RecitationNewWordActivity) activity).onFillWordLoad(ON_NO_FINISH);
                break;
        }
    }
}
