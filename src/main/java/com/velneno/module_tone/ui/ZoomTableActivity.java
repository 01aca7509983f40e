package com.velneno.module_tone.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.widget.lable.ScrollablePanel;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.module_tone.R;
import com.velneno.module_tone.model.AlphabetBean;
import com.velneno.module_tone.repository.ZoomTableContract;
import com.velneno.module_tone.repository.impl.ZoomTablePresenter;
import com.velneno.module_tone.ui.adapter.AlphabetAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

//拼音字母表
public class ZoomTableActivity extends BaseFindActivity<ZoomTableContract.presenter> implements ZoomTableContract.view {

    private ImageView ivBack;
    private ScrollablePanel spAlphabet;
    AlphabetAdapter adapter;
    private static final String ALPHABET_VIDEO_PATH = "http://audio.example/hanyu/tone/pinyin/%s.mp3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_zoom_table;
        presenter = new ZoomTablePresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivBack = findViewById(R.id.iv_back);
        spAlphabet = findViewById(R.id.sp_alphabet);

    }

    @Override
    protected void setupView() {
        super.setupView();
        initStatusBar();
        presenter.buildAlphabetList();

        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void setZoomTable(List<List<AlphabetBean>> alphabetBeans) {
        adapter = new AlphabetAdapter(alphabetBeans);
        spAlphabet.setPanelAdapter(adapter);
        adapter.setClickListener((view, data1, row, column) -> {
            data1.setSelected(true);
            spAlphabet.notifyDataSetChanged();
            playToneVideo(data1.getModel().getAlphabet());
            UmengUtils.onEvent("tone_sheet_word_number_click",data1.getModel().getAlphabet());
        });
    }

    private void playToneVideo(String alphabet) {
        if (!StringUtils.isEmpty(alphabet)) {
            String url = String.format(ALPHABET_VIDEO_PATH, alphabet);
            Mp3DownloadModel.getInstance().downloadMp3(url, new BaseDownloader.OnDownLoadListener() {
                @Override
                public void onCompleted(int position, String path) { //下载完毕后，开始播放
                    PlayManager.getInstance().simplePlay(path, new PlayManager.OnCompletedListener() {
                        @Override
                        public void onCompleted() {

                        }
                    });

                }

                @Override
                public void onError(String msg) {
                    try {
                        MobclickAgent.reportError(ZoomTableActivity.this, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShortToast("");
                }
            });

        }
    }
}
