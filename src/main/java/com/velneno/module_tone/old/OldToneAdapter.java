/*
 * Drives a list of tone entries in which one row at a time is expanded to show a play bar for
 * playing the entry's audio, recording the user's voice and playing that recording back. Each row
 * gets a PlayBar at construction that calls back into this adapter through PlayBarListener, and
 * the adapter routes those calls to the shared PlayManager and AudioRecorder. lastPosition and
 * lastHolder track the expanded row. Pause offsets for the sample and for the recording are kept
 * apart so each can resume where it stopped. Entries after index 5 need the tone unlocked or PRO.
 */
package com.velneno.module_tone.old;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.anim.RecycleViewItemAnim.ExpandableViewHoldersUtil;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Tone;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.widget.MyAnimRingView;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBar;
import com.velneno.lib_coremodel.repository.listener.PlayBarListener;
import com.velneno.module_tone.R;
import com.velneno.module_tone.databinding.ItemToneOldBinding;
import com.velneno.module_tone.ui.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class OldToneAdapter extends RecyclerView.Adapter<OldToneAdapter.ToneViewHolder> implements PlayBarListener {

    public static final String TAG="tone";
    private Activity activity;
    private List<Tone> toneList;
    private int marginBottom;
    private List<PlayBar> playBarList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Index of the expanded row. It starts at 0, so the first row is shown open on the first bind.
     */
    private int lastPosition=0;
    /**
     * Cleared on the first bind of row 0, so that row's holder and play bar are recorded only
     * once.
     */
    private boolean isFirst = true;
    /**
     * Playback fraction saved on pause. It is multiplied by 100 to give the ring's start value on
     * resume.
     */
    private float pausePlayPercentage;
    private float pausePlayRecordPercentage;
    private ToneViewHolder lastHolder;
    private int pausePlayProgress; //记录上一次暂停播放时的进度
    private int pausePlayRecordProgress; //记录上一次暂停播放录制声音时的进度
    /**
     * Set when the tone module is bought or the user is PRO, and set to true again after a
     * successful purchase dialog.
     */
    private boolean unlock;
    private int tonePosition;
    private Typeface typeface;

    public OldToneAdapter(Activity context, LinearLayoutManager layoutManager, List<Tone> toneList, String toneName, int tonePosition){
        this.activity = context;
        this.toneList = toneList;
        marginBottom = ResourceUtils.dp2px(context, 8);
        for (int i = 0; i <toneList.size() ; i++) {
            // Bars are built once here with index equal to adapter position, so playBarList lines
            // up with toneList only while toneList keeps this size.
            playBarList.add(new PlayBar(i, toneName).setPlayBarListener(this));

        }
        // tonePosition must index into the configured tone tags and names, because both are read
        // with it here and in the purchase dialogs.
        this.unlock = AppStateManager.getInstance().getToneModule(Utils.getConfigure().getToneTags()[tonePosition]) || AppStateManager.getInstance().isPRO();
        this.tonePosition = tonePosition;
        this.layoutManager = layoutManager;
    }
    @NonNull
    @Override
    public ToneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemToneOldBinding mBinder= DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.item_tone_old,parent,false);
        return new ToneViewHolder(mBinder);
    }

    @Override
    public void onBindViewHolder(@NonNull ToneViewHolder holder, int position) {

        // The first bind of row 0 records it as the expanded holder and attaches its bar view, so
        // closing it later has a holder to animate.
        if(isFirst && position==0){
            lastHolder = holder;
            isFirst = false;
            playBarList.get(position).setPlayBarView(holder.mBinder.toneIncludePlayBar);

            if(playBarList.size()>0)
                playBarList.get(0).setShow(true);
        }

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mBinder.layoutToneText.getLayoutParams();
        // Both branches set visibility and margin, because recycled holders keep state from other
        // rows. Collapsed rows hide the record area and keep an 8dp gap, and the expanded row
        // shows it with no bottom margin.
        if(lastPosition!=position){
            holder.mBinder.toneIncludePlayBar.lyRecord.setVisibility(View.GONE);
            lp.bottomMargin = marginBottom;
            holder.mBinder.layoutToneText.setLayoutParams(lp);
        }
        else{
            holder.mBinder.toneIncludePlayBar.lyRecord.setVisibility(View.VISIBLE);
            lp.bottomMargin = 0;
            holder.mBinder.layoutToneText.setLayoutParams(lp);
        }
        holder.setData(position, holder);
    }

    @Override
    public int getItemCount() {
        return toneList.size();
    }

    @Override
    public void play(final int position, final MyAnimRingView progressView) {
        // Locks entries from index 6 on. For example, a locked tone at position 6 shows the
        // purchase dialog and returns without playing. Success only sets unlock, and failure stops
        // that row's bar.
        if (!unlock && position > 5 && !AppStateManager.getInstance().isPRO()) {
            DialogUtil.showBuyToneDialog(activity, Utils.getConfigure().getToneNames()[tonePosition], Utils.getConfigure().getToneTags()[tonePosition], new UnlockToneListener() {
                @Override
                public void onSuccess(boolean state) {
                    if(state){
                        unlock = true;
                    }else{
                        playBarList.get(position).stop();
                    }
                }
            });
            return;
        }
        // A fresh play starts at zero offset.
        startPlayMp3(position, progressView, 0, 0f);
    }

    private void startPlayMp3(final int position, final MyAnimRingView progressView, int pausePlayProgress, float
            pausePlayPercentage) {

        // A resource id of 0 means it has not been resolved yet. The else branch looks it up from
        // the mp3_local name and stores it on the Tone, so later plays take this branch.
        if (toneList.get(position).getMp3Rid()!=0) {

            progressView.setProgressColor(R.color.main_color) ;
            PlayManager.getInstance().prePlay(activity, toneList.get(position).getMp3Rid());
            // The ring runs from the paused percent to 100 over the remaining milliseconds. For
            // example, duration 4000 paused at 1000 (0.25) animates 25→100 over 3000ms.
            progressView.setProgressWithAnim(pausePlayPercentage * 100, 100, (int) PlayManager.getInstance().getDuration()-pausePlayProgress);

            // Seeking happens only on resume, when the saved offset is nonzero.
            if(pausePlayProgress!=0){
                PlayManager.getInstance().seekTo(pausePlayProgress);
            }
            // On completion the bar, the ring and the sample pause offsets are reset, so the next
            // play starts from the beginning.
            PlayManager.getInstance().setCompletedListener(() -> {
                playBarList.get(position).stop();
                progressView.cleanAnim();
                progressView.setProgress(0);
                this.pausePlayProgress=0;
                this.pausePlayPercentage=0;
            });

            PlayManager.getInstance().startPlay(String.valueOf(toneList.get(position).getMp3Rid()));
        }else{
            toneList.get(position).setMp3Rid(ResourceUtils.getRawIdByString(activity,
                    toneList.get(position).getMp3_local()));
            progressView.setProgressColor(R.color.main_color) ;
            PlayManager.getInstance().prePlay(activity, toneList.get(position).getMp3Rid());
            // This branch ignores the pause arguments and always starts from zero.
            progressView.setProgressWithAnim(0, 100, (int) PlayManager.getInstance().getDuration());
            PlayManager.getInstance().setCompletedListener(() -> {
                playBarList.get(position).stop();
                progressView.cleanAnim();
                progressView.setProgress(0);
                this.pausePlayProgress=0;
                this.pausePlayPercentage=0;
            });
            PlayManager.getInstance().startPlay(String.valueOf(toneList.get(position).getMp3Rid()));

        }
    }

    @Override
    public void pause(int position, MyAnimRingView progressView) {
        PlayManager.getInstance().pausePlay();
        // The fraction and position are read after pausing. playResume passes them back into
        // startPlayMp3.
        pausePlayPercentage = PlayManager.getInstance().getCurrentPercentage();
        progressView.pauseAnim(pausePlayPercentage);
        pausePlayProgress = PlayManager.getInstance().getCurrentProgress();

    }

    @Override
    public void playResume(int position, MyAnimRingView progressView) {

        startPlayMp3(position,  progressView, pausePlayProgress, pausePlayPercentage);
    }

    @Override
    public void record(String mp3Path, int position) {
        // Without audio permission this call does nothing.
        if(PermissionUtil.isHaveAudioPermission(activity)) {
            // The recording is named path plus "-" plus position, the same key startPlayRecord
            // resolves. Starting a new take clears all four pause offsets.
            AudioRecorder.getInstance().startRecord(mp3Path+"-"+position);
            pausePlayPercentage=0;
            pausePlayProgress=0;
            pausePlayRecordPercentage=0;
            pausePlayRecordProgress=0;

        }
    }

    @Override
    public void requestPermission(String path, int position) {
        // The bar's recording flag is cleared because no recording started, then the permission
        // request is raised.
        playBarList.get(position).setRecording(false);
        PermissionUtil.requestAudioRecordPermission(activity, null);
    }

    @Override
    public void stopRecord(String path, int position) {
        AudioRecorder.getInstance().stopRecord();
        // Once the recorder stops, the bar plays the new take back straight away.
        playBarList.get(position).playRecord();
    }

    @Override
    public void playRecord(String path, final int position, final MyAnimRingView progressView) {
        startPlayRecord(path, position, progressView, pausePlayRecordProgress,pausePlayRecordPercentage);
    }

    private void startPlayRecord(String path, final int position, final MyAnimRingView progressView, int pausePlayProgress,
                                 float pausePlayPercentage) {
        // The duration, the ring setup, the seek and the start all run inside the prepared
        // callback, after the file has been prepared.
        PlayManager.getInstance().onlyPreparedFile(PathWrapper.getInstance().getRecordPath(path+"-"+position),
                ()->{
                    int duration = (int) PlayManager.getInstance().getDuration();
                    progressView.setProgressColor(R.color.red) ;
                    // The ring is red for recording playback and main_color for the sample, using
                    // the same start-percent and remaining-time arithmetic.
                    progressView.setProgressWithAnim(pausePlayPercentage * 100f, 100, duration-pausePlayProgress);
                    if(pausePlayProgress!=0){
                        PlayManager.getInstance().seekTo(pausePlayProgress);
                    }
                    // Completion resets only the recording offsets, leaving the sample offsets as
                    // they were.
                    PlayManager.getInstance().setCompletedListener(() -> {
                        playBarList.get(position).stopRecordPlay();
                        progressView.cleanAnim();
                        progressView.setProgress(0f);
                        this.pausePlayRecordProgress=0;
                        this.pausePlayRecordPercentage=0;
                    });

                    PlayManager.getInstance().startPlay(PathWrapper.getInstance().getRecordPath(path+"-"+position));
                });
    }

    @Override
    public void playRecordResume(String mp3Path, int position, MyAnimRingView progressView) {
        startPlayRecord(mp3Path, position, progressView, pausePlayRecordProgress, pausePlayRecordPercentage);
    }

    @Override
    public void pausePlayRecord(String path, int position, MyAnimRingView progressView) {
        PlayManager.getInstance().pausePlay();
        // The recording pause state is kept apart from the sample pause state, so each resumes at
        // its own point.
        pausePlayRecordPercentage = PlayManager.getInstance().getCurrentPercentage();
        progressView.pauseAnim(pausePlayRecordPercentage);
        pausePlayRecordProgress = PlayManager.getInstance().getCurrentProgress();
    }

    /**
     * Runs when a row is expanded, so tapping a row triggers its bar's playClick. It uses the same
     * index-5 lock as play.
     */
    private void playTone(final int position) {
        if (!unlock && position > 5 && !AppStateManager.getInstance().isPRO()) {
            DialogUtil.showBuyToneDialog(activity, Utils.getConfigure().getToneNames()[tonePosition], Utils.getConfigure().getToneTags()[tonePosition], new UnlockToneListener() {
                @Override
                public void onSuccess(boolean state) {
                    if(state){
                        unlock = true;
                    }else{
                        playBarList.get(position).stop();
                    }
                }
            });
            return;
        }
        playBarList.get(position).playClick();
    }

    class ToneViewHolder extends RecyclerView.ViewHolder{

        ItemToneOldBinding mBinder;
        View playBar;

        public ToneViewHolder(ItemToneOldBinding mBinder) {
            super(mBinder.getRoot());
            this.mBinder=mBinder;
        }

        /**
         * The data and the bar view are rebound on every bind, because holders are recycled across
         * positions.
         */
        public void setData(final int position, final ToneViewHolder holder) {
            mBinder.setTone(toneList.get(position));
            mBinder.setPlayBar(playBarList.get(position));
            playBarList.get(position).setPlayBarView(mBinder.toneIncludePlayBar);
            this.mBinder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any recording in progress is cancelled on every tap, even a tap on the row
                    // that is already open.
                    AudioRecorder.getInstance().cancelRecord();
                    if(lastPosition ==position){
                        return;
                    }
                    // The old row's recording is stopped and the row is collapsed before both of
                    // its playbacks stop. All pause offsets are then cleared, so the new row
                    // starts fresh.
                    if(lastPosition !=-1){
                        if(playBarList.get(lastPosition).isRecording()){
                            AudioRecorder.getInstance().stopRecord();
                        }
                        closeHolder();
                        playBarList.get(lastPosition).stopRecordPlay();
                        playBarList.get(lastPosition).stop();
                    }
                    pausePlayPercentage = 0;
                    pausePlayRecordPercentage=0;
                    pausePlayProgress=0;
                    pausePlayRecordProgress=0;
                    expandHolder(position, holder);
                }
            });
            // Font size shrinks with name length. Four or more characters give 20, three give 22
            // and fewer give 24.
            if(toneList.get(position).getName().length()>3){
                mBinder.tvTone.setTextSize(20);
            }
            else if(toneList.get(position).getName().length()>2)
                mBinder.tvTone.setTextSize(22);
            else{
                mBinder.tvTone.setTextSize(24);
            }
            // Bindings are applied at once, so the row shows its values before the next layout.
            mBinder.executePendingBindings();

        }

        private void expandHolder(int position, ToneViewHolder holder) {
            boolean needScroll = false;
            // A forward jump of more than four rows marks a scroll as needed. For example, going
            // from row 2 to a last row at 10 (8>4) re-binds that row and scrolls to it after 300ms
            // so its bar is visible.
            if(position - lastPosition >4){
                needScroll = true;
            }
            lastPosition =position;
            playBarList.get(position).setShow(true);
            playTone(position);
            // From API 14 on, the row opens with an animation. Older versions re-bind the row, and
            // onBindViewHolder shows the record area because lastPosition now matches.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                ExpandableViewHoldersUtil.openH( holder,  holder.playBar, true);
                if(position==toneList.size()-1&&needScroll){
                    notifyItemChanged(position);
                    MyHandler.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutManager.scrollToPosition(position);
                        }
                    },300);
                }
                lastHolder = holder;
            }else{
                notifyItemChanged(position);
            }

        }

        /**
         * Reads lastPosition and lastHolder, so it must run before expandHolder moves them to the
         * new row, as the click handler does.
         */
        private void closeHolder() {
            playBarList.get(lastPosition).setShow(false);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                ExpandableViewHoldersUtil.closeH( lastHolder,  lastHolder.playBar, true);

            }else{
                notifyItemChanged(lastPosition);
            }
        }
    }

    /**
     * Callback from the purchase dialog, where true unlocks the tone and false stops the row's
     * bar.
     */
    public interface UnlockToneListener{
        public void onSuccess(boolean state);
    }

}
