/*
 * Shows a tone quiz result. It reads the question count, error count and lesson from the intent,
 * computes a percentage score and a star rating, saves lesson progress, and wires the buttons
 * differently for a pass and a fail. A pass marks the lesson finished, raises its stars and
 * unlocks the next lesson. A fail only raises the stored stars, then offers a retry plus either a
 * course link or sharing, depending on the app's quality-show state. Sharing goes through a popup
 * that is built lazily and a ShareMessage that is built once with the score.
 */
package com.velneno.module_tone.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.StringUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareMessage;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.module_tone.R;
import com.velneno.module_tone.logic.LessonUnlockManager;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.repository.FiftyLessonRepository;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;

import java.util.List;

/**
 * 考试结果
 */

public class TestResultActivity extends BaseFindActivity {

  /**
   * Percentage threshold, inclusive, so a score of exactly 60 passes.
   */
  private static final int PASSING_GRADE = 60;

  private RelativeLayout rlContain;
  private ImageView ivImg;
  private FrameLayout flTitle;
  private ImageView ivBack;
  private TextView txtTContent;

  private TextView txtResultScore;
  private TextView txtResultRight;
  private TextView txtResultHint;
  private TextView txtResultLeave;
  private TextView txtResultMore;

  /**
   * Total number of questions. The intent default of 1 keeps the score division away from zero
   * when the extra is missing.
   */
  private int resultCount;
  private int errorCount;
  private FiftyLessonModel lessonModels;
  private boolean initShare;
  private ShareMessage shareMessage;
  /**
   * Default share link built from the package name. initShareUrl replaces it with a remote value
   * when that value starts with "http".
   */
  private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + Utils.getConfigure().getPackageName();
  /**
   * Created on the first share tap and reused on later taps.
   */
  PopupWindow popupWindow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    layoutID = R.layout.activity_test_result;
    super.onCreate(savedInstanceState);
    initImmerseStatusBar(flTitle, true);
  }

  @Override
  protected void bindView() {
    super.bindView();
    rlContain = findViewById(R.id.rl_contain);
    ivImg = findViewById(R.id.iv_img);

    flTitle = findViewById(R.id.fl_title);
    ivBack = findViewById(R.id.iv_back);
    txtTContent = findViewById(R.id.txt_t_content);

    txtResultScore = findViewById(R.id.txt_result_score);
    txtResultRight = findViewById(R.id.txt_result_right);
    txtResultHint = findViewById(R.id.txt_result_hint);
    txtResultLeave = findViewById(R.id.txt_result_leave);
    txtResultMore = findViewById(R.id.txt_result_more);
  }

  @Override protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    resultCount = intent.getIntExtra("quiz_count", 1);
    errorCount = intent.getIntExtra("quiz_error", 0);
    lessonModels = intent.getParcelableExtra("tone_quiz");
  }

  @Override protected void setupView() {
    super.setupView();
    // The float cast avoids integer division, which would give 0 for any imperfect result. With 10
    // questions and 3 errors, right is 7 and 7/10*100 = 70. With 3 questions and 1 error, 66.67
    // rounds to 67.
    int right = resultCount - errorCount;
    int score = Math.round((float) right / resultCount * 100);
    txtResultScore.setText(String.valueOf(score));
    txtResultRight.setText(String.valueOf(right));

    Glide.with(this)
        .load(String.format("http://pic.cdn.example/hanyu/tone/course/PINYIN_%s_T.png", lessonModels.getLessonPosition()))
        .into(ivImg);

    // The resource name is built from the lesson position, so position 3 looks up the string named
    // "kt_3_c" by name.
    int hIntro = ResourceUtils.getStringIdByString(this, String.format("kt_%s_c", lessonModels.getLessonPosition()));
    String content = this.getResources().getString(hIntro);
    txtTContent.setText(content);

    // Three stars for all correct, two for a pass, one for any nonzero score, zero otherwise. For
    // example, 7 of 10 gives 2 stars, and 1 of 10 (score 10) gives 1 star.
    int starCount;
    if (right == resultCount) {
      starCount = 3;
    } else if (score >= PASSING_GRADE){
      starCount = 2;
    } else if (score > 0) {
      starCount = 1;
    } else {
      starCount = 0;
    }
    // Built before the listeners are set so that share taps always find a message, and the score
    // becomes part of its title.
    initShare(score);

    if (score >= PASSING_GRADE) {
      txtResultHint.setText(R.string.tone_quiz_pass);
      txtResultLeave.setText(R.string.tone_quiz_unlock);
      txtResultMore.setText(R.string.tone_quiz_share);

      // On a pass, progress is saved as soon as the result is shown, not when a button is tapped.
      finishAndUnlockNextLesson(starCount);

      txtResultLeave.setOnClickListener((view) -> {
        UmengUtils.onEvent("tone_button_testsuccess_click", "继续学习");
        finish();
      });

      txtResultMore.setOnClickListener((view) -> {
        UmengUtils.onEvent("tone_button_testsuccess_click", "分享成绩");
        initPopupWindow();
        popupWindow.showAtLocation(rlContain, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
      });
    } else {
      // A fail never marks the lesson finished. It saves only when the new rating beats the stored
      // one.
      if (lessonModels.getDbFiftyLessonDetail().getStarCount() < starCount) {
        updateStarCount(starCount);
      }
      txtResultHint.setText(R.string.tone_quiz_not_pass);

      txtResultLeave.setOnClickListener((view) -> {
        UmengUtils.onEvent("tone_button_tesrfail_click", "再测一次");
        // Retry reopens the quiz with the same lesson model and closes this screen.
        Intent intent = new Intent(this, ToneQuizActivity.class);
        intent.putExtra("tone_quiz", lessonModels);
        startActivity(intent);
        finish();
      });

      // State "2" or "3" turns the second button into a course link, and any other value keeps it
      // as a share button.
      String qualityShowState = AppStateManager.getInstance().getQualityShowState();
      String showState = qualityShowState;
      if (StringUtils.equals(showState, "2") || StringUtils.equals(showState, "3")) {
        txtResultMore.setOnClickListener((view) -> {
          UmengUtils.onEvent("tone_button_tesrfail_click", "零基础入门");
          List<ItemCourse> list = CourseModel.getInstance().getVideoList();
          ItemCourse itemCourse = null;
          // Takes the first course in the video list whose prefix is "HLJC".
          for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNum_prefix().equals("HLJC")) {
              itemCourse = list.get(i);
              break;
            }
          }
          if (itemCourse != null) {
            // State "3" routes to the course introduction page with course type 15. State "2"
            // opens the prompt web page instead, or shows a toast when no path is configured.
            if (StringUtils.equals(showState, "3")) {
              ARouter.getInstance()
                  .build("/learn/quality/introduce")
                  .withSerializable("course",itemCourse.getCourse())
                  .withInt("courseType", 15)
                  .withString("path", "五十音")
                  .navigation();
            } else if (StringUtils.equals(showState, "2")) {
              String qualityPromptPath = AppStateManager.getInstance().getQualityPromptPath();
              if (!StringUtils.isEmpty(qualityPromptPath)) {
                Intent intent = new Intent(this, AdWebViewActivity.class);
                intent.putExtra("h5Url", qualityPromptPath);
                startActivity(intent);
              } else {
                ToastUtils.showShortToast("产品已下架，如有问题请咨询客服");
              }
            }
          } else {
            Toast.makeText(this, "跳转到课程失败啦，请从视频列表内进入", Toast.LENGTH_SHORT).show();
          }
        });
      } else {
        // Same share behaviour as the pass branch.
        txtResultMore.setText(R.string.tone_quiz_share);
        txtResultMore.setOnClickListener((view) -> {
          UmengUtils.onEvent("tone_button_testsuccess_click", "分享成绩");
          initPopupWindow();
          popupWindow.showAtLocation(rlContain, Gravity.BOTTOM, 0, 0);
          backgroundAlpha(0.7f);
        });
      }
    }
    ivBack.setOnClickListener((view) -> {
      UmengUtils.onEvent("tone_button_click", "返回");
      finish();
    });
  }

  /**
   * Marks the lesson finished and raises its stars, never lowering them, then saves it. Next it
   * asks the unlock manager for the lesson after this one by name, and saves that lesson as
   * started only when one is returned.
   */
  private void finishAndUnlockNextLesson(int starCount) {
    DbFiftyLessonDetail dbFiftyLessonDetail = lessonModels.getDbFiftyLessonDetail();
    dbFiftyLessonDetail.setFinish(true);
    if (starCount > dbFiftyLessonDetail.getStarCount()) {
      dbFiftyLessonDetail.setStarCount(starCount);
    }

    FiftyLessonRepository fiftyLessonRepository = new FiftyLessonRepositoryImpl();
    fiftyLessonRepository.saveFinishLesson(dbFiftyLessonDetail);

    // 解锁下一课，并保存
    LessonUnlockManager unlockManager = LessonUnlockManager.getInstance();
    DbFiftyLessonDetail nextLesson = unlockManager.unlockNextLesson(lessonModels.getLessonName());
    if (nextLesson != null) {
      fiftyLessonRepository.saveStartLearnLesson(nextLesson);
    }
  }

  /**
   * Overwrites the stored stars without comparing them, so the caller must check that the new
   * value is higher.
   */
  private void updateStarCount(int starCount) {
    DbFiftyLessonDetail dbFiftyLessonDetail = lessonModels.getDbFiftyLessonDetail();
    dbFiftyLessonDetail.setStarCount(starCount);

    FiftyLessonRepository fiftyLessonRepository = new FiftyLessonRepositoryImpl();
    fiftyLessonRepository.saveFinishLesson(dbFiftyLessonDetail);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to ShareUtil so that callbacks from the share channels reach it.
    ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  private void initPopupWindow() {
    // The popup and its listeners are created only once, and later taps just show it again.
    if (popupWindow == null) {
      LayoutInflater inflater = LayoutInflater.from(this);
      View contentView = inflater.inflate(R.layout.popview_share, rlContain, false);
      popupWindow =
          new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
      popupWindow.setContentView(contentView);
      popupWindow.setBackgroundDrawable(dw);
      popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
      // An ACTION_UP above the top of bottomBtnLayer, meaning the dimmed area over the buttons,
      // closes the popup. Returning true consumes every touch on the content view.
      contentView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int top = contentView.findViewById(R.id.bottomBtnLayer).getTop();
          int y = (int) event.getY();
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
              popupWindow.dismiss();
            }
          }
          return true;
        }
      });

      View shareWeixinCircleView = contentView.findViewById(R.id.layout_share_weixin_cicle);
      View shareWeixinView = contentView.findViewById(R.id.layout_share_weixin);
      View shareQqCircleView = contentView.findViewById(R.id.layout_share_qq_circle);
      View shareQqView = contentView.findViewById(R.id.layout_share_qq);

      shareWeixinCircleView.setOnClickListener((view) -> {
        shareTo(ShareChannel.WEIXIN_CIRCLE);
      });
      shareWeixinView.setOnClickListener((view) -> {
        shareTo(ShareChannel.WEIXIN);
      });
      shareQqView.setOnClickListener((view) -> {
        shareTo(ShareChannel.QQ);
      });
      shareQqCircleView.setOnClickListener((view) -> {
        shareTo(ShareChannel.QZONE);
      });

      // Restores full opacity, undoing the 0.7 dimming applied when the popup is shown.
      popupWindow.setOnDismissListener(() -> {
        backgroundAlpha(1f);
      });
    }
  }

  /**
   * Changes the alpha of the whole activity window. 0.7 dims it behind the popup and 1 restores
   * it.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
  }

  private void initShare(int finalScore) {
    // The URL is refreshed before the builder reads the field.
    initShareUrl();
    // The flag means the message is built only once, so a later call with a different score keeps
    // the first title.
    if (!initShare) {
      shareMessage = new ShareMessage.Builder().activity(this)
          .title("我在拼音测试中获得了" + finalScore + "分")
          .content("快去下载韩语U学院，我们一起学习吧！")
          .iconId(R.drawable.icon_share)
          .shareUrl(shareUrl)
          .build();
      initShare = true;
    }
  }
  private void initShareUrl() {
    // This local variable shadows the field. Only a non-blank value starting with "http" replaces
    // the default link.
    String shareUrl = UmengUtils.getString(this, "shareUrl");
    //不为空，并且是URL 就设置 shareUrl
    if (!StringUtil.isBlank(shareUrl) && shareUrl.startsWith("http")) {
      this.shareUrl = shareUrl;
    }
  }
  private void shareTo(ShareChannel media) {
    // Every channel logs the same event before sharing.
    UmengUtils.onEvent("course_dayilysignin_sharebtn_click");
    ShareUtil.getInstance().share(shareMessage, media);
  }
}
