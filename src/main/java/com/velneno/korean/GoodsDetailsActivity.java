/*
 * Shows one goods item handed in through a static field and lets the user exchange 学币 points for
 * it. onCreate checks that item, picks a layout by whether it is a download item, and wires the
 * back and exchange buttons. Each onResume runs initGoodsInfo, which parses the point cost, fills
 * the views and disables exchange if a saved order already exists for the goods. A confirmed
 * exchange builds an order, saves it, deducts points, sends it to the server and opens either the
 * materials screen or address entry. The caller must set showGoods before starting this activity.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pribevo.data.GoodsOderManager;
import com.pribevo.utils.DateUtils;
import com.pribevo.utils.GoodsOrderServerUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PhoneUtils;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.utils.VollyManager;
import com.pribevo.vo.GoodsInfo;
import com.pribevo.vo.GoodsOrder;
import com.pribevo.yueyu.viewcontroller.PointViewController;

public class GoodsDetailsActivity extends MActivity {

    /**
     * Must be assigned before the activity starts; onCreate finishes at once if it is null or
     * lacks points or a goods id.
     */
    public static GoodsInfo showGoods;
    /**
     * Holds either the saved order found in initGoodsInfo or the one just created by a confirmed
     * exchange.
     */
    public static GoodsOrder order;
    private Button btnExchange;
    private ImageView goodsBanner;
    private TextView txtGoodsPoint;
    private TextView goodsDetails;
    private ListView orderList;
    /**
     * Stays 0 until initGoodsInfo parses it in onResume; the confirm text and the point comparison
     * both read it.
     */
    private int goodsPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below, or the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        StatusBarUtils.setSetBarColor(true);

        // The return after finishForWrongData is needed because finish() does not stop onCreate,
        // and the view lookups and listeners below would still run.
        if (showGoods == null
                || showGoods.getPoints() == null
                || showGoods.getGoodsId() == null) {
            finishForWrongData();
            return;
        }
        // Download goods and physical goods use separate layouts, but both must contain the view
        // ids looked up next.
        if (showGoods.isDownloadGoods()) {
            setContentView(R.layout.goods_details_download);
        } else {
            setContentView(R.layout.goods_details);
        }
        btnExchange = (Button) findViewById(R.id.btnExchange);
        goodsBanner = (ImageView) findViewById(R.id.goodsBanner);
        txtGoodsPoint = (TextView) findViewById(R.id.goodsPoint);
        goodsDetails = (TextView) findViewById(R.id.goodsDetails);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.this.finish();
            }
        });

        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the confirm dialog never opens, so no order is created and no
                // points are taken.
                if (!Utils.isNetok(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), "未开启网络，无法兑换,请先开启网络");
                    return;
                }
                new SweetAlertDialog(GoodsDetailsActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("确定兑换?").setCustomCancleButton(R.drawable.btn_cancel)
                        .setCustomConfirmButton(R.drawable.btn_confirm)
                        .setContentText("兑换后将扣除" + goodsPoint + "学币！").setCancelText("取消")
                        .setConfirmText("确认").setCustomImage(R.drawable.icn_window_wallet).showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The cost is checked against the current balance only on confirm: with
                        // 120 points and a cost of 100 the order is made and the balance becomes
                        // 20; with 80 the failure branch runs and nothing changes.
                        int currentPoint = PointManager.getCurrentPoint();
                        if (currentPoint >= goodsPoint) {
                            order = new GoodsOrder();
                            LogUtil.v("goodsttails:" + showGoods.toString());
                            order.setGoodsId(showGoods.getGoodsId());
                            order.setGoodsName(showGoods.getGoodsName());
                            order.setGoodsPoints(showGoods.getPoints());
                            order.setGoodsIcon(showGoods.getIconUrl());
                            // The id is "101" followed by the current epoch milliseconds, so two
                            // orders made in the same millisecond would share an id.
                            String oderId = "101" + System.currentTimeMillis();
                            order.setOderId(oderId);
                            order.setOrderTime(DateUtils.getCurrentDateHMS());
                            order.setStatus(0);
                            order.setUpdate(false);
                            UmengUtils.onEvent(getApplicationContext(), "buy_sucess", PhoneUtils.getDeviceId(getApplicationContext()) +
                                            "goodsId:" + order.getGoodsId()
                            );

                            // EditAddressActivity reads this field, so it must be set before that
                            // activity is started from the success dialog.
                            EditAddressActivity.goodsOrder = order;
                            // Saving locally comes first so that a later initGoodsInfo finds the
                            // order and disables the button; the deduction and server update
                            // follow in that order.
                            GoodsOderManager.saveOder(GoodsDetailsActivity.this, order);
                            PointManager.setPoint(currentPoint - goodsPoint);
                            GoodsOrderServerUtils.updateGoodsOrder(getApplicationContext(), order);
                            // Picks the success follow-up: materials download, or a prompt to fill
                            // in a shipping address.
                            if (order.isDownloadGoods()) {
                                // The same dialog is reused and turned into a success dialog;
                                // clearing the cancel listener and hiding the cancel button leaves
                                // confirm as the only way forward.
                                sDialog.setTitleText("兑换成功").setContentText("去下载资料！")
                                        .setConfirmText("确定").showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                startActivity(new Intent(GoodsDetailsActivity.this, VipMaterailsActivity.class));
                                                sDialog.dismiss();
                                                GoodsDetailsActivity.this.finish();
                                            }
                                        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            } else {
                                sDialog.setTitleText("兑换成功").setContentText("请填写收货地址！我们将在5个工作日内寄出商品！")
                                        .setConfirmText("写收货地址")
                                        .showCancelButton(false).setCancelClickListener(null)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        startActivity(new Intent(GoodsDetailsActivity.this, EditAddressActivity.class));
                                        sDialog.dismiss();
                                        GoodsDetailsActivity.this.finish();
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        } else {
                            // No order is saved and no points are deducted here; the dialog offers
                            // either closing it or going to earn points.
                            sDialog.setTitleText("兑换失败").setContentText("您学币不足" + goodsPoint + "学币")
                                    .setConfirmText("去获取学币").setCancelText("知道了")
                                    .setCancelClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {

                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                    .setConfirmClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {

                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // The flag is set before PointActivity starts so
                                                    // that the point layer is shown there.
                                                    PointViewController.isNeedToShowPointLayer = true;
                                                    sDialog.dismiss();
                                                    startActivity(new Intent(GoodsDetailsActivity.this, PointActivity.class));
                                                    GoodsDetailsActivity.this.finish();
                                                }
                                            })
                                    .changeAlertType(
                                            SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }).show();
            }
        });

    }

    /**
     * Runs on every resume. It parses the cost, fills the detail text, point label and banner, and
     * then disables the exchange button when a saved order exists for this goods id.
     */
    private void initGoodsInfo() {
        if (showGoods != null && showGoods.getPoints() != null
                && !showGoods.getPoints().equals("")) {
            try {
                // A value of "100" gives 100; "0", "-5" or "abc" lead to finishForWrongData. That
                // call does not return, so the views below are still filled in before the activity
                // closes.
                goodsPoint = Integer.parseInt(showGoods.getPoints());
                if (goodsPoint <= 0) {
                    finishForWrongData();
                }
            } catch (NumberFormatException e) {
                finishForWrongData();
            }
            goodsDetails.setText(showGoods.getGoodsDetails());
            txtGoodsPoint.setText(showGoods.getPoints() + "学币");
            String iconUrl = showGoods.getBannerUrl();

            // A banner value starting with "http" is loaded over the network; any other non-null
            // value is looked up as a drawable resource name, and a null value leaves the banner
            // unchanged.
            if (iconUrl != null && iconUrl.startsWith("http")) {
                VollyManager.displayImg(goodsBanner, iconUrl, GoodsDetailsActivity.this);
            } else if (iconUrl != null) {
                goodsBanner.setImageResource(Utils.getDrawableResIdByName(GoodsDetailsActivity.this, iconUrl));
            }
        } else {
            finishForWrongData();
        }
        // A non-null result means this goods was already exchanged, so the button shows "已兑换" and
        // stops responding.
        order = GoodsOderManager.getSavedOderByGoodsId(this, showGoods.getGoodsId());
        if (order != null) {
            btnExchange.setText("已兑换");
            btnExchange.setEnabled(false);
            btnExchange.setClickable(false);
        }
    }

    /**
     * Shows a toast and then closes the activity; callers that must stop work afterwards have to
     * return themselves.
     */
    private void finishForWrongData() {
        Utils.showToast(getApplicationContext(), "商品信息获取失败！请稍后再试");
        finish();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume, so the view contents and the button state
        // are refreshed each time the screen comes back.
        initGoodsInfo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
