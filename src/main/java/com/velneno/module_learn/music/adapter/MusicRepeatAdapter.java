/*
 * Shows the lines of a song as expandable rows, each with a PlayBar that plays that line's stretch
 * of the song, records the learner and plays the recording back. The adapter is itself the
 * PlayBarListener, so every bar's button callbacks come back here with the row position. The list
 * and playBarList share indexes and are rebuilt together by setItemMusicList. Tapping a row
 * collapses the open one, stops its bar and expands the new one, which calls play. play seeks the
 * shared PlayManager to the line's start and posts a MyHandler message that pauses playback once
 * the line's duration has passed.
 */
package com.velneno.module_learn.music.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.anim.RecycleViewItemAnim.ExpandableViewHoldersUtil;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.widget.MyAnimRingView;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemMusic;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBar;
import com.velneno.lib_coremodel.repository.listener.PlayBarListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemMusicSentenceRepeatBinding;
import com.velneno.module_learn.dialogue.listener.AudioPermissionListener;
import com.velneno.module_learn.dialogue.listener.DialogueDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class MusicRepeatAdapter extends RecyclerView.Adapter<MusicRepeatAdapter.ViewHolder> implements PlayBarListener {

    private Context context;

    /**
     * Lines of the song, each with a start position and duration inside the one mp3; index i
     * matches playBarList index i.
     */
    private List<ItemMusic> list;

    /**
     * Path of the whole song file; when empty, play hands the position to the download listener
     * instead of playing.
     */
    private String mp3FilePath;

    private Song song;

    /**
     * Holder of the currently expanded row, collapsed by closeHolder when another row is tapped.
     */
    private  ViewHolder lastHolder;

    /**
     * Lets only the first binding of row 0 show its play bar open; later bindings of row 0 leave
     * it as it is.
     */
    private boolean isFirst = true;

    private DialogueDownloadListener downloadListener;

    private AudioPermissionListener permissionListener;

    private List<PlayBar> playBarList = new ArrayList<>();

    /**
     * Index of the expanded row; it starts at 0, so row 0 counts as open at first and tapping it
     * again does nothing.
     */
    private int lastPosition = 0;

    /**
     * Built with the no-argument Handler constructor, so its messages are handled on the looper of
     * the thread that creates the adapter.
     */
    private MyHandler mHandler = new MyHandler();

    public MusicRepeatAdapter(Context context) {
        this.context = context;
        list =new ArrayList<>();
    }

    /**
     * Each PlayBar gets its row index and the pinYin, which come back in every callback and name
     * the recording file.
     */
    public void setItemMusicList(List<ItemMusic> list, String pinYin){
        this.list = list;

        // One PlayBar per item, carrying its index and pinYin, replacing the bars already held.
        playBarList.clear();
        for (int i = 0; i < list.size(); i++) {
            playBarList.add(new PlayBar(i,pinYin).setPlayBarListener(this));
        }

        notifyDataSetChanged();
    }

    public void setMp3FilePath(String mp3FilePath) {
        this.mp3FilePath = mp3FilePath;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMusicSentenceRepeatBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_music_sentence_repeat, parent, false);
        return new ViewHolder(mBinding.getRoot(),mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder passes itself along so the click listener can later expand or close this
        // exact holder.
        holder.setData(position,holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemMusicSentenceRepeatBinding mBinder;
        View playBar;

        public ViewHolder(View itemView, ItemMusicSentenceRepeatBinding mBinder) {
            super(itemView);
            this.mBinder = mBinder;
            playBar = mBinder.getRoot().findViewById(R.id.repeat_include_play_bar);
        }

        public void setData(final int position, final ViewHolder holder) {


            // row 0's bar is attached to its view and shown once, on the first time it is bound.
            if (isFirst && position == 0) {
                lastHolder = holder;
                isFirst = false;
                playBarList.get(0).setPlayBarView(holder.mBinder.repeatIncludePlayBar);
                if (playBarList.size() > 0){
                    playBarList.get(0).setShow(true);
                }
            }

            // Needs setSong to have been called before any row is bound, since the singer id comes
            // from song.
            Glide.with(itemView.getContext()).load(String.format("http://media.example/hanyu/singerface/%s.png", song.getSinger_id())).into(mBinder.ivDialogFace);
            mBinder.setItemRepeatMusic(list.get(position));
            mBinder.setPlayBar(playBarList.get(position) );
            mBinder.itemDialogueRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any running recording is cancelled on every tap, even a tap on the row that
                    // is already open.
                    AudioRecorder.getInstance().cancelRecord();
                    if (lastPosition == position) return;
                    // The open row is collapsed and its playback or recording state stopped before
                    // the tapped row opens.
                    if (lastPosition != -1) {
                        closeHolder();
                        playBarList.get(lastPosition).stop();
                    }
                    expandHolder(position, holder);
                }
            });

            // Icon resources for the bar's play, record and record-playback states.
            playBarList.get(position).setPlayBarIcon(R.drawable.oraltest_btn_start, R.drawable.study_btn_recordstop_n,
                    R.drawable.oraltest_btn_record_start, R.drawable.study_btn_recordstop_n, R.drawable.course_btn_recordplay_1,
                    R.drawable.course_play_icon_anim, R.drawable.oraltest_btn_recordplay_empty);

            playBarList.get(position).setCount(list.size());

            // Holders are recycled, so the bar is pointed at this holder's view on every bind.
            playBarList.get(position).setPlayBarView(mBinder.repeatIncludePlayBar);

            // Applies the bound values now rather than on the next frame, so a recycled row never
            // shows the previous item.
            mBinder.executePendingBindings();

        }

        private void expandHolder(final int position, ViewHolder holder) {

            // Clears any pending end-of-line message so a timer left from an earlier line cannot
            // stop the new one.
            mHandler.removeCallbacksAndMessages(null);

            lastPosition = position;
            playBarList.get(position).setShow(true);
            playBarList.get(position).setPlaying(true);
            play(position, playBarList.get(position).getProgressView());
            ExpandableViewHoldersUtil.openH(holder, holder.playBar, true);
            lastHolder = holder;

        }


        private void closeHolder() {
            playBarList.get(lastPosition).setShow(false);
            playBarList.get(lastPosition).setPlaying(false);
            ExpandableViewHoldersUtil.closeH(lastHolder, lastHolder.playBar, true);

        }
    }

    private void downloadMp3(int position) {
        if (downloadListener != null) {
            downloadListener.download(position);
        }
    }


    @Override
    public void play(final int position, final MyAnimRingView progressView) {

        if (!StringUtils.isEmpty(mp3FilePath)) {
            final ItemMusic itemMusic = list.get(position);
            final int duration = (int) itemMusic.getDuration();

            PlayManager.getInstance().onlyPreparedFile(mp3FilePath, new PlayManager.OnPreparedListener() {
                @Override
                public void prepared() {

                    PlayManager.getInstance().seekTo((int) itemMusic.getStartPosition());

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setProgressColor(R.color.main_color);
                            progressView.setProgressWithAnim(0, 100, duration);
                        }
                    });

                    // The message's what field is the row position, which MyHandler uses to find
                    // the bar to stop.
                    mHandler.sendEmptyMessageDelayed(position, duration);

                    PlayManager.getInstance().startPlay(mp3FilePath);
                }
            });
        } else {
            downloadMp3(position);
        }

    }

    @Override
    public void pause(int position, MyAnimRingView progressView) {

        PlayManager.getInstance().pausePlay();
        removeAllMessage();
        progressView.pauseAnim(PlayManager.getInstance().getCurrentPercentage());

    }

    @Override
    public void playResume(int position, MyAnimRingView progressView) {

        PlayManager.getInstance().resumePlay();
        progressView.resumeAnim();
        final ItemMusic itemMusic = list.get(position);
        int duration = (int) itemMusic.getDuration();
        int startPosition = (int) itemMusic.getStartPosition();
        // Remaining time is the duration minus the time already played; start 12000, duration
        // 3500, resumed at 13000 gives 3500 - 1000 = 2500 ms.
        int delay = (duration - (PlayManager.getInstance().getCurrentProgress() - startPosition));

        mHandler.sendEmptyMessageDelayed(position, delay);
    }


    /**
     * Records only when RECORD_AUDIO is already granted, under the key pinYin-position, the same
     * key playRecord passes to PathWrapper.
     */
    @Override
    public void record(final String pinYin, final int position) {
        if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.RECORD_AUDIO})) {
            AudioRecorder.getInstance().startRecord("myRecord", pinYin + "-" + position);
        }
    }

    /**
     * Leaves the permission request to the listener, with the pinYin and position of the row that
     * asked.
     */
    @Override
    public void requestPermission(String pinYin, int position) {
        if (permissionListener != null) {
            permissionListener.onRecord(pinYin, position);
        }
    }


    /**
     * Stopping a recording immediately starts playing it back through the row's bar.
     */
    @Override
    public void stopRecord(String pinYin, final int position) {
        AudioRecorder.getInstance().stopRecord();
        playBarList.get(position).playRecord();
    }

    /**
     * Plays the saved recording with a red ring whose animation length is the player's duration
     * for that file; on completion the bar leaves record-playback and the ring goes back to 0.
     */
    @Override
    public void playRecord(final String pinYin, final int position, final MyAnimRingView progressView) {

        PlayManager.getInstance().onlyPreparedFile(PathWrapper.getInstance().getRecordPath(pinYin + "-" + position), new PlayManager.OnPreparedListener() {
            @Override
            public void prepared() {

                PlayManager.getInstance().startPlay(PathWrapper.getInstance().getRecordPath(pinYin + "-" + position));

                PlayManager.getInstance().setCompletedListener(new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        playBarList.get(position).stopRecordPlay();
                        progressView.setProgress(0);
                    }
                });

                final int duration = (int) PlayManager.getInstance().getDuration();

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setProgressColor(R.color.red);
                        progressView.setProgressWithAnim(0, 100, duration);
                    }
                });
            }
        });

    }

    @Override
    public void playRecordResume(String pinYin, int position, MyAnimRingView progressView) {
        PlayManager.getInstance().resumePlay();
        progressView.resumeAnim();

    }

    @Override
    public void pausePlayRecord(String pinYin, int position, MyAnimRingView progressView) {
        PlayManager.getInstance().pausePlay();
        progressView.pauseAnim(PlayManager.getInstance().getCurrentPercentage());
    }

    /**
     * Acts as if the play button of the bar at position were clicked.
     */
    public void playMp3(int position) {
        playBarList.get(position).playClick();
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Ends a line's playback when its timer message arrives: pauses the shared player, stops the
     * bar and resets its ring.
     */
    private class MyHandler extends Handler {

        // msg.what is the position of the item whose segment has finished playing
        @Override
        public void handleMessage(Message msg) {
            PlayManager.getInstance().pausePlay();
            int what = msg.what;
            playBarList.get(what).stop();
            playBarList.get(what).getProgressView().setProgress(0);
        }
    }

    /**
     * Cancels every pending end-of-line timer.
     */
    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setDownloadListener(DialogueDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setPermissionListener(AudioPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
