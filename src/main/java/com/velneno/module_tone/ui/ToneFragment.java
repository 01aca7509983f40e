/*
 * Shows the tone (pinyin) home screen: entry tiles for the sound table, introduction,
 * pronunciation chart, lesson list and a quality course, plus a card for the most recent lesson.
 * setupView wires the fixed tiles once, and onResume asks the presenter for the latest lesson each
 * time. setLastToneQuiz fills the card and attaches Study and Quiz listeners. Those listeners
 * decide whether a paid membership is required and otherwise hand off to gotoToneStudy or
 * gotoToneTest. Both of those mark an unstarted lesson as studied and store the presenter's lesson
 * list in LessonUnlockManager before starting the next activity.
 */
package com.velneno.module_tone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.ScoreStarView;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.DialogUtil;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_tone.R;
import com.velneno.module_tone.contract.ToneContract;
import com.velneno.module_tone.contract.impl.TonePresenterImpl;
import com.velneno.module_tone.logic.LessonUnlockManager;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.repository.FiftyLessonRepository;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apache.commons.lang3.StringUtils;

public class ToneFragment extends BaseFindFragment<ToneContract.presenter> implements ToneContract.view {

    private RoundedImageView rivToneVowel;
    private RoundedImageView rivZoomTable;
    private LottieAnimationView lavBird;
    private FrameLayout flFace;
    private ImageView ivQualityCover;
    private RoundedImageView ivLessonIcon;
    private ImageView ivLessonCover;
    private ConstraintLayout clQuality;
    private TextView tvLessonTitle;
    private TextView tvLessonSubtitle;
    private RoundedImageView rivBackground;
    private TextView txtLearnMore;
    private RoundedImageView rivToneIntroduce;
    private ScoreStarView vStarIcon;
    private ImageView ivQuizBg;
    private ImageView ivStudyBg;
    private RelativeLayout rlToneHeadpiece;
    private View viewToneStudy;
    private View viewToneQuiz;
    private FrameLayout flLessonBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and presenter are assigned before delegating to the base class, so both are
        // set when the base onCreateView runs.
        layoutId = R.layout.fragment_tone;
        presenter = new TonePresenterImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initStatusBar();
        // The lesson is queried on every resume rather than once in setupView, so coming back from
        // a study or quiz screen refreshes the card's progress.
        presenter.getLastToneQuiz();
    }

    @Override
    protected void bindView(View rootView) {
        lavBird = rootView.findViewById(R.id.lav_bird);
        rivZoomTable = rootView.findViewById(R.id.riv_zoom_table);
        rivToneVowel = rootView.findViewById(R.id.riv_tone_vowel);
        rivToneIntroduce = rootView.findViewById(R.id.riv_tone_introduce);
        ivLessonIcon = rootView.findViewById(R.id.iv_lesson_icon);
        ivLessonCover = rootView.findViewById(R.id.iv_lesson_cover);
        flFace = rootView.findViewById(R.id.fl_face);
        ivQualityCover = rootView.findViewById(R.id.iv_quality);
        clQuality = rootView.findViewById(R.id.cl_quality);
        tvLessonTitle = rootView.findViewById(R.id.tv_lesson_title);
        tvLessonSubtitle = rootView.findViewById(R.id.tv_lesson_subtitle);
        vStarIcon = rootView.findViewById(R.id.v_star_icon);
        rlToneHeadpiece = rootView.findViewById(R.id.rl_tone_headpiece);
        rivBackground = rootView.findViewById(R.id.riv_background);
        ivStudyBg = rootView.findViewById(R.id.iv_study_bg);
        viewToneStudy = rootView.findViewById(R.id.view_tone_study);
        ivQuizBg = rootView.findViewById(R.id.iv_quiz_bg);
        viewToneQuiz = rootView.findViewById(R.id.view_tone_quiz);
        flLessonBg = rootView.findViewById(R.id.fl_lesson_bg);
        txtLearnMore = rootView.findViewById(R.id.txt_learn_more);
    }

    @Override
    protected void setupView() {
        // The tone detail is created before any listener is attached, ahead of the first lesson
        // query made in onResume.
        presenter.firstEntryCreateToneDetail();

        setLavBird();
        rivZoomTable.setOnClickListener((v) -> {
            // The sound-table, introduction and quality tiles proceed only when needShowAgreement
            // returns true. The vowel chart and the "learn more" link use canUseFunction instead.
            if (LoginCheckUtils.needShowAgreement(getContext())) {
                UmengUtils.onEvent("tone_sheet_word_click");
                startActivity(new Intent(getContext(), ZoomTableActivity.class));
            }
        });
        rivToneIntroduce.setOnClickListener((v) -> {
            if (LoginCheckUtils.needShowAgreement(getContext())) {
                UmengUtils.onEvent("tone_sheet_introduce_click");
                ARouter.getInstance().build("/learn/ac/introduce").navigation();
            }
        });
        rivToneVowel.setOnClickListener((v) -> {
            if (LoginCheckUtils.canUseFunction(getContext())) {
                UmengUtils.onEvent("tone_sheet_symbols_click");
                startActivity(new Intent(getContext(), TonePronunciationActivity.class));
            }
        });
        txtLearnMore.setOnClickListener((v) -> {
            if (LoginCheckUtils.canUseFunction(getContext())) {
                startActivity(new Intent(getContext(), ToneLessonActivity.class));
            }
        });
        ivQualityCover.setImageResource(R.drawable.videocourse_hljd);
        clQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCheckUtils.needShowAgreement(ToneFragment.this.getContext())) {
                    UmengUtils.onEvent("quality_pronounce_click", "发音课");
                    QualityModel.getInstance().gotoHLJDQuality(ToneFragment.this.getContext(), "发音界面", 0);
                }
            }
        });
    }

    private void setLavBird() {
        lavBird.setAnimation("bird.json");
        // Lottie's repeat count counts extra runs after the first, so the bird animation plays
        // twice and then stops.
        lavBird.setRepeatCount(1);
        lavBird.playAnimation();
    }

    @Override
    public void setLastToneQuiz(FiftyLessonModel lastToneQuiz) {
        // All gating inputs are read once, when the card is filled, and the click lambdas capture
        // them. A use flag written by a click is therefore only seen after the next onResume
        // reloads the card.
        boolean switchNeedBuy = OnlineParamUtil.
                getSwitchDefaultTrue("switch_tone_need_vip");
        boolean switchResetVip = OnlineParamUtil.
                getSwitch("switch_tone_need_reset_vip");
        boolean toneWSYUsed = (Boolean) SPHelper.getInstance().
                get("STATE_TONE_WSY_USED", false);
        // This is the name of the first paid lesson: with count_tone_free at 3 it becomes "kt-4",
        // so lessons ordered at or after "kt-4" can require membership.
        String wsy_kt = "kt-" + (OnlineParamUtil.getInt("count_tone_free", 0) + 1);

        int lesson_position = lastToneQuiz.getLessonPosition();
        // Positions above 5 are shifted down by 5 for the title, so position 7 is shown as level 2
        // and position 3 stays 3. The background image below still uses the unshifted position.
        if (lesson_position > 5) {
            lesson_position -= 5;
        }
        tvLessonTitle.setText(String.format("第%s关", lesson_position));
        // This requires at least one study item. The first item's number names the lesson icon
        // image.
        DbFifty dbFifty = lastToneQuiz.getFiftyStudyModels().get(0);

        String iconImageName = dbFifty.getNo();
        Glide.with(getContext())
                .load(String.format("http://pic.tone-assets.example/hanyu/tone/tone_item/%s.png", iconImageName))
                .into(ivLessonIcon);

        StringBuilder stringBuilder = new StringBuilder();
        // Each letter is followed by the separator, so the subtitle keeps a trailing separator,
        // e.g. "a、 o、 ".
        for (DbFifty fifty : lastToneQuiz.getFiftyStudyModels()) {
            stringBuilder.append(fifty.getLetter());
            stringBuilder.append("、 ");
        }
        tvLessonSubtitle.setText(stringBuilder.toString());
        DbFiftyLessonDetail dbFiftyLessonDetail = lastToneQuiz.getDbFiftyLessonDetail();
        // The lock cover stays visible until the lesson has been started.
        ivLessonCover.setVisibility(dbFiftyLessonDetail.getIsStart() ? View.GONE : View.VISIBLE);
        // A lesson already studied highlights the quiz button with the rotating background;
        // otherwise the study button rotates. An existing animation on the view is restarted
        // instead of loading a new one.
        if (dbFiftyLessonDetail.getIsStudy()) {
            ivStudyBg.setVisibility(View.GONE);
            ivQuizBg.setVisibility(View.VISIBLE);
            Animation rotate = ivQuizBg.getAnimation();
            if (rotate != null) {
                rotate.reset();
                rotate.start();
            } else {
                rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
                ivQuizBg.startAnimation(rotate);
            }
        } else {
            ivStudyBg.setVisibility(View.VISIBLE);
            ivQuizBg.setVisibility(View.GONE);
            Animation rotate = ivStudyBg.getAnimation();
            if (rotate != null) {
                rotate.start();
            } else {
                rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
                ivStudyBg.startAnimation(rotate);
            }
        }
        Glide.with(getContext())
                .load(String.format("http://pic.tone-assets.example/hanyu/tone/course/PINYIN_%s.png",
                        lastToneQuiz.getLessonPosition()))
                .into(rivBackground);
        vStarIcon.setLightCount(dbFiftyLessonDetail.getStarCount());
        // The lesson area is shown only after its contents are filled, so it is never seen empty.
        flLessonBg.setVisibility(View.VISIBLE);

        viewToneStudy.setOnClickListener(v -> {
            if (!LoginCheckUtils.canUseFunction(getContext())) {
                return;
            }
            String lessonName = lastToneQuiz.getLessonName();
            boolean isPRO = AppStateManager.getInstance().isPRO();
            // The String comparison is character by character, e.g. "kt-4".compareTo("kt-5") is
            // negative, so "kt-5" is gated. A dialog is shown only for a non-PRO user with the buy
            // switch on (it defaults to true) and either the free use not yet spent or the reset
            // switch on.
            if (wsy_kt.compareTo(lessonName) <= 0 && !isPRO
                    && switchNeedBuy
                    && (!toneWSYUsed || switchResetVip)) {
                DialogUtil.showVipDialog(getContext(), "此功能需开通会员后才能使用",
                        sweetAlertDialog -> {
                            // The extra event is logged only when the blocked lesson is exactly
                            // the first paid one.
                            if (StringUtils.equals(lessonName, wsy_kt)) {
                                UmengUtils.onEvent("tone_vip_second_click", lessonName);
                            }
                            UmengUtils.onEvent("tone_vip_popup_click", "升级会员");
                            Intent intent = new Intent(getContext(), BuyVipActivity.class);
                            intent.putExtra("path", "五十音");
                            startActivity(intent);
                            sweetAlertDialog.dismiss();
                        },
                        sweetAlertDialog -> {
                            UmengUtils.onEvent("tone_vip_popup_click", "取消");
                            sweetAlertDialog.dismiss();
                        }
                );
            } else {
                // Opening the first paid lesson for free sets the shared-preference flag. Later
                // loads of the card then see it as used and gate that lesson unless the reset
                // switch is on.
                if (StringUtils.equals(lessonName, wsy_kt)) {
                    SPHelper.getInstance().put("STATE_TONE_WSY_USED", true);
                }
                gotoToneStudy(lastToneQuiz);
            }
        });
        // Gating here repeats the Study button's logic exactly; only the destination differs.
        viewToneQuiz.setOnClickListener(v -> {
            if (!LoginCheckUtils.canUseFunction(getContext())) {
                return;
            }
            String lessonName = lastToneQuiz.getLessonName();
            boolean isPRO = AppStateManager.getInstance().isPRO();
            if (wsy_kt.compareTo(lessonName) <= 0 && !isPRO
                    && switchNeedBuy
                    && (!toneWSYUsed || switchResetVip)) {
                DialogUtil.showVipDialog(getContext(), "此功能需开通会员后才能使用",
                        sweetAlertDialog -> {
                            if (StringUtils.equals(lessonName, wsy_kt)) {
                                UmengUtils.onEvent("tone_vip_second_click", lessonName);
                            }
                            UmengUtils.onEvent("tone_vip_popup_click", "升级会员");
                            Intent intent = new Intent(getContext(), BuyVipActivity.class);
                            intent.putExtra("path", "五十音");
                            startActivity(intent);
                            sweetAlertDialog.dismiss();
                        },
                        sweetAlertDialog -> {
                            UmengUtils.onEvent("tone_vip_popup_click", "取消");
                            sweetAlertDialog.dismiss();
                        }
                );
            } else {
                if (StringUtils.equals(lessonName, wsy_kt)) {
                    SPHelper.getInstance().put("STATE_TONE_WSY_USED", true);
                }
                gotoToneTest(lastToneQuiz);
            }
        });
    }

    /**
     * An unstarted lesson is marked studied and saved before navigation, so the card shows the
     * quiz state when it reloads on return.
     */
    private void gotoToneStudy(FiftyLessonModel lastToneQuiz) {
        DbFiftyLessonDetail dbFiftyLessonDetail = lastToneQuiz.getDbFiftyLessonDetail();
        if (!dbFiftyLessonDetail.getIsStart()) {
            FiftyLessonRepository fiftyLessonRepository = new FiftyLessonRepositoryImpl();
            dbFiftyLessonDetail.setIsStudy(true);
            fiftyLessonRepository.saveFinishStudy(dbFiftyLessonDetail);
        }
        // The presenter's lesson models are put into the LessonUnlockManager singleton before the
        // study screen starts. The model itself is passed as the "tone_study_activity" extra.
        LessonUnlockManager.getInstance().setLessonDetailList(presenter.getLessonModels());
        Intent intent = new Intent(getContext(), ToneStudyActivity.class);
        intent.putExtra("tone_study_activity", lastToneQuiz);
        startActivity(intent);
    }

    /**
     * This does the same work as gotoToneStudy, except that the unlock list is set before the
     * start check, and it opens the quiz screen with the model under "tone_quiz".
     */
    private void gotoToneTest(FiftyLessonModel lastToneQuiz) {
        DbFiftyLessonDetail dbFiftyLessonDetail = lastToneQuiz.getDbFiftyLessonDetail();
        LessonUnlockManager.getInstance().setLessonDetailList(presenter.getLessonModels());
        if (!dbFiftyLessonDetail.getIsStart()) {
            FiftyLessonRepository fiftyLessonRepository = new FiftyLessonRepositoryImpl();
            dbFiftyLessonDetail.setIsStudy(true);
            fiftyLessonRepository.saveFinishStudy(dbFiftyLessonDetail);
        }
        Intent intent = new Intent(getContext(), ToneQuizActivity.class);
        intent.putExtra("tone_quiz", lastToneQuiz);
        startActivity(intent);
    }
}
