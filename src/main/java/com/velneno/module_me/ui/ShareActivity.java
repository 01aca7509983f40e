/*
 * Referral screen showing the user's own coupon code, how many people used it and the points
 * earned. It shares an invitation through one of four social channels. onCreate resolves the share
 * link first, then takes the cached user or queries the server. Coupon text, the share message and
 * the button listeners are set up only once a user is available, so the share buttons do nothing
 * before then. ShareListener maps the tapped button to a channel and hands the prepared message to
 * ShareUtil.
 */
package com.velneno.module_me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.StringUtil;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareMessage;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.module_me.R;
import com.velneno.module_me.databinding.ActivityShareBinding;
import com.gyf.immersionbar.ImmersionBar;

public class ShareActivity extends BaseCompatActivity {

    Context context;

    ShareChannel channel;

    private boolean isShareInit;
    private PthUser user;
    private String couponLocal;

    /**
     * Default link built from the configured package name. initShareUrl may replace it before the
     * share message is built.
     */
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + Utils.getConfigure().getPackageName();

    private TextView txtInputCoupon;//填写优惠码
    private TextView txtSharedNum;//已推荐用户数
    private TextView txtAddPoint;//推荐获得的奖励

    private Button btnShareWeixinCircle;
    private Button btnShareWeixin;
    private Button btnShareQQCircle;
    private Button btnShareQQ;

    private ShareMessage shareMessage;

    protected String activityName = "";
    ActivityShareBinding mBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_color));
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_share);
        TopBar topBar = new TopBar("", null);
        mBinder.setTopBar(topBar);
        context = this;

        user = PthUserModel.getInstance().getPthUser();
        // initShare must run before initcoupon, because the share message takes shareUrl when it
        // is built.
        initShare();

        txtInputCoupon = (TextView) findViewById(R.id.txtInputCoupon);
        txtSharedNum = (TextView) findViewById(R.id.txtSharedUserNum);
        txtAddPoint = (TextView) findViewById(R.id.txtAddPoint);

        btnShareWeixinCircle = (Button) findViewById(R.id.btn_share_weixin_cicle);
        btnShareWeixin = (Button) findViewById(R.id.btn_share_weixin);
        btnShareQQCircle = (Button) findViewById(R.id.btn_share_qq_circle);
        btnShareQQ = (Button) findViewById(R.id.btn_share_qq);

        if (user != null) {
            couponLocal = user.getCoupon();

            initcoupon();

            initListener();
        } else {
            // Any code other than 501 with a non-null user counts as success. A 501 or a null user
            // shows the failure toast and leaves the buttons without listeners.
            PthUserModel.getInstance().query((pthUser, code, msg) -> {
                if (code != 501) {
                    if (pthUser != null) {
                        user = pthUser;
                        couponLocal = user.getCoupon();

                        initcoupon();

                        initListener();
                        return;
                    }
                }
                Toast.makeText(this, "获取用户失败，请重启应用后再尝试", Toast.LENGTH_SHORT).show();
            });
        }

        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        findViewById(R.id.topLay).setBackgroundResource(R.color.white);
        findViewById(R.id.include_topbar_close).setBackgroundColor(Color.WHITE);
        ((TextView) findViewById(R.id.include_topbar_title)).setTextColor(getResources().getColor(R.color.font_color_48));
        ((TextView) findViewById(R.id.include_topbar_title)).setGravity(Gravity.CENTER);

        ((ImageButton) findViewById(R.id.include_topbar_close)).setImageResource(R.drawable.btn_back);

        findViewById(R.id.include_topbar_more).setBackgroundColor(Color.WHITE);
    }


    private void initListener() {
        ShareListener shareListener = new ShareListener();
        btnShareWeixinCircle.setOnClickListener(shareListener);
        btnShareWeixin.setOnClickListener(shareListener);
        btnShareQQ.setOnClickListener(shareListener);
        btnShareQQCircle.setOnClickListener(shareListener);
    }

    private void initShare() {
        initShareUrl();
    }

    private void initcoupon() {
        txtInputCoupon.setText(user.getCoupon());

        txtSharedNum.setText("已推荐用户数x" + String.valueOf(user.getCouponUsedTimes()));
        // Each referral is worth 100 points, e.g. 3 uses shows "+300".
        txtAddPoint.setText("+" + user.getCouponUsedTimes() * 100 + "");
        String shareContent = Utils.getConfigure().getAppName() + "学习必备软件，使用我的优惠码" + couponLocal + "可获得100个学习U钻哦！";
        shareMessage = new ShareMessage.Builder()
                .activity(this)
                .content(shareContent)
                .title(Utils.getConfigure().getAppName() + "")
                .iconId(R.drawable.icon_share)
                .shareUrl(shareUrl)
                .build();
    }


    private void initShareUrl() {
        String tmp = UmengUtils.getString(this, "shareUrl");
        // A configured value replaces the default only when it is non-blank and starts with
        // "http"; otherwise the default link stays.
        if (!StringUtil.isBlank(tmp)) {
            if (tmp.startsWith("http")) {
                shareUrl = tmp;
            }
        }
    }


    /**
     * One instance serves all four buttons. The view id picks the channel, with WEIXIN as the
     * fallback for any other id.
     */
    private class ShareListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            UmengUtils.onEvent("mine_sharecoin_thirdparty_click");
            int id = view.getId();
            if (id == R.id.btn_share_weixin_cicle) {
                channel = ShareChannel.WEIXIN_CIRCLE;
            } else if (id == R.id.btn_share_weixin) {
                channel = ShareChannel.WEIXIN;
            } else if (id == R.id.btn_share_qq_circle) {
                channel = ShareChannel.QZONE;
            } else if (id == R.id.btn_share_qq) {
                channel = ShareChannel.QQ;
            } else {
                channel = ShareChannel.WEIXIN;
            }
            // Listeners exist only after a user was loaded, so a null couponLocal here means the
            // user has no coupon. Sharing is refused with a toast.
            if (couponLocal != null) {
                ShareUtil.getInstance().share(shareMessage, channel);
            } else {
                Toast.makeText(context, "获取用户失败，请重启应用后再尝试", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed on to ShareUtil after the default handling.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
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
