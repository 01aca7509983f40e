/*
 * Shows the lessons of one tone type in a vertical list and opens the study or quiz screen for a
 * tapped lesson. handleBundle reads the type from the arguments given to getInstance. setupView
 * creates the adapter and its three click listeners. Each onStart asks the presenter for the
 * lessons, and setLessonModel then stores the lesson models and detail rows and hands the models
 * to the adapter. The study and quiz listeners both pass the stored detail list to
 * LessonUnlockManager before starting their activity.
 */
package com.velneno.module_tone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.module_tone.R;
import com.velneno.module_tone.contract.ToneLessonPageContract;
import com.velneno.module_tone.contract.impl.ToneLessonPagePresenterImpl;
import com.velneno.module_tone.logic.LessonUnlockManager;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.repository.FiftyLessonRepository;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;
import com.velneno.module_tone.ui.adapter.ToneLessonRAdapter;

import java.util.List;

/**
 * 显示五十音课
 */

public class ToneLessonPageFragment extends BaseFindFragment<ToneLessonPageContract.presenter> implements ToneLessonPageContract.view {

    private RecyclerView rlvLesson;
    /**
     * Tone type read from the arguments under the key tone_bundle; it is the value passed to the
     * presenter on every onStart.
     */
    int lessonType;
    ToneLessonRAdapter adapter;
    /**
     * Last lists delivered through setLessonModel; lessonDetailList stays null until then and is
     * what the click listeners hand to LessonUnlockManager.
     */
    List<FiftyLessonModel> lessonModels;
    List<DbFiftyLessonDetail> lessonDetailList;


    /**
     * @param bundle Bundle 中吧对应的TonePage类型传递过来
     * @return 新的 fragment 实例
     */
    public static ToneLessonPageFragment getInstance(Bundle bundle) {
        // The caller's bundle becomes the fragment arguments, which handleBundle later reads, so
        // it should carry an int under tone_bundle.
        ToneLessonPageFragment fragment = new ToneLessonPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout id and presenter are assigned before super.onCreateView so they are already set
        // when the base class's method runs.
        layoutId = R.layout.fragment_tone_lessonpage;
        presenter = new ToneLessonPagePresenterImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View rootView) {
        rlvLesson = rootView.findViewById(R.id.rlv_tone_lesson);
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // Bundle.getInt returns 0 when the key is missing, so a bundle without tone_bundle loads
        // type 0.
        lessonType = bundle.getInt("tone_bundle");
    }

    @Override
    protected void setupView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvLesson.setLayoutManager(manager);
        // The adapter is created here and never replaced, and setLessonModel writes into it, so
        // lesson data can only be shown after setupView has run.
        adapter = new ToneLessonRAdapter();
        rlvLesson.setAdapter(adapter);
        adapter.setStudyClickListener(new StudyClickListener());
        adapter.setQuizClickListener(new QuizClickListener());
        adapter.setUserOpenClickListener(new UserOpenClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requesting in onStart rather than once at creation reloads the list each time the
        // fragment becomes visible again, for example on returning from the study or quiz screen,
        // so changed study state is shown.
        presenter.getLessonModel(lessonType);
    }

    /**
     * 查看详单按钮
     */
    private class StudyClickListener implements RLVItemClickListener<FiftyLessonModel> {
        @Override
        public void itemClick(View view, FiftyLessonModel obj, int position) {
            DbFiftyLessonDetail dbFiftyLessonDetail = obj.getDbFiftyLessonDetail();
            // A lesson not yet started is flagged as studied and written through a fresh
            // repository before the study screen opens.
            if (!dbFiftyLessonDetail.getIsStart()){
                FiftyLessonRepository repository = new FiftyLessonRepositoryImpl();
                dbFiftyLessonDetail.setIsStudy(true);
                repository.saveFinishStudy(dbFiftyLessonDetail);
            }

            // The unlock manager receives the whole detail list of this page, while the tapped
            // model itself travels as the tone_study_activity extra.
            LessonUnlockManager.getInstance().setLessonDetailList(lessonDetailList);
            Intent intent = new Intent(getContext(), ToneStudyActivity.class);
            intent.putExtra("tone_study_activity", obj);
            startActivity(intent);
        }
    }

    /**
     * 开始测试按钮
     */
    private class QuizClickListener implements RLVItemClickListener<FiftyLessonModel> {
        @Override
        public void itemClick(View view, FiftyLessonModel obj, int position) {
            // Same steps as the study button, except the detail list is handed over before the
            // start check and the model goes under the tone_quiz extra that ToneQuizActivity
            // reads.
            LessonUnlockManager.getInstance().setLessonDetailList(lessonDetailList);
            DbFiftyLessonDetail dbFiftyLessonDetail = obj.getDbFiftyLessonDetail();
            if (!dbFiftyLessonDetail.getIsStart()){
                FiftyLessonRepository repository = new FiftyLessonRepositoryImpl();
                dbFiftyLessonDetail.setIsStudy(true);
                repository.saveFinishStudy(dbFiftyLessonDetail);
            }
            Intent intent = new Intent(getContext(), ToneQuizActivity.class);
            intent.putExtra("tone_quiz", obj);
            startActivity(intent);
        }
    }

    /**
     * Acts only after every lesson is finished: it then records the host activity's current tab
     * and this lesson's number as what is being learned. When the host is not a
     * ToneLessonActivity, it does nothing.
     */
    private class UserOpenClickListener implements RLVItemClickListener<FiftyLessonModel> {
        @Override
        public void itemClick(View view, FiftyLessonModel obj, int position) {
            if (AppStateManager.getInstance().isFinishAllLesson()) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ToneLessonActivity) {
                    int currentItemPage = ((ToneLessonActivity) activity).getCurrentItemPage();
                    AppStateManager.getInstance().setCurrentLearnTone(currentItemPage);
                    AppStateManager.getInstance().setLearningTone(obj.getDbFiftyLessonDetail().getNo());
                }
            }
        }
    }

    /**
     * Stores both lists and refreshes the adapter with the models; the adapter is set in
     * setupView, so this must not be called before the view is set up.
     */
    public void setLessonModel(List<FiftyLessonModel> fiftyLessonModels, List<DbFiftyLessonDetail> lessonDetailList) {
        this.lessonModels = fiftyLessonModels;
        this.lessonDetailList = lessonDetailList;
        adapter.setFifties(fiftyLessonModels);
    }
}
