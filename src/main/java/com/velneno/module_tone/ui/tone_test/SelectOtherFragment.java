/*
 * Runs one tone-quiz question. The title asks for the correct reading of the current answer's
 * letter, and four option views show pinyin from the model's option list, with the answer inserted
 * at a random slot. On lazy load the options are filled and the answer's audio is downloaded and
 * played; after that the play icon toggles playback. A shared playToken counter lets every start
 * and stop invalidate earlier download callbacks. Tapping an option disables all four and passes
 * the choice to the base class.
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
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.module_tone.R;
import com.velneno.module_tone.common.BaseLessonPageFragment;

import java.util.List;
import java.util.Random;

public class SelectOtherFragment extends BaseLessonPageFragment implements View.OnClickListener {

    private QuizOptionItemView qivA;
    private QuizOptionItemView qivB;
    private QuizOptionItemView qivC;
    private QuizOptionItemView qivD;
    private TextView txtTestTitle;
    private ImageView ivTestPlay;
    private View view;
    /**
     * True from startPlayAudio until stopPlayAudio; the play icon uses it to decide whether a tap
     * starts or stops audio.
     */
    private boolean isPlayAudio;
    /**
     * Request generation: every start and every stop bumps it, and download callbacks compare
     * against it to drop results that arrive after a newer request.
     */
    private int playToken;

    public SelectOtherFragment() {
        // Required empty public constructor
    }

    public static SelectOtherFragment getInstance(Bundle bundle) {
        SelectOtherFragment fragment = new SelectOtherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutId = R.layout.fragment_select_other;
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
        // Title reads roughly: the correct pronunciation of “letter” is.
        String testTitle = String.format("“%s”的正确读音是", currentAnswer.getLetter());
        txtTestTitle.setText(CheckUtil.notNull(testTitle));
        qivA.setOnClickListener(this);
        qivB.setOnClickListener(this);
        qivC.setOnClickListener(this);
        qivD.setOnClickListener(this);
        ivTestPlay.setOnClickListener(view -> {
            String mp3Path = currentAnswer.getMp3Path();
            if (!isPlayAudio) {
                startPlayAudio(mp3Path);
            } else {
                stopPlayAudio();
            }

        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        setOptionContent();
        //设置选项内容
        String mp3Path = testModel.getCurrentAnswer().getMp3Path();
        startPlayAudio(mp3Path);
    }

    private void setOptionContent() {
        List<DbFifty> option = testModel.getOption();
        // Mutates the list from getOption. nextInt(4) yields 0–3, so a draw of 2 puts the answer
        // on option C and shifts the former third item to index 3.
        option.add(new Random().nextInt(4),testModel.getCurrentAnswer());
        // Only indices 0–3 reach a view; any later entries match no case and are ignored.
        for (int i = 0; i < option.size(); i++) {
            DbFifty dbFifty = option.get(i);
            String pinyin = dbFifty.getPinyin();
            switch (i){
                case 0:
                    qivA.setOptionContent(CheckUtil.notNull(pinyin));
                    break;
                case 1:
                    qivB.setOptionContent(CheckUtil.notNull(pinyin));
                    break;
                case 2:
                    qivC.setOptionContent(CheckUtil.notNull(pinyin));
                    break;
                case 3:
                    qivD.setOptionContent(CheckUtil.notNull(pinyin));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view maps to the index used when contents were filled, so the tapped entry is the
        // one displayed, provided getOption returns that mutated list.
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
        // Assumes the play icon's drawable is an AnimationDrawable, animated while audio is
        // pending or playing.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivTestPlay.getDrawable();
        animationDrawable.start();
        Mp3DownloadModel.getInstance().downloadToneMp3(mp3Path, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int downloadID, String filePath) {
                // Example: start takes token 1, a stop tap raises playToken to 2, then the
                // download finishes; 1 differs from 2, so nothing plays.
                if (token != playToken) {
                    return;
                }
                //播放音频
                PlayManager.getInstance().simplePlay(mp3Path, new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        stopPlayAudio();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // An error from a superseded request is ignored so it cannot stop a newer one.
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
        // Frame 0 is shown after stopping so the icon returns to its resting image instead of
        // freezing mid-animation.
        animationDrawable.selectDrawable(0);
        isPlayAudio = false;
        // Bumping the token here cancels any download still pending from the last start.
        playToken++;
    }


    @Override
    protected void checkIsRight(DbFifty selectOption, QuizOptionItemView view) {
        // All options are disabled before scoring so a second tap cannot answer the same question
        // again.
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
