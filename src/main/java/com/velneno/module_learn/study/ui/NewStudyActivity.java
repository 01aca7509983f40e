/*
 * Runs a paged study session: a horizontal RecyclerView holds the presenter's study items, one
 * page at a time, with a progress bar and a top-bar toggle for showing Chinese text. The presenter
 * supplies the item list, downloads, scoring and extra tests, and reports back through the
 * StudyContract.View callbacks. Page position is tracked by the shared fields page, progress and
 * canScroll, which the snap listener, the scroll-state listener and the EventBus handlers all
 * update. Answer and "next" events arrive over EventBus. After the last page the stage may be
 * marked studied, and the score screen opens.
 */
package com.velneno.module_learn.study.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.event.StudyTestOnNextEvent;
import com.velneno.lib_coremodel.event.StudyTestOnSelectEvent;
import com.velneno.lib_coremodel.event.WordReviewOnNextEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.StageModel;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityStudyNewBinding;
import com.velneno.module_learn.study.adapter.StudyAdapterV4;
import com.velneno.module_learn.study.presenter.StudyContract;
import com.velneno.module_learn.study.presenter.impl.StudyPresenterImpl;
import com.velneno.module_learn.utils.MyLayoutManager;
import com.velneno.module_learn.utils.MyPagerSnapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewStudyActivity extends BaseActivity implements StudyContract.View {
    private ActivityStudyNewBinding mBinder;
    private Activity context;
    private StudyContract.Presenter presenter;

    private StudyAdapterV4 adapter;
    private int progress = 1;      //记录记录当前进度的变量
    /**
     * page is the zero-based adapter index of the current page, while progress is one-based and is
     * what the progress bar shows. progressMax grows by one each time an extra test page is
     * appended.
     */
    private int progressMax, page;
    /**
     * While false, dispatchTouchEvent swallows every touch, so the user cannot drag during an
     * automatic or test-triggered scroll. It is set back to true when scrolling goes idle.
     */
    private boolean canScroll = true;
    private MyLayoutManager layoutManager;
    private DbBoolean showChinese;
    private RecyclerView.SmoothScroller smoothScroller;


    AudioManager audio;
    /**
     * Set once a test answer has been chosen. The next idle stop on the first page of a group then
     * removes the group that was tested.
     */
    private boolean needRemoveItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
        context = this;
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_study_new);

        // The presenter field is only assigned in setPresenter, so this constructor must call it
        // back before initData on the next line.
        new StudyPresenterImpl(this, this);

        presenter.initData(this);
        // initView reads the study item list, so it has to come after initData.
        initView();
        initDownLoad();
        audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        EventBus.getDefault().register(this);
    }


    TopBar topBar;
    /**
     * Holds the Chinese-visibility state the user picked. It differs from showChinese after
     * onSelected forces Chinese on, and onNext restores it.
     */
    private boolean isShowChinese;

    private void initTopBar() {
        // showChinese must exist before initRecyclerview hands it to the adapter, which is why
        // initTopBar runs first in initView.
        showChinese = new DbBoolean();
        topBar = new TopBar(presenter.getStageIntentData().getStageTitle(), new TopBar.LeftClick() {
            @Override
            public void onClick() {
                presenter.stopDownload();
                NewStudyActivity.this.finish();
            }
        });
        //设置TopBar的右边图标的图片
        topBar.setRightImage(this, R.drawable.actionbar_btn_openeye, view -> {
            // Records the state the toggle is about to switch to, before setShowChinese flips the
            // shared DbBoolean.
            isShowChinese = !showChinese.isState();
            if (showChinese.isState())
                setShowChinese(false);
            else
                setShowChinese(true);
        }, false);
        mBinder.setTopBar(topBar);
        mBinder.topbarStudy.includeTopbarMore.setVisibility(View.GONE);
    }

    @Override
    public void onDownLoadCompleted(final int position, String filepath) {
        // Only a download for the adapter's last position re-selects that page, so it can use the
        // file that has just arrived.
        if (position == adapter.getLastPosition()) {
            adapter.onSelected(position);
        }
    }


    private void initView() {
        initTopBar();

        progressMax  = presenter.getStudyItemList().size();

        mBinder.setMax(progressMax);
        mBinder.setProgress(1);
        initRecyclerview();
    }

    private void initRecyclerview() {

        adapter = new StudyAdapterV4(this, presenter.getStudyItemList());
        adapter.setShowChinese(showChinese);

        mBinder.rvStudy.setAdapter(adapter);

        DividerLine line = new DividerLine();
        line.setSize(ResourceUtils.dp2px(context, 10));
        line.setColor(0x00000000 / android.R.color.transparent);
        layoutManager = new MyLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBinder.rvStudy.setLayoutManager(layoutManager);
        // Zero remove and change durations make removeTestedGroup and addTestView take effect at
        // once, with no animation visible during a page jump.
        mBinder.rvStudy.getItemAnimator().setRemoveDuration(0L);
        mBinder.rvStudy.getItemAnimator().setChangeDuration(0L);

        initScroller();

        MyPagerSnapHelper helper = new MyPagerSnapHelper();
        helper.attachToRecyclerView(mBinder.rvStudy);
        // Called when a fling picks its target page. progress moves one step toward it and page is
        // updated early. Landing on a test page blocks touches until the scroll goes idle.
        helper.setOnFindTargetPositionListener(page -> {
                    if (page != this.page) {
                        if (this.page < page) {
                            progress++;
                        } else {
                            progress--;
                        }
                        this.page = page;
                        if (adapter.isTest(page)) {
                            canScroll = false;

                        }
                    }
                }
        );
        mBinder.rvStudy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //正在移动到指定位置（SCROLL_STATE_SETTLING），
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Shows the progress value already stepped by the snap listener while the
                        // scroll is still moving.
                        mBinder.setProgress(progress);
                        break;
                    //目标位置已到达（SCROLL_STATE_IDLE）
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!canScroll)
                            canScroll = true;
                        // Tags set on each page view give its page and item position. When two
                        // pages are visible, the first child is the one to settle on.
                        int targetPage = (int) mBinder.rvStudy.getChildAt(0).getTag(R.id.study_page);
                        // One visible item means the scroll stopped exactly on a page. Otherwise
                        // the else branch finishes the snap with the slower smooth scroller.
                        if (layoutManager.findFirstVisibleItemPosition() == layoutManager.findLastVisibleItemPosition()) {
                            int itemPosition = (int) mBinder.rvStudy.getChildAt(0).getTag(R.id.study_item_position);
                            page = targetPage;
                            // Resyncs the counters with the page actually shown. For example, item
                            // position 3 gives progress 4, even if a cancelled fling had already
                            // stepped it.
                            if (progress != itemPosition + 1)
                                progress = itemPosition + 1;
                            mBinder.setProgress(progress);

                            if (page != adapter.getLastPosition()) {
                                if (adapter.isTest(page)) {
                                    mBinder.topbarStudy.includeTopbarMore.setVisibility(View.VISIBLE);
                                    // A test page locks scrolling until the answer leads to
                                    // onNext, which unlocks it.
                                    layoutManager.setCanScroll(false);
                                } else if (needRemoveItem && adapter.isFirstInGroup(page)) {
                                    mBinder.topbarStudy.includeTopbarMore.setVisibility(View.GONE);
                                    // After an answer, reaching the start of the next group drops
                                    // the tested group. That shifts every index, so the list jumps
                                    // to 0 and page is reset to match.
                                    adapter.removeTestedGroup();
                                    mBinder.rvStudy.scrollToPosition(0);
                                    page = 0;
                                    needRemoveItem = false;
                                }
                                adapter.onSelected(page);
                            }
                        } else {
                            layoutManager.setCanScroll(true);
                            smoothScroller.setTargetPosition(targetPage);
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                        break;
                    //正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    default:
                        break;
                }
            }

            //滚动后调用
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    @Override
    public void setPresenter(StudyContract.Presenter presenter) {
        this.presenter = presenter;
    }


    private void initDownLoad() {
        presenter.initDownLoadList();
    }

    private long startTime;

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopDownload();
        // Reports the seconds since the last onResume, because each resume resets startTime. For
        // example, 95,400 ms gives "95".
        UmengUtils.onEvent("course_class_time_course", "" + (int) ((System.currentTimeMillis() - startTime) / 1000));
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayManager.getInstance().stopPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWordReviewOnNext(WordReviewOnNextEvent event) {
        // Only tag 0 is treated as a request to move to the next page.
        if (event.getTag() == 0)
            onNext(new StudyTestOnNextEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(StudyTestOnNextEvent event) {
        // While a later page exists, the handler advances one page. It unlocks the layout manager
        // but blocks touches until the smooth scroll goes idle.
        if (page < presenter.getStudyItemList().size() - 1) {
            page++;
            progress++;
            layoutManager.setCanScroll(true);
            canScroll = false;
            // Brings back the user's own Chinese setting, which onSelected overrides to true after
            // an answer.
            if (isShowChinese != showChinese.state)
                setShowChinese(isShowChinese);
            mBinder.rvStudy.smoothScrollToPosition(page);
        } else {
            StageIntentData stageIntentData = presenter.getStageIntentData();
            // A score of 60 or more counts as passing. For example, 59 leaves the stage unstudied,
            // but the score screen still opens.
            int score = (int) presenter.getScore();
            // A score of 60 or more marks the stage studied; the studied check keeps the
            // learned-word and finished-stage counts from growing twice for the same stage.
            if (score >= 60 && stageIntentData != null) {
                ItemStage stagByStageNumber = NewStageModel.getInstance().getStagByStageNumber(stageIntentData.getStageNum());
                if (stagByStageNumber != null && !stagByStageNumber.isStudied()) {
                    AppStateManager.getInstance().incrementHasLearnWordCount(presenter.getWordSize());
                    AppStateManager.getInstance().incrementCountCourseStudyFinish();
                    AppStateManager.getInstance().setNeedRefreshHasLearn(true);
                    stagByStageNumber.setStudied(true);
                    StageModel.getInstance().updateStage(stagByStageNumber.getStageDetail());
                    VocabularyModel.getInstance().resetHasLearn();
                }
            }
            Intent intent = new Intent(context, StudyScoreActivity.class);
            // The score travels in the intent data to StudyScoreActivity, and this activity
            // finishes, so Back does not return to the finished session.
            stageIntentData.setScore(score);
            intent.putExtra("intentData", stageIntentData);
            intent.putExtra("numList", presenter.getShowList());
            startActivity(intent);
            finish();
        }
    }

    /**
     * The right-hand icon and the shared DbBoolean change together. The adapter was given the same
     * DbBoolean in initRecyclerview.
     */
    private void setShowChinese(boolean needShowChinese) {
        if (needShowChinese)
            topBar.setRightImage(R.drawable.actionbar_btn_closeeye);
        else
            topBar.setRightImage(R.drawable.actionbar_btn_openeye);
        showChinese.setState(needShowChinese);
    }

    /**
     * With no threadMode set, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onSelected(StudyTestOnSelectEvent event) {
        // Answering shows the Chinese text. It also arms group removal for the next idle stop on a
        // group's first page.
        needRemoveItem = true;
        setShowChinese(true);
        if (!adapter.isExtraTest(page)) {
            presenter.onSelected(event.getState(), page);
            // A wrong answer on page 4 or on the last page appends an extra test and grows the
            // bar's maximum. For example, with 10 items, a miss on page 9 gives a maximum of 11.
            // Answers on extra test pages are not reported to the presenter and add nothing.
            if (!event.getState() && (page == 4 || page == presenter.getStudyItemList().size() - 1)) {
                adapter.addTestView(presenter.createNewTest(page));
                progressMax += 1;
                mBinder.setMax(progressMax);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the whole touch stream while canScroll is
        // false.
        return canScroll && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The volume keys always adjust the music stream with the system UI and a sound, and
            // they are consumed here.
            audio.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back stops downloads and finishes, then still falls through to the default key
            // handling.
            presenter.stopDownload();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initScroller() {
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                // Doubling the deceleration time slows the final settle onto a page when the idle
                // handler re-aligns a half-visible page.
                return super.calculateTimeForDeceleration(dx) * 2;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }
}
