/*
 * Lists video courses and treats the course with prefix "HLJC" as a paid quality course. The
 * constructor builds the displayed list from the caller's list, based on a feature switch and the
 * user's PRO state, and passes it to setData. It then decides which view type row 0 uses: 10 gives
 * a separate quality-course layout, 11 or 0 give the normal row. That choice can come from the
 * course's unlock state, remote ratio parameters, or a value stored in AppStateManager, and it is
 * saved and logged through UmengUtils. Each row's click opens either the player or the quality
 * introduction screen and passes the type along.
 */
package com.velneno.module_learn.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemCourseVideoBinding;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.video.ui.VideoPlayActivity;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：视频列表
 */
public class VideoCourseAdapter extends BaseRecycleViewAdapter<ItemCourse> {
    private Context context;
    private boolean switch_video_icn;
    /**
     * Returned by getItemType for position 0. The constructor always overwrites it: it holds 0
     * when the quality switch is off, otherwise 10 or 11, or whatever value AppStateManager has
     * stored.
     */
    private int qualityCourseType = 10;
    /**
     * The constants mirror the literal type values, which are written out as literals throughout
     * the code.
     */
    private static final int type1 = 10;
    private static final int type2 = 11;
    /**
     * The adapter's own list. The caller's list is copied or reordered into it, and
     * getQualityCouresType and setData both use it.
     */
    private List<ItemCourse> videoList = new ArrayList<>();

    public VideoCourseAdapter(Context context, List<ItemCourse> videoList) {
        this.context = context;
        // 精品课程入口由在线参数或已购买记录开启
        boolean isSwitchEnabled = OnlineParamUtil.getSwitch("switch_course_quality") ||
                                  (Boolean) SPHelper.getInstance().get("switch_bought_quality", false);
        boolean mark = isSwitchEnabled;
        if (!mark) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getNum_prefix().equals("HLJC")) {
                    // This removes the entry from the caller's list itself, not a copy, and only
                    // the first "HLJC" entry is removed before the remaining items are copied.
                    videoList.remove(i);
                    break;
                }
            }
            this.videoList.addAll(videoList);
        } else if (!AppStateManager.getInstance().isPRO()) {
            ItemCourse course2 = null;
            for (int i = 0; i < videoList.size(); i++) {
                if (!videoList.get(i).getNum_prefix().equals("HLJC")) {
                    this.videoList.add(videoList.get(i));
                } else {
                    course2 = videoList.get(i);
                }
            }
            // For example, [A, HLJC, B, C] becomes [A, B, HLJC, C]. With fewer than two other
            // courses it goes at the end, and with no "HLJC" nothing is inserted.
            if (course2 != null) {
                this.videoList.add(Math.min(2, this.videoList.size()), course2);
            }
        } else {
            // PRO users see the caller's order unchanged.
            this.videoList.addAll(videoList);
        }

        // setData has to run on the finished list before getQualityCouresType, which searches
        // this.videoList for the quality course.
        setData(this.videoList);
        this.switch_video_icn = OnlineParamUtil.getSwitchDefaultTrue("switch_video_icn");
        if (mark) {
            this.qualityCourseType = getQualityCouresType();
        } else {
            // With the switch off, type 0 makes row 0 an ordinary course row.
            this.qualityCourseType = 0;
        }
    }

    /**
     * The steps are tried in order. An unlocked "HLJC" course returns 11. Next, the constraint
     * parameter "a:b" forces 10 if a is not "0", else 11 if b is not "0", and saves the result.
     * Otherwise a stored type other than 0 is reused. If none is stored, the ratio parameter picks
     * the type and the result is saved and logged.
     */
    private int getQualityCouresType() {
        for (int i = 0; i < this.videoList.size(); i++) {
            if (this.videoList.get(i).getNum_prefix().equals("HLJC")) {
                if (this.videoList.get(i).isUnlock()) {
                    return 11;
                }
                // Only the first "HLJC" entry is checked; a locked one ends the search and moves
                // on to the remote parameters.
                break;
            }
        }
        // The default "0:0" leaves both parts at "0", so this step is skipped unless the parameter
        // is set remotely.
        String[] ratio_type = OnlineParamUtil.getString("ratio_quality_course_entrance_constraint", "0:0").split(":");
        if (ratio_type.length > 1) {
            if (!"0".equals(ratio_type[0])) {
                AppStateManager.getInstance().setQualityCourseType(10);
                return 10;
            } else if (!"0".equals(ratio_type[1])) {
                AppStateManager.getInstance().setQualityCourseType(11);
                return 11;
            }
        }
        int i = AppStateManager.getInstance().getQualityCourseType();
        if (i == 0) {
            // The default "0:1" has a zero first part, so without a remote value new users get
            // type 11.
            String[] ratio_type2 = OnlineParamUtil.getString("ratio_quality_course_entrance", "0:1").split(":");
            if (ratio_type2.length > 1) {
                if ("0".equals(ratio_type2[0])) {
                    AppStateManager.getInstance().setQualityCourseType(11);
                    UmengUtils.onEvent("type_quality_course", "" + 11);
                    return 11;
                } else if ("0".equals(ratio_type2[1])) {
                    AppStateManager.getInstance().setQualityCourseType(10);
                    UmengUtils.onEvent("type_quality_course", "" + 10);
                    return 10;
                } else {
                    try {
                        double rt1 = Double.parseDouble(ratio_type2[0]);
                        double rt2 = Double.parseDouble(ratio_type2[1]);
                        // For example, "3:1" gives scale 0.75, so about three users in four get 10
                        // and the rest get 11.
                        double scale = rt1 / (rt1 + rt2);
                        double rand = Math.random();
                        if (scale > rand) {
                            i = 10;
                        } else {
                            i = 11;
                        }
                        AppStateManager.getInstance().setQualityCourseType(i);
                        UmengUtils.onEvent("type_quality_course", "" + i);
                    } catch (Exception e) {
                        UmengUtils.onEvent("type_quality_course", "" + i);
                    }
                }
            }
        }
        return i;
    }

    @Override
    public int getItemType(int position) {
        // Only the first row can take the quality type. Note that onCreate only special-cases 10,
        // so type 11 still builds the normal row.
        if (position == 0) {
            return this.qualityCourseType;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_quality, parent, false);
            return new QualityVideoViewHolder(view);
        }

        ItemCourseVideoBinding mBinder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_course_video, parent, false);
        return new VideoViewHolder(mBinder);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ItemCourse data) {
        // Types 0 and 11 both come from VideoViewHolder, and 10 comes from QualityVideoViewHolder,
        // matching how onCreate chose the holder.
        if (getItemType(RealPosition) == 0 || getItemType(RealPosition) == 11) {
            ((VideoViewHolder) holder).setData(RealPosition, data);
        } else {
            ((QualityVideoViewHolder) holder).setData(RealPosition, data);
        }
    }

    public void refreshVideoList() {

    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ItemCourseVideoBinding mBinder;

        VideoViewHolder(ItemCourseVideoBinding mBinding) {
            super(mBinding.getRoot());
            mBinder = mBinding;
        }

        public void setData(final int position, final ItemCourse itemCourse) {
            mBinder.setItemCourse(itemCourse);

            if (itemCourse.getNum_prefix().equals("HLJC")) {
                // A remote fraction becomes a whole number for the label. For example, 0.8 gives
                // 80, which becomes 8 and shows "会员8折", while 0.75 stays 75.
                int discount = (int) (OnlineParamUtil.getFloat("course_quality_discount",0.8f) * 100);
                if (discount % 10 == 0) {
                    discount = discount / 10;
                }
                if (itemCourse.isUnlock()) {
                    mBinder.tvCourseItemTip.setText("已购买");
                } else {
                    mBinder.tvCourseItemTip.setText("会员" + discount + "折");
                }
                mBinder.tvCourseItemTitle.setTextSize(18);
                mBinder.tvCourseItemTip.setBackgroundResource(R.drawable.shape_gold_stroke_r2_solid);
                mBinder.tvCourseItemTip.setTextColor(ContextCompat.getColorStateList(context, R.color.gold));
            } else if (itemCourse.getType() == 2) {
                mBinder.tvCourseItemTitle.setTextSize(16);
                mBinder.tvCourseItemTip.setText("会员免费");
                mBinder.tvCourseItemTip.setTextColor(ContextCompat.getColorStateList(context, R.color.gold));
                mBinder.tvCourseItemTip.setBackgroundResource(R.drawable.shape_gold_stroke_r2_solid);
            } else if (itemCourse.getNum_prefix().equals("RGQ")){
                mBinder.tvCourseItemTitle.setTextSize(18);
                mBinder.tvCourseItemTip.setText("热门课程");
                mBinder.tvCourseItemTip.setTextColor(ContextCompat.getColorStateList(context, R.color.main_color));
                mBinder.tvCourseItemTip.setBackgroundResource(R.drawable.shape_main_stroke_r2_solid);
            } else {
                mBinder.tvCourseItemTitle.setTextSize(18);
                mBinder.tvCourseItemTip.setText("名师课程");
                mBinder.tvCourseItemTip.setTextColor(ContextCompat.getColorStateList(context, R.color.main_color));
                mBinder.tvCourseItemTip.setBackgroundResource(R.drawable.shape_main_stroke_r2_solid);
            }

            // The switch is read once in the constructor, so a change in the remote value takes
            // effect only when a new adapter is built.
            if (switch_video_icn)
                mBinder.imgCourseItemIcon.setImageResource(itemCourse.getIconId());
            else
                mBinder.imgCourseItemIcon.setVisibility(View.INVISIBLE);

            // The listener is replaced on every bind so it captures this row's position and
            // course. That keeps it correct when the holder is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.onEvent("course_video_videoclass_click", itemCourse.getNum_prefix());

                    // Only "HLJC" clicks add the courseType extra. A locked course opens the
                    // introduction screen instead of the player.
                    if (itemCourse.getNum_prefix().equals("HLJC")) {
                        if (itemCourse.isUnlock()) {
                            Intent intent = new Intent();
                            intent.setClass(context, VideoPlayActivity.class);
                            intent.putExtra("coursePosition", position);
                            intent.putExtra("course", itemCourse.getCourse());
                            intent.putExtra("courseType", qualityCourseType);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, QualityIntroduceActivity.class);
                            intent.putExtra("coursePosition", position);
                            intent.putExtra("course", itemCourse.getCourse());
                            intent.putExtra("courseType", qualityCourseType);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, VideoPlayActivity.class);
                        intent.putExtra("coursePosition", position);
                        intent.putExtra("course", itemCourse.getCourse());
                        context.startActivity(intent);
                    }
                }
            });
            // The teacher name and avatar are set after the binding, so these hard-coded values
            // are what the row shows.
            setTeacherAvatar(itemCourse);
            // This forces pending binding changes to apply now, so the row has its content before
            // it is drawn.
            mBinder.executePendingBindings();
        }

        /**
         * The teacher is chosen only by course prefix. Any prefix not listed here gets the last
         * teacher.
         */
        private void setTeacherAvatar(ItemCourse itemCourse) {
            if (itemCourse.getNum_prefix().equals("HLJC")) {
                mBinder.tvCourseItemTeacherName.setText("王老师");
                mBinder.ivCourseItemTeacherAvatar.setImageResource(R.drawable.teacher_img_jiameizi);
            } else if (itemCourse.getNum_prefix().equals("RGQ")) {
                mBinder.ivCourseItemTeacherAvatar.setImageResource(R.drawable.teacher_img_baishi);
                mBinder.tvCourseItemTeacherName.setText("李老师");
            } else if (itemCourse.getNum_prefix().equals("RDM2")) {
                mBinder.ivCourseItemTeacherAvatar.setImageResource(R.drawable.teacher_img_youlei);
                mBinder.tvCourseItemTeacherName.setText("赵老师");
            } else {
                mBinder.ivCourseItemTeacherAvatar.setImageResource(R.drawable.teacher_img_chenyue);
                mBinder.tvCourseItemTeacherName.setText("孙老师");
            }
        }

    }

    /**
     * The quality layout is inflated without a binding, so this holder only attaches the click
     * behavior. Its locked branch adds a "path" extra that the normal row does not send.
     */
    private class QualityVideoViewHolder extends RecyclerView.ViewHolder {

        public QualityVideoViewHolder(View itemView) {
            super(itemView);
        }

        void setData(final int position, final ItemCourse itemCourse) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click routing matches the "HLJC" branch of the normal row: an unlocked
                    // course goes to the player, a locked one to the introduction screen.
                    if (itemCourse.isUnlock()) {
                        Intent intent = new Intent();
                        intent.setClass(context, VideoPlayActivity.class);
                        intent.putExtra("coursePosition", position);
                        intent.putExtra("course", itemCourse.getCourse());
                        intent.putExtra("courseType", qualityCourseType);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, QualityIntroduceActivity.class);
                        intent.putExtra("coursePosition", position);
                        intent.putExtra("course", itemCourse.getCourse());
                        intent.putExtra("courseType", qualityCourseType);
                        intent.putExtra("path", "视频");
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

}
