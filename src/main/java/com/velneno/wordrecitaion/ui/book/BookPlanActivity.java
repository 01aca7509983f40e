/*
 * Screen where the user sets daily new-word and review counts for one book, or for the collection
 * book "db_collection_book", and then starts or changes a study plan. handleIntent reads the mode
 * and the book. In normal mode, onCreate and onNewIntent fill the views with initData or
 * initCollectionBookData and then call initListener. In MAIN_PAGE_CHANGE_PLAN mode, the view model
 * builds the book and getChangePlanBookLiveData fills the views. The wheel lists come from
 * createWvItems. When a selection reaches the non-VIP limit, newWordRoleVipMode and
 * reviewWordRoleVipMode call changeVipPrompt, which moves the start button between
 * planClickListener and the purchase screen. View-model results come back through getPlanWithStart
 * and getOnlyPlan.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.book.DbBook;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.dialog.LoadingWaitDialog;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.NoDoubleClickListener;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.RecitationWord.ui.RecitationNewWordActivity;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.book.adapter.CollectingBookDialog;
import com.velneno.wordrecitaion.view.scaleview.WheelView;
import com.velneno.wordrecitaion.viewmodel.BookPlanViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared state is chosenBook, the wheel item lists and the VIP flags. Every init path rebuilds
 * this state, and the listeners read whatever the latest init left.
 */
public class BookPlanActivity extends BaseLifecycleActivity<BookPlanViewModel> {
    //首页修改计划的模式
    public static final int MAIN_PAGE_CHANGE_PLAN = 3;
    private LinearLayout llTitle;
    private ImageView mIvBookPlanBack;
    private TextView mTvBookPlanTitle;
    private ImageView ivPlanDescription;
    private ImageView mIvBookPlanCovers;
    private TextView mTvBookPlanName;
    private LinearLayout llPlanProgress;
    private TextView txtFamiliarProgress;
    private TextView txtFinishProgress;
    private TextView mTvBookPlanWordCount;
    private ImageView ivNewWordIndicator;
    private View vNewWordIndicator;
    private WheelView wvBookPlanNewWork;
    private View vReviewIndicator;
    private ImageView ivReviewIndicator;
    private WheelView wvBookPlanReview;
    private TextView mIvBookPlanChange;
    private ImageView ivPlanPrompt;
    private ImageView ivVipPrompt;
    private TextView btnBookPlanStart;
    /**
     * The book being planned. It is set from the intent extra, from the change-plan LiveData or
     * from a fresh collection-book load in onResume. It must be non-null before the init methods,
     * initListener or a start click run.
     */
    private Book chosenBook;

    /**
     * 计划模式，MAIN_PAGE_CHANGE_PLAN 为首页修改计划
     */
    private int changePlanMode;
    protected ImmersionBar immersionBar;
    /**
     * Set by setBtnBookPlanStart when the book number is in the learning list. initListener and
     * planClickListener read it to treat the book as already in study.
     */
    private boolean isLearning;
    /**
     * Copied from AppStateManager.isPRO in getVipCount. While it is true, the VIP styling branches
     * in newWordRoleVipMode and reviewWordRoleVipMode never run.
     */
    private boolean isVip;
    private String[] learningBooks;
    /**
     * Tracks whether the new-word wheel currently shows VIP styling, so the styling changes only
     * when this state changes.
     */
    boolean newWordRoleIsVip;
    /**
     * The non-VIP daily new-word limit from the online parameter. A value of 0 turns the limit
     * off, because every check first requires a non-zero limit.
     */
    private int vipLearnCount;
    boolean reviewRoleIsVip;
    private int vipReviewCount;
    /**
     * Tells whether the start button is in purchase mode. Both wheels share this one flag.
     */
    boolean currentVipMode;
    /**
     * String values behind each wheel. A wheel's selected position is an index into its list, and
     * the listed string is parsed back into a count.
     */
    private List<String> learnWvItems;
    private List<String> reviewWvItems;
    /**
     * Shown before the plan calls that switch or create a book, and dismissed by the
     * getPlanWithStart observer.
     */
    private LoadingWaitDialog waitDialog;

    /**
     * 点击监听
     */

    private View.OnClickListener planClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Stops at once if the login check refuses the action.
            if (!LoginCheckUtils.canUseFunction(v.getContext())) {
                return;
            }
            // Loads the book currently in study, and everything below runs in this subscriber. No
            // schedulers are composed here, so the callback runs on whichever thread
            // getCurrentBook emits on, and that thread name is logged.
            ConstantRepository.getInstance().getCurrentBook().subscribe(book -> {
                Logger.d(Thread.currentThread().getName());
                // A collection with zero entries does nothing. For that case setBtnBookPlanStart
                // has already labelled the button "空词本".
                if (chosenBook.getBookDetail().getBookNum() == 0) {
                    //空词本
                    return;
                }
                // If a current book with a DbBook exists, a plan already exists and this branch
                // changes it. Otherwise the else branch creates the first plan.
                if (book != null && book.getDbBook() != null) {
                    // 修改计划
                    final DbBook dbBook = chosenBook.getDbBook();
                    //切换当前书籍
                    UserBookDBManager.changeBookDBManager(BaseApplication.getIns(), dbBook.getBookNo() + "_db.db");
                    //清除旧数据库的实体缓存
                    UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().detachAll();
                    Logger.d(UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().getDatabase().getRawDatabase().toString() + "   111111111");
                    // A collection book with no unfinished words has nothing to recite. The
                    // collection list opens instead, and this return also skips the analytics
                    // event, updateBook and addLearningBook below.
                    if (StringUtils.equals(dbBook.getBookNo(), "db_collection_book")) {
                        if (chosenBook.getBookDetail().getNotFinishCount() == 0) {
                            //跳转词本
                            pushActivity(CollectionWordsActivity.class);
                            return;
                        }
                    }
                    //检验当前计划是否有变化
                    //当前词书 无变化 正在学习 or 当前学习词书是否有更改 有更改
                    if (StringUtils.equals(book.getDbBook().getBookNo(), dbBook.getBookNo())
                            || isLearning) {
                        // Used when the chosen book is the current one or is already in the
                        // learning list, so only the counts change. Positions map back through the
                        // item lists: position 3 on the new-word wheel (5, 10, 15, 20…) is "20".
                        mViewModel.changePlan(
                                chosenBook,
                                Integer.valueOf(learnWvItems.get(wvBookPlanNewWork.getSelectedPosition())),
                                Integer.valueOf(reviewWvItems.get(wvBookPlanReview.getSelectedPosition())));
                    } else {
                        //有更改
                        waitDialog = new LoadingWaitDialog(BookPlanActivity.this);
                        waitDialog.show();
                        // Switching to a book that is not yet being studied shows a wait dialog
                        // first, and the getPlanWithStart observer dismisses it.
                        mViewModel.changePlanWithNewBook(
                                chosenBook,
                                Integer.valueOf(learnWvItems.get(wvBookPlanNewWork.getSelectedPosition())),
                                Integer.valueOf(reviewWvItems.get(wvBookPlanReview.getSelectedPosition())));
                    }
                } else {
                    // 第一次添加计划
                    waitDialog = new LoadingWaitDialog(BookPlanActivity.this);
                    waitDialog.show();
                    // No current book exists yet, so the chosen book becomes the first plan with
                    // the selected counts.
                    mViewModel.selectFirstBook(
                            chosenBook,
                            Integer.valueOf(learnWvItems.get(wvBookPlanNewWork.getSelectedPosition())),
                            Integer.valueOf(reviewWvItems.get(wvBookPlanReview.getSelectedPosition())));
                }
                if (StringUtils.equals(chosenBook.getDbBook().getBookNo(), "db_collection_book")) {
                    //友盟打点 不考虑是否是vip
                    UmengUtils.onEvent("collectbook_btn_start");

                }
                // Every path that gets this far stores the chosen book as current and adds its
                // number to the learning list, whichever plan call was made.
                ConstantRepository.getInstance().updateBook(chosenBook);
                //加入正在学习列表
                AppStateManager.getInstance().addLearningBook(chosenBook.getDbBook().getBookNo());
            });


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, and mViewModel is used right after
        // super.onCreate in observeModel.
        layoutID = R.layout.activity_book_plan;
        bindViewModel(BookPlanViewModel.class);
        super.onCreate(savedInstanceState);
        // observeModel branches on changePlanMode, so the mode must already be known at this
        // point.
        observeModel();
        // In MAIN_PAGE_CHANGE_PLAN mode the views stay empty here; the getChangePlanBookLiveData
        // observer fills them later.
        if (changePlanMode != MAIN_PAGE_CHANGE_PLAN) {
            if (StringUtils.equals(chosenBook.getDbBook().getBookNo(), "db_collection_book")) {
                initCollectionBookData();
            } else {
                initData();
            }
            initListener();
        }
        // Passes true, which initImmerseStatusBar forwards straight to statusBarDarkFont.
        initImmerseStatusBar(llTitle,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For the collection book, the book is reloaded on every resume so the screen shows its
        // latest counts after coming back. The disposable goes to the view model to be disposed.
        if (chosenBook != null && StringUtils.equals(chosenBook.getDbBook().getBookNo(), "db_collection_book")) {
            Disposable disposable = new BookRepositoryImpl().getCollectionBook()
                    .compose(RxSchedulers.compose())
                    .subscribe(book -> {
                        chosenBook = book;
                        //更新词本信息
                        initCollectionBookData();
                    });
            mViewModel.addDisposable(disposable);
            // When AppStateManager reports a first entry, the collection flag is cleared and the
            // CollectingBookDialog is shown.
            if (AppStateManager.getInstance().isFirstEnter()) {
                AppStateManager.getInstance().setFirstEnterCollection(false);
                isFirstEnterCollection();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent reads getIntent() rather than its parameter.
        // Without it, the old extras would be read again.
        setIntent(intent);
        handleIntent(intent);
        //重新初始化Book计划
        if (changePlanMode != MAIN_PAGE_CHANGE_PLAN) {
            if (StringUtils.equals(chosenBook.getDbBook().getBookNo(), "db_collection_book")) {
                //重新展示词本数据
                initCollectionBookData();
            } else {
                //初始化书籍数据
                initData();
            }
            // isLearning is set by setBtnBookPlanStart inside the init call above, and
            // initListener reads it, so this order must stay.
            initListener();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra gives 0, which means plan-making mode for the book passed as
        // "change_book_plan".
        changePlanMode = getIntent().getIntExtra("change_plan_mode", 0);
        //不是展示首页所选书籍计划
        if (changePlanMode != MAIN_PAGE_CHANGE_PLAN) {
            //初始化数据
            chosenBook = getIntent().getParcelableExtra("change_book_plan");
            // The view model receives the parcelled book as soon as it is read.
            mViewModel.createBookDetail(chosenBook);

        }

    }

    /**
     * Looks up every widget field that the init, listener and styling methods use.
     */
    @Override
    protected void initView() {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        mIvBookPlanBack = (ImageView) findViewById(R.id.iv_book_plan_back);
        mTvBookPlanTitle = (TextView) findViewById(R.id.tv_book_plan_title);
        ivPlanDescription = (ImageView) findViewById(R.id.iv_plan_description);
        mIvBookPlanCovers = (ImageView) findViewById(R.id.iv_book_plan_covers);
        mTvBookPlanName = (TextView) findViewById(R.id.tv_book_plan_name);
        llPlanProgress = (LinearLayout) findViewById(R.id.ll_plan_progress);
        txtFamiliarProgress = (TextView) findViewById(R.id.txt_familiar_progress);
        txtFinishProgress = (TextView) findViewById(R.id.txt_finish_progress);
        mTvBookPlanWordCount = (TextView) findViewById(R.id.tv_book_plan_word_count);
        ivNewWordIndicator = (ImageView) findViewById(R.id.iv_newword_indicator);
        vNewWordIndicator = findViewById(R.id.v_newWord_indicator);
        wvBookPlanNewWork = (WheelView) findViewById(R.id.wv_book_plan_learn);
        vReviewIndicator = findViewById(R.id.v_review_indicator);
        ivReviewIndicator = (ImageView) findViewById(R.id.iv_review_indicator);
        wvBookPlanReview = (WheelView) findViewById(R.id.wv_book_plan_review);
        mIvBookPlanChange = (TextView) findViewById(R.id.iv_book_plan_change);
        ivVipPrompt = (ImageView) findViewById(R.id.iv_vip_prompt);
        ivPlanPrompt = (ImageView) findViewById(R.id.iv_plan_prompt);
        btnBookPlanStart = (TextView) findViewById(R.id.btn_bookPlan_start);
    }


    @Override
    protected void observeModel() {
        super.observeModel();
        // Supplies the book in MAIN_PAGE_CHANGE_PLAN mode and also runs on any later emission. A
        // null value is ignored; otherwise the views and listeners are rebuilt.
        mViewModel.getChangePlanBookLiveData().observe(this, (book) -> {
            if (book != null) {
                chosenBook = book;
                if (StringUtils.equals(chosenBook.getDbBook().getBookNo(), "db_collection_book")) {
                    initCollectionBookData();
                } else {
                    //初始化数据
                    initData();
                }
                //初始化监听
                initListener();
            }
        });
        //首页计划展示模式
        if (changePlanMode == MAIN_PAGE_CHANGE_PLAN) {
            // Asks the view model to build the book for the current plan, which arrives through
            // the observer registered above.
            mViewModel.createChangePlanBook();

        }
        // Runs after a plan is saved and recitation should start. It closes any wait dialog and
        // opens RecitationNewWordActivity.
        mViewModel.getPlanWithStart().observe(this, book -> {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            //开始背诵
            Intent intent = new Intent(this, RecitationNewWordActivity.class);
            startActivity(intent);
        });
        //只重新修改计划
        mViewModel.getOnlyPlan().observe(this, book -> {
            // Runs for a change of counts only. The toast says the plan takes effect tomorrow, and
            // the main activity is then reached with CLEAR_TOP.
            ToastUtils.showShortToast("您已经开始今天的背诵，计划将于明天生效");
            ARouter.getInstance().build("/main/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(BookPlanActivity.this);
        });
    }

    /**
     * The online parameter has the form learn-review. For example, "30-60" gives vipLearnCount 30
     * and vipReviewCount 60, and the default "0-0" turns both limits off.
     */
    private void getVipCount() {
        isVip = AppStateManager.getInstance().isPRO();
        String plan = OnlineParamUtil.getString("value_learning_plan_limit_novip", "0-0");
        // A value without "-" or with parts that are not numbers throws here, from the array index
        // or from Integer.valueOf.
        String[] counts = plan.split("-");
        vipLearnCount = Integer.valueOf(counts[0]);
        vipReviewCount = Integer.valueOf(counts[1]);
    }

    /**
     * Fills the screen for a regular book, then rebuilds both wheels and the start label. It is
     * reached in both modes, through onCreate or onNewIntent, or through the change-plan observer.
     */
    private void initData() {
        getVipCount();
        DbBook dbBook = chosenBook.getDbBook();
        DbBookDetail bookDetail = chosenBook.getBookDetail();
        //书籍名称
        mTvBookPlanName.setText(dbBook.getName());
        //单词数量
        mTvBookPlanWordCount.setText(String.format("%s个单词", dbBook.getWordCount()));
        //初始化图片
        String bookNo = dbBook.getBookNo().toLowerCase().replace("-", "_");
        String imgStr = "book_pic_" + bookNo;
        Glide.with(this)
                .load(ResourceUtils.getDrawableIdByString(this, imgStr))
                .into(mIvBookPlanCovers);

        mViewModel.checkBookWordCount(chosenBook); //校验数据完整性


        // Only the change-plan observer can reach this branch, because onCreate and onNewIntent
        // call initData only outside this mode.
        if (changePlanMode == MAIN_PAGE_CHANGE_PLAN) {
            //更改书籍按钮
            mIvBookPlanChange.setVisibility(View.VISIBLE);
            //进度视图
            llPlanProgress.setVisibility(View.GONE);
            mIvBookPlanChange.setOnClickListener(v -> {
                UmengUtils.onEvent("book_changeplan_changebook_click");
                pushActivity(BookActivity.class);
            });
            //友盟打点
            if (!isVip) {
                UmengUtils.onEvent("book_planpage_novip_enter");
            }
        } else {
            //定制计划
            mTvBookPlanTitle.setText("定制计划");
            //更改书籍按钮
            mIvBookPlanChange.setVisibility(View.GONE);
            //进度视图
            llPlanProgress.setVisibility(View.VISIBLE);
            //书籍完成进度
            int notFinishCount = bookDetail != null ? bookDetail.getNotFinishCount() : dbBook.getWordCount();
            // Finished percent is (wordCount − notFinish) / wordCount × 100, truncated. For
            // example, 1000 words with 250 unfinished gives 75. Without a detail, notFinish equals
            // wordCount, which gives 0. A wordCount of 0 makes the float result NaN, which the int
            // cast turns into 0.
            int completePercent = (int) (((float) (dbBook.getWordCount() - notFinishCount) / (float) dbBook.getWordCount()) * 100);
            txtFamiliarProgress.setText(String.valueOf(notFinishCount));
            txtFinishProgress.setText(String.format("%s%%", completePercent));

            // 友盟打点
            if (!AppStateManager.getInstance().isPRO()) {
                UmengUtils.onEvent("book_modifypage_entervip_buy_click");
            }
        }
        // The help icon sends an analytics event labelled by mode and then opens
        // PlanDescriptionActivity.
        ivPlanDescription.setOnClickListener(view -> {
            if (changePlanMode == MAIN_PAGE_CHANGE_PLAN) {
                UmengUtils.onEvent("book_method_click", "修改计划");
            } else {
                UmengUtils.onEvent("book_method_click", "制定计划");
            }
            pushActivity(PlanDescriptionActivity.class);
        });


        //初始化单词滚动条 创建combox
        initWvBookPlan(bookDetail);

        //初始化开始按钮
        setBtnBookPlanStart();
    }


    //初始化词本信息

    private void initCollectionBookData() {
        // Collection-book version of initData. It has no progress view, the change button becomes
        // a "查看词本" link, and the help icon reopens the CollectingBookDialog instead of
        // PlanDescriptionActivity.
        ivPlanDescription.setImageResource(R.drawable.book_ic_question);
        getVipCount();
        DbBook dbBook = chosenBook.getDbBook();
        DbBookDetail bookDetail = chosenBook.getBookDetail();
        //书籍名称
        mTvBookPlanName.setText(dbBook.getName());
        //单词数量
        mTvBookPlanWordCount.setText(String.format("%s个单词", dbBook.getWordCount()));
        //初始化图片
        String bookNo = dbBook.getBookNo().split("-")[0].toLowerCase();
        String imgStr = "book_pic_" + bookNo;
        int drawableIdByString = ResourceUtils.getDrawableIdByString(this, imgStr);
        Glide.with(this)
                .load(drawableIdByString)
                .into(mIvBookPlanCovers);

        //初始化数据完整性
        mViewModel.checkCollectionBook(bookDetail);

        //更改书籍按钮
        mIvBookPlanChange.setVisibility(View.VISIBLE);
        //进度视图
        llPlanProgress.setVisibility(View.GONE);
        mIvBookPlanChange.setText("查看词本");
        mIvBookPlanChange.setOnClickListener(v -> {
            //跳转词本
            pushActivity(CollectionWordsActivity.class);
        });
        ivPlanDescription.setOnClickListener(view -> {
            if (changePlanMode == MAIN_PAGE_CHANGE_PLAN) {
                UmengUtils.onEvent("book_method_click", "修改计划");
            } else {
                UmengUtils.onEvent("book_method_click", "制定计划");
            }
            isFirstEnterCollection();
        });


        //初始化单词滚动条 创建combox
        initWvBookPlan(bookDetail);

        //初始化开始按钮
        setBtnBookPlanStart();
    }

    /**
     * Rebuilds both wheels at their first item. It then restores the saved daily counts when both
     * are at least the wheel minimums of 5 and 10; if either is below, both wheels lose any VIP
     * styling. With a null bookDetail, the wheels stay at the first item and their styling is left
     * alone.
     */
    private void initWvBookPlan(DbBookDetail bookDetail) {
        learnWvItems = new ArrayList<>();
        reviewWvItems = new ArrayList<>();
        //wheel加载数据
        wvBookPlanNewWork.setItems(createWvItems(5, 100, learnWvItems));
        wvBookPlanReview.setItems(createWvItems(10, 200, reviewWvItems));

        wvBookPlanNewWork.selectIndex(0);
        wvBookPlanNewWork.computeScroll();
        wvBookPlanReview.selectIndex(0);
        wvBookPlanReview.computeScroll();
        if (bookDetail != null) {
            //初始化滚动条
            int dailyLearnCount = CheckUtil.defaultInt(bookDetail.getDailyLearnCount());
            int dailyReviewCount = CheckUtil.defaultInt(bookDetail.getDailyReviewCount());
            if (dailyLearnCount >= 5 && dailyReviewCount >= 10) {
                // Turns a count into its index on the list that starts at 5. For example, 30 gives
                // 5, and 32 also gives 5 (item 30) because integer division rounds down.
                int indexOfNewWord = dailyLearnCount / 5 - 1;
                wvBookPlanNewWork.selectIndex(indexOfNewWord);
                // VIP styling applies when a limit is configured and the count reaches it. For
                // example, limit 30 with a saved 30 gives true, and a saved 25 gives false.
                if (vipLearnCount != 0 && vipLearnCount <= dailyLearnCount) {
                    newWordRoleVipMode(true);
                } else {
                    newWordRoleVipMode(false);
                }
                // The review wheel is rebuilt to start at the saved count, so index 0, selected
                // above, shows it. A count that is not a multiple of 5 starts at the next
                // multiple, e.g. 62 gives 65. A count above 200 leaves the list empty.
                wvBookPlanReview.setItems(createWvItems(dailyReviewCount, 200, reviewWvItems));
                if (vipReviewCount != 0 && vipReviewCount <= dailyReviewCount) {
                    reviewWordRoleVipMode(true);
                } else {
                    reviewWordRoleVipMode(false);
                }

            } else {
                newWordRoleVipMode(false);
                reviewWordRoleVipMode(false);
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // When the chosen book is not an empty collection, book.getDbBook() is called on this
        // result, so the result must be non-null in that case.
        Book book = ConstantRepository.getInstance().getCurrentBookSync();
        //初始化计划提示图片
        if (StringUtils.equals(chosenBook.getDbBook().getBookNo(), "db_collection_book") && chosenBook.getBookDetail().getBookNum() == 0) {
            //词本没有单词
            ivPlanPrompt.setImageResource(R.drawable.plan_hint2);
        } else {
            // This prompt image is used when the chosen book is the current one or is in the
            // learning list; otherwise the plan_hint4_collection image is used.
            if ((book.getDbBook() != null && StringUtils.equals(book.getDbBook().getBookNo(), chosenBook.getDbBook().getBookNo())) || isLearning) {
                //是当前学习词书 or 在学习列表中
                ivPlanPrompt.setImageResource(R.drawable.plan_hint3);
            } else {
                ivPlanPrompt.setImageResource(R.drawable.plan_hint4_collection);
            }
        }
        // 标题栏返回按钮
        mIvBookPlanBack.setOnClickListener(view -> {
            finish();
        });


        //单词量轮盘点击事件
        wvBookPlanNewWork.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(WheelView wv, int position) {
                int newPosition;
                // Clamps a position past the end of the list. For example, 25 on the 20-item list
                // becomes 19.
                if (position >= learnWvItems.size()) {
                    newPosition = learnWvItems.size() - 1;
                } else {
                    newPosition = position;
                }
                int selectedNewWorkCount = Integer.valueOf(learnWvItems.get(newPosition));
                // The review wheel is rebuilt to start at twice the new-word count, so 20 new
                // words gives review items 40 to 200. The selection is reset to index 0 first, so
                // it lands on that doubled value.
                int newReviewCount = selectedNewWorkCount * 2;
                wvBookPlanReview.selectIndex(0);
                wvBookPlanReview.computeScroll();
                wvBookPlanReview.setItems(createWvItems(newReviewCount, 200, reviewWvItems));
                // Applies the same limit check as the saved-count path in initWvBookPlan, using
                // the newly selected count.
                if (vipLearnCount != 0 && vipLearnCount <= selectedNewWorkCount) {
                    newWordRoleVipMode(true);
                } else {
                    newWordRoleVipMode(false);
                }
            }

            @Override
            public void onWheelItemChanged(WheelView wv, int position) {
            }
        });
        wvBookPlanReview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(WheelView wv, int position) {
                int newPosition;
                // Same clamp as the new-word wheel. The chosen review count is checked only
                // against the review limit.
                if (position >= reviewWvItems.size()) {
                    newPosition = reviewWvItems.size() - 1;
                } else {
                    newPosition = position;
                }
                int selectedNewReviewCount = Integer.valueOf(reviewWvItems.get(newPosition));
                if (vipReviewCount != 0 && vipReviewCount <= selectedNewReviewCount) {
                    reviewWordRoleVipMode(true);
                } else {
                    reviewWordRoleVipMode(false);
                }
            }

            @Override
            public void onWheelItemChanged(WheelView wv, int position) {
            }
        });

        btnBookPlanStart.setOnClickListener(planClickListener);

    }

    /**
     * 背诵量vip模式
     *
     * @param isVipRole
     */
    private void newWordRoleVipMode(boolean isVipRole) {
        // Changes styling only when the state changes. VIP styling is applied when the count
        // reaches the limit, the user is not VIP and the wheel is not already styled. Plain
        // styling returns only if the wheel was styled. Repeated calls with the same argument do
        // nothing.
        if (isVipRole && !isVip && !newWordRoleIsVip) {
            newWordRoleIsVip = true;
            wvBookPlanNewWork.setBackgroundResource(R.drawable.plan_role_bg);
            ivNewWordIndicator.setImageResource(R.drawable.plan_goldenangle);
            wvBookPlanNewWork.setmHighlightColor(Color.parseColor("#80683E"));
            wvBookPlanNewWork.setmMarkTextColor(Color.parseColor("#80683E"));
            wvBookPlanNewWork.setmMarkColor(Color.parseColor("#E0C38C"));
            vNewWordIndicator.setBackgroundResource(R.drawable.iv_role_indicator);
            changeVipPrompt(true);
        } else if (newWordRoleIsVip && !isVipRole) {
            newWordRoleIsVip = false;
            wvBookPlanNewWork.setBackgroundColor(Color.WHITE);
            ivNewWordIndicator.setImageResource(R.drawable.plan_redgenangle);
            wvBookPlanNewWork.setmHighlightColor(Color.parseColor("#484848"));
            wvBookPlanNewWork.setmMarkTextColor(Color.parseColor("#A4A6A4"));
            wvBookPlanNewWork.setmMarkColor(Color.parseColor("#EDEDED"));
            vNewWordIndicator.setBackgroundColor(Color.parseColor("#484848"));
            changeVipPrompt(false);
        }

    }

    /**
     * 复习量vip模式
     *
     * @param isVipRole
     */
    private void reviewWordRoleVipMode(boolean isVipRole) {
        // Works like newWordRoleVipMode, except the reset also requires a non-VIP user. When
        // neither branch runs, a VIP user has planClickListener put back on the start button.
        if (isVipRole && !reviewRoleIsVip && !isVip) {
            reviewRoleIsVip = true;
            wvBookPlanReview.setBackgroundResource(R.drawable.plan_role_bg);
            ivReviewIndicator.setImageResource(R.drawable.plan_goldenangle);
            wvBookPlanReview.setmHighlightColor(Color.parseColor("#80683E"));
            wvBookPlanReview.setmMarkTextColor(Color.parseColor("#80683E"));
            wvBookPlanReview.setmMarkColor(Color.parseColor("#E0C38C"));
            vReviewIndicator.setBackgroundResource(R.drawable.iv_role_indicator);
            changeVipPrompt(true);
        } else if (reviewRoleIsVip && !isVipRole && !isVip) {
            reviewRoleIsVip = false;
            wvBookPlanReview.setBackgroundColor(Color.WHITE);
            ivReviewIndicator.setImageResource(R.drawable.plan_redgenangle);
            wvBookPlanReview.setmHighlightColor(Color.parseColor("#484848"));
            wvBookPlanReview.setmMarkTextColor(Color.parseColor("#A4A6A4"));
            wvBookPlanReview.setmMarkColor(Color.parseColor("#EDEDED"));
            vReviewIndicator.setBackgroundColor(Color.parseColor("#484848"));
            changeVipPrompt(false);
        } else {
            if (isVip) {
                btnBookPlanStart.setOnClickListener(planClickListener);
            }
        }

    }

    /**
     * vip样式配置
     *
     * @param isVipMode
     */
    private void changeVipPrompt(boolean isVipMode) {
        // Enters purchase mode once: it swaps the prompt images with animations and points the
        // button at BuyVipActivity, passing a "path" extra chosen by mode. Because both wheels
        // share currentVipMode, a call with false from either wheel restores the plan button.
        if (isVipMode && !currentVipMode) {
            currentVipMode = true;
            SimpleAnimUtil.getSlideOutFromBottomAnimationSet(ivPlanPrompt).start();
            SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(ivVipPrompt).start();
            btnBookPlanStart.setBackgroundResource(R.drawable.vip_btn_buy);
            btnBookPlanStart.setTextColor(Color.parseColor("#80683E"));
            btnBookPlanStart.setText("开通会员");
            btnBookPlanStart.setOnClickListener(v -> {
                Intent intent = new Intent();
                if (changePlanMode == MAIN_PAGE_CHANGE_PLAN) {
                    intent.putExtra("path", "词书页面-更改计划");
                    //友盟打点
                    UmengUtils.onEvent("book_planpage_btn_entervip_click");
                } else {
                    intent.putExtra("path", "词书页面-制定计划");
                    //友盟打点
                    UmengUtils.onEvent("book_modifypage_btn_entervip_click");
                }
                pushActivity(BuyVipActivity.class, intent);
            });
        } else if (!isVipMode && currentVipMode || isVip) {

            currentVipMode = false;
            SimpleAnimUtil.getSlideOutFromBottomAnimationSet(ivVipPrompt).start();
            SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(ivPlanPrompt).start();
            btnBookPlanStart.setBackgroundResource(R.drawable.c_6_b_s);
            btnBookPlanStart.setTextColor(Color.WHITE);
            // Puts back the label by book state, since purchase mode had set it to "开通会员".
            setBtnBookPlanStart();
            btnBookPlanStart.setOnClickListener(planClickListener);
        }


    }

    /**
     * 开始背诵按钮文字初始化
     */
    private void setBtnBookPlanStart() {
        //查看是否是正在学习的词书
        //是否在学习列表
        String str = AppStateManager.getInstance().getLearningBook();
        // Splits the ";"-separated learning list and sets isLearning. An empty string splits into
        // one empty entry, which matches no book.
        learningBooks = str.split(";");
        isLearning = false;
        for (String learningBook : learningBooks) {
            if (StringUtils.equals(learningBook, chosenBook.getDbBook().getBookNo())) {
                isLearning = true;
            }
        }
        // Regular books are labelled "开始背词" when they are not in the learning list and "修改计划" when
        // they are.
        if (!chosenBook.getDbBook().getBookNo().equals("db_collection_book")) {
            boolean isInLearning = false;
            for (String learningBook : learningBooks) {
                if (StringUtils.equals(learningBook, chosenBook.getDbBook().getBookNo())) {
                    isInLearning = true;

                }
            }
            if (!isInLearning) {
                ///不在学习列表
                btnBookPlanStart.setText("开始背词");
            } else {
                ///在学习列表
                btnBookPlanStart.setText("修改计划");
            }
        } else {
            // Collection book with nothing unfinished: with no entries, the label is "空词本" on
            // c_6_g_s; with entries, it is "清理词本" on c_6_b_s. Otherwise the label is "开始背词", or
            // the full-collection text once wordCount reaches 500.
            if (chosenBook.getBookDetail().getNotFinishCount() == 0) {
                btnBookPlanStart.setBackgroundResource(R.drawable.c_6_g_s);
                //没有词条
                btnBookPlanStart.setText("空词本");
                if (chosenBook.getBookDetail().getBookNum() != 0) {
                    //有词条没写到本地
                    btnBookPlanStart.setBackgroundResource(R.drawable.c_6_b_s);

                    btnBookPlanStart.setText("清理词本");
                }
            } else {
                btnBookPlanStart.setBackgroundResource(R.drawable.c_6_b_s);
                //有词条
                btnBookPlanStart.setText("开始背词");
                if (chosenBook.getDbBook().getWordCount() >= 500) {
                    //词本数据已满
                    btnBookPlanStart.setText("词本已满，赶紧复习");
                }
            }

        }
    }

    /**
     * 初始化沉浸栏
     */
    @Override
    protected void initImmerseStatusBar(View v, boolean isWhiteText) {
        // reset() clears earlier ImmersionBar settings for this activity before the new ones are
        // applied. titleBarMarginTop pushes the given title view below the status bar.
        immersionBar = ImmersionBar.with(this).reset();
        if (v != null) {
            immersionBar.titleBarMarginTop(v);
        }
        // isWhiteText is passed straight to statusBarDarkFont.
        immersionBar.statusBarDarkFont(isWhiteText).init();
    }


    /**
     * 创建单词WheelView 数据
     *
     * @param begin 开始位置
     * @param end   结束位置
     */
    private java.util.List<String> createWvItems(int begin, int end, List<String> result) {
        // Clears and refills the caller's list in place, so learnWvItems and reviewWvItems stay
        // the same list instances that the listeners index. Only multiples of 5 in [begin, end]
        // are kept: (12, 30) gives 15, 20, 25, 30. A begin greater than end gives an empty list.
        result.clear();
        for (int i = begin; i <= end; i++) {

            if (i % 5 == 0) {
                result.add(String.valueOf(i));
            }
        }
        return result;
    }


    private void isFirstEnterCollection() {
        // Shows the collecting-book explanation dialog. It is used on first entry in onResume and
        // from the collection help icon.
        new CollectingBookDialog(this).show();
    }


}
