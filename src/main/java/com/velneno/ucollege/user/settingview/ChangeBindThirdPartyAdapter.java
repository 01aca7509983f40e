/*
 * Supplies the unbind pager with a single page, which is built by an InputPhoneController. Each
 * page view is created on first request and cached by position in a SparseArray, so later
 * instantiateItem calls reuse the same view. bindType and changeType are passed on to the
 * controller.
 */
package com.velneno.ucollege.user.settingview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.ucollege.user.controller.InputPhoneController;

public class ChangeBindThirdPartyAdapter extends PagerAdapter {

    /**
     * Cached page views are keyed by position. destroyItem detaches a view but keeps this entry,
     * so the same view is added again later.
     */
    private SparseArray<View> mViews = new SparseArray<>(2);
    Activity activity;
    View mainView;
    //页面的数量
    private static int pageSize;
    private boolean useSMS;
    //入口类型
    int bindType;
    //两部曲or一步曲
    int changeType;

    public ChangeBindThirdPartyAdapter(Activity activity, View mainView, int bindType,int changeType) {
        this.activity = activity;
        this.mainView = mainView;
        this.pageSize = 1;
        this.bindType = bindType;
        this.changeType = changeType;
    }

    @Override
    public int getCount() {
        return pageSize;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = mViews.get(position);
        if (v == null) {
            v = getView(container, position);
            mViews.put(position, v);
        }
        container.addView(v);
        return v;
    }

    InputPhoneController inputPhoneController;
    /**
     * Position 0 creates the controller once and then asks it for a view. Any other position
     * returns null, but getCount only allows position 0.
     */
    private View getView(@NonNull ViewGroup container, int position) {
        switch (position) {
            case 0:
                if (inputPhoneController == null) {
                    inputPhoneController = new InputPhoneController(container, InputPhoneController.TYPE_INPUT_PHONE_CHANGE_BING_THIRD, bindType, changeType);
                }
                return inputPhoneController.createView();

        }
        return null;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view from the container but keeps its cache entry for reuse.
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
