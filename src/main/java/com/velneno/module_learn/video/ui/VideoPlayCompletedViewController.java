/*
 * Builds the video end screen from one inflated layout and switches it between a normal panel
 * (icon plus text), a homework panel, a loading layout and a banner image. Each show method makes
 * its own panel visible and hides the competing ones, while hideAll also hides the banner. Callers
 * attach getRootView() themselves and wire clicks through the listener setters or the exposed
 * child views.
 */
package com.velneno.module_learn.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.module_learn.R;

public class VideoPlayCompletedViewController {

    private View rootView;
    private View normalRootView;
    private View homeworkRootView;
    private TextView tvPractice;
    private TextView tvHomework;
    private ImageView videoPlayCompletedIcon;
    private TextView videoPlayCompletedText;
    private ImageView ivVideoBanner;
    private LinearLayout layoutVideoLoading;


    public VideoPlayCompletedViewController(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root is not attached anywhere until a caller adds
        // getRootView() to a container; its root layout attributes only take effect then.
        rootView = LayoutInflater.from(context).inflate(R.layout.page_video_play_completed_homework,
                null);
        normalRootView = rootView.findViewById(R.id.layout_page_video_completed);
        videoPlayCompletedIcon = rootView.findViewById(R.id.iv_page_video_completed_icon);
        videoPlayCompletedText = rootView.findViewById(R.id.tv_page_video_completed_text);
        homeworkRootView = rootView.findViewById(R.id.layout_page_video_completed_homework);
        tvPractice = rootView.findViewById(R.id.tv_page_video_completed_practice);
        tvHomework = rootView.findViewById(R.id.tv_page_video_completed_homework);
        ivVideoBanner = rootView.findViewById(R.id.iv_video_banner);
        layoutVideoLoading = rootView.findViewById(R.id.layout_video_loading);
    }

    /**
     * isShowText and isLastVideo act on their own: with isShowText false and isLastVideo true, the
     * text is still set but stays hidden, and the play-next icon is hidden too. The banner is left
     * as it was.
     */
    public void showNormalType(boolean isShowText, boolean isLastVideo) {
        normalRootView.setVisibility(View.VISIBLE);
        videoPlayCompletedText.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        videoPlayCompletedIcon.setVisibility(isLastVideo ? View.GONE : View.VISIBLE);
        if (isLastVideo) {
            videoPlayCompletedText.setText("你已经学完了所有视频课程");
        } else {
            videoPlayCompletedText.setText("点击播放下一节");
        }
        layoutVideoLoading.setVisibility(View.GONE);
        homeworkRootView.setVisibility(View.GONE);
    }

    /**
     * The caller supplies the text and the icon visibility here instead of having them derived
     * from a last-video flag; loading and homework panels are hidden the same way.
     */
    public void showNormalType(boolean isShowText, boolean isShowIcon, String completedTxt) {
        normalRootView.setVisibility(View.VISIBLE);
        videoPlayCompletedText.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        videoPlayCompletedIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        videoPlayCompletedText.setText(completedTxt);
        layoutVideoLoading.setVisibility(View.GONE);
        homeworkRootView.setVisibility(View.GONE);
    }

    public void showBanner(boolean isShow) {
        ivVideoBanner.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBannerPic(int resId){
        ivVideoBanner.setBackgroundResource(resId);
    }

    /**
     * With show false, the homework, loading and normal panels all end up gone, but the banner
     * keeps its current visibility.
     */
    public void showHomeworkType(boolean show) {
        homeworkRootView.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutVideoLoading.setVisibility(View.GONE);
        normalRootView.setVisibility(View.GONE);
    }

    /**
     * The only method that also hides the banner.
     */
    public void hideAll() {
        normalRootView.setVisibility(View.GONE);
        homeworkRootView.setVisibility(View.GONE);
        layoutVideoLoading.setVisibility(View.GONE);
        ivVideoBanner.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    public View getNormalRootView() {
        return normalRootView;
    }

    public View getHomeworkRootView() {
        return homeworkRootView;
    }

    public TextView getPracticeView() {
        return tvPractice;
    }

    public TextView getTHomeworkView() {
        return tvHomework;
    }

    public ImageView getVideoPlayCompletedIcon() {
        return videoPlayCompletedIcon;
    }

    public TextView getVideoPlayCompletedText() {
        return videoPlayCompletedText;
    }

    public ImageView getVideoBanner() {
        return ivVideoBanner;
    }


    /**
     * The null checks cover a layout that lacks the id, because findViewById then returns null.
     */
    public void setPracticeClickListener(View.OnClickListener listener) {
        if (tvPractice != null) {
            tvPractice.setOnClickListener(listener);
        }
    }

    public void setHomeworkClickListener(View.OnClickListener listener) {
        if (tvHomework != null) {
            tvHomework.setOnClickListener(listener);
        }
    }

    public void setPlayNextClickListener(View.OnClickListener listener){
        if(videoPlayCompletedIcon != null){
            videoPlayCompletedIcon.setOnClickListener(listener);
        }
    }
    /**
     * Changes only the loading layout, so it can appear over whichever panel is currently visible.
     */
    public void showLoading(boolean isShow){
        if(layoutVideoLoading != null){
            layoutVideoLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
