/*
 * Base binding for the word-study card. The constructor finds eight views and wires four click
 * listeners, each forwarding the current ItemStudy to a StudyItemHandler. setStudyItem observes
 * the item, loads its picture once and then redraws. Changes the handler makes to the item's
 * playing, recording or collection state come back through the watch callback into apply, which
 * refreshes texts, selection and button visibility.
 */
package com.velneno.module_learn.databinding;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.StudyItemHandler;

/**
 * 单词学习卡片（item_study2 / item_study）：图片、单词、释义、发音、收藏、录音与回放。
 */
public abstract class StudyCardBinding extends LearnBinding {
    /**
     * Public so subclasses and adapters can reach them; a subclass layout must contain every id
     * looked up below, because the listeners are set without null checks.
     */
    public final ImageView ivStudyPic;
    public final TextView tvStudyChinese;
    public final TextView tvStudyTranslation;
    public final ImageView ivStudyPlay;
    public final ImageView ivStudyCollection;
    public final TextView tvStudyRecord;
    public final TextView tvStudyPlayRecord;
    public final ImageView ivStudyNext;
    private ItemStudy studyItem;
    private StudyItemHandler studyItemHandler;

    protected StudyCardBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivStudyPic = find(R.id.iv_study_pic);
        tvStudyChinese = find(R.id.tv_study_chinese);
        tvStudyTranslation = find(R.id.tv_study_translation);
        ivStudyPlay = find(R.id.iv_study_play);
        ivStudyCollection = find(R.id.iv_study_collection);
        tvStudyRecord = find(R.id.tv_study_record);
        tvStudyPlayRecord = find(R.id.tv_study_play_record);
        ivStudyNext = find(R.id.iv_study_next);
        // Each listener reads the item and handler when clicked, and does nothing until both have
        // been set.
        ivStudyPlay.setOnClickListener(v -> {
            if (studyItemHandler != null && studyItem != null) studyItemHandler.playTone(studyItem);
        });
        ivStudyCollection.setOnClickListener(v -> {
            // The collection click passes the current vocabulary id; the handler gets 0 when the
            // word has no vocabulary id.
            if (studyItemHandler != null && studyItem != null) studyItemHandler.collectionClick(studyItem.getVocabularyId(), studyItem);
        });
        tvStudyRecord.setOnClickListener(v -> {
            if (studyItemHandler != null && studyItem != null) studyItemHandler.recordClick(v, studyItem);
        });
        tvStudyPlayRecord.setOnClickListener(v -> {
            if (studyItemHandler != null && studyItem != null) studyItemHandler.playRecordClick(v, studyItem);
        });
    }

    public void setStudyItem(ItemStudy studyItem) {
        this.studyItem = watch(this.studyItem, studyItem);
        // The picture is loaded here rather than in apply, so it is fetched once per item and not
        // again on every property change; its url comes from the item's number.
        if (studyItem != null) image(ivStudyPic, UrlWrappers.getStudyPicUrl(studyItem.getNumber()));
        apply();
    }

    public void setStudyItemHandler(StudyItemHandler studyItemHandler) {
        this.studyItemHandler = studyItemHandler;
    }

    public void setActivity(Activity activity) {
    }

    @Override
    protected void apply() {
        // With no item set, the card keeps its previous texts and states.
        if (studyItem == null) return;
        text(tvStudyChinese, studyItem.getChinese());
        text(tvStudyTranslation, studyItem.getTranslation());
        // The play button's selected state follows isPlaying(), so a drawable with a selected
        // state can show the playing look.
        ivStudyPlay.setSelected(studyItem.isPlaying());
        // The collection icon is selected exactly when the vocabulary id is nonzero.
        ivStudyCollection.setSelected(studyItem.getVocabularyId() != 0);
        // The record button's label is one of two fixed texts, chosen by isRecording().
        text(tvStudyRecord, studyItem.isRecording() ? "停止录音" : "跟读录音");
        // The replay button is hidden while recording, so a replay cannot start during a
        // recording.
        show(tvStudyPlayRecord, !studyItem.isRecording());
        // The replay label also flips between two fixed texts, following isPlayingRecord().
        text(tvStudyPlayRecord, studyItem.isPlayingRecord() ? "停止回放" : "回放录音");
    }
}
