/*
 * Base fragment that holds the root view and ImmersionBar instance that subclasses set. It also
 * provides a white status bar setup and a helper for getting ViewModels scoped to the host
 * activity.
 */
package com.velneno.lib_common.common;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 所有 Fragment 的基类
 */
public class BaseFragment extends Fragment {
    protected View rootView;
    protected ImmersionBar immersionBar;

    /**
     * 白色状态栏、深色文字
     */
    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * 取宿主 Activity 的 ViewModel，与同一 Activity 中的其它 Fragment 共享
     */
    protected <T extends ViewModel> T getViewModelFromActivity(Class<T> cls) {
        // requireActivity throws if the fragment is not attached to an activity.
        return new ViewModelProvider(requireActivity()).get(cls);
    }
}
