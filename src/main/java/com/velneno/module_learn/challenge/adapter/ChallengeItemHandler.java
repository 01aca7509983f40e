/*
 * Decides how a challenge question's answer options look and respond once the learner picks one.
 * choice records the pick on the ItemChallenge and posts the result, and the getBackground,
 * getForeground, getForegroundMask and getTextColor methods then read that item's selected, chosen
 * and answer positions to style each option. playMp3 plays a local audio file and animates its
 * speaker icon. showErrorPopup builds study entries for the missed word or words and shows them in
 * one shared popup window.
 */
package com.velneno.module_learn.challenge.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.ChallengeOnNextEvent;
import com.velneno.lib_coremodel.event.ChallengeOnSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.lib_coremodel.repository.local.ChallengeModel;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.wiget.popup.WordReviewPopupWindow;
import com.velneno.module_learn.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChallengeItemHandler implements Serializable {

    private static final long serialVersionUID = -2876541165163298116L;
    /**
     * Used for drawables, colors, sounds, toasts and the popup, so it must outlive the views this
     * handler serves.
     */
    private Context context;
    private WordReviewPopupWindow popupWindow;

    public ChallengeItemHandler(Context context) {
        this.context = context;
        // Created once here and reused for every wrong answer; showErrorPopup recreates it only if
        // it has become null.
        popupWindow = new WordReviewPopupWindow(context, 1);
    }

    public void playMp3(View v, String mp3Name) {
        // Playback starts only when the file already exists at the path PathWrapper builds from
        // mp3Name; otherwise a short toast is shown.
        if (new File(PathWrapper.getInstance().getMp3Path(mp3Name)).exists()) {
            // The speaker icon is looked up inside v, so v must contain iv_study_test_play, and
            // its background must be an AnimationDrawable or the cast fails.
            ImageView iv = (ImageView) v.findViewById(R.id.iv_study_test_play);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
            animationDrawable.start();
            PlayManager.getInstance().prePlay(PathWrapper.getInstance().getMp3Path(mp3Name));
            // The completion callback resets the icon's background to the animation list, so the
            // next play starts from a fresh drawable.
            PlayManager.getInstance().play(() -> {
                iv.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                iv.setBackgroundResource(R.drawable.anim_list_voice_play);
                animationDrawable.stop();
            });
        } else {
            Toast.makeText(context, "音频下载中", Toast.LENGTH_SHORT).show();
        }
    }

    public void choice(View v, int clickPosition, ItemChallenge item) {
        // Only the first tap counts: once isSelected is true, later taps on any option are
        // ignored, so an answer can't be changed.
        if (!item.isSelected()) {
            item.setSelectPosition(clickPosition);
            //正确
            if (clickPosition == item.getAnswerPosition()) {
                item.setCorrect(true);
                // State 1 marks an option as right and 0 as wrong; on a miss both the tapped
                // option and the real answer are marked, so the learner sees the correct choice.
                item.setState(clickPosition, 1);
            }
            //错误
            else {
                item.setCorrect(false);
                item.setState(clickPosition, 0);
                item.setState(item.getAnswerPosition(), 1);
                // The review popup opens only when AppStateManager's showTestErrorPopup flag is
                // on.
                if(AppStateManager.getInstance().showTestErrorPopup()) {
                    showErrorPopup(v, item);
                }
            }
            // Marked selected only after the states are set, so the styling bound to isSelected
            // sees the final states.
            item.setSelected(true);
            EventBus.getDefault().post(new ChallengeOnSelectedEvent(item.isCorrect()));
        }
    }

    /**
     * With answer 2 and a tap on 0, option 0 gets the wrong shape, option 2 the correct shape and
     * options 1 and 3 stay white; before any tap every option is white. Styling the chosen option
     * also plays the right or wrong sound, so each call for it plays that sound again.
     */
    public Drawable getBackground(boolean isSelected, int position, ItemChallenge item) {
        if (!isSelected) {
            return ContextCompat.getDrawable(context, R.color.white);
        } else {
            if (position == item.getSelectPosition()) {
                if (position == item.getAnswerPosition()) {

                    PlayManager.getInstance().playRight(context);
                    return ContextCompat.getDrawable(context, R.drawable.shape_correct_bg);
                } else {
                    PlayManager.getInstance().playWrong(context);
                    return ContextCompat.getDrawable(context, R.drawable.shape_wrong_bg);
                }
            } else {
                if (position == item.getAnswerPosition()) {
                    return ContextCompat.getDrawable(context, R.drawable.shape_correct_bg);
                } else {
                    return ContextCompat.getDrawable(context, R.color.white);
                }
            }
        }
    }

    /**
     * Same choice rules as getBackground, but unselected and unrelated options get a transparent
     * drawable instead of white, and the chosen option again plays a sound.
     */
    public Drawable getForeground(boolean isSelected, int position, ItemChallenge item) {
        if (!isSelected) {
            return ContextCompat.getDrawable(context, R.drawable.transparent);
        } else {
            if (position == item.getSelectPosition()) {
                if (position == item.getAnswerPosition()) {

                    PlayManager.getInstance().playRight(context);
                    return ContextCompat.getDrawable(context, R.drawable.shape_correct_bg);
                } else {
                    PlayManager.getInstance().playWrong(context);
                    return ContextCompat.getDrawable(context, R.drawable.shape_wrong_bg);
                }
            } else {
                if (position == item.getAnswerPosition()) {
                    return ContextCompat.getDrawable(context, R.drawable.shape_correct_bg);
                } else {
                    return ContextCompat.getDrawable(context, R.drawable.transparent);
                }
            }
        }
    }

    /**
     * Same rules again with the picture overlays used for image options; the chosen option plays
     * the right or wrong sound as it is styled.
     */
    public Drawable getForegroundMask(boolean isSelected, int position, ItemChallenge item) {
        if (!isSelected) {
            return ContextCompat.getDrawable(context, R.drawable.transparent);
        } else {
            if (position == item.getSelectPosition()) {
                if (position == item.getAnswerPosition()) {

                    PlayManager.getInstance().playRight(context);
                    return ContextCompat.getDrawable(context, R.drawable.study_pic_overlay_right);
                } else {
                    PlayManager.getInstance().playWrong(context);
                    return ContextCompat.getDrawable(context, R.drawable.study_pic_overlay_wrong);
                }
            } else {
                if (position == item.getAnswerPosition()) {
                    return ContextCompat.getDrawable(context, R.drawable.study_pic_overlay_right);
                } else {
                    return ContextCompat.getDrawable(context, R.drawable.transparent);
                }
            }
        }
    }

    /**
     * Posts whether the chosen option was the answer; a miss also clears the item's correct flag
     * before the event goes out.
     */
    public void next(ItemChallenge item) {

        if (item.getSelectPosition() == item.getAnswerPosition()) {
            EventBus.getDefault().post(new ChallengeOnNextEvent(true));
        } else {
            item.setCorrect(false);
            EventBus.getDefault().post(new ChallengeOnNextEvent(false));
        }
    }


    /**
     * After a tap, the chosen and correct options keep the darker text while the rest turn to the
     * faded gray; before a tap every option uses the default gray.
     */
    public ColorStateList getTextColor(boolean isSelected, int position, ItemChallenge item) {
        if (isSelected) {
            if (item.getSelectPosition() == position) {
                return ContextCompat.getColorStateList(context, R.color.text_color_black_default_50);
            } else if (position == item.getAnswerPosition()) {
                return ContextCompat.getColorStateList(context, R.color.text_color_black_default_50);
            } else {
                return ContextCompat.getColorStateList(context, R.color.text_color_gray_default_50);
            }
        } else {
            return ContextCompat.getColorStateList(context, R.color.text_color_gray_default);
        }
    }

    public void showErrorPopup(View v, ItemChallenge item) {
        if(popupWindow==null){popupWindow= new WordReviewPopupWindow(context,1);}
        // A non-null wrong number list means the question covers several words, so the popup shows
        // all of them; otherwise it shows the single word found by the item's study number.
        if (item.getWrongNumList() != null) {
            List<ItemStudy> studyList = ChallengeModel.getStudyWords(item.getWrongNumList());
            for (int i = 0; i < studyList.size(); i++) {
                // Each word's vocabulary id is looked up by its stage id and its own number before
                // the list reaches the popup.
                studyList.get(i).setVocabularyId(VocabularyModel.getInstance().
                        getVocabularyId(v.getContext(),studyList.get(i).getStudy().getStage_id(), studyList.get(i).getNumber()));
            }
            if (studyList != null) {
                popupWindow.setItemStudyList(studyList);
                popupWindow.showAtLocation(v.getRootView(), Gravity.NO_GRAVITY, 0, 0);
                for (int i = 0; i < studyList.size(); i++) {
                    // One chuangguan_wrong_word event is reported for each word shown, carrying
                    // that word's translation.
                    UmengUtils.onEvent("chuangguan_wrong_word", studyList.get(i).getTranslation());
                }
            }
        } else {
            ItemStudy studyData = ChallengeModel.getStudyWord(item.getStudyNum());
            if (studyData != null) {
                // For question types other than 1 the item's own audio path replaces the study
                // entry's path before it is shown.
                if (item.getQuestionType() != 1) {
                    studyData.setMp3Path(item.getMp3Path());
                }
                studyData.setVocabularyId(VocabularyModel.getInstance().
                        getVocabularyId(v.getContext(),studyData.getStudy().getStage_id(), item.getStudyNum()));
                popupWindow.setItemStudy(studyData);
                popupWindow.showAtLocation(v.getRootView(), Gravity.NO_GRAVITY, 0, 0);
                UmengUtils.onEvent("chuangguan_wrong_word", studyData.getTranslation());
            }
        }
    }

}
