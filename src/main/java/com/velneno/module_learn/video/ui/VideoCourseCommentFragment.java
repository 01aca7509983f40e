/*
 * Shows the comment tab for one video course: a header with the comment count and a star rating,
 * followed by a paged list of comments. Loading is asynchronous: getVideoComment asks
 * VideoCommentModel for a page, and the result comes back as an EventBus event that appends rows
 * and moves the offset forward. A low-rated comment that the user posts is also stored locally as
 * JSON and merged into the loaded pages. Registration with EventBus spans onCreate to onDestroy,
 * so events are still handled while the view is off screen.
 */
package com.velneno.module_learn.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.event.VideoCommentAddCompletedEvent;
import com.velneno.lib_coremodel.event.VideoCommentAddEvent;
import com.velneno.lib_coremodel.event.VideoCommentGetEvent;
import com.velneno.lib_coremodel.repository.bean.VideoCommentData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoComment;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.VideoCommentModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.utils.RecyclerViewUtils;
import com.velneno.module_learn.utils.VideoBadCommentSP;
import com.velneno.module_learn.video.adapter.VideoCommentAdapter;
import com.velneno.module_learn.view.dialog.CourseCommentDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * offset is the index of the next page to request, advanced by rows on each successful load and
 * reset to 0 after posting. star holds the last average level from the server and defaults to 5
 * until a load succeeds.
 */
public class VideoCourseCommentFragment extends Fragment {
    private Course course;

    private View mainView, header;
    private RecyclerView rv;
    private VideoCommentAdapter adapter;
    private List<ItemVideoComment> list = new ArrayList<>();
    private VideoCommentData data;
    private float star=(float)5;
    private int offset=0;
    private int rows=20;
    private CourseCommentDialog dialog;


    /**
     * Puts the course into the arguments so onCreate can read it back after the fragment is
     * recreated.
     */
    public static Fragment newInstance(Course course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        VideoCourseCommentFragment fragment = new VideoCourseCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (Course) getArguments().getSerializable("course");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view keeps its adapter and list instead of
        // rebuilding them.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_video_comment, container, false);
            rv = mainView.findViewById(R.id.rv_fragment_video_comment);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new VideoCommentAdapter(getContext(), list);

            header = LayoutInflater.from(getContext()).inflate(R.layout.item_video_course_comment_header, rv, false);
            // A placeholder header with 0 comments and level 5 is shown until the first load
            // replaces it.
            VideoCommentData data =new VideoCommentData();
            data.setTotal(0);
            data.setLevel(5);
            setHeaderView(data);
            DividerLine line = new DividerLine();
            line.setColor(ContextCompat.getColor(getContext(), R.color.stroke_main));
            line.setSize(1);
            adapter.setHeaderView(header);

            rv.setAdapter(adapter);
            rv.addItemDecoration(line);
            setRefreshListener();

        }
        return mainView;
    }

    private void setRefreshListener(){
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when more than 9 items are loaded, scrolling has
                // stopped and the list is at the bottom; a short first page never triggers paging.
                if (list.size()>9&&newState==RecyclerView.SCROLL_STATE_IDLE&& RecyclerViewUtils.isScrollToBottom(rv)){
                    getVideoComment();
                }
            }
        });
        adapter.setOnHeaderClickListener(new BaseRecycleViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick() {
                showRateDialog();
            }
        });

    }

    private void setHeaderView(VideoCommentData data) {
        TextView tv_total = header.findViewById(R.id.tv_video_rating_count);
        tv_total.setText(data.getTotal() + "人评论");

        LinearLayout layout_star = header.findViewById(R.id.layout_video_rating_rank);
        layout_star.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceUtils.dp2px(getContext(), 15), ResourceUtils.dp2px(getContext(), 15));
        // Stars whose index is below the level are shown full and the rest empty; for example,
        // level 3 shows three full stars followed by two empty ones. The views are cleared first,
        // so repeated calls do not pile up stars.
        for (int i = 0; i <5; i++) {
            ImageView star = new ImageView(getContext());
            star.setLayoutParams(params);
            if (i<data.getLevel()) {
                if (i==data.getLevel()){
                    if (i+1<=(data.getLevel()+0.5f)){
                        star.setImageResource(R.drawable.video_ic_star_half);
                    }else {
                        star.setImageResource(R.drawable.video_ic_star_none);
                    }
                }else {
                    star.setImageResource(R.drawable.video_ic_star_full);
                }
            } else {
                star.setImageResource(R.drawable.video_ic_star_none);
            }
            star.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout_star.addView(star);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the page at the current offset, so coming back after a load fetches
        // the next page rather than the first one.
        getVideoComment();

    }

    private void getVideoComment(){
        if (course != null) {
            VideoCommentModel.getInstance().getVideoCourseComment(course.getNum_prefix(),offset,rows);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoCommentCompleted(VideoCommentGetEvent event){
        if (event.isSuccess()){
            // offset is advanced after setCommentData, so setCommentData still sees 0 on the first
            // page and clears the list.
            star=event.getData().getLevel();
            setCommentData(event.getData());
            offset+=rows;
        }else {
            Toast.makeText(Utils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addVideoComment(VideoCommentAddEvent event){
        // Only ratings below 5 are kept locally. The local id is one more than the first item's
        // id, or 1 when the list is empty, so the comment sorts just above the newest loaded one.
        // A rank of 5 erases any stored comment.
        if (event.getRank()<5){
            ItemVideoComment bean =new ItemVideoComment();
            if (list.size()!=0){
                bean.setCommentId(list.get(0).getCommentId()+1);
            }else {
                bean.setCommentId(1);
            }
            bean.setCourseId(course.getNum_prefix());
            bean.setContent(event.getContent());
            bean.setTime(DateUtils.getTodayAtMostSec());
            // If serializing the comment fails, nothing is stored; the server update below still
            // runs.
            try {
                String json= JSON.toJSONString(bean);
                VideoBadCommentSP.getInstance().setMyBadComment(course.getNum_prefix(),json);
            } catch (Exception e) {

            }
        }else {
            VideoBadCommentSP.getInstance().setMyBadComment(course.getNum_prefix(),null);
        }
        VideoCommentModel.getInstance().updateVideoCourse(course.getNum_prefix(),event.getContent(),event.getRank());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCommentCompleted(VideoCommentAddCompletedEvent event){
        if (event.isSuccess()){
            // After a successful post the offset returns to 0, so the reload replaces the list
            // from the first page.
            offset=0;
            getVideoComment();
            dismissRateDialog();
        }else {
            Toast.makeText(getContext(), "添加评论失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void setCommentData(VideoCommentData data){
        this.data=data;
        if (data!=null&&data.getData()!=null){
            // posStart is taken before any clearing and marks where the inserted range begins.
            int posStart=list.size();
            int count=this.data.getData().size();
            List<ItemVideoComment> l =this.data.getData();
            if (offset==0){
                list.clear();
                adapter.notifyDataSetChanged();
            }
            // The stored local comment may replace one entry of the page before the page is
            // appended.
            setMyBadComment(l);
            list.addAll(l);
            setHeaderView(this.data);
            adapter.notifyItemRangeInserted(posStart,count);
        }else {
            // With no server data, the locally stored comment, if any, is appended on its own; a
            // parse failure leaves ibc null and adds nothing.
            ItemVideoComment ibc = null;
            try {
                ibc = JSON.parseObject(VideoBadCommentSP.getInstance().getMyBadComment(course.getNum_prefix()),ItemVideoComment.class);
            } catch (Exception ignored) {

            }
            if (ibc!=null){
                list.add(ibc);
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void setMyBadComment(List<ItemVideoComment> l){
        if (VideoBadCommentSP.getInstance().getMyBadComment(course.getNum_prefix())!=null){
            ItemVideoComment ibc = null;
            try {
                ibc = JSON.parseObject(VideoBadCommentSP.getInstance().getMyBadComment(course.getNum_prefix()),ItemVideoComment.class);
            } catch (Exception ignored) {

            }
            if (ibc!=null){
                // Assumes the page is sorted by descending id and puts the local comment in the
                // slot where its id falls. For example, with ids 12, 10, 8 and a stored id of 11,
                // index 0 matches because 12>=11 and 10<11. On the last item the stored id must
                // equal that item's id or be one less; for example, last id 8 matches a stored id
                // of 8 or 7.
                for (int i=0; i<l.size();i++){
                    if (i!=l.size()-1){
                        if (l.get(i).getCommentId()>=ibc.getCommentId()&&l.get(i+1).getCommentId()<ibc.getCommentId()){
                            l.set(i,ibc);
                        }
                    }else {
                        if (l.get(i).getCommentId()>=ibc.getCommentId()&&l.get(i).getCommentId()-2<ibc.getCommentId()){
                            l.set(i,ibc);
                        }
                    }

                }

            }

        }
    }

    public void showRateDialog() {
        // The rating dialog opens for an unlocked course, or for a type-2 course when the user is
        // PRO; anyone else gets a not-purchased toast.
        if (CourseModel.getInstance().isUnlockVideo(course.getNum_prefix())) {
            dialog = new CourseCommentDialog(getContext(),star,0);
            dialog.show();
        } else if (course.getType() == 2 && AppStateManager.getInstance().isPRO()) {
            dialog = new CourseCommentDialog(getContext(),star,0);
            dialog.show();
        } else {
            Toast.makeText(getContext(), "您还未购买该课程", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Safe to call before any dialog exists, because it does nothing when none has been created.
     */
    public void dismissRateDialog() {
        if (dialog!=null){
            dialog.dismiss();
        }
    }

}
