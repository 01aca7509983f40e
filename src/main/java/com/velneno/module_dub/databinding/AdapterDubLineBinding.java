/*
 * Holds the views of one dubbing-line row and turns that line's state into what they show. Each of
 * the four click listeners passes the tapped view and the row's current DubLrcPack to the
 * activity. The adapter must call setDubMain and setLrcPack before taps do anything; until both
 * are set, taps are ignored. setLrcPack sets up the recording controls, and setLrcBean fills the
 * two text lines.
 */
package com.velneno.module_dub.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.module_dub.R;
import com.velneno.module_dub.model.DubLrcPack;
import com.velneno.module_dub.view.DubMainActivity;

/**
 * Binding of adapter_dub_line: one line to dub, with play, record and replay buttons that call
 * back into DubMainActivity.
 */
public class AdapterDubLineBinding extends DataBindingBase {
    public final TextView txtPosition;
    public final TextView txtLrc;
    public final TextView txtTranslation;
    public final View llRecordingController;
    public final TextView txtPlay;
    public final TextView txtRecording;
    public final TextView txtPlayRecording;

    private DubLrcPack lrcPack;
    private DubMainActivity dubMain;

    public AdapterDubLineBinding(DataBindingComponent component, View root) {
        super(component, root);
        txtPosition = root.findViewById(R.id.txt_position);
        txtLrc = root.findViewById(R.id.txt_lrc);
        txtTranslation = root.findViewById(R.id.txt_translation);
        llRecordingController = root.findViewById(R.id.ll_recording_controller);
        txtPlay = root.findViewById(R.id.txt_play);
        txtRecording = root.findViewById(R.id.txt_recording);
        txtPlayRecording = root.findViewById(R.id.txt_play_recording);
        // The listeners read the fields when a tap happens, not when they are attached. Rebinding
        // a recycled row to a new pack therefore redirects its taps without attaching listeners
        // again.
        root.setOnClickListener(v -> {
            if (dubMain != null && lrcPack != null) dubMain.onAdapterItemClick(v, lrcPack);
        });
        txtPlay.setOnClickListener(v -> {
            if (dubMain != null && lrcPack != null) dubMain.onAdapterPlayClick(v, lrcPack);
        });
        txtRecording.setOnClickListener(v -> {
            if (dubMain != null && lrcPack != null) dubMain.onAdapterRecordingClick(v, lrcPack);
        });
        txtPlayRecording.setOnClickListener(v -> {
            if (dubMain != null && lrcPack != null) dubMain.onAdapterPlayRecordingClick(v, lrcPack);
        });
    }

    public void setLrcPack(DubLrcPack lrcPack) {
        this.lrcPack = lrcPack;
        // The controls appear only when the line is one to dub and has also been marked to show
        // them.
        boolean show = lrcPack.isNeedDubbing() && lrcPack.isShowRecordingController();
        llRecordingController.setVisibility(show ? View.VISIBLE : View.GONE);
        // Recording takes priority over an existing take. A line that is recording and already has
        // a take shows 停止 (stop); otherwise it shows 重录 (re-record) if a take exists, else 录音
        // (record).
        txtRecording.setText(lrcPack.isStartRecording() ? "停止" : (lrcPack.isHasRecording() ? "重录" : "录音"));
        txtPlayRecording.setVisibility(lrcPack.isHasRecording() ? View.VISIBLE : View.GONE);
    }

    public void setLrcBean(LrcRow lrcBean) {
        txtLrc.setText(lrcBean.getLrc_chinese());
        txtTranslation.setText(lrcBean.getLrc_phoneticize());
    }

    public void setDubMain(DubMainActivity dubMain) {
        this.dubMain = dubMain;
    }
}
