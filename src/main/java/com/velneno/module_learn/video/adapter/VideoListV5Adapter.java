/*
 * Shows a list of course cards of a single view type. Each card loads a cover drawable looked up
 * by a name built from the course prefix and shows the course title. A discount label appears only
 * for logged-in users who have not unlocked the course. A click, once the login check passes, logs
 * analytics and opens the quality introduction screen for that prefix.
 */
package com.velneno.module_learn.video.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频V5列表
 */
public class VideoListV5Adapter extends BaseRecyclerViewAdapter<ItemCourse> {
    /**
     * The adapter keeps its own list with the caller's items added, and onBind reads rows from
     * this list by realPosition rather than from its data argument.
     */
    private List<ItemCourse> itemCourseList = new ArrayList<ItemCourse>();

    public VideoListV5Adapter(List<ItemCourse> itemCourses) {
        this.itemCourseList.addAll(itemCourses);
        setData(this.itemCourseList);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_v5, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ItemCourse data) {
        ((ViewHolder) viewHolder).setData(itemCourseList.get(realPosition));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView txtDiscount;
        ImageView rivCourse;
        TextView txtVideoTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            txtDiscount = itemView.findViewById(R.id.txt_discount);
            rivCourse = itemView.findViewById(R.id.riv_course_bg);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
        }

        Context getContext(){
            return rootView.getContext();
        }

        void setData(ItemCourse itemCourse){
            // The drawable name is "videocourse_" plus the lower-cased prefix; for example, prefix
            // "ABC" gives "videocourse_abc".
            String coverImage = "videocourse_"+itemCourse.getNum_prefix().toLowerCase();
            int coverImageId = ResourceUtils.getDrawableIdByString(getContext(), coverImage);
            // skipMemoryCache makes Glide bypass its memory cache for this cover.
            Glide.with(getContext())
                    .load(coverImageId)
                    .skipMemoryCache(true)
                    .into(rivCourse);

            txtVideoTitle.setText(CheckUtil.notNull(itemCourse.getTitle()));

            // The discount label needs three things: the course is not unlocked, the user is
            // logged in, and a discount pair exists. PRO users see the pair's second value and
            // other users the first, so a second value of "8" shows as "8折".
            if (!QualityModel.getInstance().isUnlockQualityVideo(itemCourse.getNum_prefix()) && LoginCheckUtils.isLogged()) {
                //只有已登录且未购买的用户才可以看到折扣
                Pair<String, String> saleDiscount = QualityModel.getInstance().getSaleDiscount(itemCourse.getNum_prefix());
                if (saleDiscount != null) {
                    txtDiscount.setVisibility(View.VISIBLE);
                    //判断是用什么类型的折扣
                    if (AppStateManager.getInstance().isPRO()) {
                        txtDiscount.setText(String.format("%s折", saleDiscount.second));
                    } else {
                        txtDiscount.setText(String.format("%s折", saleDiscount.first));
                    }
                } else {
                    txtDiscount.setVisibility(View.GONE);
                }
            } else {
                txtDiscount.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled holder always acts on the
            // course it currently shows.
            itemView.setOnClickListener(view -> {
                // 首先需要判断是否登陆，前置条件判断
                if (!LoginCheckUtils.canUseFunction(getContext())) {
                    return;
                }
                // Only quality courses log the named click event, but every course opens the
                // introduction screen and logs the title event.
                if(QualityModel.getInstance().isQualityCourse(itemCourse.getNum_prefix())){
                    UmengUtils.onEvent("quality_calss_video_click", QualityModel.getInstance().getQualityName(itemCourse.getNum_prefix()));
                }
                QualityModel.getInstance().gotoQualityIntroduce(getContext(), itemCourse.getNum_prefix(),"课程界面精品课程",0);
                UmengUtils.onEvent("course_moreclass_video", itemCourse.getTitle());
            });
        }
    }
}
