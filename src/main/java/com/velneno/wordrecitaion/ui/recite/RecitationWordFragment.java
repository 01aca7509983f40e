/*
 * Shows one word card during recitation: the word, its interpretations grouped by part of speech,
 * up to three example sentences, and a collect toggle, with audio playback for the word and its
 * examples. The word arrives as a Parcelable argument and is passed to the view model in
 * setupView(RecitationWordViewModel); it comes back through the word LiveData, whose observer
 * fills the views via setupView(). Collection state is loaded by checkCollected and updated by the
 * collection observers, which all write the same word's isCollected. The hosting activity switches
 * the card between test-mode placeholders and full content through setShowPrompt, setShowForget
 * and setShowWord. Audio calls share currentPlayIv and playToken, so only the newest request can
 * play or reset an icon.
 */
package com.velneno.wordrecitaion.ui.recite;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseLifecycleFragment;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordExample;
import com.velneno.lib_common.db.book.DbWordInterpretation;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.RecitationWord.ui.RecitationNewWordActivity;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.main.DictionaryActivity;
import com.velneno.wordrecitaion.ui.main.WordDetailActivity;
import com.velneno.wordrecitaion.ui.recite.adapter.WordExampleAdapter;
import com.velneno.wordrecitaion.viewmodel.RecitationWordViewModel;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

public class RecitationWordFragment extends BaseLifecycleFragment<RecitationWordViewModel> {
    private TextView txtWord;
    private TextView txtMoreExample;
    private TextView txtWordCollecting, txtVipInterpretation;
    private TextView txtSentenceTitle;
    private TextView txtPinyin;
    private TextView txtWordPrompt;
    private TextView txtTone, txtRoma;

    private FrameLayout flWordPrompt;
    private ImageView ivWordRead, ivTestPlay, ivVipRead;
    private View viewInterpretationPlaceHolder, viewSentencePlaceHolder;
    private RecyclerView rlSentence;
    private LinearLayout llVipInterpretation;

    private TextView txtWordInterpretation;
    private RelativeLayout rlHeader, rlWordCard;

    /**
     * Card's word; replaced by each view-model emission, and its isCollected and wordMode fields
     * are changed in place by this fragment.
     */
    private Word word;
    /**
     * Icon that is showing the playing animation, or null when nothing is playing; stopPlayAudio
     * returns at once when it is null.
     */
    private ImageView currentPlayIv;
    /**
     * Bumped by every start and every stop; a download callback acts only if its captured token
     * still matches. Example: playing A takes token 1, then playing B stops A (2) and takes 3, so
     * A's late completion sees 1 != 3 and is dropped.
     */
    private int playToken;
    /**
     * Cap on listed examples; the "more" link appears only when the word has more examples than
     * this.
     */
    private int exampleCount = 3;
    /**
     * One-shot flag from setCancelPlay: the next startPlayAudio clears it and returns without
     * stopping or starting anything.
     */
    private boolean isCancelPlay = false;
    /**
     * Stays false until the collected-check LiveData first emits; until then tapping the collect
     * button only shows a toast.
     */
    private boolean isCheckedCollecting = false;
    /**
     * First example with non-empty text, picked in test mode and used by the prompt tap and
     * setShowPrompt.
     */
    private DbWordExample wordPrompt;
    private boolean isCanPlayWordAudio;
    private boolean isCanPlaySentenceAudio;
    private boolean isCanShowSentence;
    private boolean isShowVip;

    /**
     * Expected arguments are a Parcelable Word under "recitation_word" and a boolean under
     * "recitation_show_vip".
     */
    public static RecitationWordFragment getInstance(Bundle bundle) {
        RecitationWordFragment fragment = new RecitationWordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view model class are chosen here, before the base onCreateView runs.
        layoutID = R.layout.fragment_recitation_new_word;
        bindViewModel(RecitationWordViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void handleBundle() {
        // Without arguments word stays null, and lazyLoad then returns before playing or changing
        // anything.
        if (getArguments() != null) {
            word = getArguments().getParcelable("recitation_word");
            isShowVip = getArguments().getBoolean("recitation_show_vip", false);
        }
        // Remote switches: word audio off hides the word's play icon, sentence audio is passed to
        // the adapter, and sentence show off yields an empty example list.
        isCanPlayWordAudio = OnlineParamUtil.getSwitch("switch_recitation_word_audio");
        isCanPlaySentenceAudio = OnlineParamUtil.getSwitch("switch_recitation_sentence_audio");
        isCanShowSentence = OnlineParamUtil.getSwitch("switch_recitation_sentence_show");
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        rlWordCard = rootView.findViewById(R.id.rl_word_card);
        rlHeader = rootView.findViewById(R.id.rl_header);

        txtWordCollecting = rootView.findViewById(R.id.txt_word_collecting);
        txtWord = rootView.findViewById(R.id.txt_word);
        txtPinyin = rootView.findViewById(R.id.txt_pinyin);
        txtRoma = rootView.findViewById(R.id.txt_roma);
        txtTone = rootView.findViewById(R.id.txt_tone);
        ivWordRead = rootView.findViewById(R.id.iv_word_read);
        txtWordInterpretation = rootView.findViewById(R.id.txt_word_interpretation);
        viewInterpretationPlaceHolder = rootView.findViewById(R.id.view_interpretation_placeholder);
        txtMoreExample = rootView.findViewById(R.id.txt_more_example);
        flWordPrompt = rootView.findViewById(R.id.fl_word_prompt);
        ivTestPlay = rootView.findViewById(R.id.iv_test_play);
        txtSentenceTitle = rootView.findViewById(R.id.txt_sentence_title);
        rlSentence = rootView.findViewById(R.id.rl_sentence);
        txtWordPrompt = rootView.findViewById(R.id.txt_word_prompt);
        viewSentencePlaceHolder = rootView.findViewById(R.id.view_sentence_placeholder);
        llVipInterpretation = rootView.findViewById(R.id.ll_vip_interpretation);
        txtVipInterpretation = rootView.findViewById(R.id.txt_vip_interpretation);
        ivVipRead = rootView.findViewById(R.id.iv_vip_read);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (word == null) {
            return;
        }
        // First visible load plays the word's audio, then marks the daily word as recited.
        startPlayAudio(word.getDbWord().getAudio(), ivWordRead);
        changeWordData();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void observeModel() {
        super.observeModel();
        // Reveals the full content and hides both placeholders before setupView, which hides them
        // again when the word is in test mode (wordMode 2).
        mViewModel.getWordLiveData().observe(this, word -> {
            this.word = word;
            rlSentence.setVisibility(View.VISIBLE);
            txtWordInterpretation.setVisibility(View.VISIBLE);
            viewInterpretationPlaceHolder.setVisibility(View.GONE);
            viewSentencePlaceHolder.setVisibility(View.GONE);
            setupView();
        });

        mViewModel.getCheckCollectedLiveData().observe(this, isCollected -> {
            // Set before the null check, so even a null result enables the collect button.
            isCheckedCollecting = true;
            if (isCollected != null) {
                txtWordCollecting.setText(isCollected ? "已收藏" : "收藏");
                Drawable drawable = getResources().getDrawable(isCollected ?
                        R.drawable.word_ic_unsave : R.drawable.word_ic_save);
                // setCompoundDrawables uses the drawable's current bounds, so without setBounds
                // the icon would be drawn with zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtWordCollecting.setCompoundDrawables(drawable, null, null, null);
                word.setIsCollected(isCollected ? 1 : 0);
            }
        });

        // Success is shown only for a non-null value; the word is then marked collected (1).
        mViewModel.getCollectingWordLiveData().observe(this, value -> {
            if (value != null) {
                txtWordCollecting.setText("已收藏");
                ToastUtils.showShortToast("已加入“收藏词本”");
                Drawable drawable = getResources().getDrawable(R.drawable.word_ic_unsave);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtWordCollecting.setCompoundDrawables(drawable, null, null, null);
                word.setIsCollected(1);
            }
        });

        // Unlike the other observers, this one reacts to every emission, null included, and marks
        // the word uncollected (0).
        mViewModel.getRemoveCollection().observe(this, value -> {
            txtWordCollecting.setText("收藏");
            ToastUtils.showShortToast("已移除单词");
            Drawable drawable = getResources().getDrawable(R.drawable.word_ic_save);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtWordCollecting.setCompoundDrawables(drawable, null, null, null);
            word.setIsCollected(0);
        });
    }

    @Override
    protected void setupView(RecitationWordViewModel mViewModel) {
        // Starts the load; the result arrives through the getWordLiveData observer, which calls
        // setupView().
        mViewModel.loadWordLiveData(word);
    }

    /**
     * Fills every view from this.word and, in test mode, hides the answer parts.
     */
    protected void setupView() {
        DbWord dbWord = word.getDbWord();
        // Asynchronous; the result comes back through getCheckCollectedLiveData and sets
        // isCheckedCollecting.
        mViewModel.checkCollected(word);
        txtWord.setText(CheckUtil.notNull(word.getDbWord().getWord()));
        if (isCanPlayWordAudio) {
            // With word audio on, a tap anywhere on the header replays the word; with it off the
            // icon is hidden and no listener is set.
            rlHeader.setOnClickListener(v -> startPlayAudio(word.getDbWord().getAudio(), ivWordRead));
        } else {
            ivWordRead.setVisibility(View.GONE);
        }
        txtWordCollecting.setOnClickListener(v -> {
            if (isCheckedCollecting) {
                UmengUtils.onEvent("word_btn_wordcollect_click");
                // An uncollected word is added, anything else is removed, each answered by its own
                // LiveData observer.
                if (CheckUtil.checkDBFalse(word.getIsCollected())) {
                    mViewModel.addWordToCollection(word);
                } else {
                    mViewModel.removeWordFromCollection(word);
                }
            } else {
                ToastUtils.showShortToast("正在翻你的收藏本");
            }
        });

        StringBuilder wordInterpretations = new StringBuilder();
        String prePart = null;
        // Attaches the entity to a greenDAO session so the lazy to-many getter
        // getWordInterpretations can load from the database instead of failing on a detached
        // entity.
        dbWord.__setDaoSession(LanguageDBManager.getDaoSession(BaseApplication.getIns()));
        if (dbWord.getWordInterpretations() != null && dbWord.getWordInterpretations().size() > 0) {
            List<DbWordInterpretation> interpretationList = dbWord.getWordInterpretations();
            for (DbWordInterpretation interpretation : interpretationList) {
                // A header is written only when the part of speech changes from the previous
                // entry. Example: (n., a), (n., b), (v., c) gives "n.\na\nb\nv.\nc"; a part that
                // recurs later after a different one gets a second header.
                if (!StringUtils.equals(prePart, interpretation.getPartOfSpeech())) {
                    prePart = interpretation.getPartOfSpeech();
                    if (wordInterpretations.length() != 0) {
                        wordInterpretations.append("\n");
                    }
                    wordInterpretations.append(CheckUtil.notNull(prePart));
                    wordInterpretations.append("\n");
                    wordInterpretations.append(interpretation.getInterpretation());
                } else {
                    wordInterpretations.append("\n");
                    wordInterpretations.append(interpretation.getInterpretation());
                }
            }
        }
        txtWordInterpretation.setText(CheckUtil.notNull(wordInterpretations.toString()));
        List<DbWordExample> exampleList;
        // With sentence display switched off the list is empty, so the "no examples" prompt is
        // shown.
        if (isCanShowSentence) {
            exampleList = createDataList(word);
        } else {
            exampleList = new ArrayList<>();
        }
        // No adapter is set in this branch; setShowForget and setShowWord later read a null
        // adapter as "no examples".
        if (exampleList.size() == 0) {
            flWordPrompt.setVisibility(View.VISIBLE);
            ivTestPlay.setVisibility(View.GONE);
            txtWordPrompt.setText("暂无例句");
            txtWordPrompt.setClickable(false);
        } else {
            WordExampleAdapter adapter = new WordExampleAdapter(exampleList, isCanPlaySentenceAudio);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rlSentence.setLayoutManager(manager);
            rlSentence.setAdapter(adapter);
            // A play tap on a row goes through startPlayAudio with that row's icon, so it stops
            // any other clip first.
            adapter.setClickListener((v, url, position) -> startPlayAudio(url, (ImageView) v));
            showMoreExample();
        }

        // Test mode hides the interpretation, collect button and examples behind placeholders and
        // fixes the card at 286dp until setShowForget or setShowWord restores MATCH_PARENT.
        if (word.getWordMode() == 2) { //测试模式
            txtWordInterpretation.setVisibility(View.GONE);
            llVipInterpretation.setVisibility(View.GONE);
            viewInterpretationPlaceHolder.setVisibility(View.VISIBLE);
            txtWordCollecting.setVisibility(View.GONE);
            txtMoreExample.setVisibility(View.GONE);
            rlSentence.setVisibility(View.GONE);
            viewSentencePlaceHolder.setVisibility(View.VISIBLE);
            List<DbWordExample> wordExamples = word.getDbWord().getWordExamples();
            if (wordExamples != null && wordExamples.size() > 0) {
                // Scans every example, not just the three listed, for the first one with text.
                for (DbWordExample dbWordExample : wordExamples) {
                    if (CheckUtil.isNotNull(dbWordExample.getExample())) {
                        wordPrompt = dbWordExample;
                        break;
                    }
                }
            }
            // The prompt is filled in here but its frame is hidden just below; setShowPrompt makes
            // it visible.
            if (wordPrompt != null && CheckUtil.isNotNull(wordPrompt.getExample())) {
                txtWordPrompt.setText(CheckUtil.notNull(wordPrompt.getExample()));
                txtWordPrompt.setClickable(true);
                flWordPrompt.setOnClickListener(v -> startPlayAudio(wordPrompt.getAudio(), ivTestPlay));
            } else {
                ivTestPlay.setVisibility(View.GONE);
                txtWordPrompt.setText("暂无例句");
                txtWordPrompt.setClickable(false);
            }
            flWordPrompt.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = rlWordCard.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(getContext(), 286);
            rlWordCard.setLayoutParams(layoutParams);
        }
    }

    private void changeWordData() {
        // Only in learning mode 1 is the daily word's recitation flag set to 1.
        if (word.getLearningMode() == 1) {
            word.getDbDailyWord().setIsFinishRecitation(1);
        }
    }

    /**
     * Stops any current clip, shows the animated icon, downloads the file, and plays it only if no
     * newer start or stop happened meanwhile.
     */
    private void startPlayAudio(String path, ImageView iv) {
        // A pending cancel also skips the stop, so the current clip keeps playing.
        if (currentPlayIv != null && !isCancelPlay) {
            stopPlayAudio();
        }
        // Consumes the one-shot cancel, so only this call is skipped.
        if (isCancelPlay) {
            isCancelPlay = false;
            return;
        }
        currentPlayIv = iv;
        // Captured for the callbacks below; any later start or stop changes playToken and voids
        // them.
        final int token = ++playToken;
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.word_play_anim);
        iv.setImageDrawable(animationDrawable);
        animationDrawable.start();
        Mp3DownloadModel.getInstance().downloadToneMp3(path, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int position, String filePath) {
                // The completion callback resets the icon when playback ends; a failed download
                // resets it at once. A clip that was stopped or followed by another one before
                // its download ended is dropped.
                if (token == playToken) {
                    PlayManager.getInstance().simplePlay(filePath, () -> stopPlayAudio());
                }
            }

            @Override
            public void onError(String err) {
                if (token == playToken) {
                    stopPlayAudio();
                }
            }
        });
    }

    /**
     * Stops the player, ends the animation, restores the idle icon and bumps playToken so pending
     * download callbacks are ignored. The cast expects the animation set by startPlayAudio to
     * still be on the icon.
     */
    public void stopPlayAudio() {
        if (currentPlayIv == null) {
            return;
        }
        PlayManager.getInstance().stopPlay();
        ((AnimationDrawable) currentPlayIv.getDrawable()).stop();
        currentPlayIv.setImageResource(R.drawable.word_ic_audio1);
        currentPlayIv = null;
        playToken++;
    }

    public void setShowPrompt() {
        viewSentencePlaceHolder.setVisibility(View.GONE);
        flWordPrompt.setVisibility(View.VISIBLE);
        // Mode 6 is stored on the word once the prompt has been revealed.
        word.setWordMode(6);

        // Auto-plays the prompt sentence only when one was found in test mode and it has audio.
        if (wordPrompt != null && wordPrompt.getAudio() != null) {
            startPlayAudio(wordPrompt.getAudio(), ivTestPlay);
        }
    }

    /**
     * Restores the full card like setShowWord, but without playing the word audio.
     */
    public void setShowForget() {
        viewInterpretationPlaceHolder.setVisibility(View.GONE);
        txtWordInterpretation.setVisibility(View.VISIBLE);
        flWordPrompt.setVisibility(View.GONE);
        viewSentencePlaceHolder.setVisibility(View.GONE);
        txtWordCollecting.setVisibility(View.VISIBLE);
        // A null adapter means setupView found no examples to list, so the "no examples" prompt is
        // shown instead.
        if (rlSentence.getAdapter() == null) {
            flWordPrompt.setVisibility(View.VISIBLE);
            ivTestPlay.setVisibility(View.GONE);
            txtWordPrompt.setVisibility(View.VISIBLE);
            txtWordPrompt.setText("暂无例句");
            txtWordPrompt.setClickable(false);
        } else {
            rlSentence.setVisibility(View.VISIBLE);
            showMoreExample();
        }

        ViewGroup.LayoutParams layoutParams = rlWordCard.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlWordCard.setLayoutParams(layoutParams);
    }

    /**
     * Restores the full card at full height, then plays the word's audio.
     */
    public void setShowWord() {
        viewInterpretationPlaceHolder.setVisibility(View.GONE);
        txtWordInterpretation.setVisibility(View.VISIBLE);
        flWordPrompt.setVisibility(View.GONE);
        viewSentencePlaceHolder.setVisibility(View.GONE);
        txtWordCollecting.setVisibility(View.VISIBLE);
        if (rlSentence.getAdapter() == null) {
            flWordPrompt.setVisibility(View.VISIBLE);
            ivTestPlay.setVisibility(View.GONE);
            txtWordPrompt.setVisibility(View.VISIBLE);
            txtWordPrompt.setText("暂无例句");
            txtWordPrompt.setClickable(false);
        } else {
            rlSentence.setVisibility(View.VISIBLE);
            showMoreExample();
        }

        ViewGroup.LayoutParams layoutParams = rlWordCard.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlWordCard.setLayoutParams(layoutParams);
        startPlayAudio(word.getDbWord().getAudio(), ivWordRead);
    }

    /**
     * Shows the "more" link only when the word's examples outnumber exampleCount; the tap logs a
     * VIP or non-VIP event and then asks the host activity for its pop-up.
     */
    private void showMoreExample() {
        if (word.getDbWord().getWordExamples().size() > exampleCount) {
            txtMoreExample.setVisibility(View.VISIBLE);
            txtMoreExample.setOnClickListener(v -> {
                if (AppStateManager.getInstance().isPRO()) {
                    UmengUtils.onEvent("word_btn_moresentence_vip_click");
                } else {
                    UmengUtils.onEvent("word_btn_moresentence_novip_click");
                }
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Only these three host activities open a pop-up; any other host does nothing.
                if (activity instanceof RecitationNewWordActivity) {
                    ((RecitationNewWordActivity) getActivity()).showPopWindow();
                } else if (activity instanceof WordDetailActivity) {
                    ((WordDetailActivity) getActivity()).showPopWindow();
                } else if (activity instanceof DictionaryActivity) {
                    ((DictionaryActivity) getActivity()).showPopWindow();
                }
            });
        }
    }

    // Largest text size (sp, 14 down to 5) at which the text fits the screen width minus 90dp
    private int findTheTestSize(String word, Paint p) {
        Context context = getContext();
        if (context == null) {
            return 14;
        }
        // Available width is screen width less 90dp; e.g. 1080px at density 3 leaves 810px. Sizes
        // step down from 14sp, and 5 is returned without being measured when 6 still does not fit.
        int width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 90);
        int size = 14;
        while (size > 5) {
            p.setTextSize(DisplayUtil.sp2px(getContext(), size));
            if (p.measureText(word) < width) {
                break;
            }
            size--;
        }
        return size;
    }

    //创建例句列表
    private List<DbWordExample> createDataList(Word word) {
        List<DbWordExample> list = new ArrayList<>();
        // Only the first exampleCount indices are read, so blank ones among them shrink the list
        // instead of being replaced. Example: [a, "", c, d] gives [a, c].
        int total = word.getDbWord().getWordExamples().size();
        for (int i = 0; i < exampleCount && i < total; i++) {
            DbWordExample dbWordExample = word.getDbWord().getWordExamples().get(i);
            if (CheckUtil.isNotNull(dbWordExample.getExample())) {
                list.add(dbWordExample);
            }
        }
        return list;
    }

    /**
     * Called from outside to skip the next startPlayAudio call once.
     */
    public void setCancelPlay(boolean isCancelPlay) {
        this.isCancelPlay = isCancelPlay;
    }
}
