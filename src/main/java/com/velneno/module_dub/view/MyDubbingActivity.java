/*
 * Shows the user's dubbing works in two swipeable pages, uploaded and not uploaded, and acts as
 * the view for a presenter that loads, deletes and uploads them. setupView links a MagicIndicator
 * tab bar to the ViewPager, starts both list queries and connects each page's refresh, load-more,
 * click, delete and upload callbacks to presenter calls. The presenter's results arrive through
 * the view methods below, which push lists, errors, removals and upload progress into the pages.
 * An UploadDubEvent from the EventBus, subscribed between onCreate and onDestroy, clears both
 * pages and queries them again.
 */
package com.velneno.module_dub.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.dialog.PromptDialog;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.MLinePagerIndicator;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.module_dub.R;
import com.velneno.module_dub.event.UploadDubEvent;
import com.velneno.module_dub.impl.MyDubbingPresenter;
import com.velneno.module_dub.impl.MyDubbingPresenterImpl;
import com.velneno.module_dub.view.adapter.MyDubbingPageAdapter;
import com.velneno.module_dub.vo.PersonalVideoListVo;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/dub/myDubbing")
public class MyDubbingActivity extends BaseFindActivity<MyDubbingPresenter.presenter> implements MyDubbingPresenter.view{

    private MagicIndicator miIndicator;
    private ImageView ivBack;
    private ViewPager vpDubList;
    private MyDubbingPageAdapter pageAdapter;
    private PromptDialog deleteDialog;

    /**
     * Progress popup for uploads; isShowUploadPop opens and closes it and updateUploadPop feeds it
     * progress while it is showing.
     */
    private LoadingPreviewPopup uploadPop;
    //VIP提示对话框
    private DubUploadVipDialog uploadVipDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id and presenter are assigned before super.onCreate, so both are already set
        // while the base class's creation steps run.
        layoutID = R.layout.activity_my_dubbing;
        presenter=new MyDubbingPresenterImpl();
        super.onCreate(savedInstanceState);
        //注册消息
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; after this, receiveUploadDubEvent no longer
        // fires for this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        miIndicator =findViewById(R.id.mi_indicator);
        ivBack =findViewById(R.id.iv_back);
        vpDubList =findViewById(R.id.vp_dub_list);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(miIndicator, true);

        // The adapter holds both page objects, and every getUploadedPage or getNotUploadedPage
        // call below goes through it, so it must exist before any listener is attached.
        pageAdapter=new MyDubbingPageAdapter(this);
        vpDubList.setAdapter(pageAdapter);

        CommonNavigator commonNavigator=new CommonNavigator(this);
        // Each title's index is passed straight to setCurrentItem, so tab 0 selects page 0 and tab
        // 1 selects page 1.
        String[] itemTitle=new String[]{"已上传","未上传"};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return itemTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView=new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.font_color_48));
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_color_A4));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setWidth(DisplayUtil.dip2px(context,130));
                colorTransitionPagerTitleView.setText(itemTitle[i]);
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    vpDubList.setCurrentItem(i);
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MLinePagerIndicator indicator=new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context,2));
                indicator.setLineWidth(DisplayUtil.dip2px(context,44));
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtil.dip2px(context,7));
                return indicator;
            }
        });
        miIndicator.setNavigator(commonNavigator);
        // bind moves the indicator when the ViewPager is swiped; the title click listeners above
        // move the ViewPager when a tab is tapped.
        ViewPagerHelper.bind(miIndicator,vpDubList);

        // Both lists are requested once here; later reloads come from pull-to-refresh on a page or
        // from an UploadDubEvent.
        presenter.queryNotUploadedVideo();
        presenter.queryUploadedVideo();
        // One delete dialog is shared by both pages. Its listener is replaced on every delete
        // request so that it captures the id of the item just chosen.
        deleteDialog=new PromptDialog(this);
        deleteDialog.setPromptContent("确认删除作品","删除后无法恢复");
        deleteDialog.setBtnContent("确认删除","取消");
        uploadPop=new LoadingPreviewPopup(this);
        uploadPop.setContent("正在上传，请耐心等待");
        uploadVipDialog=new DubUploadVipDialog(this);
        uploadVipDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                uploadVipDialog.dismiss();
                Intent intent= new Intent(MyDubbingActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelOnClick(View view) {

            }
        });

        // Refresh and load-more call two different presenter methods; this view's setUploadedVideo
        // replaces the page's list through setList, while addUploadedVideo appends through
        // updateList.
        pageAdapter.getUploadedPage().setRefreshListener(new MyDubbingPageAdapter.MyDubbingRefreshListener() {
            @Override
            public void onListRefresh() {
                presenter.queryUploadedVideo();
            }

            @Override
            public void onListLoadMore() {
                presenter.addUploadedVideo();
            }
        });
        // The not-uploaded page only refreshes: its load-more handler is empty, and
        // setNotUploadedVideo calls setList without the second flag.
        pageAdapter.getNotUploadedPage().setRefreshListener(new MyDubbingPageAdapter.MyDubbingRefreshListener() {
            @Override
            public void onListRefresh() {
                presenter.queryNotUploadedVideo();
            }

            @Override
            public void onListLoadMore() {

            }
        });
        pageAdapter.getUploadedPage().setClickListener(new MyDubbingPageAdapter.MyDubbingClickListener() {
            @Override
            public void onItemClick(String dubId) {
                Intent intent= new Intent(MyDubbingActivity.this, DubPersonalDetailActivity.class);
                // Uploaded items are opened by a numeric video_id, so dubId must parse as an
                // integer. A non-numeric id makes Integer.valueOf throw NumberFormatException
                // before the activity starts.
                intent.putExtra("video_id",Integer.valueOf(dubId));
                startActivity(intent);
            }

            @Override
            public void onItemDelete(String dubId) {
                // The cloud delete for this dubId is sent from cancelOnClick, while yesOnClick
                // only dismisses. The outcome is handled by deleteCloudVideoSuccess or
                // deleteVideoError.
                deleteDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void yesOnClick(View view) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void cancelOnClick(View view) {
                        presenter.deleteUserCloudVideo(dubId);
                    }
                });
                deleteDialog.show();

            }
        });
        pageAdapter.getNotUploadedPage().setClickListener(new MyDubbingPageAdapter.MyDubbingClickListener() {
            @Override
            public void onItemClick(String dubId) {
                Intent intent= new Intent(MyDubbingActivity.this, DubPersonalDetailActivity.class);
                // Not-uploaded items are opened by their string uuid plus save_type 1 instead of a
                // numeric video_id.
                intent.putExtra("dub_uuid",dubId);
                intent.putExtra("save_type",1);
                startActivity(intent);
            }

            @Override
            public void onItemDelete(String dubId) {
                deleteDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void yesOnClick(View view) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void cancelOnClick(View view) {
                        // Local delete for this uuid; the view method deleteLocalVideoSuccess
                        // removes the row from the not-uploaded page.
                        presenter.deleteUserLocalVideo(dubId);
                    }
                });
                deleteDialog.show();
            }
        });
        pageAdapter.getNotUploadedPage().setUploadListener(new MyDubbingPageAdapter.MyDubbingUploadListener() {
            @Override
            public void onItemUpload(String dubUUid) {
                // The upload is blocked only when both checks fail. A PRO user always uploads, and
                // a non-PRO user still uploads while isHasUploadCount is true; otherwise the VIP
                // dialog is shown and nothing is sent.
                if (!AppStateManager.getInstance().isPRO()&&!presenter.isHasUploadCount()){
                    uploadVipDialog.show();
                }else {
                    presenter.saveToCloud(dubUUid);
                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setUploadedVideo(List<PersonalVideoListVo> userVideoDTOS) {
        // The second setList argument is true when the batch has fewer than 10 entries: for
        // example, 7 items gives true and 10 gives false. A null list would throw here on size().
        pageAdapter.getUploadedPage().setList(userVideoDTOS,userVideoDTOS.size()<10);
    }

    @Override
    public void addUploadedVideo(List<PersonalVideoListVo> userVideoDTOS) {
        // Appended batches follow the same fewer-than-10 rule, but go through updateList so that
        // existing rows are kept.
        pageAdapter.getUploadedPage().updateList(userVideoDTOS,userVideoDTOS.size()<10);
    }

    @Override
    public void setNotUploadedVideo(List<PersonalVideoListVo> userVideoDTOS) {
        pageAdapter.getNotUploadedPage().setList(userVideoDTOS);
    }

    @Override
    public void queryUploadedVideoError() {
        pageAdapter.getUploadedPage().queryVideoError();
    }

    @Override
    public void queryNotUploadVideoError() {
        pageAdapter.getNotUploadedPage().queryVideoError();
    }

    @Override
    public void deleteCloudVideoSuccess(String dubUserVideoId) {
        // Removal is skipped if the adapter returns no page, so a late delete result cannot throw
        // here.
        if (pageAdapter.getUploadedPage()!=null){
            pageAdapter.getUploadedPage().removeItem(dubUserVideoId);
        }
    }

    @Override
    public void deleteLocalVideoSuccess(String dubUUid) {
        if (pageAdapter.getNotUploadedPage()!=null){
            pageAdapter.getNotUploadedPage().removeItem(dubUUid);
        }
    }

    @Override
    public void deleteVideoError() {
        ToastUtils.showShortToast("删除视频失败");
    }

    @Override
    public void isShowUploadPop(boolean isShow) {
        // true opens the upload popup and false dismisses it; progress updates only reach it in
        // between.
        if (isShow){
            uploadPop.showPopupWindow();
        }else {
            uploadPop.dismiss();
        }
    }

    @Override
    public void updateUploadPop(int progress) {
        // Progress that arrives after the popup is dismissed is dropped rather than reopening it.
        if (uploadPop.isShowing()){
            uploadPop.updateLoadingProgress(progress);
        }
    }

    /**
     * 收到上传配音消息后重新查询视频
     */
    @Subscribe
    public void receiveUploadDubEvent(UploadDubEvent event){
        // Both pages are emptied before the new queries run, so old rows are not shown while the
        // fresh lists load. The uploaded list restarts through queryUploadedVideo rather than
        // appending.
        pageAdapter.getNotUploadedPage().clearItem();
        pageAdapter.getUploadedPage().clearItem();
        presenter.queryNotUploadedVideo();
        presenter.queryUploadedVideo();
    }
}
