/*
 * Runs one listening question. The answer's audio is played, and four option views show letters
 * from the model's option list, with the current answer inserted at a random slot. Lazy loading
 * fills the options and starts playback, and after that the play icon toggles it. Each start and
 * stop raises playToken, so download callbacks from an earlier request are dropped. Tapping an
 * option disables all four before the base class scores it.
 */
package com.velneno.module_tone.ui.tone_test;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.module_tone.R;
import com.velneno.module_tone.common.BaseLessonPageFragment;

import java.util.List;
import java.util.Random;

public class SelectToneFragment extends BaseLessonPageFragment implements View.OnClickListener {

    private QuizOptionItemView qivA;
    private QuizOptionItemView qivB;
    private QuizOptionItemView qivC;
    private QuizOptionItemView qivD;
    private TextView txtTestTitle;
    private ImageView ivTestPlay;
    private View view;
    /**
     * Tells the play-icon listener whether its tap should start or stop audio.
     */
    private boolean isPlayAudio;
    /**
     * Counter that download callbacks compare with the value they captured; a mismatch means a
     * newer start or a stop has happened since.
     */
    private int playToken;

    public SelectToneFragment() {
        // Required empty public constructor
    }

    public static SelectToneFragment getInstance(Bundle bundle) {
        SelectToneFragment fragment = new SelectToneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_select_tone;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void bindView(View rootView) {
        txtTestTitle = rootView.findViewById(R.id.txt_test_title);
        ivTestPlay = rootView.findViewById(R.id.iv_test_play);
        qivA = rootView.findViewById(R.id.qiv_A);
        qivB = rootView.findViewById(R.id.qiv_B);
        qivC = rootView.findViewById(R.id.qiv_C);
        qivD = rootView.findViewById(R.id.qiv_D);
    }

    @Override
    protected void setupView() {
        DbFifty currentAnswer = testModel.getCurrentAnswer();
        // Fixed prompt meaning: listen to the pronunciation and choose the correct answer.
        txtTestTitle.setText("听读音选择正确答案");
        qivA.setOnClickListener(this);
        qivB.setOnClickListener(this);
        qivC.setOnClickListener(this);
        qivD.setOnClickListener(this);
        ivTestPlay.setOnClickListener(view -> {
            String mp3Path = currentAnswer.getMp3Path();
            if(!isPlayAudio) {
                startPlayAudio(mp3Path);
            }else {
                stopPlayAudio();
            }

        });
    }

    @Override
    protected void lazyLoad() {
        // Fills the options after the base load, then plays the answer so the question is heard
        // without a tap.
        super.lazyLoad();
        setOptionContent();
        //设置选项内容
        String mp3Path = testModel.getCurrentAnswer().getMp3Path();
        startPlayAudio(mp3Path);
    }

    private void setOptionContent() {
        List<DbFifty> option = testModel.getOption();
        // The answer is inserted at 0–3 in the list returned by getOption; a draw of 0 puts it on
        // option A and shifts the three others to B, C and D.
        option.add(new Random().nextInt(4),testModel.getCurrentAnswer());
        for (int i = 0; i < option.size(); i++) {
            DbFifty dbFifty = option.get(i);
            // Options show each entry's letter, although the local is named pinyin.
            String pinyin = dbFifty.getLetter();
            switch (i){
                case 0:
                    qivA.setOptionContent(pinyin);
                    break;
                case 1:
                    qivB.setOptionContent(pinyin);
                    break;
                case 2:
                    qivC.setOptionContent(pinyin);
                    break;
                case 3:
                    qivD.setOptionContent(pinyin);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views A to D read indexes 0 to 3 of getOption, the same positions filled in
        // setOptionContent, so a tap resolves to the entry shown on that view.
        List<DbFifty> option = testModel.getOption();
        int id = v.getId();
        if (id == R.id.qiv_A) {
            checkIsRight(option.get(0),(QuizOptionItemView) v);
        } else if (id == R.id.qiv_B) {
            checkIsRight(option.get(1),(QuizOptionItemView) v);
        } else if (id == R.id.qiv_C) {
            checkIsRight(option.get(2),(QuizOptionItemView) v);
        } else if (id == R.id.qiv_D) {
            checkIsRight(option.get(3),(QuizOptionItemView) v);
        }

    }

    /**
     * 播放选项的音频
     */
    public void startPlayAudio(String mp3Path) {
        isPlayAudio = true;
        final int token = ++playToken;
        // The icon's drawable must be an AnimationDrawable; it animates until stopPlayAudio runs.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivTestPlay.getDrawable();
        animationDrawable.start();
        Mp3DownloadModel.getInstance().downloadToneMp3(mp3Path, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int downloadID, String filePath) {
                // Example: this request captured 3, then a tap stopped playback and another
                // restarted it, leaving playToken at 5; 3 ≠ 5, so the late file is not played.
                if (token != playToken) {
                    return;
                }
                //播放音频
                PlayManager.getInstance().simplePlay(mp3Path, new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        // Natural end of playback resets the icon and flag through the same stop
                        // path a tap uses.
                        stopPlayAudio();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // Only the current request's failure resets the icon.
                if (token == playToken) {
                    stopPlayAudio();
                }
            }
        });
    }

    /**
     * 停止选项的音频
     */
    public void stopPlayAudio() {
        PlayManager.getInstance().stopPlay();
        AnimationDrawable animationDrawable = ((AnimationDrawable) ivTestPlay.getDrawable());
        animationDrawable.stop();
        // Rewinds to the first frame so the stopped icon looks idle.
        animationDrawable.selectDrawable(0);
        isPlayAudio = false;
        // Invalidates whatever download the last start left pending.
        playToken++;
    }


    @Override
    protected void checkIsRight(DbFifty selectOption, QuizOptionItemView view) {
        // Locks every option first, so the question is answered at most once through these views.
        setClickable();
        super.checkIsRight(selectOption, view);
    }

    private void setClickable() {
        qivA.setClickable(false);
        qivB.setClickable(false);
        qivC.setClickable(false);
        qivD.setClickable(false);
    }

}
