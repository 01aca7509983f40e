/*
 * Pairs the dialogue screen's view with its presenter. The presenter loads dialogues and their
 * questions, grades answers and gathers wrongly answered words. The view plays audio at a given
 * path, shows the wrong words and starts other screens.
 */
package com.velneno.module_learn.dialogue.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.DialogueTest;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_coremodel.event.DialogueSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.DialogueData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;

import java.util.List;

public interface DialogueContract {

    interface View extends BaseView<Presenter> {
        /**
         * The view receives both a row position and the path of the audio to play.
         */
        void play(int position, String path);

        void startMyActivity(Intent intent, boolean needFinish);

        void showWrongWord(List<Word> wrongWordList);
    }

    interface Presenter extends SimpleBasePresenter {
        void setSkipTest(boolean skipTest);

        int getDialogMode();

        void setStageBrowsed(String stage);

        boolean isRepeatClick();

        void startActivity(Context context, Class clz);

        StageIntentData getIntentData();

        void preDownload(int position);

        void onStop();

        void parseWrongWord(int position);

        /**
         * 选择之后做的事
         */
        void afterSelected(int position, DialogueSelectedEvent event);
        void grade(int position);
        float getScore();
        void initDialogue(Activity activity);
        /**
         * Takes a Context and a page number and returns Word items, the same type that the view's
         * showWrongWord accepts.
         */
        List<Word> getWrongListByPage(Context context, int page);
        List<DialogueData> getDialogue();
        /**
         * Questions are looked up by dialogue position and need an Activity, as initDialogue does.
         */
        List<DialogueTest> getDialogueQuestion(Activity activity, int position);
    }
}
