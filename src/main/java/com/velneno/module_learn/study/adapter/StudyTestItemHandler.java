/*
 * Handles the test pages of the study pager: scoring an answer tap, playing a tone clip and moving
 * on. Results and next-page requests are broadcast on the default EventBus as
 * StudyTestOnSelectEvent and StudyTestOnNextEvent rather than returned. A wrong answer can open a
 * WordReviewPopupWindow for the item whose number matches the expected answer, looked up in the
 * list passed to the constructor.
 */
package com.velneno.module_learn.study.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_coremodel.event.StudyTestOnNextEvent;
import com.velneno.lib_coremodel.event.StudyTestOnSelectEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.lib_coremodel.wiget.popup.WordReviewPopupWindow;
import com.velneno.module_learn.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 作用：类描述：数字音标测试界面处理
 */
public class StudyTestItemHandler {

    private static final String TAG = "StudyTestItemHandler";

    private ItemStudy correctWord;

    private WordReviewPopupWindow popupWindow;

    private List<ItemStudy> list;
    public StudyTestItemHandler(Context context, List<ItemStudy> list) {
        this.list = list;
        // One popup is created up front and reused for every wrong answer.
        popupWindow = new WordReviewPopupWindow(context, 0);
    }

    public void onSelect(View view, int position, ItemStudy studyItem) {
        // Only the first tap on an item is scored; testSelected is set at the end, so later taps
        // on any option do nothing.
        if (!studyItem.isTestSelected()) {
            if (position == studyItem.getAnswer()) {
                studyItem.setTestState(position, 1);
                studyItem.setIsRight(true);
                EventBus.getDefault().post(new StudyTestOnSelectEvent(true));
                PlayManager.getInstance().playRight(view.getContext());
            } else {
                // On a wrong tap the chosen option is marked 0 and the correct one 1, so both are
                // shown; e.g. answer 2 and tap 0 leave option 0 at state 0 and option 2 at state
                // 1.
                studyItem.setTestState(position, 0);
                studyItem.setTestState(studyItem.getAnswer(), 1);
                studyItem.setIsRight(false);
                PlayManager.getInstance().playWrong(view.getContext());
                EventBus.getDefault().post(new StudyTestOnSelectEvent(false));

                if (AppStateManager.getInstance().showTestErrorPopup()) {
                    showErrorPopup(view, studyItem);
                }
            }
            studyItem.setPlaying(false);
            studyItem.setTestSelected(true);
        }
    }


    public void playTestTone(View view, String num) {
        // Playback starts only if the clip for num is already on disk; otherwise a toast reports
        // that the audio is still downloading.
        if (new File(PathWrapper.getInstance().getMp3Path(num)).exists()) {
            ImageView imageView = view.findViewById(R.id.iv_study_test_play);
            AnimationDrawable anim1 = (AnimationDrawable) imageView.getBackground();
            anim1.start();
            PlayManager.getInstance().prePlay(PathWrapper.getInstance().getMp3Path(num));
            PlayManager.getInstance().play(() -> {
                // The background ends up as the animation list again, so the next call can cast it
                // to AnimationDrawable and start it.
                imageView.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                imageView.setBackgroundResource(R.drawable.anim_list_voice_play);
                anim1.stop();
            });
        } else {
            Toast.makeText(view.getContext(), "音频下载中", Toast.LENGTH_SHORT).show();
        }
    }

    public void onNext() {
        EventBus.getDefault().post(new StudyTestOnNextEvent());
    }

    public void showErrorPopup(View rootView, ItemStudy item) {
        Log.i(TAG, "showErrorPopup: "+ item.getAnswerNum());
        int index = 0;
        for (int i = 0; i < list.size(); i++){
            Log.i(TAG, "showErrorPopup2: "+ list.get(i).getNumber());
            // The first list item whose number equals the item's answer number is shown; when none
            // match or the answer number is empty, no popup appears.
            if (item.getAnswerNum().equals(list.get(i).getNumber()) && !TextUtils.isEmpty(item.getAnswerNum())){
                index = i;
                popupWindow.setItemStudy(list.get(index));
                popupWindow.showAtLocation(rootView.getRootView(), Gravity.NO_GRAVITY, 0, 0);
                break;
            }
        }
    }


}
