/*
 * Shows a dialogue as a vertical list whose adapter plays each sentence's audio, and keeps an
 * externally supplied PlayBarUtil in step with that playback. The bundle's "intentData" goes to
 * the presenter in setupView, and the presenter supplies the sentence list. The adapter reports
 * per-sentence progress back through progress(), which stores it in the presenter. Play-bar
 * positions are turned into a sentence index and offset with presenter.playRightPosition before
 * the adapter plays. The bar must be set with setCurrentPlayBar before playback, stop or load
 * callbacks arrive, because only receiveStopEvent checks it for null.
 */
package com.velneno.module_learn.dialogue.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velneno.lib_common.common.BaseBindingFragment;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.event.DialoguePlayFinishEvent;
import com.velneno.lib_coremodel.event.DialoguePlayStartEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarUtil;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentDialogueBinding;
import com.velneno.module_learn.dialogue.adapter.DialogueOriginalAdapter;
import com.velneno.module_learn.dialogue.listener.DialogueProgressListener;
import com.velneno.module_learn.dialogue.presenter.DialogueOriginalContract;
import com.velneno.module_learn.dialogue.presenter.impl.DialogueOriginalImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogueOriginalFragment extends BaseBindingFragment<DialogueOriginalContract.presenter>
        implements DialogueOriginalContract.view, DialogueProgressListener {

    FragmentDialogueBinding mBinder;

    private DialogueOriginalAdapter adapter;

    private StageIntentData intentData;

    private PlayBarUtil currentPlayBar;

    public static DialogueOriginalFragment getInstance(Bundle bundle) {
        DialogueOriginalFragment fragment = new DialogueOriginalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id and presenter are assigned before the base onCreateView runs. The binding
        // is made only once, so a recreated view reuses the same binding and root.
        layoutId = R.layout.fragment_dialogue;
        presenter = new DialogueOriginalImpl();
        if (mBinder == null) {
            mBinder = (FragmentDialogueBinding) bindingView(inflater, container);
            rootView = mBinder.getRoot();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause, so finish and start events sent
        // while paused are not seen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The array that adapter.onStop returns is ignored here; the bar is then shown as not
        // started.
        adapter.onStop();
        currentPlayBar.setStart(false);
    }

    /**
     * 可以在继承的基类中复写
     *
     * @param bundle
     */
    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // setupView hands this value to the presenter, so the bundle is read under the key
        // "intentData".
        intentData = (StageIntentData) bundle.getSerializable("intentData");
    }

    @Override
    protected void setupView() {
        presenter.setIntentData(intentData);
        List<ItemDialogue> dialogueArrayList = presenter.getDialogue(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinder.rlDialogue.setLayoutManager(layoutManager);
        adapter = new DialogueOriginalAdapter(getContext(), mBinder.rlDialogue, dialogueArrayList);
        mBinder.rlDialogue.setAdapter(adapter);
        adapter.setProgressListener(this);
        // The adapter and its listener are in place before the download starts, so results can
        // reach the list.
        presenter.preDownload();
    }

    @Override
    public void setProgress() {
        // The work is posted to the main looper, so the play bar is only updated on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            int time = 0;
            for (ItemDialogue itemDialogue : presenter.getDialogue(getContext())) {
                // The total is the sum of every item's duration. For example, durations of 3000
                // and 4500 give 7500, and an empty list gives 0.
                time = time + itemDialogue.getDuration();
            }
            currentPlayBar.setTotalProgress(time);
        });
    }

    @Override
    public void play(int position, String filePath) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // The adapter is told whether the fragment is visible. The bar is marked started only
            // when it is.
            adapter.setFilePathAndPlay(position, filePath, currentPlayBar.isFragmentOnShow());
            if (currentPlayBar.isFragmentOnShow()) {
                currentPlayBar.setStart(true);
            }
        });
    }

    @Override
    public void showTranslation(boolean b) {
        adapter.setShowChinese(new DbBoolean(b));
    }

    /**
     * 将指定的进度转为播放句子的位置，方便adapter的播放
     *
     * @param progress
     */
    @Override
    public void setCurrentProgress(int progress) {
        // The presenter maps one overall progress value to {sentence index, offset within it}, and
        // the adapter then plays from that point.
        int[] position = presenter.playRightPosition(progress);
        adapter.play(position[0], position[1], false);
    }

    /**
     * 实时播放进度给播放Bar，控制进度bar滑动
     *
     * @param progress
     */
    @Override
    public void setPlayProgress(int progress) {
        currentPlayBar.setCurrentProgress(progress);
    }

    @Override
    public void onStartPlay(int progress) {
        int[] position = presenter.playRightPosition(progress);
        adapter.play(position[0], position[1], false);
    }

    @Override
    public void showPinyin(boolean b) {
        adapter.setShowPinyin(new DbBoolean(b));
    }

    @Override
    public void onReStart() {
        adapter.restart();
    }

    @Override
    public void onFragmentShow() {
        int[] position = presenter.playRightPosition(currentPlayBar.getCurrentProgress());
        // Visibility is set in both branches. Playback resumes only when the sentence under the
        // current progress already has an audio file path.
        if (!StringUtils.isEmpty(presenter.getDialogue(getContext()).get(position[0]).getFilepath())) {
            currentPlayBar.setFragmentOnShow(true);
            onStartPlay(currentPlayBar.getCurrentProgress());
        } else {
            currentPlayBar.setFragmentOnShow(true);
        }
    }

    @Override
    public int[] onStopPlay() {
        return adapter.onStop();
    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        adapter.setPlaySpeed(playSpeed);
    }

    public void setCurrentPlayBar(PlayBarUtil currentPlayBar) {
        this.currentPlayBar = currentPlayBar;
    }

    @Override
    public PlayBarUtil getCurrentPlayBar() {
        return currentPlayBar;
    }

    @Subscribe
    public void receiveFinishEvent(DialoguePlayFinishEvent finishEvent) {
        // In repeat mode the dialogue starts over. Otherwise the stored progress is reset to
        // sentence 0, offset 0, and the bar stops.
        if (currentPlayBar.isRepeat()) {
            adapter.restart();
        } else {
            presenter.setDialogueProgress(0, 0);
            currentPlayBar.setStart(false);
        }
    }

    @Subscribe
    public void receiveStopEvent(DialoguePlayStartEvent startEvent) {
        // Despite the method name, this handles the start event and copies its isStart flag to the
        // bar. It is skipped while no bar has been set.
        if (currentPlayBar != null) {
            currentPlayBar.setStart(startEvent.isStart());
        }
    }

    @Override
    public void progress(int position, int progress) {
        presenter.setDialogueProgress(position, progress);
    }

    @Override
    public void onDialogueLoading(boolean isLoading) {
            currentPlayBar.setIsLoading(isLoading);
    }
}
