/*
 * Runs a lesson quiz as a sequence of pages and sends the totals to a result screen. The lesson
 * arrives in the intent, the presenter builds the pages, and setVpAdapter installs them along with
 * the test models and keeps currentPage in step with the pager. A wrong answer enters through
 * scrollToErrorPage, which counts the error, inserts a study page for the missed item after the
 * current one and shows a next bar. Tapping that bar advances through scrollToNext, which on the
 * last page opens the results. errorCount is shared by the counter display, the skip-to-results
 * tap and the result intent.
 */
package com.velneno.module_tone.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.widget.NoScrollViewPager;
import com.velneno.module_tone.R;
import com.velneno.module_tone.common.BaseLessonPageFragment;
import com.velneno.module_tone.contract.ToneQuizContract;
import com.velneno.module_tone.contract.impl.ToneQuizPresenterImpl;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.model.TestModel;
import com.velneno.module_tone.ui.adapter.ToneStudyPageAdapter;

import java.util.List;

public class ToneQuizActivity extends BaseFindActivity<ToneQuizContract.presenter> implements ToneQuizContract.view {
    private ImageView ivBack;
    private FrameLayout flTitle;
    private TextView txtPageIndicator;
    /**
     * Pages here change through scrollToNext and scrollToErrorPage.
     */
    private NoScrollViewPager nsvpToneQuiz;
    private FrameLayout flToNext;
    private TextView txtToNext;

    FiftyLessonModel fiftyLessonModel;
    /**
     * Index of the selected page, counting inserted study pages; updated only by the page-change
     * listener.
     */
    private int currentPage;

    /**
     * Wrong answers so far; each one has also inserted one study page, which the counter display
     * relies on.
     */
    private int errorCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_tone_quiz;
        presenter = new ToneQuizPresenterImpl();
        super.onCreate(savedInstanceState);
        initImmerseStatusBar(null);
    }

    @Override
    protected void bindView() {
        ivBack = findViewById(R.id.iv_back);
        flTitle = findViewById(R.id.fl_title);
        txtPageIndicator = findViewById(R.id.txt_page_indicator);
        nsvpToneQuiz = findViewById(R.id.nsvp_tone_quiz);
        flToNext = findViewById(R.id.fl_to_next);
        txtToNext = findViewById(R.id.txt_to_next);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Lesson model placed by ToneLessonPageFragment under tone_quiz; setupView dereferences
        // it, so the extra must be present.
        fiftyLessonModel = intent.getParcelableExtra("tone_quiz");
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Pages are built from the lesson's study models with this activity's fragment manager;
        // setVpAdapter is the method that installs such an adapter and the test models.
        presenter.createToneQuiz(fiftyLessonModel.getFiftyStudyModels(), getSupportFragmentManager());
        ivBack.setOnClickListener(view -> quizQuit());
        txtToNext.setOnClickListener(new ToNextClickListener());
        // Tapping the page counter skips straight to the results screen. The questions from the
        // current page on have no answer, so they count as wrong.
        txtPageIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Fragment> pages = ((ToneStudyPageAdapter) nsvpToneQuiz.getAdapter()).getFragments();
                // The range starts at currentPage inclusive, so the unanswered page on screen
                // counts too, and only pages of type BaseLessonPageFragment are counted. With 10
                // pages and currentPage 7, pages 7 to 9 are checked.
                for (Fragment page : pages.subList(currentPage, pages.size())) {
                    if (page instanceof BaseLessonPageFragment) {
                        errorCount++;
                    }
                }
                goToResultActivity();
            }
        });
        // Opening the quiz records this lesson's name and tone type as the last one learned.
        AppStateManager.getInstance().setLastLearnedToneLesson(fiftyLessonModel.getLessonName() ,fiftyLessonModel.getLessonToneType());
    }
    List<TestModel> testModels;
    public void setVpAdapter(ToneStudyPageAdapter adapter, List<TestModel> testModels) {
        this.testModels = testModels;
        nsvpToneQuiz.setAdapter(adapter);
        // The counter starts at 1 out of the number of test models, not the number of pages.
        txtPageIndicator.setText(String.format("%s/%s", 1, testModels.size()));
        nsvpToneQuiz.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Subtracting errorCount removes inserted study pages from the count. With 5
                // questions and a wrong answer on the first, the study page lands at position 1
                // and shows 1/5, and the second question at position 2 shows 2+1-1 = 2/5.
                txtPageIndicator.setText(String.format("%s/%s", position + 1 - errorCount, testModels.size()));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void scrollToNext() {
        int currentItem = nsvpToneQuiz.getCurrentItem();
        // Nothing happens until setVpAdapter has installed an adapter.
        if (nsvpToneQuiz.getAdapter() == null)
            return;
        if (currentItem + 1 < nsvpToneQuiz.getAdapter().getCount()) {
            try {
                getSupportFragmentManager().executePendingTransactions();//先执行挂起的 fragment 事务再翻页
                nsvpToneQuiz.setCurrentItem(currentItem + 1,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // From the last page the quiz ends instead of moving.
            goToResultActivity();
        }
    }

    private void goToResultActivity() {
        Intent intent = new Intent(ToneQuizActivity.this, TestResultActivity.class);
        // The count is the number of test models, so inserted study pages are not counted as
        // questions; testModels is null before setVpAdapter.
        intent.putExtra("quiz_count", testModels.size());
        intent.putExtra("quiz_error", errorCount);
        intent.putExtra("tone_quiz", fiftyLessonModel);
        startActivity(intent);
        // Finishing takes the quiz off the back stack, so going back from the results does not
        // return here.
        finish();
    }

    /**
     * Latest slide-out animation of the next bar, kept so scrollToErrorPage can cancel it.
     */
    AnimatorSet oldAnimation;

    public void scrollToErrorPage(DbFifty dbFifty) {
        errorCount++;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nsvpToneQuiz.getLayoutParams();
        // 18dp is added to the bottom margin to make room for the next bar; ToNextClickListener
        // takes the same 18dp away, so each error must be followed by one tap to keep the margin
        // balanced.
        layoutParams.bottomMargin += DisplayUtil.dip2px(this, 18);
        nsvpToneQuiz.setLayoutParams(layoutParams);
        //在当前页后面插入一页错题学习页
        Bundle bundle = new Bundle();
        bundle.putParcelable("tone_bundle", dbFifty);
        ToneStudyPageFragment instance = ToneStudyPageFragment.getInstance(bundle, dbFifty.getNo());
        instance.isEmptyTop(true);
        ToneStudyPageAdapter adapter = (ToneStudyPageAdapter) nsvpToneQuiz.getAdapter();
        if (adapter != null) {
            // Inserting into the adapter's own fragment list right after currentPage, then calling
            // notifyDataSetChanged, lets the pager show the new page next.
            adapter.getFragments().add(currentPage + 1, instance);
            adapter.notifyDataSetChanged();
            nsvpToneQuiz.setCurrentItem(currentPage + 1);
        }
        // A still-running slide-out is cancelled before the bar is made visible, so its end
        // listener, which hides the bar, cannot run after the bar has been shown again.
        if (oldAnimation != null) {
            oldAnimation.cancel();
        }
        flToNext.setVisibility(View.VISIBLE);
        SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(flToNext).start();



    }

    private class ToNextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nsvpToneQuiz.getLayoutParams();
            // Undoes the 18dp added in scrollToErrorPage before leaving the study page.
            layoutParams.bottomMargin -= DisplayUtil.dip2px(ToneQuizActivity.this, 18);
            nsvpToneQuiz.setLayoutParams(layoutParams);
            scrollToNext();
            AnimatorSet animatorSet = SimpleAnimUtil.getSlideOutFromBottomAnimationSet(flToNext);
            oldAnimation = animatorSet;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hiding waits for the slide-out to end so the bar stays visible while it
                    // animates.
                    flToNext.setVisibility(View.GONE);
                }
            });
            animatorSet.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back icon instead of closing at once.
        quizQuit();
    }

    private void quizQuit(){
        QuizQuitDialog quitDialog = new QuizQuitDialog(this);
        quitDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                // The recording is removed before the activity finishes.
                AudioRecorder.getInstance().removeAudioRecord();
                finish();
            }

            @Override
            public void cancelOnClick(View view) {

            }
        });
        // The dialog is shown only while the activity is not finishing, since a dialog needs a
        // live window.
        if (!isFinishing()) {
            quitDialog.show();

        }
    }
}
