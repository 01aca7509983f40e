/*
 * Plays a stage's dialogue as one continuous track made from per-line MP3s. setIntentData must run
 * first: it stores the stage data and creates a downloader with this presenter as its listener.
 * getDialogue loads and caches the lines. preDownload then queues each line's number for download
 * and measures the line durations on a background task, and each finished download is passed to
 * the view to play. playRightPosition and setDialogueProgress convert between a position on the
 * combined timeline and a pair of line index and offset within that line, using the measured
 * durations.
 */
package com.velneno.module_learn.dialogue.presenter.impl;

import android.content.Context;
import android.media.MediaPlayer;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.common.BaseRunnable;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.local.DialogueModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.lib_coremodel.utils.ThreadRepository;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.dialogue.presenter.DialogueOriginalContract;

import java.util.ArrayList;
import java.util.List;

public class DialogueOriginalImpl extends BasePresenterImpl<DialogueOriginalContract.view> implements DialogueOriginalContract.presenter, Mp3DownLoader.Mp3DownLoadListener {

    private static final String TAG="dialogue";
    // 传递相应页的数据
    private StageIntentData intentData;
    // 从本地查询出来的数据
    private List<ItemDialogue> dialogueDataList;
    private Mp3DownLoader mp3DownLoader;

    @Override
    public void setIntentData(StageIntentData intentData) {
        this.intentData = intentData;
        // A new downloader is made on each call, so calling setIntentData again replaces the one
        // that onDestroy cancels.
        mp3DownLoader = new Mp3DownLoader(TAG);
        mp3DownLoader.setMp3DownloadListener(this);
    }

    @Override
    public List<ItemDialogue> getDialogue(Context context) {
        if (dialogueDataList == null) {
            dialogueDataList = DialogueModel.getItemDialogData(context, intentData.getStageId());
        }
        return dialogueDataList;
    }

    // 预加载
    @Override
    public void preDownload() {
        // getDialogue must have been called first, because the cached list is read here without a
        // null check.
        List<String> urlList = new ArrayList<>(dialogueDataList.size());
        for (int i = 0; i< dialogueDataList.size(); i++) {
            urlList.add(dialogueDataList.get(i).getNumber());
        }
        mp3DownLoader.addDownloadList(urlList);
        getDialogueDuration();
    }



    @Override
    public void getDialogueDuration() {
        // The task runs on the shared queue, with the line list as its input. Durations are
        // written into the same ItemDialogue objects that the timeline methods below sum up.
        ThreadRepository.getInstance().addQueuedTask(new BaseRunnable<List<ItemDialogue>>(dialogueDataList) {
            @Override
            public void run() {
                MediaPlayer player = new MediaPlayer();
                for (ItemDialogue data : getEntering()) {
                    // Stops early and frees the player once the view has been detached.
                    if (viewInter == null) {
                        player.release();
                        return;
                    }
                    try {
                        // A local file path takes priority over the network URL built from the
                        // line's number.
                        if (!StringUtils.isEmpty(data.getFilepath())) {
                            player.setDataSource(data.getFilepath());
                        } else {
                            player.setDataSource(UrlWrappers.getStudyMp3Url(data.getNumber()));
                        }
                        player.prepare();
                        data.setDuration(player.getDuration());
                        // reset returns the player to idle so the next line can set its data
                        // source. The catch block also resets, so one bad file does not stop the
                        // rest; that line keeps its earlier duration.
                        player.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                        player.reset();
                    }
                }
                player.release();
                // 设置播放进度
                if (viewInter != null) {
                    viewInter.setProgress();
                }
            }
        });
    }

    @Override
    public int[] playRightPosition(int position) {
        //累计时长
        int sum_dur = 0;
        //当前音频的起始时间
        int second = 0;
        int i = 0;
        int[] choose = new int[2];
        // Example: with durations 3000, 2000 and 4000 and position 4500, the running sum is 3000
        // and then 5000. Since 4500 < 5000, choose is {1, 1500}. A position at or past the total
        // length leaves choose at {0, 0}.
        while (i < dialogueDataList.size()) {
            ItemDialogue data = dialogueDataList.get(i);
            sum_dur += data.getDuration();
            if (position < sum_dur) {
                second = sum_dur - data.getDuration();
                choose[0] = i;
                choose[1] = position - second;
                break;
            }
            i++;
        }
        return choose;
    }

    @Override
    public void setDialogueProgress(int pagePosition, int position) {
        // 累计播放进度
        int sum = 0;
        // Adds the durations of every line before pagePosition, skipping indices past the end of
        // the list, and then adds the offset. With durations 3000 and 2000, pagePosition 1 and
        // position 500, the view receives 3500.
        for (int i = 0; i < pagePosition; i++) {
            if (i < dialogueDataList.size()) {
                ItemDialogue data = dialogueDataList.get(i);
                sum += data.getDuration();
            }
        }
        sum += position;
        //设置进度
        if (viewInter != null) {
            viewInter.setPlayProgress(sum);
        }
    }

    @Override
    public void onCompleted(int type, String url) {
        if (viewInter != null) {
            viewInter.play(type,url);
        }
    }

    @Override
    public void onError(String url) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The downloader exists only if setIntentData ran earlier.
        mp3DownLoader.cancelDownLoad();
    }
}
