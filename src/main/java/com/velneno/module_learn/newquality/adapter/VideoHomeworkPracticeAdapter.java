/*
 * Turns one VideoHomework into a RecyclerView list of practice rows, each a timed segment of a
 * single shared mp3 with its text, and lets the user play that segment, record themselves and play
 * the recording back. The constructor parses the content or words string into HomeworkPractice
 * items and reserves one PlayBarController slot per item. setData fills that slot when a row is
 * bound, and the slot's listener drives PlayManager, AudioRecorder, the ring progress view and the
 * handler that pauses a segment once its duration has elapsed. Only the row whose position equals
 * lastClickPostion shows its play bar, counter and progress ring. A tap on another row cancels
 * audio, collapses lastHolder, resets its controller, and then expands the tapped row, which
 * becomes lastHolder.
 */
package com.velneno.module_learn.newquality.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.anim.RecycleViewItemAnim.ExpandableViewHoldersUtil;
import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkPractice;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.RecordAnim;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.widget.MyAnimRingView;
import com.velneno.module_learn.R;
import com.velneno.module_learn.controller.PlayBarController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoHomeworkPracticeAdapter extends BaseRecycleViewAdapter<HomeworkPractice> {

    /**
     * Kept only so a permission request can be started from onRequestPermission.
     */
    private Activity activity;
    /**
     * Indexed by item position and padded with one null per item in the constructor, so
     * set(position, ...) in setData never goes out of range. It stays null when both content and
     * words are empty, but then the list is empty and nothing is bound.
     */
    List<PlayBarController> playBarControllerList;
    /**
     * Starts at 0, so the first row is the expanded one until another row is tapped.
     */
    private int lastClickPostion = 0;
    /**
     * Shared by every row. Segment playback is refused while it is empty, and setMp3Path can
     * supply it after construction.
     */
    private String mp3Path;
    /**
     * Together with lastHolder, this lets onBind record the holder of row 0 on the first bind, so
     * the first tap has an expanded holder to collapse.
     */
    private boolean isFirstInit = true;
    private HomeworkPracticeHolder lastHolder;
    /**
     * Pads numbers to at least two digits: 3 becomes "03", while 12 and 123 stay "12" and "123".
     */
    private DecimalFormat format = new DecimalFormat("00");
    private int[] time;

    public VideoHomeworkPracticeAdapter(Activity activity, VideoHomework videoclass) {
        this.activity = activity;

        List<HomeworkPractice> list = new ArrayList<>();

        // Content wins. Words are parsed only when content is empty, and the two loops differ only
        // in parseContent versus parseWords.
        if (!TextUtils.isEmpty(videoclass.getContent())) {
            //跟读
            String[] contents = videoclass.getContent().split("@");
            mp3Path = videoclass.getMp3Path();
            playBarControllerList = new ArrayList<>(contents.length);
            for (int i = 0; i < contents.length; i++) {
                // Each "@"-separated segment must have at least three "#"-separated parts and a
                // "-" in the second, or indexing throws. The first part is ignored, the second is
                // the "start-end" range and the third is the text.
                String[] items = contents[i].split("#");
                String[] time = items[1].split("-");
                HomeworkPractice homeworkPractice = new HomeworkPractice();
                homeworkPractice.parseContent(items[2]);
                homeworkPractice.setPosition(i);
                homeworkPractice.setMp3Path(mp3Path);
                int homeworkPracticeStartTime = DateUtils.minTinesStringToMSec(time[0]);
                int homeworkPracticeEndTime = DateUtils.minTinesStringToMSec(time[1]);
                homeworkPractice.setStartTime(homeworkPracticeStartTime);
                homeworkPractice.setEndTime(homeworkPracticeEndTime);
                // The duration in ms is later used as both the ring animation length and the delay
                // of the stop message; for example, a start of 1500 and an end of 4200 give 2700.
                homeworkPractice.setDuration(homeworkPracticeEndTime - homeworkPracticeStartTime);
                list.add(homeworkPractice);
                // A placeholder that setData replaces with a real controller when the row is first
                // bound.
                playBarControllerList.add(null);
            }
        } else if (!TextUtils.isEmpty(videoclass.getWords())) {
            //背单词
            String[] contents = videoclass.getWords().split("@");
            mp3Path = videoclass.getMp3Path();
            playBarControllerList = new ArrayList<>(contents.length);
            for (int i = 0; i < contents.length; i++) {
                String[] items = contents[i].split("#");
                String[] times = items[1].split("-");
                HomeworkPractice homeworkPractice = new HomeworkPractice();
                homeworkPractice.parseWords(items[2]);
                homeworkPractice.setPosition(i);
                homeworkPractice.setMp3Path(mp3Path);
                int homeworkPracticeStartTime = DateUtils.minTinesStringToMSec(times[0]);
                int homeworkPracticeEndTime = DateUtils.minTinesStringToMSec(times[1]);
                homeworkPractice.setStartTime(homeworkPracticeStartTime);
                homeworkPractice.setEndTime(homeworkPracticeEndTime);
                homeworkPractice.setDuration(homeworkPracticeEndTime - homeworkPracticeStartTime);
                list.add(homeworkPractice);
                playBarControllerList.add(null);
            }
        }
        setData(list);

    }

    @Override
    public int getItemType(int position) {
        // All rows share one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_practice, parent, false);
        return new HomeworkPracticeHolder(view);
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, HomeworkPractice data) {
        // Only the very first bind of position 0 counts, so later rebinds of row 0 do not
        // overwrite a lastHolder set by a tap.
        if (isFirstInit && position == 0) {
            lastHolder = (HomeworkPracticeHolder) holder;
            isFirstInit = false;
        }
        ((HomeworkPracticeHolder) holder).setData(position, data);
    }

    class HomeworkPracticeHolder extends RecyclerView.ViewHolder {
        TextView tv_item_homework_practice_number;

        TextView tv_item_homework_practice_content;
        TextView tv_item_homework_practice_chinese;

        ImageView iv_item_homework_practice_play;
        ImageView iv_item_homework_practice_record;
        ImageView iv_item_homework_practice_record_play;

        LinearLayout layout_item_homework_practice_playbar;

        TextView tv_item_homework_practice_position;
        TextView tv_item_homework_practice_size;
        LinearLayout layout_item_homework_practice_position;
        MyAnimRingView progress_homework_practice;
        View shape_record_bg;


        /**
         * The position this holder was last bound to. setVisible and the row click compare it with
         * lastClickPostion.
         */
        int position;

        /**
         * These views are visible only on the selected row and are hidden on every other row.
         */
        List<View> hideViews = new ArrayList<>(3);

        HomeworkPracticeHolder(View itemView) {
            super(itemView);
            tv_item_homework_practice_number = ((TextView) itemView.findViewById(R.id.tv_item_homework_practice_number));

            tv_item_homework_practice_content = ((TextView) itemView.findViewById(R.id.tv_item_homework_practice_content));
            tv_item_homework_practice_chinese = ((TextView) itemView.findViewById(R.id.tv_item_homework_practice_chinese));

            iv_item_homework_practice_play = ((ImageView) itemView.findViewById(R.id.iv_item_homework_practice_play));
            iv_item_homework_practice_record = ((ImageView) itemView.findViewById(R.id.iv_item_homework_practice_record));
            iv_item_homework_practice_record_play = ((ImageView) itemView.findViewById(R.id.iv_item_homework_practice_record_play));

            layout_item_homework_practice_playbar = ((LinearLayout) itemView.findViewById(R.id.layout_item_homework_practice_playbar));

            tv_item_homework_practice_position = ((TextView) itemView.findViewById(R.id.tv_item_homework_practice_position));
            tv_item_homework_practice_size = ((TextView) itemView.findViewById(R.id.tv_item_homework_practice_size));
            layout_item_homework_practice_position = ((LinearLayout) itemView.findViewById(R.id.layout_item_homework_practice_position));
            progress_homework_practice = ((MyAnimRingView) itemView.findViewById(R.id.progress_homework_practice));
            shape_record_bg = itemView.findViewById(R.id.shape_record_bg);

            hideViews.add(tv_item_homework_practice_number);
            hideViews.add(layout_item_homework_practice_playbar);
            hideViews.add(layout_item_homework_practice_position);
            hideViews.add(progress_homework_practice);

        }

        void setData(int position, HomeworkPractice data) {
            // A controller is made per position and holder. Later binds through the same holder
            // reuse it.
            if (playBarControllerList.get(position) == null
                    || playBarControllerList.get(position).getPlayIcon() != iv_item_homework_practice_play) {
                // A replaced controller is simply dropped from the slot. Its listener closes over
                // this holder's views, so the slot always drives the views currently showing this
                // position.
                final PlayBarController playBar = new PlayBarController();
                playBarControllerList.set(position, playBar);
                playBar.setPlayIcon(iv_item_homework_practice_play);
                playBar.setRecordIcon(iv_item_homework_practice_record);
                playBar.setRecordPlayIcon(iv_item_homework_practice_record_play);
                playBar.setPlayIconResIds(new int[]{R.drawable.oraltest_btn_play,
                        R.drawable.oraltest_btn_stop});

                playBar.setRecordIconResIds(new int[]{R.drawable.oraltest_btn_record_play,
                        R.drawable.oraltest_btn_record_stop});
                playBar.setListener(new PlayBarController.OnPlayBarClickListener() {
                    @Override
                    public void onPlayClick(ImageView imageView, boolean isPause) {
                        // Without an mp3 there is nothing to seek in, so the controller is put
                        // back to its idle play state.
                        if (TextUtils.isEmpty(mp3Path)) {
                            Toast.makeText(itemView.getContext(), "音频下载中，请稍后再播", Toast.LENGTH_SHORT).show();
                            playBar.resetPlayState();
                            return;
                        }
                        // The shared file is loaded and jumped to this item's start time. The end
                        // of the segment is enforced separately, by the delayed message below.
                        PlayManager.getInstance().prePlay(mp3Path);
                        PlayManager.getInstance().seekTo(data.getStartTime());
                        PlayManager.getInstance().play(() -> {
                            playBar.resetPlayState();
                            // The icon is reset through the list slot, which resolves to whatever
                            // controller currently owns this position.
                            playBarControllerList.get(position).getPlayIcon().setImageResource(R.drawable.oraltest_btn_play);
                        });
                        progress_homework_practice.setProgressColor(R.color.main_color);
                        // The ring runs from 0 to 100 over exactly the segment duration, so it
                        // completes when the handler pauses playback.
                        progress_homework_practice.setProgressWithAnim(0, 100, data.getDuration());
                        // This drops any stop message still pending from an earlier play, so an
                        // older timer cannot pause this segment early. With a duration of 2700,
                        // playback is paused 2700 ms after this point.
                        handler.removeCallbacksAndMessages(null);
                        Message message = Message.obtain();
                        message.arg1 = position;
                        handler.sendMessageDelayed(message, data.getDuration());
                    }

                    @Override
                    public void onPauseClick(ImageView imageView) {
                        PlayManager.getInstance().pausePlay();
                        // Only the ring animation is stopped here; the player is paused rather
                        // than stopped.
                        progress_homework_practice.cleanAnim();
                    }

                    @Override
                    public void onRecordClick(ImageView imageView) {
                        // Playback and any pending stop message are cleared first, so the mp3 does
                        // not keep playing while the microphone records.
                        PlayManager.getInstance().stopPlay();
                        handler.removeCallbacksAndMessages(null);
                        progress_homework_practice.cleanAnim();
                        // Recording starts only when the permission is already held. Otherwise
                        // nothing is recorded here.
                        if (PermissionUtil.isHaveAudioPermission(imageView.getContext())) {
                            iv_item_homework_practice_record.setImageResource(R.drawable.oraltest_btn_record_stop);
                            // The recording is keyed by the tag "practice" and this row's
                            // position, so each row gets its own recording.
                            AudioRecorder.getInstance().startRecord("practice", position + "");
                            runRecordAnim(true);
                        }
                    }

                    @Override
                    public void onRequestPermission(ImageView imageView) {
                        // The record control goes back to idle because no recording started.
                        playBar.resetRecordState();
                        PermissionUtil.requestAudioRecordPermission(activity, null);
                    }

                    @Override
                    public void onRecordStopClick(ImageView imageView) {
                        String str = AudioRecorder.getInstance().stopRecord();
                        // The path is stored on the item, so playback and later rebinds can find
                        // this row's recording.
                        data.setRecordPath(str);
                        iv_item_homework_practice_record_play.setImageResource(R.drawable.oraltest_btn_recordplay_1);
                        runRecordAnim(false);
                        // Simulates a tap so the record-play icon's click handling runs and the
                        // new recording is played back straight away.
                        iv_item_homework_practice_record_play.performClick();
                    }

                    @Override
                    public void onRecordPlayClick(ImageView imageView, boolean isPause) {
                        if (!TextUtils.isEmpty(data.getRecordPath())) {
                            // The animated drawable is set and then read back so it can be started
                            // now and stopped when playback ends.
                            iv_item_homework_practice_record_play.setImageResource(R.drawable.anim_record_play);
                            AnimationDrawable anim = (AnimationDrawable) iv_item_homework_practice_record_play.getDrawable();
                            if (anim != null) {
                                anim.start();
                            }
                            // This clears a pending segment-stop message, which would otherwise
                            // pause the recording while it plays.
                            handler.removeCallbacksAndMessages(null);
                            // prePlay returns the recording's length, which sets the span of the
                            // red ring animation.
                            int duration = PlayManager.getInstance().prePlay(data.getRecordPath());
                            PlayManager.getInstance().play(() -> {
                                if (anim != null) {
                                    anim.stop();
                                }
                                iv_item_homework_practice_record_play.setImageResource(R.drawable.oraltest_btn_recordplay_1);
                                playBar.resetRecordPlayState();
                            });
                            progress_homework_practice.setProgressColor(R.color.red);
                            progress_homework_practice.setProgressWithAnim(0, 100, duration);
                        } else {
                            Toast.makeText(itemView.getContext(), "您还未录音", Toast.LENGTH_SHORT).show();
                            // With no recording, the control is reset so it does not stay in a
                            // playing state.
                            playBar.resetRecordPlayState();
                        }
                    }

                    @Override
                    public void onRecordPlayPauseClick(ImageView imageView) {
                        // Stops rather than pauses, so the next play starts the recording from the
                        // beginning.
                        PlayManager.getInstance().stopPlay();
                        progress_homework_practice.cleanAnim();
                        AnimationDrawable anim = (AnimationDrawable) iv_item_homework_practice_record_play.getDrawable();
                        if (anim != null) {
                            anim.stop();
                        }
                        playBar.resetRecordPlayState();
                        iv_item_homework_practice_record_play.setImageResource(R.drawable.oraltest_btn_recordplay_1);
                    }
                });
            } else {
                // The icons may have been wired to another position's controller since, so they
                // are wired back to this one.
                PlayBarController playBar = playBarControllerList.get(position);
                playBar.setListener(playBar.getListener());
            }
            // This must be set before setVisible and the click listener compare it with
            // lastClickPostion.
            this.position = position;

            //刷新页面
            if (lastClickPostion == position) {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));

            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
            }
            // Without a name, the row number is shown at 26sp (row 0 shows "1"). A name replaces
            // the number and is shown at 10sp.
            if (data.getName() == null) {
                tv_item_homework_practice_number.setText(String.valueOf(position + 1));
                tv_item_homework_practice_number.setTextSize(26);
            } else {
                tv_item_homework_practice_number.setText(data.getName());
                tv_item_homework_practice_number.setTextSize(10);
            }
            // With 12 items, the row at position 2 shows "03" and "/12".
            tv_item_homework_practice_position.setText(format.format(position + 1));
            tv_item_homework_practice_content.setText(data.getOriginal());
            tv_item_homework_practice_chinese.setText(data.getChinese());
            tv_item_homework_practice_size.setText("/" + format.format(getData().size()));
            setVisible();
            // A row that already has a recording shows the idle record-play icon after a rebind.
            if (data.getRecordPath() != null) {
                iv_item_homework_practice_record_play.setImageResource(R.drawable.oraltest_btn_recordplay_1);
            }

            // The record icon is reset on every bind, so a recycled holder never shows a
            // stop-recording icon.
            iv_item_homework_practice_record.setImageResource(R.drawable.oraltest_btn_record_play);
            //点击item
            itemView.setOnClickListener(v -> {
                // Tapping the row that is already expanded does nothing.
                if (lastClickPostion == position) {
                    return;
                }
                // The old selection is kept here because lastClickPostion is overwritten below,
                // and expandHolder still needs the old value for its scroll check.
                int previousPosition = lastClickPostion;

                //上一个点击的item使其恢复展开前的样子
                if (lastClickPostion != -1) {
                    //停止录音播放
                    PlayManager.getInstance().stopPlay();

                    // Any recording in progress on the previous row is discarded, not saved.
                    AudioRecorder.getInstance().cancelRecord();
                    // This collapses lastHolder, so it has to run before lastHolder is reassigned
                    // at the end of the listener.
                    closeHolder();

                    // The previous row's controller is reset, so its icons return to idle.
                    playBarControllerList.get(lastClickPostion).resetAllState();

                    // Updating the selection before both setVisible calls makes this row show its
                    // views and the old holder hide them.
                    lastClickPostion = position;

                    setVisible();
                    lastHolder.setVisible();
                    lastHolder.runRecordAnim(false);
                }
                expandHolder(position, previousPosition, this);
                lastHolder = this;
            });
        }

        private void setVisible() {
            // The selected row gets dark text, its extra views shown and a white background. Every
            // other row gets light grey text, hidden views and a transparent background.
            if (lastClickPostion == position) {
                tv_item_homework_practice_content.setTextColor(Color.parseColor("#484848"));
                for (int i = 0; i < hideViews.size(); i++) {
                    hideViews.get(i).setVisibility(View.VISIBLE);
                }
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));

            } else {
                tv_item_homework_practice_content.setTextColor(Color.parseColor("#AFAFAF"));
                for (int i = 0; i < hideViews.size(); i++) {
                    hideViews.get(i).setVisibility(View.GONE);
                }
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
            }
        }

        /**
         * The recording pulse plays on shape_record_bg. It is started when recording begins, and
         * stopped when recording ends or the row loses selection.
         */
        public void runRecordAnim(boolean isRunning) {
            if (isRunning) {
                RecordAnim.getInstance(shape_record_bg).runPlayAnim();
            } else {
                RecordAnim.getInstance(shape_record_bg).cancelPlayAnim();
            }
        }

        private void expandHolder(final int position, int previousPosition, HomeworkPracticeHolder holder) {

            // Only forward jumps of more than four rows count: moving from 2 to 9 gives 7 and sets
            // the flag, while any backward jump gives a negative difference and never does.
            boolean scroll = false;
            if (position - previousPosition > 4) {
                scroll = true;
            }
            // This animates the number, play bar and position counter open on the tapped holder.
            ExpandableViewHoldersUtil.openH(holder, true,
                    holder.tv_item_homework_practice_number,
                    holder.layout_item_homework_practice_playbar,
                    holder.layout_item_homework_practice_position
            );
            //展开的是最后一项且距离较远时刷新该项
            if (position == getData().size() - 1 && scroll) {
                // A refresh is requested only when the last item is opened after such a jump, for
                // example moving from position 3 to position 11 in a list of 12.
                notifyItemChanged(position);
            }
        }

        private void closeHolder() {
            // This works on lastHolder rather than this, so it collapses the previously expanded
            // row.
            ExpandableViewHoldersUtil.closeH(lastHolder, true,
                    lastHolder.tv_item_homework_practice_number,
                    lastHolder.layout_item_homework_practice_playbar,
                    lastHolder.layout_item_homework_practice_position
            );
        }

    }


    /**
     * The handler is created with no Looper argument, so it binds to the Looper of the thread that
     * constructs the adapter. It is shared by all rows, which is why each play or record clears
     * its pending messages first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the row whose segment was started. Its controller and play icon are
            // reset after the player is paused at the segment's end.
            int position = msg.arg1;
            PlayManager.getInstance().pausePlay();
            playBarControllerList.get(position).resetPlayState();
            playBarControllerList.get(position).getPlayIcon().setImageResource(R.drawable.oraltest_btn_play);
        }
    };
}
