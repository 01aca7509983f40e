/*
 * Shows one row per mispronounced word and lets the learner re-record that word for scoring. The
 * constructor wraps each word in a result item with its own play bar, and each bar calls back into
 * this adapter. A record call starts the speech engine and a two-second timer that stops it. The
 * shared disposable, isRecording and currentPosition let record cancel the previous row before a
 * new one starts. When the engine reports back, its JSON result is parsed and stored on that row's
 * item, and replaying the saved recording goes through the shared PlayManager.
 */
package com.velneno.module_learn.dialogue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.util.pingce.KouyuResult;
import com.velneno.lib_common.widget.MyAnimRingView;
import com.velneno.lib_coremodel.event.HasPingceEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.KouyuPlayBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PingceResultVo;
import com.velneno.lib_coremodel.repository.listener.KouyuPlayBarListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.AdapterPingceResultBinding;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.setting.RecordSetting;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示一组错单词的评测结果，每个 item 对应 adapter_pingce_result.xml 文件
 */
public class PingceResultAdapter extends RecyclerView.Adapter<PingceResultAdapter.ViewHolder>
        implements KouyuPlayBarListener {
    private Activity activity;
    List<KouyuResult.WordsBean> wrongWordList;
    List<PingceResultVo> resultVoList;

    public PingceResultAdapter(Activity activity, List<KouyuResult.WordsBean> wrongWordList) {
        this.activity = activity;
        this.wrongWordList = wrongWordList;

        // Rows are built once here from the given list, and each play bar gets its row index i,
        // the word as its tag and this adapter as its listener; the bars hide the indicator and
        // play icon but stay shown.
        resultVoList=new ArrayList<>();
        for (int i=0;i<wrongWordList.size();i++){
            KouyuResult.WordsBean wordsBean=wrongWordList.get(i);
            PingceResultVo resultVo=new PingceResultVo(wordsBean);
            tag=wordsBean.getWord();
            KouyuPlayBar playBar=new KouyuPlayBar(i,tag).setPlayBarListener(this);
            playBar.setShowIndicator(false);
            playBar.setShowPlayIcon(false);
            playBar.setShow(true);
            resultVo.setKouyuPlayBar(playBar);
            resultVoList.add(resultVo);
        }
    }

    @NonNull @Override
    public PingceResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        AdapterPingceResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                R.layout.adapter_pingce_result, viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PingceResultAdapter.ViewHolder viewHolder, int i) {

        viewHolder.setupView(resultVoList.get(i));
    }

    @Override
    public int getItemCount() {
        return resultVoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AdapterPingceResultBinding binding;

        public ViewHolder(AdapterPingceResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The play bar is reattached to this binding's included view on every bind, because a
         * recycled holder shows a different row and the bar must drive the view that is now on
         * screen.
         */
        void setupView(PingceResultVo resultVo){
            KouyuPlayBar kouyuPlayBar=resultVo.getKouyuPlayBar();
            kouyuPlayBar.setPlayBarView(binding.includePlayBar);
            binding.setResultVo(resultVo);

        }
    }


    @Override
    public void play(int position, MyAnimRingView ringView) {
        //KouyuPlayBarListener的这三个方法在此为空实现
    }

    @Override
    public void playResume(int position, MyAnimRingView ringView) {

    }

    @Override
    public void pause(int position, MyAnimRingView ringView) {

    }

    //录音定时停止的订阅，用于撤销上一次录音请求
    private Disposable disposable;

    /**
     * Set when a recording starts and cleared by stopRecord; record reads it to decide whether an
     * earlier row must be cancelled first.
     */
    private boolean isRecording;
    /**
     * Row of the recording in progress, so that a new record call cancels that row rather than the
     * new one.
     */
    private int currentPosition;
    private String tag;
    @Override
    public boolean record(String tag, int position) {
        // Example: row 2 is recording and the user taps record on row 5; row 2's recording is
        // cancelled and its timer disposed, then row 5 starts with a fresh two-second timer.
        if(isRecording){
            cancelRecord(tag,currentPosition);
            if(disposable!=null&&!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        currentPosition=position;
        isRecording=true;
        kouyuStartRecording(tag,position);
        // After two seconds, on the schedulers set by RxSchedulers.compose, the timer stops the
        // engine and tells the row's play bar to leave its recording state; a manual stop or
        // cancel disposes the timer first.
        disposable= Observable.timer(2L, TimeUnit.SECONDS).compose(RxSchedulers.compose()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                stopRecord(tag,position);
                resultVoList.get(position).getKouyuPlayBar().stopRecord();
            }
        });
        return true;
    }


    /**
     * Core type passed to RecordSetting, with the word as the text to be scored.
     */
    private String mCoreType = "word.eval.kr";
    @Override
    public void stopRecord(String tag, int position) {
        isRecording = false;
        // The engine's last recording path is saved on the row so that playRecord can replay it
        // later.
        String path = SkEgnManager.getInstance(activity).getLastRecordPath();
        resultVoList.get(position).getKouyuPlayBar().setRecordingPath(path);
        kouyuStopRecording();
        // Disposing here keeps the pending timer from calling stopRecord a second time after a
        // manual stop.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void cancelRecord(String tag, int position) {
        // Both the local recorder and the engine are cancelled, and the row's play bar is taken
        // out of its recording state.
        AudioRecorder.getInstance().cancelRecord();
        kouyuCancelRecording();
        resultVoList.get(position).getKouyuPlayBar().setRecording(false);
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void playRecord(String recordPath, int position, MyAnimRingView ringView) {
        // The path is prepared before play starts; when playback completes, the row's play bar is
        // told to end its play state.
        PlayManager.getInstance().prePlay(recordPath);
        PlayManager.getInstance().play(new PlayManager.OnCompletedListener() {
            @Override
            public void onCompleted() {
                resultVoList.get(position).getKouyuPlayBar().stopRecordPlay();
            }
        });
    }

    @Override
    public void playRecordResume(String recordPath, int position, MyAnimRingView ringView) {
        PlayManager.getInstance().resumePlay();
    }

    @Override
    public void pausePlayRecord(String recordPath, int position, MyAnimRingView ringView) {
        PlayManager.getInstance().pausePlay();
    }


    public void kouyuStartRecording(String tag, int position) {
        // Starts the engine for one word; the position captured by the listener decides which row
        // receives the parsed result.
        RecordSetting setting = new RecordSetting(mCoreType, tag);
        SkEgnManager.getInstance(activity).startRecord(setting, new OnRecordListener() {
            @Override
            public void onRecordStart() { }
            @Override
            public void onRecording(int i, int i1) { }
            @Override
            public void onRecordEnd(String s) {
                //收到评测结果后发送通知
                EventBus.getDefault().post(new HasPingceEvent());

                // The event above is posted before parsing, so listeners are notified even when
                // the parsing below fails.
                Logger.d("评测结果  %s",s);
                try {
                    // The callback string is a JSON object whose result field holds a further JSON
                    // string, which Gson maps to KouyuResult; if an exception is thrown, a toast
                    // is shown and the row keeps its previous data.
                    JSONObject jb = JSON.parseObject(s);
                    KouyuResult kouyuResult=new Gson().fromJson(jb.getString("result"),KouyuResult.class);
                    resultVoList.get(position).setWordsBean(kouyuResult);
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
     * Stops the local recorder, cancels the engine and drops the auto-stop timer, which ends any
     * recording in progress.
     */
    public void onCancel() {
        AudioRecorder.getInstance().stopRecord();
        SkEgnManager.getInstance(activity).cancel();
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
