/*
 * Shows a list of dialogue lines in which one row at a time is expanded so the learner can play
 * its audio, record themselves repeating it, and optionally get the recording scored. Each row has
 * a KouyuPlayBar, built in the constructor with its index and the tag, and the bar calls back into
 * this adapter through the KouyuPlayBarListener methods to play, pause, record, stop and replay.
 * lastPosition and lastHolder track the expanded row, and a click on another row closes that one
 * before expanding the new one. Recording goes to the SkEgnManager scoring engine only when the
 * online switch is on and hasPingceCount is true; otherwise the plain AudioRecorder is used.
 */
package com.velneno.module_learn.dialogue.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.anim.RecycleViewItemAnim.ExpandableViewHoldersUtil;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.KouyuEngineManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.util.pingce.KouyuResult;
import com.velneno.lib_common.widget.MyAnimRingView;
import com.velneno.lib_coremodel.event.HasPingceEvent;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.KouyuPlayBar;
import com.velneno.lib_coremodel.repository.listener.KouyuPlayBarListener;
import com.velneno.lib_coremodel.utils.appDebug.AppDebugUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemDialogueRepeatBinding;
import com.velneno.module_learn.dialogue.listener.DialogueDownloadListener;
import com.velneno.module_learn.dialogue.ui.PingceResultDialog;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.setting.RecordSetting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogueRepeatAdapter extends RecyclerView.Adapter<DialogueRepeatAdapter.ViewHolder> implements KouyuPlayBarListener {
    private Activity activity;
    private List<ItemDialogue> list;
    /**
     * One bar per dialogue line, indexed the same way as list and filled once in the constructor.
     */
    private List<KouyuPlayBar> playBarList = new ArrayList<>();
    /**
     * Holder of the currently expanded row; closeHolder collapses this view.
     */
    private ViewHolder lastHolder;
    /**
     * Makes the first bind of row 0 treat it as the expanded row.
     */
    private boolean isFirst = true;
    /**
     * Starts at 0, so row 0 counts as expanded at start and clicking it first does nothing.
     */
    private int lastPosition = 0;
    private String tag;
    private String mCoreType = "sent.eval.kr";
    /**
     * isRecording is true from a successful record call until stopRecord or cancelRecord, and
     * closeHolder reads it to decide whether to cancel.
     */
    private boolean hasPingceCount, isRecording;
    private PingceResultDialog resultDialog;
    private DialogueDownloadListener downloadListener;
    boolean isOpenPingce;

    public DialogueRepeatAdapter(Activity context, List<ItemDialogue> list, String tag) {
        activity = context;
        this.list = list;
        this.tag = tag;

        // Read once, so the adapter and every bar keep this value for the adapter's lifetime.
        isOpenPingce = OnlineParamUtil.getSwitch("switch_class_oraltest");

        for (int i = 0; i < list.size(); i++) {
            // The bar carries its index and the tag so its callbacks into this adapter identify
            // the row.
            playBarList.add(new KouyuPlayBar(i, tag).setPlayBarListener(this).setOpenPingce(isOpenPingce));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDialogueRepeatBinding view = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.item_dialogue_repeat, parent, false);
        return new ViewHolder(view.getRoot(), view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder is passed in so the click listeners can capture it for expand and collapse.
        holder.setData(position, holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * item 播放视图
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemDialogueRepeatBinding mBinder;
        View playBar;

        public ViewHolder(View itemView, ItemDialogueRepeatBinding mBinder) {
            super(itemView);
            this.mBinder = mBinder;
            playBar = mBinder.getRoot().findViewById(R.id.repeat_include_play_bar);
        }

        public void setData(final int position, final ViewHolder holder) {
            // Only the first bind of row 0 runs this, giving closeHolder a holder to collapse on
            // the first switch to another row.
            if (isFirst && position == 0) {
                lastHolder = holder;
                isFirst = false;
                playBarList.get(0).setPlayBarView(holder.mBinder.repeatIncludePlayBar);
                if (playBarList.size() > 0) {
                    playBarList.get(0).setShow(true);
                }
            }

            ImageView imageView = mBinder.ivDialogFace;
            // Even rows get the boy portrait and odd rows the girl, so position 3 shows the girl.
            imageView.setImageResource(position % 2 == 0 ? R.drawable.portrait_boy1 : R.drawable.portrait_girl1);

            mBinder.setItemRepeatDialogue(list.get(position));
            mBinder.setPlayBar(playBarList.get(position));

            // Recreated on every bind so it captures this bind's position and holder.
            mBinder.itemDialogueRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancels any plain recording before switching, even when the same row is
                    // clicked again.
                    AudioRecorder.getInstance().cancelRecord();
                    if (lastPosition == position) return;

                    if (lastPosition != -1) {
                        // closeHolder must run before lastPosition changes, since it reads
                        // lastPosition and lastHolder.
                        closeHolder();
                        playBarList.get(lastPosition).stop();
                    }
                    expandHolder(position, holder);
                }
            });

            //没有评测次数时跳转购买页
            mBinder.txtPingceTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the purchase page with request code 1 only when no scoring count is
                    // left; otherwise the click does nothing.
                    if (!hasPingceCount) {
                        Intent intent = new Intent(activity, BuyVipActivity.class);
                        intent.putExtra("path", "口语评测");
                        activity.startActivityForResult(intent, 1);
                    }
                }
            });

            playBarList.get(position).setCount(list.size());
            // Rebound on every bind because a recycled holder's view can now belong to a different
            // position.
            playBarList.get(position).setPlayBarView(mBinder.repeatIncludePlayBar);

            // Applies the bindings now so the row shows the new line's data before it is laid out.
            mBinder.executePendingBindings();
        }

        private void expandHolder(int position, ViewHolder holder) {
            // Cancels recording at the previous position before lastPosition is overwritten.
            cancelRecord(tag, lastPosition);

            lastPosition = position;
            playBarList.get(position).setShow(true);

            // A null file path means the audio is not local yet, so the work is handed to the
            // download listener instead of playing.
            if (list.get(position).getFilepath() != null) {
                playBarList.get(position).playClick();
            } else {
                downloadMp3(position);
            }

            // From API 14 the row is animated open; below that the row is just rebound through
            // notifyItemChanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ExpandableViewHoldersUtil.openH(holder, true, new View[]{
                        holder.playBar,
                        holder.mBinder.ivDialogFace,
                        mBinder.tvPinyin,
                        mBinder.txtPingceTitle
                });
                // Remembered so the next switch collapses this row; the fallback branch leaves
                // lastHolder unchanged.
                lastHolder = holder;
            } else {
                notifyItemChanged(position);
            }
        }

        /**
         * Shuts the expanded row down in order: recording first, then playback of the recording,
         * then the bar is hidden and the row collapsed.
         */
        private void closeHolder() {

            if (playBarList.get(lastPosition) != null) {
                //首先关闭录音
                if (isRecording) {
                    cancelRecord(tag, lastPosition);
                    playBarList.get(lastPosition).stopRecord();
                }
                //次关闭播放
                playBarList.get(lastPosition).stopRecordPlay();
                //其次关闭item部分
                playBarList.get(lastPosition).setShow(false);

                //收起item
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ExpandableViewHoldersUtil.closeH(lastHolder, true, new View[]{
                            lastHolder.playBar,
                            lastHolder.mBinder.ivDialogFace,
                            lastHolder.mBinder.tvPinyin,
                            lastHolder.mBinder.txtPingceTitle
                    });
                } else {
                    notifyItemChanged(lastPosition);
                }
            } else {
                notifyItemChanged(lastPosition);
            }
        }
    }

    /**
     * Does nothing when no download listener has been set.
     */
    private void downloadMp3(int position) {
        if (downloadListener != null) {
            downloadListener.download(position);
        }
    }

    /**
     * Read on each record, stopRecord and cancelRecord call, so all three follow its current
     * value.
     */
    public void setHasPingceCount(boolean hasPingceCount) {
        this.hasPingceCount = hasPingceCount;
    }

    @Override
    public void play(final int position, final MyAnimRingView progressView) {
        if (list.get(position).getFilepath() != null) {
            final int duration = PlayManager.getInstance().prePlay(list.get(position).getFilepath());
            PlayManager.getInstance().play(new PlayManager.OnCompletedListener() {
                @Override
                public void onCompleted() {
                    playBarList.get(position).stop();
                    progressView.setProgress(0f);
                }
            });
            // The ring animation changes views, so it is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setProgressColor(R.color.main_color);
                    progressView.setProgressWithAnim(0, 100, duration);
                }
            });
        } else {
            downloadMp3(position);
        }
    }

    @Override
    public void pause(int position, MyAnimRingView progressView) {
        PlayManager.getInstance().pausePlay();
        // Freezes the ring at the player's current percentage so resumeAnim continues from there.
        progressView.pauseAnim(PlayManager.getInstance().getCurrentPercentage());

    }

    @Override
    public void playResume(int position, MyAnimRingView progressView) {
        PlayManager.getInstance().resumePlay();
        progressView.resumeAnim();

    }

    @Override
    public boolean record(String tag, int position) {
        if (PermissionUtil.isHaveAudioPermission(activity)) {
            isRecording = true;
            String sentence = list.get(position).getTranslation();
            // The scoring engine is used only when the switch is on and a count remains; the
            // sentence scored is the line's translation text.
            if (isOpenPingce && hasPingceCount) {
                if (KouyuEngineManager.getInstance().isInit()) {
                    kouyuStartRecording(sentence, position);
                } else {
                    ToastUtils.showShortToast("正在初始化评测引擎，请稍候");
                    return false;
                }
            } else {
                // The plain recording is keyed by tag and position, so tag "A" at position 2 gives
                // "A-2".
                AudioRecorder.getInstance().startRecord("myRecord", tag + "-" + position);
            }
            return true;
        } else {
            playBarList.get(position).setRecording(false);
            PermissionUtil.requestAudioRecordPermission(activity, null);
            return false;
        }

    }

    @Override
    public void stopRecord(String tag, final int position) {
        isRecording = false;
        String path;
        if (isOpenPingce && hasPingceCount) {
            kouyuStopRecording();
            path = SkEgnManager.getInstance(activity).getLastRecordPath();
        } else {
            path = AudioRecorder.getInstance().stopRecord();
            // With scoring switched on but no count left, the line's result is cleared with a
            // false flag.
            if (isOpenPingce && !hasPingceCount) {
                list.get(position).setResult(null, false);
            }
        }
        playBarList.get(position).setRecordingPath(path);
        playBarList.get(position).playRecord();
    }

    @Override
    public void cancelRecord(String tag, int position) {
        isRecording = false;
        if (isOpenPingce && hasPingceCount) {
            kouyuCancelRecording();
        } else {
            AudioRecorder.getInstance().cancelRecord();
        }
    }

    /**
     * 开始评测录音
     *
     * @param content  评测文本
     * @param position 条目位置
     */
    public void kouyuStartRecording(String content, final int position) {
        //评测录音设置
        RecordSetting recordSetting = new RecordSetting(mCoreType, content);
        // Scoring results arrive in onRecordEnd as a JSON string; the start and volume callbacks
        // are left empty.
        SkEgnManager.getInstance(activity).startRecord(recordSetting, new OnRecordListener() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecording(int vol, int persent) {
            }

            @Override
            public void onRecordEnd(String info) {
                //录音结束
                EventBus.getDefault().post(new HasPingceEvent());

                JSONObject joResult;
                try {
                    joResult = JSON.parseObject(info);

                    // The "result" field holds a JSON string that Gson parses again into
                    // KouyuResult.
                    KouyuResult kouyuResult = new Gson().fromJson(joResult.getString("result"), KouyuResult.class);
                    // The result is stored on both the dialogue line and its bar so both can show
                    // the score.
                    list.get(position).setResult(kouyuResult, hasPingceCount);
                    playBarList.get(position).setKouyuResult(kouyuResult);

                    //复制recordId
                    if (AppDebugUtils.getInstance().isLogKouyuRecordId()) {
                        String recordId = joResult.getString("recordId");

                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(recordId, recordId);
                        cmb.setPrimaryClip(clipData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("网络不稳定，评分失败");
                }


            }
        });
    }

    public void kouyuStopRecording() {
        SkEgnManager.getInstance(activity).stopRecord();
    }

    public void kouyuCancelRecording() {
        SkEgnManager.getInstance(activity).cancel();
    }

    /**
     * 显示评测结果
     *
     * @param list
     */
    public void showKouyuDialog(List<KouyuResult.WordsBean> list) {
        resultDialog = new PingceResultDialog(activity, list);
        resultDialog.showPopupWindow();
    }

    @Override
    public void playRecord(String path, int position, final MyAnimRingView progressView) {

        final int duration = PlayManager.getInstance().prePlay(path);
        PlayManager.getInstance().play(new PlayManager.OnCompletedListener() {
            @Override
            public void onCompleted() {
                playBarList.get(position).stopRecordPlay();
                progressView.setProgress(0f);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progressView.setProgressColor(R.color.red);
                progressView.setProgressWithAnim(0, 100, duration);
            }
        });

    }

    @Override
    public void playRecordResume(String tag, int position, MyAnimRingView progressView) {
        // Shares the PlayManager singleton with line playback, so only one sound plays at a time.
        PlayManager.getInstance().resumePlay();
        progressView.resumeAnim();
    }

    @Override
    public void pausePlayRecord(String tag, int position, MyAnimRingView progressView) {
        PlayManager.getInstance().pausePlay();
        progressView.pauseAnim(PlayManager.getInstance().getCurrentPercentage());
    }

    /**
     * Lets outside code run the bar's play-click logic for a row, for example once its audio is
     * available.
     */
    public void playMp3(int position) {
        playBarList.get(position).playClick();
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public List<KouyuPlayBar> getPlayBarList() {
        return playBarList;
    }

    public String getMp3Path(int position) {
        // The MP3 path is derived from the line's number through PathWrapper.
        return PathWrapper.getInstance().getMp3Path(list.get(position).getNumber());
    }

    public void setDownloadListener(DialogueDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
