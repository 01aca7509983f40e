/*
 * Serves a fixed set of banner pages to a ViewPager. The constructor inflates one data-bound view
 * for each BannerVo up front, and the pager callbacks only attach and detach those ready-made
 * roots. Each page's binding gets both its BannerVo and the presenter, so the layout handles both
 * display and actions. getCount reads the live list, but the views are fixed at construction, so
 * the two stay in step only while that list keeps its size.
 */
package com.velneno.module_learn.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ViewBannerBinding;
import com.velneno.module_learn.main.presenter.impl.LearnV6Presenter;
import com.velneno.module_learn.vo.BannerVo;

import java.util.ArrayList;
import java.util.List;

public class AdBannerAdapter extends PagerAdapter {
    private List<ViewBannerBinding> bannerViewList;
    private List<BannerVo> bannerVoList;
    private Fragment fragment;
    private LearnV6Presenter presenterImpl;

    public AdBannerAdapter(Fragment fragment,List<BannerVo> bannerVoList, LearnV6Presenter presenterImpl) {
        this.bannerVoList = bannerVoList;
        this.fragment=fragment;
        this.presenterImpl=presenterImpl;
        bannerViewList = new ArrayList<>();

        for (BannerVo vo : bannerVoList) {
            bannerViewList.add(createItemView(vo));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the root view itself as the page key, which is what lets isViewFromObject match
        // pages by identity.
        View v = bannerViewList.get(position).getRoot();
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return bannerVoList.size();


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same prebuilt root but keeps its binding in bannerViewList, so the page can
        // be attached again later without inflating.
        container.removeView(bannerViewList.get(position).getRoot());


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ViewBannerBinding createItemView(BannerVo bannerVo){
        // The view is inflated with a null parent, so the root gets no layout params from the XML.
        // The MATCH_PARENT params set below make each banner fill the pager.
        ViewBannerBinding binding=DataBindingUtil.inflate(LayoutInflater.from(fragment.getContext()),R.layout.view_banner,null,false);
        binding.setVo(bannerVo);
        binding.setLp(presenterImpl);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().setLayoutParams(params);
        return binding;
    }
}
