/*
 * Top bar model bound in layouts. It holds the title and the left and right image resources, and
 * passes left and right clicks to optional callbacks. Property setters call notifyChange so the
 * bound bar redraws; onLeftClick and onRightClick are plain methods the layout calls.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

/**
 * 顶部栏的数据，布局里以 topBar 绑定：标题、左边返回键、右边图标及其点击
 */
public class TopBar extends BaseObservable {

    public interface LeftClick {
        void onClick();
    }

    public interface OnRightClick {
        void onClick(View view);
    }

    private String title;
    private LeftClick leftClick;
    private int leftImage;
    private int rightImage;
    private boolean showService;
    private OnRightClick rightListener;

    public TopBar(String title, LeftClick leftClick) {
        this.title = title;
        this.leftClick = leftClick;
    }

    public String getTitle() {
        return title;
    }

    public int getLeftImage() {
        return leftImage;
    }

    public int getRightImage() {
        return rightImage;
    }

    /**
     * 右边图标放在客服位（true）还是普通位（false）
     */
    public boolean isShowService() {
        return showService;
    }

    public boolean isShowRight() {
        // A right image of 0 means no right icon; setting a non-zero image is what shows the right
        // button.
        return rightImage != 0;
    }

    public void setLeftImage(int leftImage) {
        this.leftImage = leftImage;
        notifyChange();
    }

    public void setRightImage(int rightImage) {
        this.rightImage = rightImage;
        notifyChange();
    }

    /**
     * Sets the image, listener and service slot in one step with a single notifyChange.
     */
    public void setRightImage(Context context, int rightImage, OnRightClick listener, boolean showService) {
        this.rightImage = rightImage;
        this.rightListener = listener;
        this.showService = showService;
        notifyChange();
    }

    public void setRightListener(OnRightClick rightListener) {
        // No notify here: no getter exposes the listener, so bound views have nothing to redraw.
        this.rightListener = rightListener;
    }

    /**
     * 左边按钮：没有 LeftClick 时关闭所在的页面
     */
    public void onLeftClick(View view) {
        if (leftClick != null) {
            leftClick.onClick();
        } else if (view.getContext() instanceof android.app.Activity) {
            ((android.app.Activity) view.getContext()).finish();
        }
    }

    public void onRightClick(View view) {
        // Without a right listener the click does nothing.
        if (rightListener != null) {
            rightListener.onClick(view);
        }
    }
}
