/*
 * Holds one subtitle line of a dub with its end time, its list position and its recording state.
 * The setters of startRecording, showRecordingController and recordingFilePath each push the whole
 * object into the attached row binding, so a bound row redraws at once; setPosition and
 * setNeedPlayMuteVideo do not. A line counts as recorded once it has a recording path.
 */
package com.velneno.module_dub.model;

import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.module_dub.databinding.AdapterDubLineBinding;

/**
 * 配音的一句台词及其录音状态；needDubbing 为所选角色的台词
 */
public class DubLrcPack {
    private LrcRow dubLrcBean;
    /**
     * End of the line in ms; the start comes from the LrcRow time.
     */
    private long endMs;
    private boolean needDubbing;
    private int position;
    private boolean startRecording;
    private boolean needPlayMuteVideo;
    private boolean showRecordingController;
    private String recordingFilePath;
    private AdapterDubLineBinding lineBinding;

    public DubLrcPack(LrcRow dubLrcBean, long endMs, boolean needDubbing) {
        this.dubLrcBean = dubLrcBean;
        this.endMs = endMs;
        this.needDubbing = needDubbing;
    }

    public LrcRow getDubLrcBean() {
        return dubLrcBean;
    }

    public long getStartMs() {
        return dubLrcBean.getTime();
    }

    public long getEndMs() {
        return endMs;
    }

    /**
     * 开始时间（秒），播放器按秒定位
     */
    public float getStartPositionS() {
        // e.g. a row at 12500 ms gives 12.5.
        return dubLrcBean.getTime() / 1000f;
    }

    public boolean isNeedDubbing() {
        return needDubbing;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isStartRecording() {
        return startRecording;
    }

    public void setStartRecording(boolean startRecording) {
        this.startRecording = startRecording;
        // Rebinding the whole pack refreshes the row; with no binding attached only the field
        // changes.
        if (lineBinding != null) lineBinding.setLrcPack(this);
    }

    public boolean isNeedPlayMuteVideo() {
        return needPlayMuteVideo;
    }

    public void setNeedPlayMuteVideo(boolean needPlayMuteVideo) {
        this.needPlayMuteVideo = needPlayMuteVideo;
    }

    public boolean isShowRecordingController() {
        return showRecordingController;
    }

    public void setShowRecordingController(boolean showRecordingController) {
        this.showRecordingController = showRecordingController;
        if (lineBinding != null) lineBinding.setLrcPack(this);
    }

    /**
     * True once a path is set; setting null clears it again.
     */
    public boolean isHasRecording() {
        return recordingFilePath != null;
    }

    public String getRecordingFilePath() {
        return recordingFilePath;
    }

    public void setRecordingFilePath(String recordingFilePath) {
        this.recordingFilePath = recordingFilePath;
        if (lineBinding != null) lineBinding.setLrcPack(this);
    }

    /**
     * The last binding set here is the one the setters refresh.
     */
    public void setLineBinding(AdapterDubLineBinding lineBinding) {
        this.lineBinding = lineBinding;
    }
}
