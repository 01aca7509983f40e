/*
 * Lists a stage's vocabulary before studying it. initData loads the stage's Study entries by stage
 * id, registers them as the stage's vocabulary, wraps each in a Word for the adapter and resets
 * the stage's learning position to 0. The button then opens NewStudyActivity with the same stage
 * data and closes this screen.
 */
package com.velneno.module_learn.study.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.StudyModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityWordPreviewBinding;
import com.velneno.module_learn.study.adapter.WordPreviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词预览页面
 * 点击按钮后跳转到单词学习
 */
public class WordPreviewActivity extends AppCompatActivity {
    StageIntentData intentData;
    ActivityWordPreviewBinding mBinder;
    Context context;
    private WordPreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
        context = this;
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_word_preview);
        initData();
        initListener();
    }

    private void initListener() {
        mBinder.btnWordPreview.setOnClickListener(view -> {
            Intent intent = new Intent(context, NewStudyActivity.class);
            intent.putExtra("intentData", intentData);
            startActivity(intent);
            finish();
        });
    }

    /**
     * 初始化词汇预览列表
     */
    private void initData() {
        // intentData is used without a null check, so callers must pass the "intentData" extra.
        intentData = (StageIntentData) getIntent().getSerializableExtra("intentData");
        TopBar topBar = new TopBar("课文词汇", null);
        mBinder.includeWordPreview.setTopBar(topBar);
        topBar.setLeftImage(R.drawable.btn_back);

        List<Study> studyList = StudyModel.getInstance().getStudyList(intentData.getStageId());
        StudyModel.getInstance().setVocabulary(intentData.getStageId(), studyList);//设置单词词汇
        // Only for course number "RXY", every "@" is removed from the Chinese text, so "a@b"
        // becomes "ab"; other courses keep it.
        if (intentData.getCourseNum().equals("RXY")) {
            for (Study study : studyList) {
                study.setChinese(study.getChinese().replace("@", ""));
            }
        }
        // Builds one Word per Study in the same order, so list positions match the loaded entries.
        List<Word> wordList = new ArrayList<>(studyList.size());
        for (int i = 0; i < studyList.size(); i++) {
            wordList.add(new Word(studyList.get(i)));
        }
        adapter = new WordPreviewAdapter(context, wordList);
        mBinder.rvWordPreview.setLayoutManager(new LinearLayoutManager(context));
        DividerLine dividerLine = new DividerLine();
        dividerLine.setSize(1);
        dividerLine.setColor(ContextCompat.getColor(context, R.color.stroke_main));
        mBinder.rvWordPreview.addItemDecoration(dividerLine);
        mBinder.rvWordPreview.setAdapter(adapter);
        // Opening the preview always restarts the stage's learning position at 0, keyed by stage
        // number rather than stage id.
        NewStageModel.getInstance().updateLearningPosition(intentData.getStageNum(), 0);
    }
}
