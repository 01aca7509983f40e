/*
 * Supplies the registration pager with one page, the password entry, or two pages when useSMS adds
 * code entry. Each page's controller and view are built on first request and cached by position,
 * so destroyItem only detaches a view and later instantiation re-adds the same one. Register type
 * and toast listener are read when a controller is built, so they must be set beforehand. setPhone
 * and setUser also push values to controllers that already exist.
 */
package com.velneno.ucollege.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.ucollege.user.controller.InputCodeController;
import com.velneno.ucollege.user.controller.InputPasswordController;

public class RegisterPagerAdapter extends PagerAdapter {
    Activity activity;
    View mainView;
    /**
     * Page count of this adapter, set once from useSMS at construction.
     */
    private int pageSize;
    private SparseArray<View> mViews = new SparseArray<>(2);
    private InputPasswordController inputPasswordController;
    private InputCodeController inputCodeController;
    private boolean useSMS;
    private PthUser user;
    private int registerType;
    private ToastListener toastListener;
    private String phoneFromLogin;


    public RegisterPagerAdapter(Activity activity, View mainView,boolean useSMS) {
        this.activity = activity;
        this.mainView = mainView;
        this.useSMS = useSMS;
        // Example: useSMS false gives one page, so position 1 and its code controller are never
        // requested.
        pageSize = useSMS?2:1;
    }

    @Override
    public int getCount() {
        return pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == object ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if(view == null){
            view = getView(container,position);
            mViews.put(position,view);
        }
        container.addView(view);
        return view;
    }

    private View getView(ViewGroup container,int position){
        switch (position){
            case 0:
                if (inputPasswordController == null) {
                    // A phone from login is applied only if non-empty; later changes arrive
                    // through setPhone.
                    inputPasswordController = new InputPasswordController(container,useSMS,registerType);
                    if(!TextUtils.isEmpty(phoneFromLogin)){
                        inputPasswordController.setPhone(phoneFromLogin);
                    }
                    inputPasswordController.setToastListener(toastListener);
                }
                return inputPasswordController.createView();
            case 1:
                if (inputCodeController == null) {
                    inputCodeController = new InputCodeController(activity,mainView,container,registerType,useSMS);
                    inputCodeController.setToastListener(toastListener);
                }
                return inputCodeController.createView();
        }
        // No page exists beyond positions 0 and 1.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    public void onDestroy() {
        // Only the code page needs teardown here, and it is skipped if that page was never built.
        if(inputCodeController != null){
            inputCodeController.onDestroy();
        }
    }

    public void setUser(PthUser user) {
        this.user = user;
        // If the code page is not built yet, only the field keeps the user; nothing here forwards
        // it later.
        if(inputCodeController != null){
            inputCodeController.setPhone(user.getPhone());
            inputCodeController.setAreaCode(user.getAreaCode());
            inputCodeController.setAreaCode(user.getAreaCode());
        }
    }

    public void setRegisterType(int registerType) {
        // Affects only controllers built after this call, since the value is passed to their
        // constructors.
        this.registerType = registerType;
    }

    public void sendSMS() {
        // Does nothing until the code page exists, for example always when useSMS is false.
        if(inputCodeController != null){
            inputCodeController.getCode();
        }
    }

    public void setToastListener(ToastListener toastListener) {
        this.toastListener = toastListener;
    }

    public void setPhone(String phoneFromLogin) {
        this.phoneFromLogin = phoneFromLogin;
        if(inputPasswordController != null){
            inputPasswordController.setPhone(phoneFromLogin);
        }
    }
}
