/*
 * Opens one homework practice item passed in the intent. If the homework has words or its content
 * contains "#", it is shown as a list through VideoHomeworkPracticeAdapter. Otherwise the content
 * is shown as one text block with every "@" removed. On each resume the homework's mp3 is
 * downloaded, and the file path is stored on the homework and given to the adapter. The shared
 * player and recorder are stopped or cancelled on back, on the back icon, on stop and on destroy,
 * so no audio outlives the screen.
 */
package com.velneno.module_learn.newquality.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.newquality.adapter.VideoHomeworkPracticeAdapter;

/**
 * 作业练习 详情
 */
@Route(path = "/video/practice")
public class VideoHomeworkPracticeActivity extends AppCompatActivity {

    /**
     * Visible only in timestamped mode; hidden in the plain-text branch.
     */
    private RecyclerView rv_homeword_practice;
    /**
     * 作业
     */
    private VideoHomework practice;

    /**
     * Stays null in plain-text mode, which is why the download callback checks it.
     */
    private VideoHomeworkPracticeAdapter adapter;

    /**
     * 作业不带时间戳时显示的全文文字
     */
    private TextView txtHomeContent;

    private ImageView iv_homework_practice_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_homework_practice);
        // initData must come first, since initView reads practice to choose the display mode.
        initData();
        initView();
        UmengUtils.onEvent("entrance_quality_practic");
    }

    private void initData() {
        practice = (VideoHomework) getIntent().getSerializableExtra("practice");
    }

    private void initView() {
        rv_homeword_practice = (RecyclerView) findViewById(R.id.rv_homework_practice);
        txtHomeContent = (TextView) findViewById(R.id.txt_homework_content);
        iv_homework_practice_back = findViewById(R.id.iv_homework_practice_back);
        //作业带时间戳时用列表展示，否则直接显示全文

        if (checkHomeworkHasTimestamp(practice)) {

            // List mode: the adapter gets the whole homework object and lays out its entries.
            rv_homeword_practice.setLayoutManager(new LinearLayoutManager(this));
            adapter = new VideoHomeworkPracticeAdapter(this, practice);
            rv_homeword_practice.setAdapter(adapter);
            DividerLine dividerLine = new DividerLine();
            dividerLine.setSize(1);
            dividerLine.setColor(ContextCompat.getColor(this, R.color.stroke_main));
            rv_homeword_practice.addItemDecoration(dividerLine);
        } else {
            //显示作业内容，将"@"去除
            txtHomeContent.setVisibility(View.VISIBLE);
            rv_homeword_practice.setVisibility(View.GONE);
            // A null content is shown as an empty string. For example, "a@b" is shown as "ab".
            String s = practice.getContent() == null ? "" : practice.getContent().replace("@", "");
            txtHomeContent.setText(s);
        }

        // Stops the shared player and cancels any recording before closing, the same as the back
        // key.
        iv_homework_practice_back.setOnClickListener(v -> {
            PlayManager.getInstance().stopPlay();
            AudioRecorder.getInstance().cancelRecord();
            finish();
        });

    }

    //有词语或内容中含"#"时视为带时间戳
    private boolean checkHomeworkHasTimestamp(VideoHomework practice) {
        // The homework counts as timestamped if the words field is non-null, even when content has
        // no "#".
        return practice.getWords() != null || (practice.getContent() != null && practice.getContent().contains("#"));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen starts the download again. Errors and
        // progress are ignored.
        Mp3DownloadModel.getInstance().downloadMp3(practice.getMp3Url(), new BaseDownloader.OnDownLoadProgressListener() {
            @Override
            public void onProgress(int layout_position, int progress, long fileCount) {

            }

            @Override
            public void onCompleted(int layout_position, String filepath) {
                //更新作业的mp3路径
                practice.setMp3Path(filepath);
                // The path is stored on practice in both modes, but only the list adapter receives
                // it.
                if (adapter != null) {
                    adapter.setMp3Path(filepath);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the screen is no longer visible. The recorder is cancelled only in
        // onDestroy or on back.
        PlayManager.getInstance().stopPlay();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecorder.getInstance().cancelRecord();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops audio and finishes, then still passes the key to super, which also handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlayManager.getInstance().stopPlay();
            AudioRecorder.getInstance().cancelRecord();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
