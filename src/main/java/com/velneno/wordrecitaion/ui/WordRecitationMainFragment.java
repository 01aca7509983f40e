/*
 * Drives the word-recitation home screen: it shows the current book, a two-layer progress bar, and
 * the daily and remaining counts. It sets the label and click action of one start button from the
 * day's learning record, and animates a Lottie mascot. Each onResume fetches server time and has
 * RecitationViewModel build the daily record and content. The content LiveData feeds
 * setWordCountChange, which stores mainModel and then picks the button state through setViewStatus
 * or the view model's fallback code. Click handlers and getCurrentLearningBook read mainModel, so
 * they rely on that delivery having happened first.
 */
package com.velneno.wordrecitaion.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseLifecycleFragment;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.NoDoubleClickListener;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.utils.PingUtils;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.RecitationWord.ui.RecitationNewWordActivity;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.RecitationMainModel;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.book.BookActivity;
import com.velneno.wordrecitaion.ui.book.CollectionWordsActivity;
import com.velneno.wordrecitaion.ui.main.DictionaryActivity;
import com.velneno.wordrecitaion.ui.main.WordListActivity;
import com.velneno.wordrecitaion.ui.recite.LoadingWaitPopWindow;
import com.velneno.wordrecitaion.ui.result.RecitationResultActivity;
import com.velneno.wordrecitaion.viewmodel.RecitationViewModel;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class WordRecitationMainFragment extends BaseLifecycleFragment<RecitationViewModel> {
    /**
     * Mascot status codes for setMascotStatus. FIRST_START and ON_CLICK are one-shot animations
     * and are never kept in currentStatus. FIRST_NOT_FINISH and FIRST_FINISH are looping states
     * that are remembered.
     */
    public static final int FIRST_START = 983056;
    public static final int FIRST_NOT_FINISH = 983057;
    public static final int FIRST_FINISH = 983058;
    public static final int ON_CLICK = 983059;

    private TextView txtHomeTitle;
    private TextView txtHomeDescription;
    private TextView txtProgressCount;
    private TextView txtBookLearning;
    private TextView txtHomeCount;
    private ProgressBar pbHomeLearning;
    private TextView txtDailyCount;
    private TextView txtRemainCount;
    private TextView txtHomeStart;
    private ImageView ivHomeSearch;
    private LinearLayout llDailyWord;
    private LinearLayout llRemainWord;
    private LinearLayout llHomeCount;
    private TextView txtDailyWord;
    private TextView txtRemainWord;
    private LottieAnimationView lavMascot;
    /**
     * Latest content delivered by the view model; it stays null until the first delivery to
     * setWordCountChange. The button handlers and getCurrentLearningBook dereference it.
     */
    private RecitationMainModel mainModel;
    private RelativeLayout rlMainBody;
    /**
     * Recreated on every showWaitPopAndRecitation call; onStop dismisses it if it is still
     * showing.
     */
    private LoadingWaitPopWindow waitPopWindow;
    /**
     * Set only by the FIRST_START case, so the FIRST_NOT_FINISH and FIRST_FINISH loops play only
     * after a start animation has run in this fragment instance.
     */
    private boolean isStart;
    /**
     * The last looping mascot status. It starts at 0, which setMascotStatus ignores, and is
     * replayed after one-shot animations and on every onResume.
     */
    private int currentStatus;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.fragment_word_recitation;
        context = getContext();
        bindViewModel(RecitationViewModel.class);
        observeModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        pbHomeLearning = rootView.findViewById(R.id.pb_home_learning);
        txtRemainWord = rootView.findViewById(R.id.txt_remain_word);
        ivHomeSearch = rootView.findViewById(R.id.iv_home_search);
        txtDailyCount = rootView.findViewById(R.id.txt_daily_count);
        txtHomeTitle = rootView.findViewById(R.id.txt_home_title);
        txtRemainCount = rootView.findViewById(R.id.txt_remain_count);
        txtDailyWord = rootView.findViewById(R.id.txt_daily_word);
        llDailyWord = rootView.findViewById(R.id.ll_daily_word);
        txtBookLearning = rootView.findViewById(R.id.txt_book_learning);
        txtHomeDescription = rootView.findViewById(R.id.txt_home_description);
        txtHomeStart = rootView.findViewById(R.id.txt_home_start);
        txtProgressCount = rootView.findViewById(R.id.txt_progress_count);
        rlMainBody = rootView.findViewById(R.id.rl_main_body);
        txtHomeCount = rootView.findViewById(R.id.txt_home_count);
        llHomeCount = rootView.findViewById(R.id.ll_home_count);
        llRemainWord = rootView.findViewById(R.id.ll_remain_word);
        lavMascot = rootView.findViewById(R.id.lav_mascot);
    }


    @Override
    protected void setupView(RecitationViewModel mViewModel) {
        initStatusBar();
        ivHomeSearch.setOnClickListener(v -> {
            if (!LoginCheckUtils.canUseFunction(context)) {
                return;
            }
            pushActivity(DictionaryActivity.class);
        });
        llHomeCount.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("word_list_start_page", 0);
            pushActivityWithIntent(WordListActivity.class, intent);
        });
        FontUtil.number(txtDailyCount);
        FontUtil.number(txtRemainCount);
        txtBookLearning.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                pushActivity(BookActivity.class);
            }
        });
        // The application-wide flag is cleared before scheduling, so a later setupView will not
        // queue the start animation again.
        if (BaseApplication.getIns().isFirstStart) {
            BaseApplication.getIns().isFirstStart = false;
            // interval(1s).take(1) emits once after one second and then completes; the
            // subscription is registered with the view model so it can be disposed with it.
            mViewModel.addDisposable(Observable.interval(1, TimeUnit.SECONDS)
                    .take(1)
                    .compose(RxSchedulers.compose())
                    .subscribe(aLong -> {
                        setMascotStatus(FIRST_START);
                    }));
        }
        lavMascot.setOnClickListener(v -> {
            UmengUtils.onEvent("word_pic_chicken");
            setMascotStatus(ON_CLICK);
        });
    }

    @Override
    public void onResume() {
        // Content and title are rebuilt on every resume, so returning from a recitation or book
        // screen refreshes the counts and the button.
        super.onResume();
        createRecitationContent();
        mViewModel.createTitle();
        // onPause cancels the animation and drops its listeners, so the remembered looping status
        // is restarted here. A 0 status is ignored.
        setMascotStatus(currentStatus);
        LoginCheckUtils.checkLoginState(getContext());
        // Re-initialises the feedback SDK with the configured key and secret when flagged, then
        // clears the flag so it happens once per request.
        if (AppStateManager.getInstance().needNeedReInitFeedback()) {
            FeedbackAPI.cleanActivity();
            FeedbackAPI.init(Utils.getApplication(), Utils.getConfigure().getYunWangKey(),
                    Utils.getConfigure().getYunWangSecret());
            AppStateManager.getInstance().setNeedReInitFeedback(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed before cancelling, so the end callbacks that replay currentStatus
        // do not fire while the fragment is paused.
        lavMascot.removeAllAnimatorListeners();
        lavMascot.cancelAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (waitPopWindow != null && waitPopWindow.isShowing()) {
            waitPopWindow.dismiss();
        }
    }

    @Override
    protected void observeModel() {
        super.observeModel();
        // The observers are registered during onCreateView with the view's lifecycle as owner. Each
        // callback writes to a view that initView assigns.
        mViewModel.getTitleLiveData().observe(getViewLifecycleOwner(), s -> txtHomeTitle.setText(s));
        mViewModel.getSubTitleLiveData().observe(getViewLifecycleOwner(), s -> txtHomeDescription.setText(s));
        // The LiveData value is cast straight to int, so it must hold an Integer; a 0 value does
        // nothing in setMascotStatus.
        mViewModel.getMascotStatusLiveData().observe(getViewLifecycleOwner(), (o) -> {
            setMascotStatus((int) o);
        });
        mViewModel.getRecitationContent().observe(getViewLifecycleOwner(), recitationMainModel -> setWordCountChange(recitationMainModel));
    }

    /**
     * Asynchronous. The callback builds today's record for the server time and hands it to the
     * view model, whose result later reaches setWordCountChange through getRecitationContent.
     */
    private void createRecitationContent() {
        PingUtils.getServiceTime(s -> {
            DbLearningRecord learningRecord = mViewModel.createDailyRecord(s);
            mViewModel.createRecitationContent(learningRecord);
        });
    }

    private void setWordCountChange(RecitationMainModel recitationMainModel) {
        // mainModel is stored before setViewStatus runs, because that method and
        // getCurrentLearningBook read it.
        mainModel = recitationMainModel;
        txtBookLearning.setText(CheckUtil.compareAndReturn(recitationMainModel.getCurrentBookName(), "还未选择词书"));
        txtProgressCount.setText(String.format("已掌握 %s /已背诵 %s ", recitationMainModel.getFamiliarWordCount(), recitationMainModel.getRecitationWordCount()));
        txtHomeCount.setText(String.format("总词数 %s", recitationMainModel.getBookWordCount()));
        // The primary progress is familiar words divided by the local word count. For example, 30
        // familiar out of 200 local gives (int)(0.15*100) = 15. A local count of 0 leaves 0 and
        // avoids dividing by zero. Values above 100 are clamped.
        int percent = 0;
        if (recitationMainModel.getLocalWordCount() != 0) {
            percent = (int) ((float) recitationMainModel.getFamiliarWordCount() / recitationMainModel.getLocalWordCount() * 100);
        }
        pbHomeLearning.setProgress(percent > 100 ? 100 : percent);
        // The secondary progress adds recited words to familiar ones. For example, (50 + 30) / 200
        // gives 40, so the secondary bar always reaches at least as far as the primary bar.
        percent = 0;
        if (recitationMainModel.getLocalWordCount() != 0) {
            percent = (int) (((float) recitationMainModel.getRecitationWordCount() + recitationMainModel.getFamiliarWordCount()) / recitationMainModel.getLocalWordCount() * 100);
        }
        pbHomeLearning.setSecondaryProgress(percent > 100 ? 100 : percent);
        txtDailyCount.setText(String.valueOf(recitationMainModel.getDailyWordCount()));
        txtRemainCount.setText(String.valueOf(recitationMainModel.getRemainWordCount()));

        setViewStatus(recitationMainModel.getLearningRecord());
    }


    /**
     * The checks run in priority order and the first match returns. If the book has no detail, or
     * no branch matches, the decision is delegated to recitationPagePlanB.
     */
    private void setViewStatus(DbLearningRecord dbLearningRecord) {
        Book learningBook = getCurrentLearningBook();
        //未使用过app
        if (CheckUtil.isNull(dbLearningRecord.getBookNo())) {
            onNotBook();
            return;
        }
        // A null book detail skips every branch below and goes straight to the fallback path.
        if (learningBook.getBookDetail() != null) {
            //今日任务已完成并已打卡,当前词书未学完
            if (CheckUtil.checkDBTrue(dbLearningRecord.getIsPunched()) && !CheckUtil.checkDBTrue(learningBook.getBookDetail().getIsFinish()) && CheckUtil.equal(dbLearningRecord.getRemainLearningCount(), 0) && CheckUtil.equal(dbLearningRecord.getRemainReviewCount(), 0)) {
                onFinishDailyRecord();
                return;
            }
            // 还有背诵未完成,去背诵
            else if ((CheckUtil.checkDBFalse(dbLearningRecord.getIsFinishLearning()) && dbLearningRecord.getLearningCount() != 0 && CheckUtil.checkDBFalse(learningBook.getBookDetail().getIsFinish())) ||
                    CheckUtil.checkDBFalse(dbLearningRecord.getIsFinishReview()) && dbLearningRecord.getReviewCount() != 0) {
                onStartRecitation();
                return;
            }
            // 满足打卡条件 去打卡
            else if (CheckUtil.checkDBTrue(dbLearningRecord.getIsFinishReview())
                    && CheckUtil.checkDBTrue(dbLearningRecord.getIsFinishLearning())
                    && (!CheckUtil.equal(dbLearningRecord.getLearningCount(), 0) || !CheckUtil.equal(dbLearningRecord.getReviewCount(), 0))
                    && CheckUtil.checkDBFalse(dbLearningRecord.getIsPunched())) {
                onPunch();
                return;
            }
            // 当前词书学完 或者背完收藏
            else if (CheckUtil.checkDBTrue(learningBook.getBookDetail().getIsFinish()) || (StringUtils.equals(learningBook.getDbBook().getBookNo(), "db_collection_book") && mainModel.getBookWordCount() == 0)) {
                onFinishCurrentBook();
                // 全部词本学完 且为非收藏
                if (mViewModel.checkIsFinishAllBook() && !StringUtils.equals(learningBook.getDbBook().getBookNo(), "db_collection_book")) {
                    onFinishAllBook();
                }
                return;
            }
        }
        int status = mViewModel.recitationPagePlanB(dbLearningRecord);
        setViewStatusPlanB(status);
    }


    /**
     * Resets the texts to zero counts and points the button at book selection. It overwrites the
     * values setWordCountChange just wrote.
     */
    private void onNotBook() {
        //未使用过app
        txtBookLearning.setText("还未选择词书");
        txtHomeStart.setText("选择词书");
        txtProgressCount.setText(String.format("已掌握 %s /已背诵 %s ", 0, 0));
        txtHomeCount.setText(String.format("总词数 %s", 0));
        txtHomeStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                pushActivity(BookActivity.class);
            }
        });
    }


    private void onStartRecitation() {
        //开始背诵
        txtHomeStart.setText("开始背词");
        txtHomeStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                UmengUtils.onEvent("word_btn_start_click");
                showWaitPopAndRecitation();
            }
        });
    }

    /**
     * A collection book that still has familiar words offers to open CollectionWordsActivity on
     * page 2. Any other case sends the user to choose a book.
     */
    private void onFinishCurrentBook() {
        if (StringUtils.equals(getCurrentLearningBook().getDbBook().getBookNo(), "db_collection_book") && mainModel.getFamiliarWordCount() != 0) {
            //设置为整理收藏
            txtHomeStart.setText("整理收藏");
            txtHomeStart.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("collection_start_page", 2);
                pushActivityWithIntent(CollectionWordsActivity.class, intent);
            });
        } else {
            //学完了当前的词本,转去选择词书
            txtHomeStart.setText("选择词书");
            txtHomeStart.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    pushActivity(BookActivity.class);
                }
            });
        }
    }

    /**
     * Prefers the book in mainModel and falls back to a synchronous repository read when it or its
     * database book is missing. It requires mainModel to be non-null.
     */
    private Book getCurrentLearningBook() {
        Book learningBook = mainModel.getLearningBook();
        if (learningBook == null || learningBook.getDbBook() == null) {
            learningBook = ConstantRepository.getInstance().getCurrentBookSync();
        }
        return learningBook;
    }

    private void onFinishAllBook() {
        //学完了所有的词本
        txtHomeStart.setOnClickListener(null);
        txtHomeStart.setText("完成所有词本");
    }

    private void onPunch() {
        //满足打卡条件 去打卡
        txtHomeStart.setText("打卡");
        txtHomeStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                // Opens the result screen in the NOT_FINISH_PUNCH mode so punching can be done
                // from the home screen.
                intent.putExtra("learn_word_mode", RecitationResultActivity.NOT_FINISH_PUNCH);
                pushActivityWithIntent(RecitationResultActivity.class, intent);
                UmengUtils.onEvent("word_btn_clockin_click", "首页打卡");
            }
        });
    }

    private void onFinishDailyRecord() {
        //今日任务已完成,可再背十个
        Book learningBook = getCurrentLearningBook();
        // A collection book with nothing left unfinished cannot take ten more words, so it shows
        // the finished-book button instead.
        if (StringUtils.equals(learningBook.getDbBook().getBookNo(), "db_collection_book") && learningBook.getBookDetail().getNotFinishCount() == 0) {
            onFinishCurrentBook();
            return;
        }
        txtHomeStart.setText("再背十个");
        // learningBook is captured when the state is set, but the record is read from mainModel at
        // click time, so a newer delivery supplies the newer record.
        txtHomeStart.setOnClickListener(v -> {
            DbLearningRecord record = mainModel.getLearningRecord();
            // Asks the view model to add 10 new words. A null observable means nothing was
            // started, and the wait window opens only when the result is true.
            Observable<Boolean> observable = mViewModel.addNewWord(record, learningBook, 10);
            if (observable != null)
                observable.subscribe(aBoolean -> {
                    if (aBoolean) {
                        UmengUtils.onEvent("word_btn_more_click");
                        showWaitPopAndRecitation();
                    }
                });
        });
    }

    // status codes come from RecitationViewModel.recitationPagePlanB
    private void setViewStatusPlanB(int statusCode) {
        // Maps the view model's fallback codes onto the same button handlers used by
        // setViewStatus. Unknown codes leave the button as it was.
        switch (statusCode) {
            case 15728896:
                //未使用过app
                onNotBook();
                break;
            case 15728897:
                onFinishDailyRecord();
                break;
            case 15728898:
                //学完了当前的词本
                onFinishCurrentBook();
                break;
            case 15728899:
                //学完了所有的词本
                onFinishAllBook();
                break;
            case 15728913:
                // 还有背诵未完成,去背诵
                DbLearningRecord dbLearningRecord = mainModel.getLearningRecord();
                // Switches to the start button only if review or learning work is still pending;
                // otherwise the previous button state stays.
                if ((CheckUtil.checkDBFalse(dbLearningRecord.getIsFinishReview()) && dbLearningRecord.getReviewCount() != 0) ||
                        (CheckUtil.checkDBFalse(dbLearningRecord.getIsFinishLearning()) && dbLearningRecord.getLearningCount() != 0)) {
                    onStartRecitation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Once loading completes, the finish listener opens the recitation screen, but only while the
     * fragment still has a context.
     */
    private void showWaitPopAndRecitation() {
        waitPopWindow = new LoadingWaitPopWindow(getContext());
        waitPopWindow.setFinishListener(() -> {
            if (getContext() != null)
                startActivity(new Intent(getContext(), RecitationNewWordActivity.class));
        });
        waitPopWindow.setToDestination(new LoadingWaitPopWindow.ToDestination() {
            @Override
            public void toBuyVip() {
                Intent intent = new Intent(getContext(), BuyVipActivity.class);
                intent.putExtra("path", "背词加载页面");
                // Request code 100 is handled in onActivityResult, which starts the recitation
                // whatever the result code is.
                startActivityForResult(intent, 100);
            }

            @Override
            public void toBuyJPK() {
                // Only states "3" and "2" act; any other state leaves the wait window as it is.
                String state = AppStateManager.getInstance().getQualityShowState();
                if (StringUtils.equals(state, "3")) {
                    ItemCourse qualityCourse = CourseModel.getInstance().getVideoItemCourse("HLJC");
                    // When the "HLJC" video is already unlocked, nothing is launched.
                    if (!QualityModel.getInstance().isUnlockQualityVideo("HLJC")) {
                        // The ARouter postcard is resolved with LogisticsCenter.completion to get
                        // its destination class and extras, so it can be started for a result with
                        // code 100 instead of being navigated to directly.
                        Postcard postcard = ARouter.getInstance()
                                .build("/learn/quality/introduce")
                                .withSerializable("course", qualityCourse.getCourse())
                                .withInt("courseType", 19)
                                .withString("path","背词加载页");
                        LogisticsCenter.completion(postcard);
                        Intent intent = new Intent(getActivity(), postcard.getDestination());
                        intent.putExtras(postcard.getExtras());
                        startActivityForResult(intent, 100);
                    }
                } else if (StringUtils.equals(state, "2")) {
                    String prompt = AppStateManager.getInstance().getQualityPromptPath();
                    if (!StringUtils.isEmpty(prompt)) {
                        Intent intent = new Intent(getContext(), AdWebViewActivity.class);
                        intent.putExtra("h5Url", prompt);
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.showShortToast("产品已下架，如有问题请咨询客服");
                    }
                    // In state "2" the window is dismissed whether the web page opened or the
                    // toast was shown.
                    waitPopWindow.dismiss();
                }
            }
        });
        waitPopWindow.showPopupWindow();
    }

    /**
     * Status 0 is a no-op. Only looping statuses are remembered, so one-shot animations can return
     * to them. Exceptions from loading the animation assets are caught and printed.
     */
    private void setMascotStatus(int status) {
        if (status == 0) {
            return;
        }
        if (status != ON_CLICK && status != FIRST_START) {
            currentStatus = status;
        }
        try {
            switch (status) {
                case FIRST_START:
                    isStart = true;
                    // Plays once. The end listener replays currentStatus if a loop status has
                    // arrived during or before the start animation.
                    lavMascot.setAnimation("start.json");
                    lavMascot.setRepeatCount(0);
                    lavMascot.playAnimation();
                    lavMascot.addAnimatorListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (currentStatus != 0) {
                                setMascotStatus(currentStatus);
                            }
                        }
                    });
                    break;
                case FIRST_NOT_FINISH: {
                    // Does not interrupt a running animation, such as the start animation. The
                    // loop starts once the start listener replays it.
                    if (!lavMascot.isAnimating() && isStart) {
                        lavMascot.setAnimation("not_finish.json");
                        lavMascot.setRepeatCount(LottieDrawable.INFINITE);
                        lavMascot.playAnimation();
                    }
                }
                break;
                case FIRST_FINISH: {
                    // Unlike the not-finished loop, this replaces whatever is currently playing.
                    if (isStart) {
                        lavMascot.setAnimation("finish.json");
                        lavMascot.setRepeatCount(LottieDrawable.INFINITE);
                        lavMascot.playAnimation();
                    }
                }
                break;
                case ON_CLICK:
                    lavMascot.setAnimation("click.json");
                    lavMascot.setRepeatCount(0);
                    lavMascot.playAnimation();
                    // Removing listeners drops any pending start-animation listener, so only this
                    // one runs and restores currentStatus when the click animation ends.
                    lavMascot.removeAllAnimatorListeners();
                    lavMascot.addAnimatorListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // If currentStatus is still 0, this replay does nothing and the mascot
                            // stays on the last frame of the click animation.
                            setMascotStatus(currentStatus);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 starts the recitation screen, including when the user
        // cancels.
        if (requestCode == 100) {
            startActivity(new Intent(getContext(), RecitationNewWordActivity.class));
        }
    }
}
