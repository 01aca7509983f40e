/*
 * Runs a word-recitation session in which a ViewPager shows the words to learn first, followed by
 * the test questions in shuffled order. The bottom controls (remember/forget buttons, or the
 * continue/too-easy bar) are animated in or out to match the mode of the page on screen. onCreate
 * gives the intent to a view model whose class comes from RecitationNewWordFactory, binds the
 * views, wires the listeners, and then observes the view model's LiveData; the arrival of the
 * question list builds the pager. Each page selection sets currentWord and drives changeBottom and
 * changeScrollType, while button handlers and fragment callbacks report outcomes back to the view
 * model, which answers with adapter refreshes and scroll-to-next signals.
 */
package com.velneno.wordrecitaion.RecitationWord.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.NoDoubleClickListener;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.RLNoScrollViewPager;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.RecitationWord.model.ARecitationWordViewModel;
import com.velneno.wordrecitaion.RecitationWord.model.RecitationNewWordFactory;
import com.velneno.wordrecitaion.RecitationWord.model.RecitationNewWordViewModel;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.main.ReportErrorActivity;
import com.velneno.wordrecitaion.ui.recite.MoreExamplePop;
import com.velneno.wordrecitaion.ui.recite.RecitationWordFragment;
import com.velneno.wordrecitaion.ui.recite.adapter.FamiliarWordDialog;
import com.velneno.wordrecitaion.ui.recite.adapter.RecitationWordAdapter;
import com.velneno.wordrecitaion.ui.result.RecitationResultActivity;
import com.velneno.wordrecitaion.ui.word_test.FillWordFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class RecitationNewWordActivity extends BaseCompatActivity {
    /**
     * The three animator sets are kept in fields so that a later mode change can cancel or end an
     * animation still running on the continue bar, the forget button or the remember button.
     */
    AnimatorSet continueAnim;
    AnimatorSet forgetAnim;
    AnimatorSet rememberAnim;
    /**
     * Concrete class chosen by RecitationNewWordFactory; word data, statistics, quitting and
     * end-of-session handling all go through it.
     */
    private ARecitationWordViewModel mViewModel;
    /**
     * Loaded at the end of setupView; its punched flag chooses the result mode when the session
     * ends or has no questions.
     */
    private DbLearningRecord todayRecord;
    private RelativeLayout flRecitationContinue;
    private TextView txtTooEasy;
    private TextView txtRecitationContinue;
    private LinearLayout llPromptBtn;
    protected ImmersionBar immersionBar;
    private ImageView ivBack;
    private RLNoScrollViewPager nsvpTab;
    private TextView txtWordCorrection;
    private View viewWordForgot, viewWordRemember;
    private RecitationWordAdapter adapter;
    private FrameLayout flTitle;
    private TextView txtIndicator;
    private Word currentWord;
    /**
     * words are the learning pages placed first in the pager and wordTests the question pages
     * after them, so pager position p >= words.size() maps to wordTests.get(p - words.size()).
     */
    private List<Word> words, wordTests;
    // 当前选中的viewpager
    private int vpCurrentItem;
    /**
     * Denominator of the progress indicator: it starts at the number of test questions and drops
     * by one each time a word is marked too easy.
     */
    private int vpItemCount;
    // 背单词组件中 已经记住单词第数量
    private int rememberItemCount;
    // 单词太简单了的次数
    private int singleFamiliarCount;
    // viewpager的当前状态 0 1 2
    private int currentVPState;
    // 单词是否取消播放
    private boolean isCancelUpdatePlay = true;
    // 是否已显示提示
    private boolean isPrompt = false;
    /**
     * Created on the first too-easy click that needs confirmation and reused afterwards.
     */
    private FamiliarWordDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recitation_new_word);
        Logger.d(RecitationNewWordFactory.getViewModel().getName());
        // The factory supplies a Class, so the provider builds that class and the result is cast
        // to the shared abstract base; onDestroy resets the factory when a non-default class was
        // used.
        mViewModel = (ARecitationWordViewModel) ViewModelProviders.of(this).get(RecitationNewWordFactory.getViewModel());
        // The intent reaches the view model before observeModel asks it to produce the word and
        // question lists.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        // Views are bound before setupView attaches listeners and before observeModel, whose
        // question callback builds the pager on nsvpTab.
        initView();
        setupView();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Observation starts last because its callbacks read todayRecord and the adapter
        // listeners, both set up in setupView.
        observeModel();
        // 音量键控制媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Binds every view field used by the listeners and animations; no listener is attached here.
     */
    protected void initView() {
        flTitle = findViewById(R.id.fl_title);
        ivBack = findViewById(R.id.iv_back);
        txtIndicator = findViewById(R.id.txt_indicator);
        nsvpTab = findViewById(R.id.nsvp_tab);
        txtWordCorrection = findViewById(R.id.txt_word_correction);
        flRecitationContinue = findViewById(R.id.fl_recitation_continue);
        txtTooEasy = findViewById(R.id.txt_too_easy);
        txtRecitationContinue = findViewById(R.id.txt_recitation_continue);
        llPromptBtn = findViewById(R.id.ll_prompt_btn);
        viewWordForgot = findViewById(R.id.view_word_forgot);
        viewWordRemember = findViewById(R.id.view_word_remember);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            mViewModel.handleIntent(intent);
        }
    }

    /**
     * Registers four observers and then triggers loading; createWordVp hands words to the adapter,
     * so the words stream is expected to deliver before the question stream.
     */
    protected void observeModel() {
        mViewModel.getWordLiveData().observe(this, words -> {
            if (words == null) {
                return;
            }
            this.words = words;
        });
        mViewModel.getWordQuestionLiveData().observe(this, wordTests -> {
            if (wordTests == null) {
                return;
            }
            // A non-empty question list is shuffled in place and becomes the test pages, e.g. 12
            // questions give an indicator of "0/12".
            if (wordTests.size() > 0) {
                // 随机排序
                Collections.shuffle(wordTests);
                this.wordTests = wordTests;
                vpItemCount = wordTests.size();
                createWordVp();
            } else {
                // 结果页面，跳转页面, 并关闭页面
                finish();
                int mode;
                if (CheckUtil.checkDBTrue(todayRecord.getIsPunched())) {
                    mode = RecitationResultActivity.FINISH_PUNCH;
                } else {
                    mode = RecitationResultActivity.NOT_FINISH_PUNCH;
                }
                Intent intent = new Intent();
                intent.putExtra("learn_word_mode", mode);
                pushActivity(RecitationResultActivity.class, intent);
                // popActivity sets RESULT_OK, hides the keyboard and calls finish again after the
                // result screen is started.
                popActivity();
            }
        });
        // On true, refreshes the current page; isCancelUpdatePlay is one-shot, because the forget
        // handler sets it false for the next refresh only and it is reset to true here.
        mViewModel.getUpdateAdapter().observe(this, b -> {
            if (b == null) {
                return;
            }
            if (b) {
                adapter.updateDateAndCancelPlay(vpCurrentItem, isCancelUpdatePlay);
                isCancelUpdatePlay = true;
            }
        });
        mViewModel.getScrollToNextLiveData().observe(this, b -> {
            if (b == null) {
                return;
            }
            // The next index comes from the adapter's own position rather than vpCurrentItem, e.g.
            // with 10 pages at position 3 and b true the pager moves to 4, while at position 9 the
            // index 10 equals the count and the session ends whatever b is.
            vpCurrentItem = adapter.getCurrentPosition();
            vpCurrentItem++;
            if (vpCurrentItem < adapter.getCount() && b) {
                mViewModel.updateRecitationWord(currentWord, false);
                nsvpTab.setCurrentItem(vpCurrentItem, true);
            } else if (vpCurrentItem == adapter.getCount()) {
                mViewModel.updateRecitationWord(currentWord, false);
                finish();
                boolean punch = CheckUtil.checkDBTrue(todayRecord.getIsPunched());
                // The view model receives the punched flag to decide how the session finishes.
                mViewModel.onRecitationFinish(this, punch);
            }
        });
        // Called after all observers are registered so that the lists it produces reach the
        // callbacks above.
        mViewModel.setRecitationAndTestWords();
    }

    protected void setupView() {
        initImmerseStatusBar(flTitle);
        // The back arrow and the system back key both go through onActivityQuit, which closes the
        // screen only by calling onQuit.
        ivBack.setOnClickListener(view -> {
            mViewModel.onActivityQuit(this, new ARecitationWordViewModel.OnActivityQuit() {
                @Override
                public void onQuit() {
                    finish();
                }
            });
        });
        txtRecitationContinue.setOnClickListener(recitationContinue);
        txtTooEasy.setOnClickListener(view -> {
            UmengUtils.onEvent("word_learn_btn_easy");
            // Ignored unless the pager is idle (scroll state 0), so a word is not removed while
            // pages are moving.
            if (currentVPState != 0) {
                return;
            }
            // 是否提示太简单了  直接调就好
            if (!AppStateManager.getInstance().isShowFamiliarDialog()) {
                if (dialog == null) {
                    dialog = new FamiliarWordDialog(this);
                }
                // The listener is replaced on every click so it always acts on the currentWord of
                // that moment; cancel leaves the word in place.
                dialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void yesOnClick(View view) {
                        onWordFamiliar(currentWord);
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelOnClick(View view) {

                    }
                });
                dialog.show();
            } else {
                onWordFamiliar(currentWord);
            }
        });
        nsvpTab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps vpCurrentItem in step with the pager so the button handlers act on the
                // page on screen.
                vpCurrentItem = position;
                setActivityStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stored for the too-easy guard above.
                currentVPState = state;
            }
        });
        // 记得/忘记按钮
        viewWordRemember.setOnClickListener(new DistinguishOnClick());
        viewWordForgot.setOnClickListener(new DistinguishOnClick());
        txtWordCorrection.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The report screen receives the uid of the word on screen under the key "word_wrong".
            intent.putExtra("word_wrong", currentWord.getDbWord().getUid());
            pushActivity(ReportErrorActivity.class, intent);
        });
        // Loaded after the listeners; it is read only by LiveData callbacks, which fire after
        // setupView has returned.
        todayRecord = new ConstantRepository().getTodayRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the question list has arrived, hence the guard; otherwise every
        // page is refreshed on return to this screen.
        mViewModel.onResume(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // When the factory holds a class other than the default view model it is reset, so the
        // next launch falls back to RecitationNewWordViewModel.
        mViewModel.resetRecitationSet();
        if (RecitationNewWordFactory.getViewModel() != null && RecitationNewWordFactory.getViewModel() != RecitationNewWordViewModel.class) {
            Logger.e("IRecitationNewWordViewModel 中重置操作一定要添加", new Object[0]);
            RecitationNewWordFactory.resetViewModel();
        }
        super.onDestroy();
    }

    // 创建viewpager
    private void createWordVp() {
        // The indicator starts at 0 of the question count; it advances only on correct answers.
        txtIndicator.setText(String.format("%s/%s", 0, vpItemCount));
        adapter = new RecitationWordAdapter(getSupportFragmentManager());
        adapter.setWordList(words);
        adapter.setWordTestList(wordTests);
        // The view model can configure the adapter before the pager attaches it.
        mViewModel.onCreateWordViewPager(adapter);
        nsvpTab.setAdapter(adapter);
        // onPageSelected does not fire for the initial page, so the first layout applies the state
        // of page 0 once and then removes the listener.
        nsvpTab.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setActivityStatus(0);
                nsvpTab.removeOnLayoutChangeListener(this);
            }
        });
    }

    // 基础这里区分学习模式+背词测试的所有UI状态
    private void setActivityStatus(int position) {
        // 当前词汇的学习模式
        int wordMode;
        // Position mapping example: with 5 words and 8 questions, position 6 reads
        // wordTests.get(1); a question whose test mode is 14 uses 14 as its word mode.
        if (position < words.size()) {
            currentWord = words.get(position);
            wordMode = currentWord.getWordMode();
        } else {
            currentWord = wordTests.get(position - words.size());
            wordMode = currentWord.getWordMode();
            if (currentWord.getTestMode() == 14) {
                wordMode = 14;
            }
        }
        // 才切换单词肯定初始状态
        isPrompt = false;
        changeBottom(wordMode);
        changeScrollType(wordMode);
    }

    // 根据学习模式切换底部按钮
    private void changeBottom(int wordMode) {
        // Modes 1, 6, 7 and 14 bring in the continue bar; mode 2 brings in the remember/forget
        // buttons; every other mode hides all bottom controls.
        if (wordMode == 1 || wordMode == 6 || wordMode == 7 || wordMode == 14) {
            txtWordCorrection.setVisibility(View.VISIBLE);
            if (viewWordRemember.getVisibility() == View.VISIBLE) {
                rememberAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(viewWordRemember);
                rememberAnim.start();
            }
            if (viewWordForgot.getVisibility() == View.VISIBLE) {
                // Forget slides out over 600 ms; only when it ends, and only if the bar is still
                // gone, are both buttons forced GONE and the bar slid in over 200 ms, so the bar
                // never overlaps the buttons.
                forgetAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(viewWordForgot, 600);
                forgetAnim.start();
                forgetAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (flRecitationContinue.getVisibility() == View.GONE) {
                            if (viewWordForgot.getVisibility() != View.GONE) {
                                viewWordForgot.setVisibility(View.GONE);
                            }
                            if (viewWordRemember.getVisibility() != View.GONE) {
                                viewWordRemember.setVisibility(View.GONE);
                            }
                            continueAnim = SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(flRecitationContinue, 200);
                            continueAnim.start();
                        }
                    }
                });
            } else if (flRecitationContinue.getVisibility() == View.GONE) {
                // With no forget button to wait for, the slide-in is deferred to the next global
                // layout pass, and the listener removes itself so it runs once.
                flRecitationContinue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        flRecitationContinue.clearAnimation();
                        continueAnim = SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(flRecitationContinue);
                        if (continueAnim.isRunning()) {
                            continueAnim.cancel();
                        }
                        continueAnim.start();
                        flRecitationContinue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // Mode 14 hides the correction label that the branch showed above.
            if (wordMode == 14) {
                txtWordCorrection.setVisibility(View.GONE);
            }
            // 延迟100毫秒后更新按钮
            Disposable disposable = Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.compose()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (wordMode != 14) {
                        txtRecitationContinue.setText("继续背词");
                        txtRecitationContinue.setClickable(true);
                        txtRecitationContinue.setBackgroundResource(R.drawable.c_6_387_s);
                        txtRecitationContinue.setOnClickListener(recitationContinue);
                        txtTooEasy.setVisibility(View.VISIBLE);
                    } else {
                        txtRecitationContinue.setBackgroundResource(R.drawable.c_6_g_s);
                        txtRecitationContinue.setText("提交");
                        txtRecitationContinue.setClickable(false);
                        onFillWordLoad(1);
                        txtTooEasy.setVisibility(View.GONE);
                    }
                }
            });
            mViewModel.addDisposable(disposable);
        } else if (wordMode == 2) {
            // Mode 2 hides every bottom control at once and ends running bar and forget animations
            // so their end listeners cannot re-show views afterwards.
            txtWordCorrection.setVisibility(View.GONE);
            viewWordForgot.setVisibility(View.GONE);
            viewWordRemember.setVisibility(View.GONE);
            flRecitationContinue.setVisibility(View.GONE);
            if (forgetAnim != null && forgetAnim.isRunning()) {
                forgetAnim.end();
            }
            if (continueAnim != null && continueAnim.isRunning()) {
                continueAnim.end();
            }
            if (flRecitationContinue.getVisibility() == View.VISIBLE) {
                continueAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(flRecitationContinue, 200);
                continueAnim.start();
                continueAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        llPromptBtn.setVisibility(View.VISIBLE);
                        if (viewWordRemember.getVisibility() == View.GONE) {
                            rememberAnim = SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(viewWordRemember);
                            rememberAnim.start();
                        }
                        if (viewWordForgot.getVisibility() == View.GONE) {
                            forgetAnim = SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(viewWordForgot, 600);
                            forgetAnim.start();
                        }
                    }
                });
            } else {
                // The prompt row is shown and both buttons slide in (forget over 600 ms), with any
                // leftover view animation cleared first.
                llPromptBtn.setVisibility(View.VISIBLE);
                if (viewWordRemember.getVisibility() == View.GONE) {
                    viewWordRemember.clearAnimation();
                    rememberAnim = SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(viewWordRemember);
                    rememberAnim.start();
                }
                if (viewWordForgot.getVisibility() == View.GONE) {
                    viewWordForgot.clearAnimation();
                    forgetAnim = SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(viewWordForgot, 600);
                    forgetAnim.start();
                }
            }
        } else {
            // All three sets are cancelled so no pending slide-in finishes after the controls are
            // hidden.
            if (continueAnim != null) {
                continueAnim.cancel();
            }
            if (forgetAnim != null) {
                forgetAnim.cancel();
            }
            if (rememberAnim != null) {
                rememberAnim.cancel();
            }
            txtWordCorrection.setVisibility(View.GONE);
            // When the bar is visible the buttons slide out only after the bar's own slide-out
            // ends; otherwise they slide out directly.
            if (flRecitationContinue.getVisibility() == View.VISIBLE) {
                continueAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(flRecitationContinue);
                continueAnim.start();
                continueAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (viewWordForgot.getVisibility() == View.VISIBLE) {
                            forgetAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(viewWordForgot, 600);
                            forgetAnim.start();
                        }
                        if (viewWordRemember.getVisibility() == View.VISIBLE) {
                            rememberAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(viewWordRemember);
                            rememberAnim.start();
                        }
                    }
                });
            } else {
                if (viewWordForgot.getVisibility() == View.VISIBLE) {
                    forgetAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(viewWordForgot, 600);
                    forgetAnim.start();
                }
                if (viewWordRemember.getVisibility() == View.VISIBLE) {
                    rememberAnim = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(viewWordRemember);
                    rememberAnim.start();
                }
            }
        }
    }

    private void changeScrollType(int wordMode) {
        // Modes 2, 3 and 14 lock swiping both ways, and modes 1, 6 and 7 allow only
        // setCanScrollToLeft; any other mode keeps whatever setting the previous page left.
        if (wordMode == 2 || wordMode == 3) {
            nsvpTab.setCanScrollToLeft(false);
            nsvpTab.setCanScrollToRight(false);
        } else if (wordMode == 1 || wordMode == 6 || wordMode == 7) {
            nsvpTab.setCanScrollToRight(false);
            nsvpTab.setCanScrollToLeft(true);
        } else if (wordMode == 14) {
            nsvpTab.setCanScrollToLeft(false);
            nsvpTab.setCanScrollToRight(false);
        }
    }

    // 背词测试答对了回调
    public void onTestQuestionRight(Word word) {
        // Numerator of the indicator, e.g. the third correct answer out of 12 questions shows
        // "3/12".
        rememberItemCount++;
        txtIndicator.setText(String.format("%s/%s", rememberItemCount, vpItemCount));
        mViewModel.onWordIsRight(word);
    }

    // 背词测试答错了回调
    public void onTestQuestionWrong(Word word) {
        mViewModel.onWordIsWrong(word);
    }

    // 听写回调
    public void onFillWordLoad(int status) {
        // Status values come from the dictation page; values other than 1, 3, 4, 5 and 6 are
        // ignored.
        switch (status) {
            case 1:
                // Status 1 arms the submit listener while keeping the button disabled until status
                // 3 enables it.
                txtRecitationContinue.setOnClickListener(fillWordSubmitListener);
                txtRecitationContinue.setClickable(false);
                break;
            case 3:
                txtRecitationContinue.setBackgroundResource(R.drawable.c_6_green_s);
                txtRecitationContinue.setText("提交");
                txtRecitationContinue.setClickable(true);
                break;
            case 4:
                txtRecitationContinue.setBackgroundResource(R.drawable.c_6_green_s);
                txtRecitationContinue.setText("");
                // The view model works on the bar view and then calls back, which counts the word
                // as a correct answer.
                mViewModel.onFillWordRight(flRecitationContinue, () -> {
                    onTestQuestionRight(currentWord);
                });
                break;
            case 5:
                // Mode 3 falls into changeBottom's hide-all branch.
                changeBottom(3);
                break;
            case 6:
                txtRecitationContinue.setBackgroundResource(R.drawable.c_6_g_s);
                txtRecitationContinue.setClickable(false);
                break;
            default:
                break;
        }

    }

    // 移除单词，太简单了
    public void onWordFamiliar(Word word) {
        // The view model call runs inside Observable.create, so it executes on whatever scheduler
        // RxSchedulers.compose applies, and the UI update follows in subscribe.
        Disposable disposable = Observable.create(emitter -> {
            mViewModel.onWordFamiliar(word);
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxSchedulers.compose())
                .subscribe(o -> {
                    mViewModel.scrollToNext();
                    // One less question remains, e.g. "2/12" becomes "2/11"; the scroll signal
                    // moves the pager on.
                    txtIndicator.setText(String.format("%s/%s", rememberItemCount, --vpItemCount));
                    ToastUtils.showShortToast("这个单词已经被你吃掉了");
                    singleFamiliarCount++;
                    // Equality means this extra toast appears only on the tenth removal in a
                    // session.
                    if (singleFamiliarCount == 10) {
                        ToastUtils.showShortToast("这个词本太简单，换个词本试试？\uD83D\uDE17");
                    }
                });
        mViewModel.addDisposable(disposable);
    }

    // 防止重复点击
    private NoDoubleClickListener recitationContinue = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            nsvpTab.setCurrentItem(++vpCurrentItem, true);
        }
    };
    /**
     * Asks the dictation page on screen to check its answer, then detaches itself so further taps
     * do nothing until onFillWordLoad(1) or changeBottom installs a listener again.
     */
    private NoDoubleClickListener fillWordSubmitListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Fragment fragment = adapter.getCurrentFragment(vpCurrentItem);
            if (fragment == null) {
                return;
            }
            if (fragment instanceof FillWordFragment) {
                FillWordFragment f = ((FillWordFragment) fragment);
                f.checkIsRight();
            }
            v.setOnClickListener(null);
        }
    };
    // 记得/忘记按钮的点击处理
    private class DistinguishOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Fragment fragment = adapter.getCurrentFragment(vpCurrentItem);
            if (fragment == null) {
                return;
            }
            // Learning mode 2 marks the answer as given with a hint in the statistics.
            boolean isHint = currentWord.getLearningMode() == 2 ? true : false;
            if (view.getId() == R.id.view_word_forgot) {
                // Forget only acts on a recitation page; other page types ignore it.
                if (!(fragment instanceof RecitationWordFragment)) {
                    return;
                }
                if (isPrompt) {
                    // Statistics flags: second forget tap (true, false), first forget tap (false,
                    // true), remember (false, false).
                    mViewModel.distinguishStatistics(isHint, true, false);
                    isPrompt = false;
                    viewWordForgot.setBackgroundResource(R.drawable.words_ic_forgot);
                    ((RecitationWordFragment) fragment).setShowForget();
                    currentWord.setWordMode(6);
                    changeScrollType(currentWord.getWordMode());
                    changeBottom(1);
                    // 更新时不取消播放
                    isCancelUpdatePlay = false;
                    mViewModel.onWordForgot(currentWord);
                } else {
                    mViewModel.distinguishStatistics(isHint, false, true);
                    isPrompt = true;
                    ((RecitationWordFragment) fragment).setShowPrompt();
                    viewWordForgot.setBackgroundResource(R.drawable.words_ic_forgot2);
                }
            } else if (view.getId() == R.id.view_word_remember) {
                mViewModel.distinguishStatistics(isHint, false, false);
                isPrompt = false;
                viewWordForgot.setBackgroundResource(R.drawable.words_ic_forgot);
                // Switching the word to mode 6 makes the next changeScrollType and changeBottom
                // treat it as reviewed.
                currentWord.setWordMode(6);
                if (fragment instanceof RecitationWordFragment) {
                    ((RecitationWordFragment) fragment).setShowWord();
                }
                changeScrollType(currentWord.getWordMode());
                changeBottom(1);
                mViewModel.onWordRemember(currentWord);
            }
        }
    }

    public void showPopWindow() {
        // The VIP example callback is left empty, so opening it has no effect here.
        MoreExamplePop pop = new MoreExamplePop(this, currentWord, new MoreExamplePop.VipExampleListener() {
            @Override
            public void openVipExample(MoreExamplePop pop, boolean isOpen) {

            }
        });
        pop.setBackContent("继续学习");
        pop.showPopupWindow();
        // On dismiss the continue label and listener are restored, replacing any submit listener
        // set before the popup.
        pop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtRecitationContinue.setText("继续背词");
                txtRecitationContinue.setOnClickListener(recitationContinue);
            }
        });
    }

    @Override
    protected void initImmerseStatusBar(View view) {
        // A title view is pushed below the status bar; without one only a light status bar font is
        // set.
        immersionBar = ImmersionBar.with(this).reset();
        if (view != null) {
            immersionBar.titleBarMarginTop(view).init();
        } else {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    public void pushActivity(final Class toActivity) {
        Intent intent = new Intent(this, toActivity);
        startActivity(intent);
    }

    /**
     * Reuses the caller's intent so its extras reach the target activity.
     */
    public void pushActivity(final Class toActivity, Intent intent) {
        intent.setClass(this, toActivity);
        startActivity(intent);
    }

    public void popActivity() {
        //RESULT_OK,判断另外一个activity已经结束数据输入功能，Standard activity result:
        //operation succeeded.默认值是-1
        setResult(RESULT_OK);
        // The keyboard is hidden before finishing so it does not stay over the next screen.
        hideKeyboardForCurrentFocus();
        finish();
    }

    public void hideKeyboardForCurrentFocus() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only acts when a focused view with a window token exists, since hiding needs that token.
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        mViewModel.onActivityQuit(this, new ARecitationWordViewModel.OnActivityQuit() {
            @Override
            public void onQuit() {
                // The default back handling runs only when the view model calls onQuit.
                RecitationNewWordActivity.super.onBackPressed();
            }
        });
    }

}
