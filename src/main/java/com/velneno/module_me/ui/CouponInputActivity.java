/*
 * Screen where a signed-in user types a coupon code and redeems it. onCreate loads the cached
 * user, querying the server when it is missing or has no coupon of its own. It then wires the
 * views and opens the keyboard after a short delay. Tapping the apply button checks connectivity,
 * locks the button and calls userCoupon, but at most once per 3 seconds. userCoupon or the
 * throttle posts a message code to myHandler, which unlocks the button, shows the outcome and
 * closes the screen on success.
 */
package com.velneno.module_me.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_me.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入优惠码用户兑换优惠券
 */
public class CouponInputActivity extends BaseActivity {
    protected String activityName = "";
    private PthUser pthUser;

    private Context context;

    /**
     * Time in milliseconds of the last request actually sent. It starts at 0, so the first tap
     * always passes the 3000 ms check.
     */
    private long lastTime;

    private EditText edtView;
    private TextView btnUseConpon;
    private RelativeLayout couponLayer;//内容区域

    private ProgressBar progress;//查询优惠码时显示
    public static boolean isUseCoupon = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_coupon_input);


        initData();

        // initView must run before initListener, which dereferences btnUseConpon set up there.
        initView();

        initListener();

        keyBoard(edtView, "open");
    }


    private void initData() {
        // When canUseFunction is false the activity finishes, but onCreate still goes on to set up
        // views and listeners.
        if (LoginCheckUtils.canUseFunction(this)) {
            pthUser = PthUserModel.getInstance().getPthUser();
            // The query result replaces pthUser only on code 200 with a non-null user. Otherwise
            // pthUser keeps its old value, possibly null, which userCoupon handles by reloading.
            if (pthUser == null || TextUtils.isEmpty(pthUser.getCoupon())) {
                PthUserModel.getInstance().query((user, code, msg) -> {
                    if (code == 200) {
                        if (user != null) {
                            pthUser = user;
                            PthUserModel.getInstance().saveUser(pthUser);
                        }
                    }
                });
            }
        } else {
            finish();
        }
    }


    private void initListener() {
        findViewById(R.id.include_topbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after finish() is requested, while edtView still has a
                // window token.
                CouponInputActivity.this.finish();
                hideKeyboard();
            }
        });

        btnUseConpon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkStatusUtil.isNetworkConnected(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), "网络未开启，无法使用优惠码，请先开启网络！");
                    return;
                }
                if (!NetWorkStatusUtil.isNetworkConnected(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), "");
                    return;
                }
                // The button is locked before the throttle check, so both branches must end in a
                // handler message that unlocks it; the rejected branch sends TRY_LATER for exactly
                // that.
                progress.setVisibility(View.VISIBLE);
                btnUseConpon.setText("查询中，请稍等！");
                btnUseConpon.setEnabled(false);
                btnUseConpon.setClickable(false);
                // Example: with lastTime at 10000, a tap at 12500 is rejected and one at 13001
                // sends the request. lastTime is updated only when a request is sent, so rejected
                // taps do not extend the wait.
                if (System.currentTimeMillis() - lastTime > 3000) {
                    userCoupon();
                    lastTime = System.currentTimeMillis();
                } else {
                    Toast.makeText(context, "不要频繁点击哦，请稍后再试", Toast.LENGTH_SHORT).show();
                    myHandler.sendEmptyMessage(HANDLER_MEG_TRY_LATER);
                }
            }
        });

    }

    private void initView() {
        edtView = (EditText) findViewById(R.id.edtInputCoupon);
        couponLayer = (RelativeLayout)findViewById(R.id.couponLayer);


        edtView.addTextChangedListener(mEditTextWatcher);
        ((TextView) findViewById(R.id.include_topbar_title)).setText("");

        View topBar = findViewById(R.id.coupon_topBar);
        findViewById(R.id.coupon_topBar).setBackgroundColor(Color.WHITE);

        topBar.findViewById(R.id.include_topbar_close).setBackgroundColor(Color.WHITE);
       ((TextView) topBar.findViewById(R.id.include_topbar_title)).setTextColor(getResources().getColor(R.color.font_color_48));
        ((TextView) topBar.findViewById(R.id.include_topbar_title)).setGravity(Gravity.CENTER);

        ((ImageButton) topBar.findViewById(R.id.include_topbar_close)).setImageResource(R.drawable.btn_back);

        topBar.findViewById(R.id.include_topbar_more).setBackgroundColor(Color.WHITE);

        btnUseConpon = (TextView) findViewById(R.id.btnApplyCoupon);
        progress = (ProgressBar) findViewById(R.id.progress);

        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).statusBarDarkFont(true).init();
    }

    TextWatcher mEditTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 编辑框内容变化之前使用
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入编辑过程中更改文本框内容
            temp = s;
        }

        // Only changes the button background: 6 or more characters gives the enabled style, fewer
        // the disabled one. The button stays clickable at any length.
        @Override
        public void afterTextChanged(Editable s) {
            //编辑框内容变化后使用
            if (edtView.getText().length() >= 6) {
                btnUseConpon.setBackgroundResource(R.drawable.btn_green_r2);
            } else {
                btnUseConpon.setBackgroundResource(R.drawable.redeemcode_btn_enter_disabled);
            }
        }
    };


    /**
     * Message codes for myHandler. TRY_LATER has no case of its own, so it only resets the button.
     */
    private final int HANDLER_MEG_USED_COUPON = 0;
    private final int HANDLER_MEG_SUCCESS = 1;
    private final int HANDLER_MEG_FIALED = 2;
    private final int HANDLER_MEG_TRY_LATER = 3;
    /**
     * The no-argument Handler binds to the thread that creates the activity, the main thread, so
     * useCoupon callbacks can reach the views through it.
     */
    public Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message first restores the idle button state, undoing the lock set in the
            // click handler.
            progress.setVisibility(View.INVISIBLE);
            btnUseConpon.setText("");
            btnUseConpon.setEnabled(true);
            btnUseConpon.setClickable(true);
            switch (msg.what) {
                case HANDLER_MEG_USED_COUPON:

                    Utils.showToast(getApplicationContext(), "您目前只能使用一张优惠券");

                    break;

                case HANDLER_MEG_SUCCESS:
                    Toast.makeText(context, "使用优惠码成功", Toast.LENGTH_SHORT).show();
                    hideKeyboard();
                    finish();
                    break;

                case HANDLER_MEG_FIALED:
                    Utils.showToast(getApplicationContext(), "");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void userCoupon() {
        // If the user is still not loaded, another load starts and the user is asked to retry
        // rather than the request waiting.
        if (pthUser == null) {
            initData();
            Toast.makeText(context, "数据准备中，请稍后重试", Toast.LENGTH_SHORT).show();
            myHandler.sendEmptyMessage(HANDLER_MEG_TRY_LATER);
            return;
        }
        // A user already marked as having used a coupon is stopped locally, with no server call.
        if (pthUser.getIsUsedCoupon()) {
            Message msg = new Message();
            msg.what = HANDLER_MEG_USED_COUPON;
            myHandler.sendMessage(msg);
            return;
        }
        // Sends the raw field text. Length is not checked here, so codes shorter than 6 characters
        // are sent too.
        PthUserModel.getInstance().useCoupon(edtView.getText().toString(), new PthUserModel.OnUseCouponListener() {
            public void onCompleted(boolean success) {
                try {
                    if (success) {
                        // On success the local user is marked used and credited 100 points, e.g.
                        // 250 becomes 350, then pushed through update with no listener.
                        pthUser.setUsedCoupon(true);
                        pthUser.setPoint(pthUser.getPoint() + 100);
                        PthUserModel.getInstance().update(pthUser, null);
                        Message msg = new Message();
                        msg.what = HANDLER_MEG_SUCCESS;
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = HANDLER_MEG_FIALED;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //隐藏软键盘
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) edtView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtView.getWindowToken(), 0); // 隐藏键盘
    }


    /**
     * Shows or hides the keyboard 300 ms later on a Timer thread. Any status other than "open"
     * hides it. The timer cancels itself on its first run, so each call is single-shot.
     */
    public static void keyBoard(final EditText txtSearchKey, final String status) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) txtSearchKey
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    inputManager.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                } else {
                    inputManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
            }
        }, 300);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hiding is also delayed by 300 ms, so it runs after the pause has gone through.
        keyBoard(edtView, "close");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        keyBoard(edtView, "close");
        super.onDestroy();
    }


}
