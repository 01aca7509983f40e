/*
 * Binds a list of tone lessons to RecyclerView rows. Each row shows a numbered title, an icon, the
 * lesson's letters, a star count and a cover while the lesson is not started, and one row
 * (learningLesson) is expanded with a background image. setFifties picks the expanded row from the
 * lesson data and app state, and tapping a started row moves the expansion there, animating it
 * once through the openByUser flag. Each row's study and quiz buttons check remote switches, PRO
 * state and a persisted free-use flag. They then either show a membership dialog that leads to
 * BuyVipActivity or hand the lesson to the matching listener.
 */
package com.velneno.module_tone.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.widget.ScoreStarView;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.utils.DialogUtil;
import com.velneno.module_tone.R;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.ui.mui.ViewHolderUtil;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ToneLessonRAdapter extends RecyclerView.Adapter<ToneLessonRAdapter.ViewHolder> {
    /**
     * Index of the row shown expanded; -1 means none. It is set by setFifties and by row taps, and
     * compared with the position in every bind.
     */
    private int learningLesson = -1;
    /**
     * Set by a row tap and cleared by openLessonByUser, so the expand animation plays only on the
     * first bind after the tap, not on later rebinds or scrolling.
     */
    private boolean openByUser = false;
    private List<FiftyLessonModel> fifties = new ArrayList<>();
    private RLVItemClickListener<FiftyLessonModel> studyClickListener;
    private RLVItemClickListener<FiftyLessonModel> quizClickListener;
    private RLVItemClickListener<FiftyLessonModel> userOpenClickListener;
    private SoftReference<Bitmap> softBgBitmap;
    private BitmapFactory.Options bitmapOptions;
    private String lessonType;

    /**
     * These remote switches and the persisted flag are read once, when the adapter is built.
     * isUsed then changes only in memory and storage when a free lesson is opened.
     */
    private boolean isOpen = OnlineParamUtil.getSwitchDefaultTrue("switch_tone_need_vip");
    private boolean isAffected = OnlineParamUtil.getSwitch("switch_tone_need_reset_vip");
    private boolean isUsed = (boolean) SPHelper.getInstance().get("STATE_TONE_WSY_USED", false);
    /**
     * Lesson name at which gating starts. For example, count_tone_free = 2 gives "kt-3", and with
     * the default of 0 it is "kt-1".
     */
    private String freeStage = "kt-" + (OnlineParamUtil.getInt("count_tone_free", 0) + 1);


    public ToneLessonRAdapter() {
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }


    /**
     * Keeps the given list itself, without copying it, so later changes to that list show on the
     * next refresh.
     */
    public void setFifties(List<FiftyLessonModel> fiftyLessons) {
        this.fifties = fiftyLessons;
        // 学习完成后的key
        String startkey = null;
        // Once every lesson is finished, the row to expand is found by the stored learning-tone
        // key instead of by start state.
        if (AppStateManager.getInstance().isFinishAllLesson()) {
            startkey = AppStateManager.getInstance().getLearningTone();
        }
        for (int i = 0; i < fiftyLessons.size(); i++) {
            DbFiftyLessonDetail dbFiftyLessonDetail = fiftyLessons.get(i).getDbFiftyLessonDetail();
            // With a key, the first lesson whose number equals it wins and the loop stops. Without
            // one, the loop keeps overwriting, so the last started lesson wins; for example, with
            // lessons 0 to 2 started, learningLesson becomes 2. If nothing matches, the previous
            // value stays.
            if (StringUtils.isNotEmpty(startkey)) {
                if (StringUtils.equals(startkey, dbFiftyLessonDetail.getNo())) {
                    learningLesson = i;
                    break;
                }
            } else if (dbFiftyLessonDetail.getIsStart()) {
                learningLesson = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 学习
     *
     * @param studyClickListener
     */
    public void setStudyClickListener(RLVItemClickListener<FiftyLessonModel> studyClickListener) {
        this.studyClickListener = studyClickListener;
    }

    /**
     * 测验
     *
     * @param quizClickListener
     */
    public void setQuizClickListener(RLVItemClickListener<FiftyLessonModel> quizClickListener) {
        this.quizClickListener = quizClickListener;
    }

    /**
     * 用户打开
     *
     * @param userOpenClickListener
     */
    public void setUserOpenClickListener(RLVItemClickListener<FiftyLessonModel> userOpenClickListener) {
        this.userOpenClickListener = userOpenClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tone_lesson, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FiftyLessonModel fiftyLessonModel = fifties.get(position);
        holder.bindView(fifties.get(position), position);
        // Only the learning row is opened. It opens with animation if the user just tapped it,
        // otherwise statically, and every other row is collapsed so recycled holders do not keep
        // an old background.
        if (learningLesson == position) {
            if (openByUser) {
                holder.openLessonByUser(holder, position);
            } else {
                holder.openLesson(position);
            }
        } else {
            holder.closeLesson(position);
        }
        holder.itemView.setOnClickListener(v -> {
            UmengUtils.onEvent("tone_study_click", lessonType);
            // A tap moves the expansion when the unlock-all setting is on, or when the tapped row
            // is another lesson that has been started. Tapping a locked lesson shows a "finish
            // previous" toast. Tapping the row that is already expanded does nothing.
            if (Utils.getConfigure().isUnLockTone() || (position != learningLesson && fiftyLessonModel.getDbFiftyLessonDetail().getIsStart())) {
                // The live adapter position is used here, while the listener callback gets the
                // position captured at bind time.
                learningLesson = holder.getAdapterPosition();
                openByUser = true;
                if (userOpenClickListener != null) {
                    userOpenClickListener.itemClick(v, fiftyLessonModel, position);
                }
                notifyDataSetChanged();
            } else if (!fiftyLessonModel.getDbFiftyLessonDetail().getIsStart()) {
                ToastUtils.showShortToast(R.string.tone_study_finish_previous);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fifties.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLessonIcon, ivFaceCover;
        FrameLayout flFace;
        RelativeLayout rlToneHeadPiece;
        TextView tvLessonTitle, tvLessonSubtitle;
        ImageView rotateBgStudy, rotateBgQuiz;
        ScoreStarView vStarIcon;
        private FiftyLessonModel lessonModel;
        View viewToneStudy, viewToneQuiz;

        FrameLayout flLessonBg;
        RoundedImageView rivBackground;

        ViewHolder(View itemView) {
            super(itemView);
            ivLessonIcon = (ImageView) itemView.findViewById(R.id.iv_lesson_icon);
            rlToneHeadPiece = (RelativeLayout) itemView.findViewById(R.id.rl_tone_headpiece);
            flFace = (FrameLayout) itemView.findViewById(R.id.fl_face);
            ivFaceCover = (ImageView) itemView.findViewById(R.id.iv_lesson_cover);
            tvLessonTitle = (TextView) itemView.findViewById(R.id.tv_lesson_title);
            tvLessonSubtitle = (TextView) itemView.findViewById(R.id.tv_lesson_subtitle);
            vStarIcon = (ScoreStarView) itemView.findViewById(R.id.v_star_icon);

            flLessonBg = (FrameLayout) itemView.findViewById(R.id.fl_lesson_bg);
            rivBackground = (RoundedImageView) itemView.findViewById(R.id.riv_background);
            rotateBgStudy = (ImageView) itemView.findViewById(R.id.iv_study_bg);
            viewToneStudy = itemView.findViewById(R.id.view_tone_study);
            rotateBgQuiz = (ImageView) itemView.findViewById(R.id.iv_quiz_bg);
            viewToneQuiz = itemView.findViewById(R.id.view_tone_quiz);
        }

        public void bindView(FiftyLessonModel fiftyLessonModel, int position) {
            this.lessonModel = fiftyLessonModel;
            // The title is built from the 1-based position, so row 0 reads 第1关.
            tvLessonTitle.setText(String.format("第%s关", position + 1));
            // The icon is chosen by the first study item's number, so each lesson needs at least
            // one study item or this throws.
            String no = fiftyLessonModel.getFiftyStudyModels().get(0).getNo();
            Glide.with(itemView.getContext())
                    .load(String.format("http://pic.tone-assets.example/hanyu/tone/tone_item/%s.png", no))
                    .into(ivLessonIcon);

            StringBuilder stringBuilder = new StringBuilder();
            // Each letter is followed by the separator, including the last one; for example,
            // letters a and o give "a、 o、 ".
            for (DbFifty fifty : fiftyLessonModel.getFiftyStudyModels()) {
                stringBuilder.append(fifty.getLetter()).append("、 ");
            }
            tvLessonSubtitle.setText(stringBuilder.toString());

            DbFiftyLessonDetail dbFiftyLessonDetail = fiftyLessonModel.getDbFiftyLessonDetail();

            ivFaceCover.setVisibility(dbFiftyLessonDetail.getIsStart() ? View.GONE : View.VISIBLE);

            // Only one of the two rotating backgrounds is shown: the quiz one after the lesson is
            // studied, the study one before. An animation already attached to the view is
            // restarted rather than loaded again.
            if (dbFiftyLessonDetail.getIsStudy()) {
                rotateBgStudy.setVisibility(View.GONE);
                rotateBgQuiz.setVisibility(View.VISIBLE);

                Animation animation = rotateBgQuiz.getAnimation();
                if (animation != null) {
                    animation.reset();
                    animation.start();
                } else {
                    animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate_infinite);
                    rotateBgQuiz.startAnimation(animation);
                }
            } else {
                rotateBgStudy.setVisibility(View.VISIBLE);
                rotateBgQuiz.setVisibility(View.GONE);

                Animation animation = rotateBgStudy.getAnimation();
                if (animation != null) {
                    animation.start();
                } else {
                    animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate_infinite);
                    rotateBgStudy.startAnimation(animation);
                }
            }

            vStarIcon.setLightCount(dbFiftyLessonDetail.getStarCount());

            viewToneStudy.setOnClickListener(v -> {
                String lessonName = fiftyLessonModel.getLessonName();
                // The dialog shows only when all of these hold: the lesson name sorts at or after
                // freeStage (a plain string comparison), the user is not PRO, the need-vip switch
                // is on, and either the free use is unspent or the reset switch is on. For
                // example, with freeStage "kt-1", lesson "kt-1" compares as 0 and is gated.
                if (freeStage.compareTo(lessonName) <= 0 && !AppStateManager.getInstance().isPRO() && isOpen && (!isUsed || isAffected)) {
                    DialogUtil.showVipDialog(itemView.getContext(), "此功能需开通会员后才能使用", sweetAlertDialog -> {
                        // This extra event is logged only when the dialog comes from the
                        // free-stage lesson itself.
                        if (StringUtils.equals(lessonName, freeStage)){
                            UmengUtils.onEvent("tone_vip_second_click", lessonName);
                        }
                        UmengUtils.onEvent("tone_vip_popup_click", "升级会员");
                        Intent intent = new Intent(itemView.getContext(), BuyVipActivity.class);
                        intent.putExtra("path", "五十音");
                        itemView.getContext().startActivity(intent);

                        sweetAlertDialog.dismiss();
                    }, sweetAlertDialog -> {
                        UmengUtils.onEvent("tone_vip_popup_click", "取消");
                        sweetAlertDialog.dismiss();
                    });
                } else {
                    // On the ungated path, opening exactly the free-stage lesson spends the free
                    // use, both in storage and in the in-memory field shared by all rows.
                    if (!isUsed) {
                        if (StringUtils.equals(lessonName, freeStage)) {
                            SPHelper.getInstance().put("STATE_TONE_WSY_USED", true);
                            isUsed = true;
                        }
                    }
                    if (studyClickListener != null) {
                        studyClickListener.itemClick(v, fiftyLessonModel, position);
                    }
                }
            });
            // Same gating and free-use rule as the study button, but this one also logs the tap
            // with the lesson name and forwards to the quiz listener.
            viewToneQuiz.setOnClickListener(v -> {
                String lessonName = fiftyLessonModel.getLessonName();
                UmengUtils.onEvent("tone_study_click", lessonName);
                if (freeStage.compareTo(lessonName) <= 0 && !AppStateManager.getInstance().isPRO() && isOpen && (!isUsed || isAffected)) {
                    DialogUtil.showVipDialog(itemView.getContext(), "此功能需开通会员后才能使用", sweetAlertDialog -> {
                        if (StringUtils.equals(lessonName, freeStage)){
                            UmengUtils.onEvent("tone_vip_second_click", lessonName);
                        }
                        UmengUtils.onEvent("tone_vip_popup_click", "升级会员");
                        Intent intent = new Intent(itemView.getContext(), BuyVipActivity.class);
                        intent.putExtra("path", "五十音");
                        itemView.getContext().startActivity(intent);

                        sweetAlertDialog.dismiss();
                    }, sweetAlertDialog -> {
                        UmengUtils.onEvent("tone_vip_popup_click", "取消");
                        sweetAlertDialog.dismiss();
                    });
                } else {
                    if (!isUsed) {
                        if (StringUtils.equals(lessonName, freeStage)) {
                            SPHelper.getInstance().put("STATE_TONE_WSY_USED", true);
                            isUsed = true;
                        }
                    }
                    if (quizClickListener != null) {
                        quizClickListener.itemClick(v, fiftyLessonModel, position);
                    }
                }
            });
        }

        /**
         * Shows the expanded area without animation. This requires bindView to have run first,
         * since it reads lessonModel.
         */
        void openLesson(int position) {
            flLessonBg.setVisibility(View.VISIBLE);
            addBackground(lessonModel.getLessonToneType(), position);
        }

        void closeLesson(int position) {
            flLessonBg.setVisibility(View.GONE);
        }

        /**
         * 用户自己点击的Item之后打开该Item
         *
         * @param holder
         * @param position
         */
        void openLessonByUser(ViewHolder holder, int position) {
            // Cleared before animating so that the next rebind of this row opens it statically.
            openByUser = false;
            //添加背景图
            addBackground(lessonModel.getLessonToneType(), position);
            flLessonBg.setVisibility(View.VISIBLE);
            // Converting 0 dp gives 0 px, which is passed as the animation's offset.
            int y = DisplayUtil.dip2px(holder.itemView.getContext(), 0);
            ViewHolderUtil.openLessonH(flLessonBg, y).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }


        /**
         * 添加背景
         *
         * @param lessonToneType
         */
        void addBackground(int lessonToneType, int position) {
            // Background images are numbered by position with an offset that depends on the tone
            // type. For example, position 2 gives image 3 for type 1 and image 8 for any other
            // type.
            int num = 0;
            if (lessonToneType == 1) {
                num = position + 1;
            } else {
                num = position + 6;
            }

            Glide.with(itemView.getContext())
                    .load(String.format("http://pic.tone-assets.example/hanyu/tone/course/PINYIN_%s.png", num))
                    .into(rivBackground);
        }
    }
}
