/*
 * Shows a dialogue lesson one segment (a page of presenter.getDialogue()) at a time in a
 * RecyclerView, in either read mode or test mode. In read mode the audio plays on its own, with
 * pause, translation and slow-speed toggles. In test mode the questions are answered, then graded
 * segment by segment. onCreate builds the presenter, which hands itself back through setPresenter;
 * the presenter then supplies segments, questions, wrong words and audio, and play() forwards
 * audio paths to whichever adapter isTesting selects. EventBus events for selection progress,
 * download retries and moving on reach this page through main-thread subscribers. The page,
 * isTesting and isShowingAnswer fields are shared by the click handlers and callbacks, and they
 * decide which adapter and which button labels apply.
 */
package com.velneno.module_learn.dialogue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_coremodel.event.DialogueDownloadEvent;
import com.velneno.lib_coremodel.event.DialogueSelectedEvent;
import com.velneno.lib_coremodel.event.WordReviewOnNextEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DialoguePlayViewData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DialogueViewData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.wiget.popup.WrongWordPopupWindow;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityNewDialogueBinding;
import com.velneno.module_learn.dialogue.adapter.DialogueNewAdapter;
import com.velneno.module_learn.dialogue.adapter.DialogueTestAdapter;
import com.velneno.module_learn.dialogue.presenter.DialogueContract;
import com.velneno.module_learn.dialogue.presenter.impl.DialoguePresenterImpl;
import com.velneno.module_learn.study.ui.StudyScoreActivity;
import com.velneno.module_learn.utils.MarginBottomItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDialogueActivity extends AppCompatActivity implements DialogueContract.View {


    /**
     * Mode codes compared against presenter.getDialogMode() in initView; any other value matches
     * neither switch case, so neither adapter is created.
     */
    public final static int TEST_MODE = 1;

    public final static int READ_MODE = 2;

    private DialogueNewAdapter dialogueAdapter;

    Activity activity;

    private DialogueContract.Presenter presenter;

    /**
     * Index into presenter.getDialogue(); only the test-mode next button advances it, so read mode
     * stays on segment 0.
     */
    private int page = 0;

    /**
     * Decides which adapter play() hands the audio file to.
     */
    private boolean isTesting = false;

    /**
     * Switches the test next button between revealing and grading answers (false) and moving on
     * (true).
     */
    private boolean isShowingAnswer = false;
    /**
     * The same instance is given to the read adapter, so flipping its state in the translation
     * listener acts through that shared object.
     */
    private DbBoolean showChinese=new DbBoolean(false);

    private DialogueTestAdapter testAdapter;

    ActivityNewDialogueBinding mBinder;

    WrongWordPopupWindow popupWindow;

    DialogueViewData viewData = new DialogueViewData();
    DialoguePlayViewData playViewData = new DialoguePlayViewData();

    private boolean skipTest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_new_dialogue);
        activity = this;
        // 构造时会通过 setPresenter 回传给当前页面
        new DialoguePresenterImpl(this);
        // presenter is non-null here only because the constructor above called setPresenter;
        // initDialogue must run before initView, which reads the mode, intent data and dialogue
        // list.
        presenter.initDialogue(this);
        initView();
        // Audio for the first segment is requested only after the views and adapters exist.
        presenter.preDownload(page);
        presenter.setStageBrowsed(presenter.getIntentData().getStageNum());
        //注册事件监听器
        EventBus.getDefault().register(this);
    }


    private void initView() {
        String title= presenter.getDialogMode() == TEST_MODE ? "课文测试" : presenter.getIntentData().getStageTitle();
        TopBar topBar=new TopBar(title,()->{
            // Calls onStop directly so playback stops before the activity finishes.
            onStop();
            finish();
        });
        topBar.setLeftImage(R.drawable.btn_back);
        mBinder.topBarDialogue.setTopBar(topBar);
        mBinder.rvDialogueNew.setLayoutManager(new LinearLayoutManager(activity));
        mBinder.rvDialogueNew.addItemDecoration(new MarginBottomItemDecoration(activity));
        //取消recycleview动画
        mBinder.rvDialogueNew.getItemAnimator().setChangeDuration(0);
        //加载模式

        viewData.setDialogueMode(presenter.getDialogMode());
        mBinder.setViewData(viewData);
        //播放模式
        playViewData.setPlay(true);
        mBinder.setPlayData(playViewData);
        //按阅读或测试模式初始化视图
        switch (presenter.getDialogMode()) {
            case READ_MODE:
                isTesting = false;
                initReadModeView();
                break;
            case TEST_MODE:
                isTesting = true;
                initTestModeView();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setWhiteBar(this);
        //恢复播放
        if (dialogueAdapter != null) {
            dialogueAdapter.setStop(false);
        }

        if (testAdapter != null) {
            testAdapter.setStop(false);
        }
    }

    private void initReadModeView() {
        if (dialogueAdapter == null) {
            // The first call creates the adapter; later calls reuse it and swap in the current
            // segment's items.
            dialogueAdapter = new DialogueNewAdapter(this, mBinder.rvDialogueNew, presenter.getDialogue().get(page).getItemDialogueList());
            dialogueAdapter.setShowChinese(showChinese);
        } else {
            dialogueAdapter.updateData(presenter.getDialogue().get(page).getItemDialogueList());
            dialogueAdapter.notifyDataSetChanged();
        }
        //第一次渲染完成后开始播放
        mBinder.rvDialogueNew.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dialogueAdapter.onResume();
                mBinder.rvDialogueNew.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        //显示慢速按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playViewData.setShowSlowBtn(true);
        }
        //隐藏底部按钮
        viewData.setShowBottomBtn(false);
        dialogueAdapter.setPlayData(playViewData);
        mBinder.rvDialogueNew.setAdapter(dialogueAdapter);
        initReadModeListener();
    }

    private void initTestModeView() {
        if (testAdapter == null) {
            testAdapter = new DialogueTestAdapter(activity, mBinder.rvDialogueNew, presenter.getDialogue().get(page).getItemDialogueList());
            // The stage's questions are fetched again on every page load, in both branches.
            testAdapter.setDialogueQuestion(presenter.getDialogueQuestion(activity,presenter.getIntentData().getStageId()));
        } else {
            //更新数据
            testAdapter.updateData(presenter.getDialogue().get(page).getItemDialogueList());
            testAdapter.setDialogueQuestion(presenter.getDialogueQuestion(activity,presenter.getIntentData().getStageId()));
            testAdapter.notifyDataSetChanged();
        }
        //隐藏底部两个按钮
        viewData.setShowBottomBtn(false);
        //隐藏左边按钮
        viewData.setShowBtnLeft(false);
        //显示右边文字为提交
        viewData.setTextBtnRight("提交");
        // The left label is set even though the button stays hidden until answers are shown.
        viewData.setTextBtnLeft("查看答案");
        mBinder.rvDialogueNew.setAdapter(testAdapter);
        initTestModeListener();
    }


    private void initReadModeListener() {
        //暂停与播放
        mBinder.ivStartPlay.setOnClickListener(view -> {
            // The adapter's stop flag is the source of truth; the play icon state is set to match
            // each toggle.
            if (!dialogueAdapter.isStop()) {
                playViewData.setPlay(false);
                dialogueAdapter.onPause();
            } else {
                playViewData.setPlay(true);
                dialogueAdapter.onResume();
            }
        });
        mBinder.ivTranslation.setOnClickListener(v -> {
            // The new value is computed before state flips, so both end equal; for example, false
            // becomes setChinese(true) and then state true.
            playViewData.setChinese(!showChinese.isState());
            showChinese.setState(!showChinese.isState());
        });
        mBinder.ivSpeed.setOnClickListener(v->{
            // Same pattern as the translation toggle: the adapter and the view data both get the
            // negation of the old isSlow.
            dialogueAdapter.setSlow(!playViewData.isSlow());
            playViewData.setSlow(!playViewData.isSlow());
        });
    }

    private void initTestModeListener() {
        mBinder.tvDialogueNext.setOnClickListener(view -> {
            // The first tap reveals answers and grades. Once isShowingAnswer is true, the next
            // tap moves to the next segment, or opens the score screen on the last one.
            if (!isShowingAnswer) {
                testAdapter.setShowTestAnswer(true);
                showTestAnswerDialogue();
            } else if (page < presenter.getDialogue().size() - 1) {
                page++;
                // The flags are reset before initTestModeView, so the new segment starts
                // unanswered with playback allowed.
                isShowingAnswer = false;
                testAdapter.setShowTestAnswer(false);
                testAdapter.setStop(false);
                initTestModeView();
                presenter.preDownload(page);
            } else {
                presenter.startActivity(this, StudyScoreActivity.class);
            }
        });
    }

    private void showTestAnswerDialogue() {
        // Any open item is closed before the answers are drawn over the list.
        testAdapter.closePosition(testAdapter.getOpenPosition());
        // parseWrongWord(page) runs before getWrongListByPage is queried below for this page.
        presenter.parseWrongWord(page);
        //停止播放
        if (testAdapter != null) {
            testAdapter.onStop();
        }
      // The last segment's button leads to the results instead of another dialogue.
      if(page== presenter.getDialogue().size()-1){
          viewData.setTextBtnRight("查看测试结果");
      }else{
          viewData.setTextBtnRight("下一段对话");
      }
        viewData.setShowBtnLeftIcon(false);
        // The left button appears only when this segment has at least one wrong word.
        if(presenter.getWrongListByPage(activity,page).size()>0){
            viewData.setShowBtnLeft(true);
        }else {
            viewData.setShowBtnLeft(false);
        }
        viewData.setTextBtnLeft("查看答案");
        mBinder.tvDialogueLeft.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        isShowingAnswer = true;
        testAdapter.showAnswer();
        //评分
        presenter.grade(page);
        // The lambda reads the page field at click time; initTestModeView hides this button again
        // after advancing.
        mBinder.tvDialogueLeft.setOnClickListener(view -> {
            showWrongWord(presenter.getWrongListByPage(this,page));
        });
    }

    @Override
    public void setPresenter(DialogueContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void play(int pos, String filePath) {
        // Posting to the UI thread lets callers on other threads hand over audio paths.
        runOnUiThread(() -> {
            if (isTesting) {
                testAdapter.setFilePathAndPlay(pos, filePath);
            } else {
                dialogueAdapter.setFilePathAndPlay(pos, filePath);
            }

        });
    }

    @Override
    public void showWrongWord(List<Word> wordList) {
        // The popup is built once and reused, with only its word list replaced.
        if (popupWindow == null) {
            popupWindow = new WrongWordPopupWindow(this,0);
            popupWindow.setWordList(wordList);
        } else {
            popupWindow.setWordList(wordList);
        }
        popupWindow.showAtLocation(mBinder.getRoot(), Gravity.NO_GRAVITY, 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped before unregistering, so events can still arrive during this
        // call.
        presenter.onStop();
        //解绑事件监听器
        EventBus.getDefault().unregister(this);
    }


    private void stopPlay() {
        // The shared player is stopped first, then each adapter that exists.
        PlayManager.getInstance().stopPlay();
        if (dialogueAdapter != null) {
            dialogueAdapter.onStop();
        }
        if (testAdapter != null) {
            testAdapter.onStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogueSelected(DialogueSelectedEvent event) {
        // The next unselected position is read before afterSelected; -1 means every item is
        // answered, which reveals the bottom buttons.
        int next = testAdapter.getUnSelectPosition();
        if (next == -1) {
            viewData.setShowBottomBtn(true);
        }
        presenter.afterSelected(page, event);
        testAdapter.scrollToUnNext(next);
    }

    @Override
    public void startMyActivity(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        //离开页面时停止播放
        stopPlay();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Playback stops and the activity finishes, yet the key is still passed to super.
            onStop();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wrongWordClickNext(WordReviewOnNextEvent event) {
        // Audio is stopped before leaving for the score screen.
        PlayManager.getInstance().stopPlay();
        presenter.startActivity(this, StudyScoreActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needDownload(DialogueDownloadEvent event) {
        Toast.makeText(activity.getApplicationContext(), "正在下载对话音频 请稍等",
                Toast.LENGTH_SHORT).show();
            // Retries the download for the segment currently shown.
            presenter.preDownload(page);
    }



}
