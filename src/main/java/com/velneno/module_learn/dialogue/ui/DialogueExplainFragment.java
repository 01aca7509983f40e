/*
 * Shows a stage's explanation dialogue in a RecyclerView and plays one audio file for it, moving
 * the play animation from item to item as playback runs. setupView parses each item's bracketed
 * time range into progressPositionMap. playByPosition and playByProgress then prepare the file
 * through PlayManager, seek, and call startScroll. startScroll posts a delayed SCROLL_ITEM message
 * to MHandler, timed to the end of the current segment divided by the speed, and each handled
 * message animates the next item and posts another, so the animation follows a timer rather than
 * the player's reported progress. The PlayBarUtil given through setCurrentPlayBar is shared state
 * read and written by the fragment, the adapter and the handler, and filePath is assigned only by
 * play.
 */
package com.velneno.module_learn.dialogue.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velneno.lib_common.common.BaseBindingFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarUtil;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentDialogueBinding;
import com.velneno.module_learn.dialogue.adapter.DialogueExplainAdapter;
import com.velneno.module_learn.dialogue.presenter.DialogueOriginalContract;
import com.velneno.module_learn.dialogue.presenter.impl.DialogueExplainImpl;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话框讲解
 */

public class DialogueExplainFragment extends BaseBindingFragment<DialogueOriginalContract.presenter> implements DialogueOriginalContract.view, PlayManager.OnProgressListener, PlayManager.OnCompletedListener {

    /**
     * Bundle key under which a SCROLL_ITEM message carries the index of the item to animate next.
     */
    public static final String TARGET_POSITION = "target_position";
    /**
     * Message code for the timed step to the next item; stopScroll removes every pending message
     * with this code.
     */
    public static final int SCROLL_ITEM = 10001;
    /**
     * Inflated once in onCreateView and kept, so a recreated view reuses the same binding.
     */
    FragmentDialogueBinding mBinder;
    private StageIntentData intentData;
    /**
     * The key is the item index and the value is {start, end} of its audio segment in
     * milliseconds. Items without a bracketed time range get no key, so size() can be smaller than
     * the item count. startScroll treats the keys as 0..size()-1.
     */
    private LinkedHashMap<Integer, Integer[]> progressPositionMap; //进度和 position 的映射关系
    private DialogueExplainAdapter adapter;
    /**
     * Shared with the activity's bottom bar, the adapter and MHandler; it must be assigned through
     * setCurrentPlayBar before setupView, which hands it to both.
     */
    private PlayBarUtil currentPlayBar;
    /**
     * Created in setupView, so stopScroll, startScroll and onStopPlay assume setupView has already
     * run.
     */
    private MHandler mHandler;
    /**
     * Audio file for the whole dialogue, assigned only by play; every playback path prepares this
     * one file and seeks within it.
     */
    private String filePath;

    /**
     * 获取实例
     */
    public static DialogueExplainFragment getInstance(Bundle bundle) {
        DialogueExplainFragment fragment = new DialogueExplainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_dialogue;
        presenter = new DialogueExplainImpl();
        // Inflates only on the first call; later calls keep the existing binding and rootView.
        if (mBinder == null) {
            mBinder = bindingView(inflater, container);
            rootView = mBinder.getRoot();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the player, calls adapter.onStop and cancels any pending scroll
        // step.
        onStopPlay();
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // The key must match the one the activity uses when it builds this fragment's bundle.
        intentData = (StageIntentData) bundle.getSerializable("intentData");
    }

    @Override
    protected void setupView() {
        presenter.setIntentData(intentData);
        List<ItemDialogue> dialogues = presenter.getDialogue(getContext());
        // The map is built before the adapter and MHandler exist, so the handler later receives
        // the filled instance.
        createProgressPositionMap(dialogues);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinder.rlDialogue.setLayoutManager(manager);
        adapter = new DialogueExplainAdapter(getContext(), mBinder.rlDialogue, dialogues);
        mBinder.rlDialogue.setAdapter(adapter);
        adapter.setItemClickListener(new RLVItemClickListener<ItemDialogue>() {
            @Override
            public void itemClick(View view, ItemDialogue obj, int position) {
                // A tap cancels the running chain and plays only the tapped item: singlePlay is
                // true, so when its segment ends MHandler stops playback instead of moving on. For
                // the last mapped item no message is posted, so the file plays on to its end.
                stopScroll();
                playByPosition(position, true);
                currentPlayBar.setStart(true);
            }
        });
        adapter.setCurrentPlayBar(currentPlayBar);
        presenter.preDownload();
        // Created without a Looper argument, so it uses the Looper of the thread running
        // setupView. It gets its own references to the adapter, the map and the play bar, plus a
        // reference to itself for posting follow-up messages. It holds the fragment only through a
        // soft reference, used just to stop playback.
        mHandler = new MHandler();
        mHandler.setAdapter(adapter);
        mHandler.setProgressPositionMap(progressPositionMap);
        mHandler.setMHandler(mHandler);
        mHandler.setCurrentPlayBar(currentPlayBar);
        mHandler.setSoftFragment(this);
    }

    private void createProgressPositionMap(List<ItemDialogue> dialogues) {
        progressPositionMap = new LinkedHashMap<>();
        for (int i = 0; i < dialogues.size(); i++) {
            ItemDialogue dialogue = dialogues.get(i);
            String explanation = dialogue.getExplanation();
            // Lookbehind and lookahead keep the brackets out of the match. Because '.' stops at
            // line ends and '*' is greedy, each line yields at most one match, from its first '['
            // to its last ']'. The explanation must not be null, and each match needs a '-' with
            // start and end text that DateUtils.minTinesStringToMSec parses; without the '-',
            // split[1] does not exist.
            String rule = "(?<=\\[).*(?=\\])";
            Pattern pattern = Pattern.compile(rule, Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(explanation);
            //每一个解释都会有一个实际的时间戳
            while (matcher.find()) {
                String s = matcher.group(0);
                String[] split = s.split("-");
                int start = DateUtils.minTinesStringToMSec(split[0]);
                int end = DateUtils.minTinesStringToMSec(split[1]);
                // put overwrites, so when an explanation has several bracketed lines only the last
                // one is kept for that item.
                progressPositionMap.put(i, new Integer[]{start, end});
            }
        }

    }

    /*播放指定position*/
    private void playByPosition(int position, boolean singlePlay) {
        // Duration, listeners, start, speed and seek are all set inside the prepared callback,
        // once the file is ready.
        PlayManager.getInstance().onlyPreparedFile(filePath, new PlayManager.OnPreparedListener() {
            @Override
            public void prepared() {
                currentPlayBar.setTotalProgress((int) PlayManager.getInstance().getDuration());
                PlayManager.getInstance().setProgressListener(DialogueExplainFragment.this);
                PlayManager.getInstance().setCompletedListener(DialogueExplainFragment.this);
                PlayManager.getInstance().startPlay(filePath);
                PlayManager.getInstance().setSpeed(currentPlayBar.getSpeedFloat());
                // Items without a segment are not seeked, and the play bar keeps its previous
                // progress. Progress is set before startScroll, which derives the remaining time,
                // and may re-derive the position, from it. Example: tapping item 1 with
                // {3000,7000} seeks to 3000, and fixPosition(3000) skips {0,3000} because its end
                // is not greater, so it returns 1 and the first step waits 7000 - 3000 = 4000 ms.
                Integer[] progress = progressPositionMap.get(position);
                if (progress != null) {
                    PlayManager.getInstance().seekTo(progress[0]);
                    currentPlayBar.setCurrentProgress(progress[0]);
                }
                currentPlayBar.setCurrentPosition(position);
                startScroll(singlePlay);
            }
        });
        // Registered again on each call; on a playback error it deletes the stage's cached
        // explanation audio.
        PlayManager.getInstance().setErrorListener(new PlayManager.OnSimpleErrorListener() {
            @Override
            public void onError() {
                deleteCacheFile();
            }
        });

    }

    /*播放指定 位置*/
    private void playByProgress(int currentProgress) {
        // Cancels the old chain first so a stale step cannot fire while the file is being
        // prepared.
        stopScroll();
        PlayManager.getInstance().onlyPreparedFile(this.filePath, () -> {
            currentPlayBar.setTotalProgress((int) PlayManager.getInstance().getDuration());
            // Progress goes into the play bar before startScroll, so startScroll takes its
            // non-zero branch and times the first step from this progress. A progress of 0 takes
            // the full-segment branch instead.
            currentPlayBar.setCurrentProgress(currentProgress);
            // Example: with {0,3000}, {3000,7000}, {7000,9000}, progress 8000 gives item 2, and
            // since 2 + 1 is not below size() 3, no step is posted.
            int position = fixPosition(currentProgress);
            currentPlayBar.setCurrentPosition(position);
            startScroll(false);
            PlayManager.getInstance().setProgressListener(DialogueExplainFragment.this);
            PlayManager.getInstance().setCompletedListener(DialogueExplainFragment.this);
            PlayManager.getInstance().startPlay(filePath);
            PlayManager.getInstance().setSpeed(currentPlayBar.getSpeedFloat());
            PlayManager.getInstance().seekTo(currentProgress);
        });
    }

    /**
     * Called by the activity right after creating the fragment, before its view is set up.
     */
    public void setCurrentPlayBar(PlayBarUtil playBar) {
        currentPlayBar = playBar;
    }

    @Override
    public PlayBarUtil getCurrentPlayBar() {
        return currentPlayBar;
    }

    @Override
    public void setPlayProgress(int progress) {

    }

    /**
     * Supplies the audio file, then plays from item 0 in continuous mode so the chain walks
     * through every mapped item.
     */
    @Override
    public void play(int stageNum, String file) {
        filePath = file;
        playByPosition(0, false);
        currentPlayBar.setStart(true);
    }

    @Override
    public void showTranslation(boolean isShowTranslation) {
        adapter.setShowChinese(new DbBoolean(isShowTranslation));
    }

    @Override
    public void setProgress() {

    }

    @Override
    public void setCurrentProgress(int progress) {
        playByProgress(progress);
    }

    @Override
    public void onStartPlay(int progress) {
        playByProgress(progress);
    }

    @Override
    public void showPinyin(boolean isShowPinyin) {
        adapter.setShowPinyin(new DbBoolean(isShowPinyin));
    }

    @Override
    public void onReStart() {
        playByPosition(0, false);
    }

    @Override
    public void onFragmentShow() {
        playByProgress(currentPlayBar.getCurrentProgress());
    }

    @Override
    public int[] onStopPlay() {
        PlayManager.getInstance().getCurrentProgress();
        // Stops the player and the scroll chain but leaves the play bar's progress untouched, so
        // onFragmentShow and onStartPlay can resume from it.
        PlayManager.getInstance().stopPlay();
        adapter.onStop();
        stopScroll();
        return new int[0];
    }

    /**
     * The speed is stored even when idle, so the next playback uses it. While playing, the chain
     * is restarted so the pending delay is recomputed at the new rate, and the current singlePlay
     * mode is kept.
     */
    @Override
    public void setPlaySpeed(float speed) {
        currentPlayBar.setSpeed(speed);
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().setSpeed(speed);
            stopScroll();
            startScroll(currentPlayBar.isSinglePlay());
        }
    }

    @Override
    public void onCompleted() {
        stopScroll();
        // With repeat on, playback restarts from item 0 in continuous mode. Otherwise the play bar
        // and the player are reset to the start and marked stopped, so the activity's next play
        // click goes through onReStart.
        if (currentPlayBar.isRepeat()) {
            int position = 0;
            playByPosition(position, false);
        } else {
            adapter.onStop();
            currentPlayBar.setCurrentProgress(0);
            currentPlayBar.setCurrentPosition(0);
            currentPlayBar.setStart(false);
            PlayManager.getInstance().seekTo(0);
        }
    }

    @Override
    public void progress(long progress) {
        // The player reports a long; it is narrowed to int for the play bar, which startScroll and
        // onFragmentShow read back.
        currentPlayBar.setCurrentProgress((int) progress);
    }


    private void deleteCacheFile() {
        // The path comes from the stage number in intentData; if no file exists there, nothing is
        // deleted.
        String fileName = UrlWrappers.getExplanationMp3Url(intentData.getStageNum());
        File file = new File(fileName);
        if (file.exists())
            file.delete();
    }

    /*启动自动滚动*/
    public void startScroll(boolean singlePlay) {
        // A currentPosition of -1 skips the duration lookup, so recentDur stays 0 and a message
        // for item 0 is posted with no delay.
        int currentPosition = currentPlayBar.getCurrentPosition();
        adapter.showPlayAnim(currentPosition);
        int recentDur = 0;  //最近一个片段的播放长度
        if (currentPosition != -1) {
            // A progress of 0 times the full segment of the current item; any other progress
            // re-derives the item from it and times only what remains of its segment. Example:
            // segments {0,3000}, {3000,7000} and {7000,9000} at progress 5000 give item 1 and 7000
            // - 5000 = 2000 ms.
            if (currentPlayBar.getCurrentProgress() == 0) {
                //通过位点查询播放时长
                Integer[] recentPlay = progressPositionMap.get(currentPosition);
                if (recentPlay != null)
                    recentDur = recentPlay[1] - recentPlay[0];
            } else {
                int currentProgress = currentPlayBar.getCurrentProgress();
                //通过实际播放进度查询播放到哪一个item
                currentPlayBar.setCurrentPosition(fixPosition(currentProgress));
                //通过位点查询总播放时长
                currentPosition = currentPlayBar.getCurrentPosition();
                Integer[] recentPlay = progressPositionMap.get(currentPosition);
                if (recentPlay != null)
                    //最近item 片段的结束时间减去当前进度 就是 当前最新item的片段时长
                    recentDur = recentPlay[1] - currentPlayBar.getCurrentProgress();
                else
                    recentDur = 0;

                Logger.d(String.format("当前  %s  下一段 %s  duration  %s",
                        currentPlayBar.getCurrentProgress(), recentPlay != null ? recentPlay[1] : null, recentDur));
            }
            // Items without a segment, or a remainder of exactly 0, get a one-second step.
            if (recentDur == 0) recentDur = 1000;//如果为0  默认一秒
        }
        // Stored in the play bar because MHandler reads it when the step fires, to choose between
        // stopping and advancing.
        currentPlayBar.setSinglePlay(singlePlay);
        // A step is posted only while a next index below size() exists. The delay is divided by
        // the speed, so in the example above speed 2.0 gives 1000 ms before item 2 is animated.
        if (currentPosition + 1 < progressPositionMap.size()) {
            /*根据speed 调整 recentDur*/
            recentDur = (int) (recentDur / currentPlayBar.getSpeedFloat());

            Message msg = mHandler.obtainMessage(SCROLL_ITEM);
            Bundle data = new Bundle();
            data.putInt(TARGET_POSITION, currentPosition + 1);
            msg.setData(data);
            mHandler.sendMessageDelayed(msg, recentDur);
        }
    }

    /**
     * Removes only pending scroll steps; the player itself is not touched.
     */
    public void stopScroll() {
        mHandler.removeMessages(SCROLL_ITEM);
    }

    /*通过进度 定位position*/
    private int fixPosition(int currentProgress) {
        // Walks the entries in key order and returns the first item whose segment ends after the
        // progress: the one containing it, or the next one after a gap. Past the last segment it
        // returns 0. Example: with {0,3000}, {3000,7000} and {7000,9000}, progress 8000 returns 2
        // and progress 9500 returns 0.
        int currentPosition = 0;
        for (Map.Entry<Integer, Integer[]> entry : progressPositionMap.entrySet()) {
            if (entry.getValue()[1] > currentProgress) {
                currentPosition = entry.getKey();
                break;
            }
        }
        return currentPosition;
    }

    /**
     * Static, so it holds no implicit reference to the fragment and reaches it only through the
     * soft reference.
     */
    static class MHandler extends Handler {

        private DialogueExplainAdapter adapter;
        private LinkedHashMap<Integer, Integer[]> progressPositionMap;
        private MHandler mHandler;
        private PlayBarUtil currentPlayBar;
        private SoftReference<DialogueExplainFragment> softFragment;

        public void setAdapter(DialogueExplainAdapter adapter) {
            this.adapter = adapter;
        }

        public void setProgressPositionMap(LinkedHashMap<Integer, Integer[]> progressPositionMap) {
            this.progressPositionMap = progressPositionMap;
        }

        /**
         * Given itself so delayedScrollToNext can obtain and post the next message.
         */
        public void setMHandler(MHandler mHandler) {
            this.mHandler = mHandler;
        }

        public void setCurrentPlayBar(PlayBarUtil currentPlayBar) {
            this.currentPlayBar = currentPlayBar;
        }

        public void setSoftFragment(DialogueExplainFragment fragment) {
            softFragment = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_ITEM) {
                // In single-play mode the step marks the end of the tapped item's segment, so
                // playback stops; if the fragment has been reclaimed, only the player is stopped.
                if (currentPlayBar.isSinglePlay()) {
                    if (softFragment.get() != null) {
                        softFragment.get().onStopPlay();
                    } else {
                        PlayManager.getInstance().stopPlay();
                    }
                } else {
                    int position = msg.getData().getInt(TARGET_POSITION);
                    // The position advances on the timer alone, not on the player's reported
                    // progress.
                    currentPlayBar.setCurrentPosition(position);
                    adapter.showPlayAnim(position);
                    // Each step schedules the next one, so the chain runs until stopScroll removes
                    // it or the map ends.
                    delayedScrollToNext(position);

                }
            }
        }

        private void delayedScrollToNext(int position) {
            int size = progressPositionMap.size();
            int recentDur = 0;
            // Index 0, indices at or beyond size(), and items without a segment get the one-second
            // default. The next message is posted only while a next index exists inside the map.
            if (position < size && position > 0) {
                Integer[] deps = progressPositionMap.get(position);
                if (deps != null)
                    recentDur = deps[1] - deps[0];
            }
            if (recentDur == 0) recentDur = 1000;//如果为0  默认一秒
            recentDur = (int) (recentDur / currentPlayBar.getSpeedFloat());
            if (position + 1 >= size) return;
            Message msg = mHandler.obtainMessage(SCROLL_ITEM);
            Bundle data = new Bundle();
            data.putInt(TARGET_POSITION, position + 1);
            msg.setData(data);
            mHandler.sendMessageDelayed(msg, recentDur);
        }
    }


}
