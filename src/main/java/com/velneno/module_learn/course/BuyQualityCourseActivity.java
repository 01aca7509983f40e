/*
 * Runs the checkout screen for a paid course. It builds a BuyQualityBean order from the Course
 * passed in the intent, then asks the presenter for the price. The presenter calls back into
 * setCoursePrice, which works out the discount, sets the order's pay price and fills the views.
 * Tapping pay checks the name and phone, opens a channel popup, and hands the order to a
 * PingPaymentTask. Each payment callback runs checkOrder, which verifies the order and then polls
 * the join status until the course is unlocked or retries run out. At setup, queryOrder closes the
 * screen early if the server already lists this course as bought.
 */
package com.velneno.module_learn.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.pay.BuyQualityBean;
import com.velneno.lib_coremodel.pay.PayUtil;
import com.velneno.lib_coremodel.pay.PingPaymentTask;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.server.PayServer;
import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.lib_coremodel.wiget.popup.SelectPayPopupWindow;
import com.velneno.module_learn.R;
import com.velneno.module_learn.course.impl.BuyQualityPresenter;
import com.velneno.module_learn.course.impl.BuyQualityPresenterImpl;
import com.velneno.module_learn.model.ContactCustomService;
import com.velneno.module_learn.newquality.ui.ServiceAgreementActivity;
import com.velneno.module_learn.newquality.ui.VideoChapterActivity;
import com.velneno.payutils.inface.PayResultListener;
import com.velneno.payutils.utils.PayListenerUtils;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is assigned in onCreate before the base class initialises. The activity is both
 * the presenter's view, receiving setCoursePrice, and a payment result listener.
 */
public class BuyQualityCourseActivity extends BaseFindActivity<BuyQualityPresenter.presenter> implements BuyQualityPresenter.view, PayResultListener {
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 课程价格
     */
    private int price;
    /**
     * 传递过来的课程
     */
    private Course course;
    /**
     * 用户支付购买的总金额
     */
    private float finalAmount;
    /*******************输入的数据用于传递*****************************************************************************************/
    private String userId;
    /**
     * Read from the inputs when pay is tapped. They are saved to SPHelper once a channel is
     * chosen, and unlockCourse removes the saved copies.
     */
    private String name, phoneNumber;
    /*******************UI*****************************************************************************************/
    private SelectPayPopupWindow menuWindow;
    private View layout_quality_service_agreement;
    private TextView mTvQualityPrice;
    private TextView tvQualityDiscountTip;
    private TextView mTvQualityVipDiscount;
    private LinearLayout mLayoutQualityVipDiscount;
    private TextView mTvQualityPayTotal;
    private EditText mEdQualityName;
    private EditText mEdQualityPhone;
    private Button mBtnQualityPay;
    private ProgressDialog progressDialog;
    /**
     * Order handed to the payment task, filled in stages: user, app and goods data in initData,
     * prices in setCoursePrice, name and phone after validation, and the channel when a popup
     * button is tapped. payError uses its order id to sign the order.
     */
    private BuyQualityBean buyQualityBean;
    private ImageView include_topbar_close;
    private TextView include_topbar_title;
    private ImageView include_topbar_more;

    private TextView tv_quality_buy_title;
    private TextView tv_quality_buy_introduce;
    /*******************UI 数据*****************************************************************************************/
    private float amount;
    /**
     * Whole-percent form of the price factor, for example 0.8 gives 80. discountString adds a
     * trailing "%" and is only assigned when a discount applies.
     */
    private int discount;
    private String discountString;
    private Float vipDiscount;
    /**
     * 是否购买VIP
     */
    private boolean isVip;

    /*******************支付回调数据*****************************************************************************************/
    private Disposable disposable;
    /**
     * Label sent with the analytics events for the pay tap on non-HLJD courses and for a
     * successful purchase.
     */
    private String path;

    /*************************************订单********************************************************************************/
    /**
     * 按钮的监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Handles taps in the channel popup. The order is: log the event, dismiss the popup, check
        // the network, save the inputs, show progress, then start the chosen channel.
        public void onClick(View v) {
            if (StringUtils.equals(course.getNum_prefix(), "HLJD")) {
                UmengUtils.onEvent("qualityaccent_paypage_click", "点击支付");
            } else {
                UmengUtils.onEvent("entrance_quality_buy", path + "");
            }
            menuWindow.dismiss();
            // The popup is already dismissed here, so with no network the user is back on the form
            // and must tap pay again.
            if (!NetWorkStatusUtil.isNetworkConnected(getApplicationContext())) {
                ToastUtils.showShortToast("网络不可用，请先开启网络后再购买");
                return;
            }

            SPHelper.getInstance().set("value_quality_buy_name", name).set("value_quality_buy_phone", phoneNumber).apply();

            // Created once and reused. onDestroy, payError, onPayError and onPayCancel dismiss it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(BuyQualityCourseActivity.this, R.style.progress_dialog);
            }
            progressDialog.setMessage("准备启动支付……");
            progressDialog.show();

            int id = v.getId();
            // The three branches differ only in the channel string. Each makes a new
            // PingPaymentTask bound to this activity and passes it the shared bean. Results reach
            // this class through the PayResultListener methods at the end of the file.
            if (id == R.id.buyAlipay) {
                //支付宝支付
                buyQualityBean.setChannel("alipay");
                PingPaymentTask task = new PingPaymentTask(BuyQualityCourseActivity.this);
                task.execute(buyQualityBean);
            } else if (id == R.id.buyWechat) {
                //微信支付
                buyQualityBean.setChannel("wx");
                PingPaymentTask task1 = new PingPaymentTask(BuyQualityCourseActivity.this);
                task1.execute(buyQualityBean);
            } else if (id == R.id.buyQPay) {
                //QQ支付
                buyQualityBean.setChannel("qpay");
                PingPaymentTask qPayTask = new PingPaymentTask(BuyQualityCourseActivity.this);
                qPayTask.execute(buyQualityBean);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so they are already set for anything the base
        // class does while creating the activity.
        layoutID = R.layout.activity_buy_quality_course;
        this.presenter = new BuyQualityPresenterImpl();
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy. The listener list lives on a singleton, so
        // registration must be undone to stop a finished activity from receiving results.
        PayListenerUtils.INSTANCE.addListener(this);
        StatusBarUtil.setStatusBarColor(BuyQualityCourseActivity.this, ContextCompat.getColor(BuyQualityCourseActivity.this, R.color.main_color));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayListenerUtils.INSTANCE.removeListener(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stops the verification subscription started in checkOrder so it can't deliver into a
        // destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void setupView() {
        // initData must run first, because it loads course and creates buyQualityBean, and the
        // listeners and queryOrder read both. initView runs before initListener because the
        // listeners attach to the views it looks up.
        super.setupView();
        initData();
        initView();
        initListener();
        queryOrder();
    }


    /**
     * The server returns bought courses as a comma-separated "courses" string. The first item that
     * QualityModel accepts as a quality course and that contains this course's prefix triggers the
     * following: set the matching purchase flag, unlock the videos, show a toast, and close the
     * screen. For example, with prefix HLJD, an item containing HLJD sets status_buy_hljd. A
     * non-200 code, an empty list, a parse exception or a network error all leave the screen open.
     */
    private void queryOrder() {
        BuyVideoCourseModel.getInstance().query(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject json = JSON.parseObject(response.get().toString());
                    int code = json.getIntValue("code");
                    if (code == 200) {
                        String courses = json.getString("courses");
                        if (TextUtils.isEmpty(courses)) return;
                        String[] split = courses.split(",");
                        for (String item : split) {
                            if (QualityModel.getInstance().isQualityCourse(item) && item.contains(course.getNum_prefix())) {
                                //有数据
                                if (item.contains("HLJC")) {
                                    SPHelper.getInstance().set("status_buy_jpk", true).apply();
                                } else if (item.contains("HLJD")) {
                                    SPHelper.getInstance().set("status_buy_hljd", true).apply();
                                } else if (item.contains("HYJJ")) {
                                    SPHelper.getInstance().set("status_buy_hyjj", true).apply();
                                }
                                QualityModel.getInstance().unlockQualityVideo(item);
                                Toast.makeText(BuyQualityCourseActivity.this, "已经购买精品课", Toast.LENGTH_SHORT).show();
                                AppStateManager.getInstance().setIsUpdatedHomework(false);
                                // break stops scanning once the screen is closing, so only one
                                // item is unlocked.
                                finish();
                                break;
                            }
                        }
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

    private void initData() {
        // Requires the intent to carry a Course under "course". Everything below, and every later
        // use of course, depends on it.
        this.course = (Course) getIntent().getExtras().get("course");
        this.userId = DeviceDataManager.getInstance().getUserId();

        buyQualityBean = new BuyQualityBean();

        buyQualityBean.setUserId(userId);
        buyQualityBean.setAppType("korean");

        buyQualityBean.setGoodsId(this.course.getGoodsId());
        buyQualityBean.setOrderType(1);

        buyQualityBean.setChannelId(AppUtils.getMeteDate(BuyQualityCourseActivity.this, "UMENG_CHANNEL"));
        buyQualityBean.setAppVersion(AppUtils.getLocalVersionName(BuyQualityCourseActivity.this));
        // The price arrives later through the view callback setCoursePrice. Until then the bean
        // has no pay price.
        presenter.queryCoursePrice(course.getNum_prefix());

        FeedbackAPI.cleanActivity();
        // Re-initialises feedback with the quality-course key and secret. The AppStateManager flag
        // records that feedback now needs re-initialising.
        FeedbackAPI.init(Utils.getApplication(), Utils.getConfigure().getQualityYunWangKey(), Utils.getConfigure().getQualityYunWangSecret());
        AppStateManager.getInstance().setNeedReInitFeedback(true);
    }

    private void initView() {
        include_topbar_close = (ImageView) findViewById(R.id.include_topbar_close);
        include_topbar_title = (TextView) findViewById(R.id.include_topbar_title);
        include_topbar_more = (ImageView) findViewById(R.id.include_topbar_more);
        mTvQualityPrice = (TextView) findViewById(R.id.tv_quality_price);
        tvQualityDiscountTip = (TextView) findViewById(R.id.tv_quality_discount_tip);
        mTvQualityVipDiscount = (TextView) findViewById(R.id.tv_quality_vip_discount);
        mLayoutQualityVipDiscount = (LinearLayout) findViewById(R.id.layout_quality_vip_discount);
        mTvQualityPayTotal = (TextView) findViewById(R.id.tv_quality_pay_total);
        mEdQualityName = (EditText) findViewById(R.id.ed_quality_name);
        mEdQualityPhone = (EditText) findViewById(R.id.ed_quality_phone);
        mBtnQualityPay = (Button) findViewById(R.id.btn_quality_pay);
        layout_quality_service_agreement = findViewById(R.id.layout_quality_service_agreement);

        tv_quality_buy_title = (TextView) findViewById(R.id.tv_quality_buy_title);
        tv_quality_buy_introduce = (TextView) findViewById(R.id.tv_quality_buy_introduce);

        include_topbar_more.setVisibility(View.VISIBLE);
        include_topbar_more.setImageResource(R.drawable.vip_ic_service);
        include_topbar_close.setImageResource(R.drawable.btn_back);

        // Opens the service agreement with the "path" extra set to the course label.
        layout_quality_service_agreement.setOnClickListener(view -> startActivity(new Intent(this, ServiceAgreementActivity.class).putExtra("path", "精品课")));
    }

    private boolean saleDiscountEnabled;
    private Float saleNormalDiscount, saleVipDiscount;

    @Override
    public void setCoursePrice() {
        QualityModel.getInstance().getQualityCourse(course.getNum_prefix());
        if (TextUtils.equals(course.getNum_prefix(), "HLJD")) {
            goodsName = "购买" + Utils.getConfigure().getAppName() + "U学院发音课";
        } else {
            goodsName = "购买" + Utils.getConfigure().getAppName() + "U学院精品课";
        }

        vipDiscount = presenter.getVipDiscount();
        saleDiscountEnabled = presenter.isOnDiscount();
        saleNormalDiscount = presenter.getSaleNormalDiscount();
        saleVipDiscount = presenter.getSaleVipDiscount();

        // VIP status comes from AppStateManager.isPRO and decides which discount factor applies.
        isVip = AppStateManager.getInstance().isPRO();

        //金额
        price = presenter.getPrice();
        amount = price;

        // 0.9 表示 9折
        float discountNumber = 1f;
        // With a sale on, VIPs get the sale VIP factor and others get the normal sale factor, and
        // a factor of zero or below falls back to 0.8. With no sale, a VIP gets vipDiscount, or
        // 0.8 when it is 0, and a non-VIP keeps 1, meaning full price.
        if (saleDiscountEnabled) {
            if (isVip) {
                discountNumber = saleVipDiscount;
            } else {
                discountNumber = saleNormalDiscount;
            }
            if (discountNumber <= 0.0F) {
                discountNumber = 0.8f;
            }
        } else {
            if (isVip) {
                //未设置折扣的时候 默认
                if (vipDiscount != 0) {
                    discountNumber = vipDiscount;
                } else {
                    discountNumber = 0.8f;
                }
            }
        }

        // Example: price 100 with factor 0.8. BigDecimal rounds the float factor to four places
        // (0.8000), so discount is 80, discountString is "80%", and finalAmount is 80.0.
        // finalAmount is rounded to four decimal places again, not to cents.
        if (isVip || saleDiscountEnabled) {
            BigDecimal bigDecimal = new BigDecimal(discountNumber);
            float v = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
            discount = (int) (v * 100);
            finalAmount = amount * v;
            BigDecimal bigDecimal_finalPayment = new BigDecimal(finalAmount);
            finalAmount = bigDecimal_finalPayment.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
            discountString = discount + "%";
        } else {
            finalAmount = amount;
        }

        // Point price is always 0 here. The pay price is the discounted total that the chosen
        // channel charges.
        buyQualityBean.setPayPrice(finalAmount);
        buyQualityBean.setPointPrice(0.0F);

        setCourseView();
    }

    /**
     * The HLJD text names QQ when the online parameter contact_custom_service says so, and WeChat
     * otherwise, also when the parameter is missing and Gson returns null.
     */
    private void setCourseView() {
        if (TextUtils.equals(course.getNum_prefix(), "HLJD")) {
            tv_quality_buy_title.setText("中韩双语30天地道发音");
            Gson gson = new Gson();
            ContactCustomService contactCustomService = gson.fromJson(OnlineParamUtil.getString("contact_custom_service", null), ContactCustomService.class);
            if (contactCustomService != null && contactCustomService.isQq()) {
                tv_quality_buy_introduce.setText("课程包含30天专业老师点评服务\n注意：点评服务时限从入群开始计算，请购买后添加客服QQ号，以便尽快进入QQ群");
            } else {
                tv_quality_buy_introduce.setText("课程包含30天专业老师点评服务\n注意：点评服务时限从入群开始计算，请购买后添加客服微信号，以便尽快进入微信群");
            }
        } else if (TextUtils.equals(course.getNum_prefix(), "HLJC")) {
            tv_quality_buy_title.setText("韩语零基础至TOPIK1");
            tv_quality_buy_introduce.setText("课程包含40天韩语专业老师点评服务");
        } else {
            tv_quality_buy_title.setText("韩语零基础至TOPIK1");
            tv_quality_buy_introduce.setText("语法轻松学，零基础到TOPIK1");
        }

        // Both sale branches show the discount row. The non-VIP branch also relabels the tip as
        // 活动折扣, while the VIP branches keep the layout's own label. Only a non-VIP with no sale
        // hides the row, which is also the case where discountString stays unset.
        if (saleDiscountEnabled) {
            if (isVip) {
                //VIP打折
                mLayoutQualityVipDiscount.setVisibility(View.VISIBLE);
                mTvQualityVipDiscount.setText(discountString);
            } else {
                mLayoutQualityVipDiscount.setVisibility(View.VISIBLE);
                mTvQualityVipDiscount.setText(discountString);
                tvQualityDiscountTip.setText("活动折扣：");
            }
        } else {
            if (isVip) {
                mLayoutQualityVipDiscount.setVisibility(View.VISIBLE);
                mTvQualityVipDiscount.setText(discountString);
            } else {
                mLayoutQualityVipDiscount.setVisibility(View.GONE);
            }
        }

        // finalAmount is shown through float-to-string conversion, so 80 appears as 80.0 rather
        // than 80.00.
        mBtnQualityPay.setText("付款" + "¥" + finalAmount);

        include_topbar_title.setText("订单详情");
        //商品
        mTvQualityPrice.setText("¥" + amount);
        //支付金额
        mTvQualityPayTotal.setText("¥" + finalAmount);
    }

    private void initListener() {
        // The leave event is logged only for HLJD. Every course then just closes the screen.
        include_topbar_close.setOnClickListener(view -> {
            if (StringUtils.equals(course.getNum_prefix(), "HLJD")) {
                UmengUtils.onEvent("qualityaccent_paypage_click", "点击离开");
            }
            finish();
        });
        include_topbar_more.setOnClickListener(view -> FeedBackUtils.startFeedBackActivity());

        // Checks run in this order: empty name, empty phone, phone format. The first failure shows
        // a toast and stops. Name and phone go into the bean only after all three pass, and every
        // successful tap builds a new popup.
        mBtnQualityPay.setOnClickListener(view -> {
            name = mEdQualityName.getText().toString();
            phoneNumber = mEdQualityPhone.getText().toString();

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getApplicationContext(), "请输入您的名字", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(getApplicationContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!InputCheckUtils.isMobile(phoneNumber)) {
                Toast.makeText(getApplicationContext(), "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                return;
            }
            buyQualityBean.setName(name);
            buyQualityBean.setPhoneNumber(phoneNumber);
            //实例化SelectPayPopupWindow
            menuWindow = new SelectPayPopupWindow(BuyQualityCourseActivity.this, itemsOnClick);
            //显示窗口
            menuWindow.showAtLocation(mBtnQualityPay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        });
    }

    /**
     * Reached when verification fails or polling gets no 200 after its retries. It dismisses
     * progress, calls PayServer.signOrder with the order id, and shows a failure toast.
     */
    private void payError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        PayServer.signOrder(buyQualityBean.getOrderId());
        ToastUtils.showShortToast("购买失败，请联系客服");
    }

    private void joinError() {
        Toast.makeText(BuyQualityCourseActivity.this, "加入精品课失败,请联系客服", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after the join query returns 200. It clears the saved form values, sets status_buy_jpk,
     * records the purchase through PayUtil, opens the chapter screen with showDialog and the
     * course, posts VideoCourseBuyEvent for subscribers, and finishes.
     */
    private void unlockCourse() {
        SPHelper.getInstance().setRemove("value_quality_buy_name")
                .setRemove("value_quality_buy_phone")
                .set("status_buy_jpk", true)
                .apply();
        PayUtil.buyQualityCourse(course.getNum_prefix());
        Intent intent = new Intent();
        intent.setClass(BuyQualityCourseActivity.this, VideoChapterActivity.class);
        intent.putExtra("showDialog", true);
        intent.putExtra("course", course);
        UmengUtils.onEvent("entrance_success_quality_buy", path);
        startActivity(intent);

        EventBus.getDefault().post(new VideoCourseBuyEvent());

        finish();
    }

    /**
     * Polls the join status for this course. A 200 unlocks the course. Any other code reposts the
     * task after 1 second while checkCount is above 0, decrementing it, and calls payError once it
     * reaches 0. A network error retries the same way but does nothing once the count is 0, and a
     * parse exception ends polling.
     */
    Runnable checkOrderTask = new Runnable() {
        @Override
        public void run() {
            BuyVideoCourseModel.getInstance().queryJoinDetail(course.getNum_prefix(), new OnSimpleResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    try {
                        JSONObject json = JSONObject.parseObject(response.get().toString());
                        int code = json.getIntValue("code");
                        if (code == 200) {
                            unlockCourse();
                        } else if (checkCount > 0) {
                            checkCount--;
                            MyHandler.getMainHandler().postDelayed(checkOrderTask, 1000);
                        } else {
                            payError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response response) {
                    if (checkCount > 0) {
                        checkCount--;
                        MyHandler.getMainHandler().postDelayed(checkOrderTask, 1000);
                    }
                }
            });
        }
    };

    /**
     * With a start of 2 there are at most three join queries. For example, non-200, non-200,
     * non-200 goes 2→1→0 and then calls payError. It is only ever decremented, so later rounds in
     * the same activity start from what is left.
     */
    private int checkCount = 2;

    /**
     * 校验订单
     */
    private void checkOrder() {
        // Only updates a dialog that already exists. checkOrder never creates one.
        if (progressDialog != null) {
            progressDialog.setMessage("正在确认支付结果");
        }
        // Every value from verifyOrderSelf starts polling 1 second later, whatever the string
        // holds. A verification error goes straight to payError. The Disposable is kept so
        // onDestroy can dispose it.
        PayUtil.verifyOrderSelf(buyQualityBean).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                MyHandler.getMainHandler().postDelayed(checkOrderTask, 1000);
            }

            @Override
            public void onError(Throwable e) {
                payError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 支付成功的回调
     */
    @Override
    public void onPaySuccess() {
        // Success is not trusted directly. The course unlocks only after verification and a 200
        // from the join query.
        checkOrder();
    }

    /**
     * 支付失败的回调
     */
    @Override
    public void onPayError() {
        // Failure still runs checkOrder, so polling may later unlock the course or call payError
        // even though the dialog is closed and the failure toast has been shown.
        checkOrder();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "支付失败,请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 支付取消的回调
     */
    @Override
    public void onPayCancel() {
        // Cancel takes the same path as failure: the order is still verified and polled after the
        // dialog closes.
        checkOrder();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
    }
}
