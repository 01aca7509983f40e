package com.velneno.module_learn.main.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.velneno.DB.db.SingerFanDetailDao;
import com.velneno.lib_common.common.BaseFragmentViewPagerAdapter;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.MLearnScrollingBehavior;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_common.widget.MCollapsingToolbarLayout;
import com.velneno.lib_common.widget.MLearnIndicator;
import com.velneno.lib_common.widget.MLearnTitleView;
import com.velneno.lib_common.widget.MLinePagerIndicator;
import com.velneno.lib_coremodel.event.LearnV6CreateEvent;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.server.PageServer;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.presenter.LearnV6ViewContract;
import com.velneno.module_learn.main.ui.CommendPageFragment;
import com.velneno.module_learn.main.ui.DubListFragment;
import com.velneno.module_learn.main.ui.ExplainStageFragment;
import com.velneno.module_learn.main.ui.LearnV6Fragment;
import com.velneno.module_learn.main.ui.MorePageFragment;
import com.velneno.module_learn.main.ui.VideoPageFragment;
import com.velneno.module_learn.model.LearnTitleBean;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.ui.MusicPlayerActivity;
import com.velneno.module_learn.music.ui.SingerHomePageActivity;
import com.velneno.module_learn.vo.BannerVo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class LearnV6Presenter extends BasePresenterImpl<LearnV6ViewContract.view> implements LearnV6ViewContract.presenter{

    private List<Fragment> fragmentList;
    private BaseFragmentViewPagerAdapter pagerAdapter;

    @Override
    public void setAppBarBehavior(AppBarLayout abl, int statusHeight) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) abl.getLayoutParams();
        lp.setBehavior(new MLearnScrollingBehavior());
        ConstraintLayout clContent = abl.findViewById(R.id.cl_content);
        FrameLayout.LayoutParams clParam = (FrameLayout.LayoutParams) clContent.getLayoutParams();
        clParam.topMargin = statusHeight;
        clContent.setLayoutParams(clParam);
        MCollapsingToolbarLayout collapsingToolbarLayout = abl.findViewById(R.id.ctl_title);
        collapsingToolbarLayout.setMinimumHeight(collapsingToolbarLayout.getMinimumHeight() + statusHeight);
    }

    @Override
    public CommonNavigator createViewPage(ViewPager vpPager, MLearnIndicator mIndicator, LearnV6Fragment learnV6Fragment) {
        if(fragmentList == null){
            fragmentList = new ArrayList<>();
            fragmentList.add(CommendPageFragment.getInstance());
            fragmentList.add(ExplainStageFragment.getInstance());
            fragmentList.add(VideoPageFragment.getInstance());
            fragmentList.add(getForthFragment());
        }
        pagerAdapter = new BaseFragmentViewPagerAdapter(learnV6Fragment.getChildFragmentManager(), fragmentList);
        vpPager.setAdapter(pagerAdapter);

        final HashMap<String,int[]> drawableMap = new HashMap<>();
        drawableMap.put("推荐",new int[]{R.drawable.course_ic_recommend_active,R.drawable.course_ic_recommend_unactive});
        drawableMap.put("兴趣课程",new int[]{R.drawable.course_ic_interestclass_active, R.drawable.course_ic_interestclass_unactive});
        drawableMap.put("视频课程",new int[]{R.drawable.course_ic_videoclass_active,R.drawable.course_ic_videoclass_unactive});
        drawableMap.put(getForthIndicator(), new int[]{R.drawable.course_ic_moreclass_active,R.drawable.course_ic_moreclass_unactive});

        final HashMap<String,String> tagMap = new HashMap<>();
        tagMap.put("视频课程","特惠");

        final CommonNavigator navigator = new CommonNavigator(getContext());
        String[] titles = new String[]{
                "推荐",
                "兴趣课程",
                "视频课程",
                getForthIndicator()
        };
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                String title = titles[index];
                int[] icons = drawableMap.get(title);
                MLearnTitleView titleView = new MLearnTitleView(context);
                titleView.setTextColor(context.getResources().getColor(R.color.font_color_48),
                        context.getResources().getColor(R.color.font_color_A4));
                titleView.setDrawable(icons[0],icons[1]);
                titleView.setTag(tagMap.get(title));
                titleView.setTextSize(14,11);
                titleView.setContent(title);
                titleView.setWidth(DisplayUtil.dip2px(context,62));
                titleView.setOnClickListener(v->vpPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MLinePagerIndicator indicator = new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context,6));
                indicator.setLineWidth(0);
                indicator.setColors(context.getResources().getColor(R.color.main_color));
                indicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtil.dip2px(context,5));
                return indicator;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        mIndicator.setNavigator(navigator);
        navigator.getTitleContainer().setClipChildren(false);
        ViewPagerHelper.bind(mIndicator,vpPager);
        EventBus.getDefault().post(new LearnV6CreateEvent());
        return navigator;
    }

    @Override
    public void queryBanner() {
        PageServer.getInstance().queryBanners(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.get().toString());
                    int code = json.getInteger("code");
                    if(code == 200) {
                        String listData = json.getString("data");
                        Gson gson = new Gson();
                        Type bannerListType = new TypeToken<List<BannerVo>>() {}.getType();
                        List<BannerVo> bannerList = gson.fromJson(listData, bannerListType);
                        if (viewInter != null) {
                            if (bannerList.size() > 0) {
                                viewInter.setBannerList(bannerList);
                            } else {
                                viewInter.queryBannerListError();
                            }
                        }
                    } else {
                        if (viewInter != null) {
                            viewInter.queryBannerListError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) {
                    viewInter.queryBannerListError();
                }
            }
        });
    }

    private String getForthIndicator() {
        if(OnlineParamUtil.getSwitch("switch_peiyin")){
            return "配音";
        }else{
            return "更多";
        }
    }

    private Fragment getForthFragment() {
        if(OnlineParamUtil.getSwitch("switch_peiyin")){
            return DubListFragment.getInstance();
        }else{
            return MorePageFragment.getInstance();
        }
    }

    @Override
    public Fragment getCurrentVisibleFragment() {
        if(pagerAdapter != null){
            return pagerAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public LearnTitleBean getTitleContent() {
        String title =  OnlineParamUtil.getString("learn_v6_title",null);
        if(!StringUtils.isEmpty(title)){
            try{
                return new Gson().fromJson(title,LearnTitleBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return new LearnTitleBean("https://static.example/%E5%9B%BE%E7%89%87/learn_background.png");
    }

    @Override
    public void queryFollowSinger() {
        if(viewInter != null){
            List<SingerFanDetail> list = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao().queryBuilder()
                    .where(SingerFanDetailDao.Properties.IsTopStar.eq(true)).limit(1).list();
            if(!list.isEmpty()){
                viewInter.setFollowSinger(list.get(0).getSingerId());
            }else{
                updateSupportStarBean();
            }
        }
    }

    @Override
    public void updateSupportStarBean() {
        SupportSingerService.getInstance().queryUserTopStar(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try{
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.get().toString());
                    if(jsonObject.getIntValue("code") == 200 && jsonObject.containsKey("star")) {
                        String starString = jsonObject.getJSONObject("star").toJSONString();
                        SingerCardBean singerCardBean = new Gson().fromJson(starString,SingerCardBean.class);
                        if(viewInter != null){
                            viewInter.setFollowSinger(String.valueOf(singerCardBean.getId()));
                        }
                    }else{
                        if(viewInter != null){
                            viewInter.setFollowSinger(null);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {

            }
        });
    }

    @Override
    public void queryQualityOnSale() {
        if(LoginCheckUtils.isLogged() && AppStateManager.getInstance().isPRO()) {
            for(String singerType : QualityModel.getInstance().ONSALE_QUALITY_COURSES){
                if(!QualityModel.getInstance().isUnlockQualityVideo(singerType)
                        && QualityModel.getInstance().isOnSale(singerType)){
                    if(viewInter != null){
                        viewInter.setOnSale(true);
                        return;
                    }
                }
            }
        }else{
            if(viewInter != null){
                viewInter.setOnSale(false);
            }
        }
    }

    @Override
    public void onBannerClick(BannerVo bean) {
        UmengUtils.onEvent("study_ad_click",
                String.format("",bean.getPosition()));
        if(!LoginCheckUtils.canUseFunction(viewInter.getActivityContext())){
            return;
        }
        int type = bean.getType();
        switch (type){
            case 1:
                gotoH5(bean.getValue());
                break;
            case 2:
                gotoBuyVip();
                break;
            case 3:
                gotoQuality(bean.getCourseId());
                break;
            case 4:
                gotoSingerPage(bean.getValue());
                break;
            case 5:
                gotoSongPage(bean.getValue());
                break;
        }
    }

    private void gotoH5(String value) {
        Intent intent = new Intent(viewInter.getActivityContext(), AdWebViewActivity.class);
        intent.putExtra("h5Url",value);
        viewInter.getActivityContext().startActivity(intent);
    }

    private void gotoBuyVip() {
        Intent buyVipIntent = new Intent(getContext(), BuyVipActivity.class);
        buyVipIntent.putExtra("path", "");
        viewInter.getActivityContext().startActivity(buyVipIntent);
    }

    private void gotoQuality(String courseId) {
        ItemCourse model = CourseModel.getInstance().getVideoItemCourse(courseId);
        if(model.getType() == 3){
            ARouter.getInstance().build("/learn/quality/introduce")
                    .withSerializable("course",model.getCourse())
                    .navigation();
        }else{
            ARouter.getInstance().build("/video/main")
                    .withSerializable("course",model.getCourse())
                    .navigation();
        }

    }

    private void gotoSingerPage(String value) {
        Intent intent = new Intent(viewInter.getActivityContext(), SingerHomePageActivity.class);
        intent.putExtra("singer_id",value);
        viewInter.getActivityContext().startActivity(intent);
    }

    private void gotoSongPage(String songId) {
        Intent intent = new Intent(viewInter.getActivityContext(),MusicPlayerActivity.class);
        intent.putExtra("song_id",songId);
        viewInter.getActivityContext().startActivity(intent);
    }
}
