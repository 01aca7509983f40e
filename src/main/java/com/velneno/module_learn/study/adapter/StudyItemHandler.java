/*
 * Handles click actions from study cards: playing a word's audio, adding it to or removing it from
 * the vocabulary book, and recording and replaying the learner's voice. State lives in flags on
 * the ItemStudy passed in (playing, recording, playing record, record-button visibility), which
 * the card's bindings read. Recording file names are built from TAG plus the item's study id. The
 * Activity is held only weakly, and calls that need it fetch it with get().
 */
package com.velneno.module_learn.study.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.wiget.view.TimeCountButton;

import java.lang.ref.WeakReference;

public class StudyItemHandler {

    private static final String TAG = "study";
    private long lastTime;
    private ItemStudy lastShowItemStudy;
    /**
     * Held weakly so this handler does not keep the Activity alive; get() returns null once it is
     * collected.
     */
    private WeakReference<Activity> activity;
    private StudyItemHandler.ClickListener clickListener;

    public StudyItemHandler (Activity activity) {
        this.activity = new WeakReference<> (activity);
    }

    public void playTone(final ItemStudy itemStudy) {
        if (activity == null) {
            return;
        }
        // prePlay returns the clip length, which is stored for the UI. The completion callback
        // clears the playing flag when playback ends.
        if (itemStudy.getMp3Path() != null) {
            int duration = PlayManager.getInstance().prePlay(itemStudy.getMp3Path());
            PlayManager.getInstance().play(() -> itemStudy.setPlaying(false));
            itemStudy.setDuration(duration);
            itemStudy.setPlaying(true);
        }
    }

    public void collectionClick(long vocabularyId, ItemStudy itemStudy) {
        if (activity == null) {
            return;
        }
        // Logs an analytics event with the page label before toggling.
        UmengUtils.onEvent("function_collectionbtn_statistics", "单词内页");
        // An id of 0 means the word is not collected. It is saved and the returned id stored;
        // otherwise it is deleted and the id reset to 0, so repeated clicks toggle. The vocabulary
        // list is then marked for refresh.
        if (vocabularyId == 0) {
            itemStudy.setVocabularyId(VocabularyModel.saveVocabulary(activity.get(), itemStudy.getStudy()));
        } else {
            VocabularyModel.deleteVocabulary(activity.get(), vocabularyId);
            itemStudy.setVocabularyId(0);
        }
        AppStateManager.getInstance().setNeedRefreshVocabulary(true);
    }

    public void recordClick(View view, ItemStudy itemStudy) {
        // With permission, clicks alternate between starting and stopping by the recording flag.
        // Stopping hides the record button and plays the take back at once. Without permission,
        // the handler asks the Activity for it, or shows a toast if the Activity is gone.
        if (PermissionUtil.isHaveAudioPermission(view.getContext())) {
            if (itemStudy.isRecording()) { //停止录制
                AudioRecorder.getInstance().stopRecord();
                itemStudy.setShowRecordBtn(false);
                itemStudy.setStudyRecord(false);
                itemStudy.setPlayingRecord(true);
                PlayManager.getInstance().simplePlay(PathWrapper.getInstance().getRecordPath(TAG + itemStudy.getStudy().getStudy_id()),
                        ()->itemStudy.setPlayingRecord(false));
            } else { //开始录制
                itemStudy.setShowRecordBtn(true);
                itemStudy.setStudyRecord(true);
                AudioRecorder.getInstance().startRecord(TAG, TAG + itemStudy.getStudyId());
            }
            // Flipped after the branch, because the branch reads the old value to decide whether
            // to start or stop.
            itemStudy.setRecording(!itemStudy.isRecording());
        } else {
            if (activity == null || activity.get() == null) {
                Toast.makeText(view.getContext(), "录音失败，请检查录音权限是否开启", Toast.LENGTH_SHORT).show();
                return;
            }
            PermissionUtil.requestAudioRecordPermission(activity.get(), null);
        }
    }

    public void playRecordClick(View view, ItemStudy itemStudy) {
        // Toggles playback of the saved recording; the completion callback clears the flag if
        // playback runs to the end.
        if (!itemStudy.isPlayingRecord()) {
            itemStudy.setPlayingRecord(true);
            PlayManager.getInstance().simplePlay(PathWrapper.getInstance().getRecordPath(TAG + itemStudy.getStudy().getStudy_id()),
                    ()->itemStudy.setPlayingRecord(false));
        } else {
            PlayManager.getInstance().stopPlay();
            itemStudy.setPlayingRecord(false);
        }
    }

    public void reRecordClick(View view, ItemStudy itemStudy) {
        // Only flips the recording flag; no recorder is started or stopped here.
        if (!itemStudy.isRecording()) {
            itemStudy.setRecording(true);
        } else {
            itemStudy.setRecording(false);
        }
    }

    public StudyItemHandler setClickListener(StudyItemHandler.ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Callbacks for tone-test, record, play-record and re-record clicks, each given the clicked
     * view and its item.
     */
    public interface ClickListener {
        void onToneTestClick(ImageView view, ItemStudy itemStudy);

        void onRecordClick(TimeCountButton btn, ItemStudy itemStudy);

        void onPlayRecordClick(TextView view, ItemStudy itemStudy);

        void onReRecordClick(TimeCountButton btn, ItemStudy itemStudy);
    }
}
