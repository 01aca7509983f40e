/*
 * Lets the user pick a point goods item from a two-column grid, pay for it through a chosen
 * channel, and confirm the result with the server. onCreate sets prices before the grid is built.
 * The buy button opens the pay-channel popup, whose click handler fills currentGoods and starts
 * PingPaymentTask. The outcome returns through the PayResultListener callbacks registered with
 * PayListenerUtils. On success, ordinary goods are checked by CheckPayOrderTask before the balance
 * is refreshed, while the VIP goods id is verified and then polled one second later. currentGoods
 * and progressDialog are shared across all these steps.
 */
package com.velneno.lib_coremodel.module.buy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieDrawable;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.databinding.ActivityBuyPointBinding;
import com.velneno.lib_coremodel.pay.BuyGoodsBean;
import com.velneno.lib_coremodel.pay.PayUtil;
import com.velneno.lib_coremodel.pay.PingPaymentTask;
import com.velneno.lib_coremodel.pay.payment_tools.utils.CheckPayOrderTask;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.local.BuyDataModel;
import com.velneno.lib_coremodel.repository.server.PayServer;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.wiget.popup.SelectPayPopupWindow;
import com.velneno.payutils.inface.PayResultListener;
import com.velneno.payutils.utils.PayListenerUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 购买U钻
 */
public class BuyPointActivity extends BaseCompatActivity implements PayResultListener {

    /* 网络重试次数 */
    private int reTry = 2;

    /**
     * Binding for activity_buy_point; setPrice and setPoint push the selected price and the user's
     * point balance into the layout.
     */
    ActivityBuyPointBinding mBinder;

    /**
     * Created in initView, so initListener, which attaches the item click handler to it, has to
     * run after initView.
     */
    BuyPointAdapter adapter;

    /**
     * The goods currently selected in the grid. It is the same object held in list, and the pay
     * click handler writes order fields into it before it is handed to the payment, check and
     * verify tasks.
     */
    private BuyGoodsBean currentGoods;

    /**
     * Assigned in onSubscribe of the VIP verification observer.
     */
    private Disposable disposable;

    boolean isVip;
    Activity activity;
    /**
     * Created on the first pay click and reused for later attempts, which is why the result
     * callbacks test it for null before touching it.
     */
    ProgressDialog progressDialog;
    SelectPayPopupWindow menuWindow;
    private String path;                  //跳转进入该界面的路径
    private List<BuyGoodsBean> list;
    /**
     * Read once in initData and sent with the activeUserId analytics event after a VIP payment.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_buy_point);
        // Payment results only reach onPaySuccess, onPayError and onPayCancel through this
        // registration; onDestroy removes it again.
        PayListenerUtils.INSTANCE.addListener(this);
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Order matters: initData loads list, initPriceAndGoods writes prices into it before
        // initView shows them, and initView creates the adapter that initListener needs.
        initData();
        initTopBar();
        initPriceAndGoods();
        initView();
        initListener();
    }

    private void initData() {
        isVip = AppStateManager.getInstance().isPRO();
        userId = AppStateManager.getInstance().getUserId();
        // Later code indexes this list up to 3 and pairs it, position by position, with four
        // prices.
        list = BuyDataModel.getBuyPointData();
        path = getIntent().getStringExtra("path");
        // The entry event is reported only when the caller supplied a path extra.
        if (path != null) {
            UmengUtils.onEvent("cointro_item_click", path);
        }
    }

    private void initView() {
        mBinder.topBarBuyPoint.getRoot().bringToFront();
        mBinder.topBarBuyPoint.includeTopbarMain.setBackgroundColor(Color.WHITE);
        mBinder.topBarBuyPoint.includeTopbarClose.setBackgroundColor(Color.WHITE);
        mBinder.topBarBuyPoint.includeTopbarTitle.setTextColor(getResources().getColor(R.color.font_color_48));
        mBinder.topBarBuyPoint.includeTopbarTitle.setGravity(Gravity.CENTER);
        mBinder.topBarBuyPoint.includeTopbarClose.setImageResource(R.drawable.btn_back);
        mBinder.topBarBuyPoint.includeTopbarMore.setBackgroundColor(Color.WHITE);
        FontUtil.number(mBinder.tvBuyPointPrice);
        // A failure to load the Lottie asset is caught and printed, so the screen still opens
        // without the animation.
        try {
            mBinder.lavBuyPoint.setImageAssetsFolder("buy_point_anim");
            mBinder.lavBuyPoint.setAnimation("buy_point_anim.json");
            mBinder.lavBuyPoint.setRepeatCount(LottieDrawable.INFINITE);
            mBinder.lavBuyPoint.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new BuyPointAdapter(this, list);
        mBinder.rvBuyPoint.setLayoutManager(new GridLayoutManager(this, 2));
        mBinder.rvBuyPoint.setAdapter(adapter);
        mBinder.rvBuyPoint.getItemAnimator().setChangeDuration(0); //取消刷新闪烁的动画
        initPoint();


        // PRO users start on index 2, which is highlighted explicitly. Other users start on index
        // 3 without a setClickPosition call, relying on the adapter's default of the last index:
        // with four goods, 4 - 1 = 3.
        if (AppStateManager.getInstance().isPRO()) {
            currentGoods = list.get(2);
            mBinder.setPrice(currentGoods.getPayPrice());
            adapter.setClickPosition(2);
        } else {
            currentGoods = list.get(3);
            mBinder.setPrice(currentGoods.getPayPrice());
        }
        // The network check happens before the popup opens and again in itemsOnClick, because the
        // connection can drop while the popup is showing.
        mBinder.btnBuyPoint.setOnClickListener(view -> {
            if (!NetWorkStatusUtil.isNetworkConnected(activity)) {
                Utils.showToast(activity, "网络不可用，请先开启网络后再购买");
                return;
            }
            menuWindow = new SelectPayPopupWindow(activity, itemsOnClick);
            menuWindow.showAtLocation(findViewById(R.id.layout_buy_point), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        });
    }

    private void initPoint() {
        // A cached user shows its point count at once. Otherwise the balance comes from an
        // asynchronous query, and a null user leaves the display unchanged. A logged-out user sees
        // 0.
        if (AppStateManager.getInstance().isLoggedIn()) {
            PthUser pthUser = PthUserModel.getInstance().getPthUser();
            if (pthUser != null) {
                mBinder.setPoint(pthUser.getPoint());
            } else {
                PthUserModel.getInstance().query((user, errorCode, msg) -> {
                    if (user != null) {
                        mBinder.setPoint(user.getPoint());
                    }
                });
            }
        } else {
            mBinder.setPoint(0);
        }
    }

    private void initTopBar() {
        // The back action logs an analytics event before closing the screen.
        TopBar topbar = new TopBar("购买U钻", () -> {
            UmengUtils.onEvent("leavecoin_item_click");
            finish();
        });
        // The service icon opens feedback with the user id, the channel metadata and, when a user
        // is cached, its coupon attached as extra info.
        topbar.setRightImage(this, R.drawable.actionbar_ic_service_b, view -> {
            Map<String, Object> contactInfo = new HashMap<>();
            contactInfo.put("userid", DeviceDataManager.getInstance().getUserId());
            contactInfo.put("channel", AppUtils.getMeteDate(activity, "UMENG_CHANNEL"));
            if (PthUserModel.getInstance().getPthUser() != null) {
                contactInfo.put("coupon", PthUserModel.getInstance().getPthUser().getCoupon());
            }
            FeedbackAPI.setAppExtInfo(new org.json.JSONObject(contactInfo));
            FeedbackAPI.openFeedbackActivity();
        }, true);
        mBinder.setTopBar(topbar);
    }

    private void initListener() {
        // Tapping a grid item moves the highlight, makes that item the goods to pay for and shows
        // its price.
        adapter.setOnItemClickListener((position, any) -> {
            adapter.setClickPosition(position);
            currentGoods = list.get(position);
            mBinder.setPrice(currentGoods.getPayPrice());
            UmengUtils.onEvent("mine_coin_buy_click", currentGoods.getGoodsName());
        });
    }

    /**
     * Default prices are used unless remote values parse and are above zero; a value of "0" keeps
     * the default, for example 8.99.
     */
    private void initPriceAndGoods() {
        boolean isPro = AppStateManager.getInstance().isPRO();
        float price1 = 8.99F;
        float price2 = 11.9F;
        float price3 = 17.9F;
        // The fourth item's default depends on the PRO state: 36.99 for PRO users and 19.9
        // otherwise.
        float price5 = isPro ? 36.99F : 19.9F;
        // All four values are parsed before any is applied. If, say, goods2_price_new is not a
        // number, the catch skips every assignment, and all four defaults (8.99, 11.9, 17.9, 19.9
        // for a non-PRO user) stay.
        try {
            float price1new = Float.parseFloat(UmengUtils.getString(this, "goods1_price_new"));
            float price2new = Float.parseFloat(UmengUtils.getString(this, "goods2_price_new"));
            float price3new = Float.parseFloat(UmengUtils.getString(this, "goods3_price_new"));
            float price5new;
            if (isPro) {
                price5new = Float.parseFloat(UmengUtils.getString(this, "goods5_price_new"));
            } else {
                // Non-PRO users take the fourth price from the point_buy_vip online parameter,
                // falling back to the default when it is absent.
                price5new = OnlineParamUtil.getFloat("point_buy_vip", price5);
            }
            price1 = price1new > 0 ? price1new : price1;
            price2 = price2new > 0 ? price2new : price2;
            price3 = price3new > 0 ? price3new : price3;
            price5 = price5new > 0 ? price5new : price5;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Index i of this array prices list item i, so the list order must match goods1, goods2,
        // goods3 and the fourth item.
        float[] newPriceArr = {price1, price2, price3, price5};

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPayPrice(newPriceArr[i]);
        }
    }

    /**
     * Runs when a pay channel is chosen. It fills the order fields on currentGoods, shows the
     * progress dialog and starts a PingPaymentTask for the channel that matches the clicked view
     * id. The result later arrives in onPaySuccess, onPayError or onPayCancel.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengUtils.onEvent("buycoin_item_click", path);
            menuWindow.dismiss();
            // The popup is already dismissed here, so returning on a lost connection just leaves
            // the user on the grid.
            if (!NetWorkStatusUtil.isNetworkConnected(activity.getApplicationContext())) {
                Utils.showToast(activity.getApplicationContext(), "网络不可用，请先开启网络后再购买");
                return;
            }
            // These fields are written on every click, so a second attempt after a failure sends
            // current values again.
            currentGoods.setUserId(AppStateManager.getInstance().getUserId());
            currentGoods.setAppType("korean");
            currentGoods.setPointPrice(0);
            currentGoods.setOrderType(1);
            currentGoods.setChannelId(AppUtils.getMeteDate(activity, "UMENG_CHANNEL"));
            currentGoods.setAppVersion(AppUtils.getLocalVersionName(activity));
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, R.style.progress_dialog);
            }
            progressDialog.setMessage("准备启动支付……");
            progressDialog.show();
            // A view id matching none of the three channels leaves the progress dialog showing
            // with no task started.
            int id = v.getId();
            if (id == R.id.buyAlipay) {
                currentGoods.setChannel("alipay");
                PingPaymentTask mGoodsPayment = new PingPaymentTask(activity);
                mGoodsPayment.execute(currentGoods);
            } else if (id == R.id.buyWechat) {
                currentGoods.setChannel("wx");
                PingPaymentTask mGoodsPayment1 = new PingPaymentTask(activity);
                mGoodsPayment1.execute(currentGoods);
            } else if (id == R.id.buyQPay) {
                currentGoods.setChannel("qpay");
                PingPaymentTask mGoodsPayment2 = new PingPaymentTask(activity);
                mGoodsPayment2.execute(currentGoods);
            }
        }
    };

    /***
     * 支付成功的处理
     */
    private void paySuccess() {
        //会员商品走会员状态确认流程
        if (StringUtils.equals(currentGoods.getGoodsId(), "vip_korean")) {
            // The VIP goods id is confirmed through the VIP status flow instead of the order check
            // used for point goods.
            buyVipSuccess();
        } else {
            if (progressDialog != null) {
                progressDialog.setMessage("正在确认支付结果");
            }
            // A successful check refreshes the balance. A failed check or an error shows a
            // message, closes the dialog and signs the order so it is marked as handled.
            CheckPayOrderTask checkTask = new CheckPayOrderTask(new CheckPayOrderTask.OnCompletedListener() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    if (isSuccess) {
                        updateUserPoint();
                    } else {
                        ToastUtils.showShortToast("支付出错，请重启应用或者联系客服");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        /* 标记订单签收 */
                        PayServer.signOrder(currentGoods.getOrderId());
                    }
                }

                @Override
                public void onError() {
                    ToastUtils.showShortToast("支付出错，请重启应用或者联系客服");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    /* 标记订单签收 */
                    PayServer.signOrder(currentGoods.getOrderId());
                }
            });
            checkTask.execute(currentGoods);
        }

    }

    /**
     * 购买VIP成功
     */
    private void buyVipSuccess() {
        // Verifies the order with PayUtil. Each emitted value schedules checkVip one second later,
        // and an error signs the order and stops.
        if (progressDialog != null) {
            progressDialog.setMessage("正在确认支付结果");
        }

        UmengUtils.onEvent("activeUserId", userId);
        PayUtil.verifyOrderSelf(currentGoods).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                // The delay gives the server time to record the VIP state before it is queried.
                MyHandler.getMainHandler().postDelayed(checkVip, 1000);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast("无法确定会员状态，请重新启动应用或点击右上角联系客服");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                /* 标记订单签收 */
                PayServer.signOrder(currentGoods.getOrderId());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateUserPoint() {
        // Reads the new balance from the server and stores it both in PthUserModel and in the
        // binding, so this screen and the cached user agree.
        PayServer.queryUserPoint(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // Any parsing failure, including a missing success field, is caught and
                    // printed, which leaves the dialog as it was.
                    String responseJson = response.get().toString();
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(responseJson);
                    int code = json.getIntValue("code");
                    boolean success = json.getBoolean("success");
                    // Both code 200 and success true are required; otherwise the user is told to
                    // retry.
                    if (code == 200 && success) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        int point = json.getIntValue("data");
                        PthUserModel.getInstance().updateUserPoint(point);
                        mBinder.setPoint(point);
                        ToastUtils.showShortToast("新增加" + currentGoods.getGoodsName());
                    } else {
                        ToastUtils.showShortToast("支付出错，请稍候重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {

            }
        });
    }

    //查询会员状态
    private Runnable checkVip = new Runnable() {
        @Override
        public void run() {
            Logger.d("检查支付结果");
            // Asks the server for the VIP state; queryProListener handles the answer and may post
            // this Runnable again.
            PayServer.queryUserVip(queryProListener);
        }
    };

    /**
     * 会员状态查询回调处理
     */
    private OnSimpleResponseListener queryProListener = new OnSimpleResponseListener() {
        @Override
        public void onSuccess(Response response) {
            if (response != null) {
                String content = response.get().toString();
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(content);
                int code = json.getIntValue("code");
                // Only code 200 with data.isVip true marks the user as VIP and closes the screen;
                // a false isVip leads to no further query.
                if (code == 200) {
                    com.alibaba.fastjson.JSONObject dataJson = json.getJSONObject("data");
                    boolean isVip = dataJson.getBoolean("isVip");
                    if (isVip) {
                        PayUtil.buyVip();
                        ToastUtils.showShortToast("恭喜您成为vip用户，祝你学习愉快！");
                        finish();
                    }
                }
            }
        }

        @Override
        public void onError(Response response) {
            // reTry starts at 2, so two errors each re-post checkVip after one second and the
            // third error signs the order and gives up. Without a connection, the counter still
            // drops, but nothing is re-posted.
            if (reTry > 0) {
                reTry--;
                if (NetworkUtils.isConnected()) {
                    ToastUtils.showShortToast("购买时出现异常，正在重新提交,请稍等");
                    MyHandler.getMainHandler().postDelayed(checkVip, 1000);
                } else {
                    ToastUtils.showShortToast("网络异常，请保持网络通畅后重新启动应用");
                }
            } else {
                PayServer.signOrder(currentGoods.getOrderId());
                ToastUtils.showShortToast("无法确定会员状态，请重新启动应用或点击右上角联系客服");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };


    @Override
    public void onPaySuccess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog is closed first; paySuccess then only updates its message, and the later
        // callbacks dismiss it.
        paySuccess();
        ToastUtils.showShortToast("支付成功");
    }

    @Override
    public void onPayError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtils.showShortToast("支付失败");
    }

    @Override
    public void onPayCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtils.showShortToast("支付取消");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate so the destroyed activity no longer receives payment
        // results.
        PayListenerUtils.INSTANCE.removeListener(this);
    }
}
