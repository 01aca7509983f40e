/*
 * Hosts a stage's dialogue pages in a ViewPager and drives whichever page is current from one
 * bottom play bar. setupView asks the presenter to build the pages through createFragment.
 * createOriginalFragment fills the pager with a single original page, while createExplainFragment
 * adds the explanation page at index 0 and the original at index 1, and in both the page at index
 * 0 becomes current. Each button flips a flag on currentPlaybar and forwards the new value to
 * currentFragment, so these two fields must always refer to the same page; onPageChangeClick swaps
 * them together and rebinds the bar to the layout.
 */
package com.velneno.module_learn.dialogue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BaseBindingActivity;
import com.velneno.lib_common.common.BasePagerAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.dialog.PlaySpeedDialog;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarUtil;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityDialogueExplanationBinding;
import com.velneno.module_learn.dialogue.presenter.DialogueExplainContract;
import com.velneno.module_learn.dialogue.presenter.DialogueOriginalContract;
import com.velneno.module_learn.dialogue.presenter.impl.DialogueExplainPresenterImpl;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂对话的原文和讲解
 */
public class DialogueExplanationActivity extends BaseBindingActivity<DialogueExplainContract.Presenter> implements DialogueExplainContract.View {

    private BasePagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    ActivityDialogueExplanationBinding mBinder;
    private ItemStage itemStage;
    private StageIntentData intentData;
    /**
     * Index of the page the layout shows as selected; it starts at 0 and is changed only by
     * onPageChangeClick.
     */
    private int pagePosition;
    /**
     * Play bar of the current page, bound into the layout; it is replaced whenever currentFragment
     * changes.
     */
    PlayBarUtil currentPlaybar;
    /**
     * Page that receives every play, speed, seek and display command from the bottom bar.
     */
    private DialogueOriginalContract.view currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent and setupView use presenter and mBinder, so both are assigned before
        // super.onCreate.
        mBinder = bindingView(R.layout.activity_dialogue_explanation);
        presenter = new DialogueExplainPresenterImpl();
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Read from the extra 'intent_data', while the pages receive the same object under
        // 'intentData'.
        intentData = (StageIntentData) getIntent().getSerializableExtra("intent_data");
        itemStage = presenter.findItemStage(intentData.getStageId());
    }

    @Override
    protected void setupView() {
        super.setupView();
        initStatusBar();
        presenter.createFragment(intentData.getStageId());
        mBinder.setPagePosition(pagePosition);
        mBinder.includeTopbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBinder.ivRepeat.setOnClickListener(view -> {
            // The toast text is chosen from the state before the toggle, so it names the state
            // being switched to.
            String content = currentPlaybar.isRepeat() ? "关闭循环" : "打开循环";
            ToastUtils.showShortToast(content);
            boolean current = currentPlaybar.isRepeat();
            onSetRepeatClick(!current);
        });

        mBinder.ivTranslation.setOnClickListener(view -> {
            boolean current = currentPlaybar.isShowTranslation();
            onShowTranslationClick(!current);
        });

        mBinder.ivPlay.setOnClickListener(view -> {
            boolean current = currentPlaybar.isStart();
            onStartPlayClick(!current);
        });
        mBinder.ivPinyin.setOnClickListener(view -> {
            boolean current = currentPlaybar.isShowPinyin();
            onShowPinyinClick(!current);
        });

        mBinder.ivSpeed.setOnClickListener(view -> {
            onSpeedClick();
        });
        // Only the release is acted on: dragging changes nothing, and when tracking stops the page
        // seeks to the new progress and the bar is marked playing.
        mBinder.seekBarDialogue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d(seekBar.getProgress());
                setSeekProgress(seekBar.getProgress());
                currentPlaybar.setStart(true);
            }
        });
    }

    @Override
    public void createOriginalFragment() {
        fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle(); //原文数据
        bundle.putSerializable("intentData", intentData);
        DialogueOriginalFragment originalFragment = (DialogueOriginalFragment)
                createFragment(bundle, 0, false);
        // In original-only mode the single page gets a PlayBarUtil built with true.
        originalFragment.setCurrentPlayBar(new PlayBarUtil(true));
        fragmentList.add(originalFragment);
        //process Adapter 加载适配器
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList);
        mBinder.vpDialogue.setAdapter(pagerAdapter);
        //默认显示 原文

        currentFragment = (DialogueOriginalContract.view) fragmentList.get(0);
        // The bar is read back from the fragment so that the layout and the page share one
        // instance.
        currentPlaybar = currentFragment.getCurrentPlayBar();
        mBinder.setPlaybar(currentPlaybar);
        // Only the original page exists here, so the explanation title is hidden and no title
        // listeners are installed.
        mBinder.txtExplainTitle.setVisibility(View.GONE);
    }

    @Override
    public void createExplainFragment() {
        fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle(); //讲解数据
        bundle.putSerializable("intentData", intentData);
        // The explanation page sits at index 0 and is current first; its bar is built with true,
        // and the original page's bar with false.
        DialogueExplainFragment explainFragment = (DialogueExplainFragment) createFragment(bundle, 0, true);
        explainFragment.setCurrentPlayBar(new PlayBarUtil(true));
        fragmentList.add(explainFragment);
        Bundle bundle2 = new Bundle(); //原文数据
        bundle2.putSerializable("intentData", intentData);
        DialogueOriginalFragment originalFragment = (DialogueOriginalFragment)
                createFragment(bundle2, 1, false);
        originalFragment.setCurrentPlayBar(new PlayBarUtil(false));
        fragmentList.add(originalFragment);
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList);
        mBinder.vpDialogue.setAdapter(pagerAdapter);

        currentFragment = (DialogueOriginalContract.view) fragmentList.get(0);
        currentPlaybar = currentFragment.getCurrentPlayBar();
        mBinder.setPlaybar(currentPlaybar);

        // Title clicks map to page indices 0 and 1, matching the order in fragmentList.
        mBinder.txtExplainTitle.setOnClickListener(view -> {
            onPageChangeClick(0);
        });
        mBinder.txtOriginalTitle.setOnClickListener(view -> {
            onPageChangeClick(1);
        });
    }

    public void onSetRepeatClick(boolean isRepeat) {
        currentPlaybar.setRepeat(isRepeat);
    }

    /*是否显示翻译*/
    public void onShowTranslationClick(boolean isShowTranslation) {
        currentPlaybar.setShowTranslation(isShowTranslation);
        if (currentFragment != null)
            currentFragment.showTranslation(isShowTranslation);
    }

    /*开始播放*/
    public void onStartPlayClick(boolean start) {
        // A progress of 0, as left by onCompleted without repeat, restarts from item 0 through
        // onReStart; any other progress resumes from that point.
        currentPlaybar.setStart(start);
        if (start) {
            if (currentPlaybar.getCurrentProgress() == 0)
                currentFragment.onReStart();
            else
                currentFragment.onStartPlay(currentPlaybar.getCurrentProgress());
        } else
            currentFragment.onStopPlay();
    }

    public void onSpeedClick() {
        PlaySpeedDialog dialog = new PlaySpeedDialog(this);
        dialog.setCurrentSpeed(currentPlaybar.getSpeedFloat());
        dialog.setSpeedChangeListener(new PlaySpeedDialog.SpeedChangeListener() {
            @Override
            public void onSelectedSpeed(float speed) {
                // The speed is stored in the bar and also passed on, so the page can update a
                // running player.
                currentPlaybar.setSpeed(speed);
                currentFragment.setPlaySpeed(speed);
            }
        });
        dialog.show();
    }

    /*是否显示拼音*/
    public void onShowPinyinClick(boolean isShowPinyin) {
        currentPlaybar.setShowPinyin(isShowPinyin);
        if (currentFragment != null)
            currentFragment.showPinyin(isShowPinyin);
    }

    /*播放进度改变*/
    private void setSeekProgress(int progress) {
        if (currentFragment != null)
            currentFragment.setCurrentProgress(progress);
    }

    /*讲解和原文切换*/
    public void onPageChangeClick(int position) {
        // Order matters: the old page is stopped and its bar marked stopped while currentFragment
        // still points to it. Then both fields are switched, the bar is rebound, and the new page
        // resumes from its own saved progress through onFragmentShow.
        pagePosition = position;
        mBinder.setPagePosition(pagePosition);
        currentFragment.onStopPlay();
        currentPlaybar.setStart(false);
        currentFragment = (DialogueOriginalContract.view) fragmentList.get(position);
        mBinder.vpDialogue.setCurrentItem(position);
        currentPlaybar = currentFragment.getCurrentPlayBar();
        mBinder.setPlaybar(currentPlaybar);
        currentPlaybar.setStart(true);
        currentFragment.onFragmentShow();
    }

    private DialogueOriginalContract.view createFragment(Bundle bundle, int position, boolean isExplain) {
        FragmentManager manager = getSupportFragmentManager();
        // Matches the tag format FragmentPagerAdapter uses for its pages; when a fragment with
        // this tag is already in the manager, it is returned instead of a new one being created.
        String tag = "android:switcher:" + mBinder.vpDialogue.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            if (isExplain) {
                fragment = DialogueExplainFragment.getInstance(bundle);

            } else {
                fragment = DialogueOriginalFragment.getInstance(bundle);
            }
        }

        return (DialogueOriginalContract.view) fragment;
    }


}
