/*
 * Shows the VIP purchase screen and runs the payment and membership check that follow it. An
 * online switch picks one of two layouts: a web page with a top bar that fades in as the page
 * scrolls, or a native layout with a privilege grid. The buy button checks the network and login,
 * then opens a popup. Picking a channel there starts a payment task on the shared buyGoodsBean.
 * Payment results come back through PayResultListener, and success leads to order verification and
 * up to three VIP status queries, each one second apart. The listener is registered in onCreate
 * and removed in onDestroy.
 */
package com.velneno.lib_coremodel.module.buy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_common.widget.MyItemDecoration;
import com.velneno.lib_common.widget.NestedScrollWebView;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.bean.BuyVipParam;
import com.velneno.lib_coremodel.databinding.ActivityBuyVipBinding;
import com.velneno.lib_coremodel.databinding.ActivityBuyVipWebBinding;
import com.velneno.lib_coremodel.pay.BuyGoodsBean;
import com.velneno.lib_coremodel.pay.PayUtil;
import com.velneno.lib_coremodel.pay.PingPaymentTask;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.server.PayServer;
import com.velneno.lib_coremodel.task.QueryProTask;
import com.velneno.lib_coremodel.utils.BuyVipUMUtil;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.utils.MWebViewClient;
import com.velneno.lib_coremodel.wiget.popup.SelectPayPopupWindow;
import com.velneno.payutils.inface.PayResultListener;
import com.velneno.payutils.utils.PayListenerUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BuyVipActivity extends BaseCompatActivity implements PayResultListener {

    /**
     * Assigned in onCreate after the layout is set up; the click handlers, dialogs and the service
     * listener classes in this package read it later.
     */
    Activity context;

    private ActivityBuyVipBinding mBinder;

    private ActivityBuyVipWebBinding mWebBinder;

    SelectPayPopupWindow menuWindow;

    /**
     * 购买商品信息
     */
    private BuyGoodsBean buyGoodsBean;
    /**
     * Holds the subscription to the order verification started in paySuccess.
     */
    private Disposable disposable;

    private String userId;

    private String path;

    ProgressDialog progressDialog;

    /**
     * Created by the service click listeners before feedback opens; onStop stops it if present.
     */
    QueryProTask queryProBeforeFeedbackTask;

    /**
     * Source screen code from the "buyVipRoute" extra, 0 when absent; passed with every step
     * event.
     */
    private int route;
    /**
     * Set in onCreate; onStop subtracts it to report how many seconds were spent on this screen.
     */
    private long startTime;
    /**
     * 购买页在线参数
     */
    private BuyVipParam buyVipParam;
    /**
     * Decides which binding exists: mWebBinder when true, mBinder when false, never both.
     */
    private boolean isShowWeb;

    private String vipWebPath;

    /**
     * initData must run before the layout branch because initView reads buyVipParam, and
     * initPriceAndGoods must run after it because it writes into whichever binding was inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vipWebPath = OnlineParamUtil.getString("vip_web_path", "");
        // Registers for payment results delivered while the activity is alive; onDestroy undoes
        // this.
        PayListenerUtils.INSTANCE.addListener(this);
        initData();
        isShowWeb = OnlineParamUtil.getSwitch("show_vip_web");
        if (isShowWeb) {
            mWebBinder = DataBindingUtil.setContentView(this, R.layout.activity_buy_vip_web);
            initWebView();
        } else {
            mBinder = DataBindingUtil.setContentView(this, R.layout.activity_buy_vip);
            initView();
        }
        context = this;
        startTime = System.currentTimeMillis();
        initPriceAndGoods();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Elapsed time in whole seconds, e.g. 95,400 ms gives 95; sent on every stop, not only on
        // exit.
        UmengUtils.onEvent("timevip_item_click", "" + (((int)((System.currentTimeMillis() - startTime)/1000))));
        // Cancels a pending status retry so it does not fire while the screen is hidden.
        MyHandler.getMainHandler().removeCallbacks(runnable);
        if (queryProBeforeFeedbackTask != null){
            queryProBeforeFeedbackTask.stop();
        }
    }

    /**
     * userId read here is replaced later in initPriceAndGoods by the value from AppStateManager.
     */
    private void initData() {
        userId = DeviceDataManager.getInstance().getUserId();
        path = getIntent().getStringExtra("path");
        route = getIntent().getIntExtra("buyVipRoute", 0);
        if (path != null) {
            UmengUtils.onEvent("vipintro_item_click", path);
        }
        BuyVipUMUtil.sendStepMessage("进入", route);
        String buyVipJson = OnlineParamUtil.getString("buy_vip_param", "");
        // Empty or malformed JSON leaves buyVipParam null, and initView then keeps the layout's
        // own title and price.
        if (!StringUtils.isEmpty(buyVipJson)){
            try {
                buyVipParam = new Gson().fromJson(buyVipJson, BuyVipParam.class);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private View dialogParentView = null;

    private int endOffset;
    private boolean isTranslation = true;

    /**
     * Web-layout setup: top bar sizing, button handlers, page loading, scroll-driven bar styling
     * and an hourly counter refresh.
     */
    private void initWebView() {
        dialogParentView = mWebBinder.layoutBuyVipMain;
        FontUtil.number(mWebBinder.txtOriginalPrice, mWebBinder.txtVipPrice);
        ConstraintLayout.LayoutParams parent = (ConstraintLayout.LayoutParams) mWebBinder.includeTopbarMain.getLayoutParams();
        // Grows the top bar by the status bar height so its content sits below the status bar.
        parent.height += ImmersionBar.getStatusBarHeight(this);
        mWebBinder.includeTopbarMain.setLayoutParams(parent);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        mWebBinder.includeTopbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyVipUMUtil.sendStepMessage("退出", route);
                finish();
            }
        });

        mWebBinder.includeTopbarService.setOnClickListener(new ServiceClickListener(this));
        mWebBinder.webView.getSettings().setJavaScriptEnabled(true);

        mWebBinder.webView.getSettings().setJavaScriptEnabled(true); //允许js交互

        MWebViewClient mWebViewClient = new MWebViewClient(this);
        mWebBinder.webView.setWebViewClient(mWebViewClient);
        mWebBinder.webView.loadUrl(vipWebPath); //加载网页
        mWebBinder.layoutBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent("buyvip_item_click", path);
                BuyVipUMUtil.sendStepMessage("购买", route);
                if (!NetWorkStatusUtil.isNetworkConnected(context)) {
                   Utils.showToast(context.getApplicationContext(), "网络不可用，请先开启网络后再购买");
                   return;
                }
                showBuyDialog();
            }
        });
        // Scroll distance of 48dp over which the top bar goes from transparent to opaque.
        endOffset = DisplayUtil.dip2px(this, 48);
        Drawable mBackground = mWebBinder.includeTopbarMain.getBackground();
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background resource.
        mBackground.mutate().setAlpha(0);
        mWebBinder.webView.setmOnScrollChangedCallback(new NestedScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                int scrollY = y;
                // At the top of the page the bar is transparent, with white icons and light status
                // bar text.
                if (scrollY <= 0) {
                    isTranslation = true;
                    mWebBinder.includeTopbarMain.getBackground().mutate().setAlpha(0);
                    mWebBinder.includeTopbarTitle.setAlpha(0);
                    mWebBinder.includeTopbarClose.setImageResource(R.drawable.btn_white_back);
                    mWebBinder.includeTopbarService.setImageResource(R.drawable.my_service_white);
                    ImmersionBar.with(BuyVipActivity.this).statusBarDarkFont(false).reset().init();
                } else if (scrollY < endOffset) {  //滑动距离小于endOffset时，按比例设置背景和标题透明度
                    // Alpha is proportional to scroll distance: with endOffset 144 px and scrollY
                    // 72, scale is 0.5, alpha rounds 127.5 to 128, and the title alpha is about
                    // 0.50.
                    float scale = (float) scrollY / endOffset;
                    int alpha = Math.round(255 * scale);
                    mWebBinder.includeTopbarMain.getBackground().mutate().setAlpha(alpha);
                    mWebBinder.includeTopbarTitle.setAlpha(alpha * (1.0f / 255));
                    // isTranslation is true only while the bar was last in its transparent state,
                    // so the icon swap and status bar reset happen once on leaving the top, not on
                    // every scroll event.
                    if (isTranslation) {
                        ImmersionBar.with(BuyVipActivity.this).statusBarDarkFont(true).reset().init();
                        mWebBinder.includeTopbarClose.setImageResource(R.drawable.btn_back);
                        mWebBinder.includeTopbarService.setImageResource(R.drawable.actionbar_ic_service_b);
                    }
                    isTranslation = false;
                } else if (scrollY >= endOffset) {   //滑动距离大于等于endOffset时，背景和标题完全不透明
                    mWebBinder.includeTopbarMain.getBackground().mutate().setAlpha(255);
                    mWebBinder.includeTopbarTitle.setAlpha(1);
                    if (isTranslation) {
                        mWebBinder.includeTopbarClose.setImageResource(R.drawable.btn_back);
                        mWebBinder.includeTopbarService.setImageResource(R.drawable.actionbar_ic_service_b);
                    }
                    isTranslation = false;
                    ImmersionBar.with(BuyVipActivity.this).statusBarDarkFont(true).init();
                }
            }
        });
        //每小时刷新今日剩余优惠名额
        timeDisposable = Observable.interval(0, 1, TimeUnit.HOURS)
                .compose(RxSchedulers.compose()).subscribe((Long aLong) -> refreshRemainderCount(aLong));
    }

    /**
     * Reads the remaining count stored for today and the current hour, writes it back under the
     * same key and shows it. The interval's zero initial delay makes the first call happen right
     * away.
     */
    private void refreshRemainderCount(Long aLong) throws Exception {
        Calendar instance = Calendar.getInstance();
        int count = AppStateManager.getInstance().getRemainderVipCount(DateUtils.getToday(), instance.get(Calendar.HOUR_OF_DAY));
        AppStateManager.getInstance().setRemainderVipCount(DateUtils.getToday(), instance.get(Calendar.HOUR_OF_DAY), count);
        mWebBinder.txtRemainderCount.setText(String.format("今日剩余优惠名额   %s人", count));
    }

    /**
     * Created only in the web layout; onDestroy disposes it when set.
     */
    private Disposable timeDisposable;

    /**
     * Native-layout setup: transparent top bar, online title and price, privilege grid and button
     * handlers.
     */
    private void initView() {
        initImmerseStatusBar(mBinder.topBarBuyVip.getRoot(), false);
        mBinder.topBarBuyVip.getRoot().bringToFront();
        mBinder.topBarBuyVip.includeTopbarMain.setBackgroundColor(0x00000000);
        mBinder.topBarBuyVip.includeTopbarClose.setBackgroundColor(0x00000000);
        mBinder.topBarBuyVip.includeTopbarClose.setImageResource(R.drawable.btn_white_back);
        mBinder.topBarBuyVip.includeTopbarMore.setBackgroundColor(0x00000000);
        mBinder.topBarBuyVip.includeTopbarClose.setImageResource(R.drawable.btn_back);
        // Without online parameters the title and price stay as the layout defines them.
        if (buyVipParam != null) {
            mBinder.txtBuyVipTitle.setText(buyVipParam.getTitle());
            mBinder.txtVipPrice.setText(String.format("￥%s", buyVipParam.getPrice()));
        }
        FontUtil.number(mBinder.txtVipPrice);
        TopBar bar = new TopBar("", new TopBar.LeftClick() {
            @Override
            public void onClick() {
                BuyVipUMUtil.sendStepMessage("退出", route);
                finish();
            }
        });
        // The right service icon goes to RightServiceClickListener, which may query membership
        // before opening feedback.
        bar.setRightImage(this, R.drawable.actionbar_ic_service_n, new RightServiceClickListener(this), true);
        mBinder.setTopBar(bar);

        mBinder.rvBuyVip.setAdapter(new VipPrivilegeAdapter());

        // Privilege items are laid out three per row.
        mBinder.rvBuyVip.setLayoutManager(new GridLayoutManager(this, 3));
        mBinder.rvBuyVip.addItemDecoration(new MyItemDecoration());
        mBinder.layoutBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent("buyvip_item_click", path);
                BuyVipUMUtil.sendStepMessage("购买", route);
                if (!NetWorkStatusUtil.isNetworkConnected(context)) {
                   Utils.showToast(context.getApplicationContext(), "网络不可用，请先开启网络后再购买");
                   return;
                }
                showBuyDialog();
            }
        });
        mBinder.clServiceAgreement.setOnClickListener(view -> {
            Intent intent = new Intent(this, ServiceAgreementActivity.class);
            startActivity(intent);
        });

        // Anchor for the payment popup in showBuyDialog; the web layout sets its own anchor.
        dialogParentView = mBinder.layoutBuyVipMain;
    }

    /**
     * 弹出vip购买框
     */
    private void showBuyDialog() {
        // Stops here when LoginCheckUtils rejects the user, so no popup appears.
        if (!LoginCheckUtils.canUseFunction(context)) {
            return;
        }
        // The popup's item clicks go to itemsOnClick, which reads the view id to pick a channel.
        menuWindow = new SelectPayPopupWindow(context, itemsOnClick);
        //显示窗口
        menuWindow.showAtLocation(dialogParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化购买数据
     */
    private void initPriceAndGoods() {
        // Builds the order bean that every payment channel reuses; only the channel and later
        // payment data change per attempt.
        buyGoodsBean = new BuyGoodsBean();
        userId = AppStateManager.getInstance().getUserId();
        buyGoodsBean.setUserId(userId);
        buyGoodsBean.setAppType("korean");
        buyGoodsBean.setGoodsId("vip_korean");
        // Price rule: the online "point_buy_vip" value is used only when it is above zero. If
        // parsing throws, onLinePrice stays 0, so 19.9 is kept; an online 9.9 gives 9.9.
        float defaultPrice = 19.9f;
        float onLinePrice = 0;
        try {
            onLinePrice = OnlineParamUtil.getFloat("point_buy_vip",defaultPrice);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        if (onLinePrice > 0) {
            defaultPrice = onLinePrice;
        }
        if (isShowWeb) {
            mWebBinder.setVipPrice(defaultPrice);
            // The struck-out original price is the real price plus 20, e.g. 19.9 is shown as
            // "￥39.9/永久".
            SpannableString mOriginSpannable = new SpannableString(String.format("￥%s/永久", defaultPrice + 20 ));
            // The strikethrough runs from the start up to but not including the slash, so only the
            // amount is crossed out.
            int strLastIndex = mOriginSpannable.toString().indexOf("/");
            mOriginSpannable.setSpan(new StrikethroughSpan(), 0, strLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWebBinder.txtOriginalPrice.setText(mOriginSpannable);
        } else {
            mBinder.tvBuyVipPrice.setText("¥" + defaultPrice + "元立即购买");
        }
        // The charged amount matches the displayed price because both come from defaultPrice.
        buyGoodsBean.setPayPrice(defaultPrice);

        // Fixed order fields: no point payment and order type 1; channel and version come from app
        // metadata.
        buyGoodsBean.setPointPrice(0);
        buyGoodsBean.setOrderType(1);
        buyGoodsBean.setChannelId(AppUtils.getMeteDate(this, "UMENG_CHANNEL"));
        buyGoodsBean.setAppVersion(AppUtils.getLocalVersionName(this));
    }

    /**
     * 支付宝、微信、QQ钱包支付
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the popup first, then checks the network before any analytics or dialog, so an
        // offline tap only shows a toast.
        public void onClick(View v) {
            menuWindow.dismiss();
            if (!NetWorkStatusUtil.isNetworkConnected(getApplicationContext())) {
               Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
               return;
            }
            // Extra analytics for the two path values, tagged with the "singer" intent extra.
            if (StringUtils.equals("排名加速", path)) {
                UmengUtils.onEvent("idol_homepage_popup_vippage_click", getIntent().getStringExtra("singer"));
            } else if (StringUtils.equals("歌曲加速", path)) {
                UmengUtils.onEvent("music_vipbtn_popup_vippage_click", getIntent().getStringExtra("singer"));
            }
            // Created once and reused across attempts; the payment callbacks and paySuccess update
            // or dismiss it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.progress_dialog);
            }
            progressDialog.setMessage("准备启动支付……");
            progressDialog.show();
            int id = v.getId();
            // Each branch sets a different channel string on the shared bean, then starts a new
            // PingPaymentTask with it.
            if (id == R.id.buyAlipay) {
                buyGoodsBean.setChannel("alipay");
                new PingPaymentTask(context).execute(buyGoodsBean);
            } else if (id == R.id.buyWechat) {
                buyGoodsBean.setChannel("wx");
                new PingPaymentTask(context).execute(buyGoodsBean);
            } else if (id == R.id.buyQPay) {
                buyGoodsBean.setChannel("qpay");
                new PingPaymentTask(context).execute(buyGoodsBean);
            }
        }
    };

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Verifies the order on the server after a successful payment. On success a VIP query
        // follows after one second; on error the user sees a toast, the dialog closes and the
        // order is signed through PayServer.
        if(progressDialog != null) {
            progressDialog.setMessage("正在确认支付结果");
        }
        UmengUtils.onEvent("activeUserId", userId);
        PayUtil.verifyOrderSelf(buyGoodsBean).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                // The one-second delay comes before the first status query.
                MyHandler.getMainHandler().postDelayed(checkVip, 1000);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "无法确定会员状态，请重新启动应用或点击右上角联系客服", Toast.LENGTH_SHORT).show();
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                //无法确认支付，签收订单
                PayServer.signOrder(buyGoodsBean.getOrderId());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The first status query after verification; a result that is not VIP leads to the retries in
     * reQueryPro.
     */
    private Runnable checkVip = new Runnable() {
        @Override
        public void run() {
            Logger.d("检查支付结果");
            PayServer.queryUserVip(queryProListener);
        }
    };
    /**
     * Retry budget: a first non-VIP answer takes it from 2 to 1, a second from 1 to 0, and a third
     * shows the final message. That makes at most three queries, and the count is never reset.
     */
    private int reTry = 2;
    /**
     * Kept apart from checkVip and package-visible so onStop and the service listeners can cancel
     * only the pending retry.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            PayServer.queryUserVip(queryProListener);
        }
    };


    /**
     * The retry budget is spent even when offline, but a query is only scheduled while the network
     * is connected.
     */
    private void reQueryPro() {
        if (reTry > 0) {
            reTry--;
            if (NetWorkStatusUtil.isNetworkConnected(context)) {
                Toast.makeText(context.getApplicationContext(), "正在查询会员状态，请稍等", Toast.LENGTH_SHORT).show();
                MyHandler.getMainHandler().postDelayed(runnable, 1000);
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "无法确定会员状态，如有疑问，请点击右上方客服按钮进行反馈", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the body as JSON. Code 200 with data.isVip true records VIP through PayUtil.buyVip,
     * shows a toast and closes the screen. Code 200 with false retries. Any other code does
     * nothing further, and a request error also retries.
     */
    private OnSimpleResponseListener queryProListener = new OnSimpleResponseListener() {
        @Override
        public void onSuccess(Response response) {
            if (response != null){
                JSONObject responseObject = JSON.parseObject(response.get().toString());
                if (responseObject.getIntValue("code") == 200){
                    JSONObject data = responseObject.getJSONObject("data");
                    boolean isVip = data.getBoolean("isVip");
                    if (isVip) {
                        PayUtil.buyVip();
                        Toast.makeText(context.getApplicationContext(), "恭喜您成为vip用户，祝你学习愉快！", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        reQueryPro();
                    }
                }
            }
        }
        @Override
        public void onError(Response response) {
            reQueryPro();
        }
    };

    /**
     * Called through PayListenerUtils when payment completes; verification and the status check
     * then run in paySuccess.
     */
    @Override
    public void onPaySuccess() {
        paySuccess();
        Toast.makeText(context.getApplicationContext(), "恭喜您成为vip用户，祝你学习愉快！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPayError() {
       Utils.showToast(context.getApplicationContext(),"支付失败,请重试");
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPayCancel() {
       Utils.showToast(context.getApplicationContext(),"支付取消");
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Undoes the listener registration made in onCreate and stops the hourly timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops payment results from reaching this destroyed activity.
        PayListenerUtils.INSTANCE.removeListener(this);
        if (timeDisposable != null) {
            timeDisposable.dispose();
        }
    }
}
