/*
 * Lets the user unbind a WeChat or QQ account, or bind one through the third-party login SDK, and
 * reports every successful outcome through EventBus. initData reads the intent extras first, and
 * initView then branches on changeType. When changeType is 0, a one-page pager is shown, and the
 * unbind request waits for an OnChangeBindInputEvent carrying the country code and password. Any
 * other changeType starts the SDK login at once, and umGetUserListener handles the result: it can
 * upload the portrait, send the openId to the server with startBind, or both. The EventBus
 * registration in onCreate is matched by the unregister in onDestroy.
 */
package com.velneno.ucollege.user.settingview;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.JsonUtils;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.widget.ViewPagerNoScroll;
import com.velneno.lib_coremodel.event.UploadPortraitEvent;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.LoginStateCodeUtils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.shareUtil.GetUserListener;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.event.OnChangeBindInputEvent;
import com.velneno.ucollege.user.event.UserSettingRefreshEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter opens this screen at this path, and the caller passes bindType, changeType, phone,
 * upload_portrait and is_bound as intent extras.
 */
@Route(path = "/user/bindThird")
public class ChangeBindThirdPartyActivity extends AppCompatActivity {

    private ImageView iv_change_third_party_back;
    private ViewPagerNoScroll vp_change_third_party;
    private Activity activity;
    private RelativeLayout layout_change_third_party_main;
    /**
     * A value of 0 selects the unbind pager, and any other value starts bind() from initView. The
     * SDK error callback closes the screen only for 1, and cancel closes it for 1 or 3.
     */
    private int changeType;
    /**
     * A value of 1 selects WeChat in bind() and in every logout call, and any other value selects
     * QQ.
     */
    private int bindType;//绑定类型
    private PopupWindowLoading popupWindowLoading;
    private boolean btnClickable = true;
    private String phone;
    /**
     * When true, a completed login uploads the returned portrait URL and closes the screen.
     */
    private boolean isUploadPortrait;//是否上传头像
    /**
     * When true, a completed login never sends the openId to the server, so only the portrait path
     * can run.
     */
    private boolean isBound;
    private String password;//接收的密码
    /**
     * Passed to ShareUtil in bind(), and it receives the result of the WeChat or QQ login.
     */
    private GetUserListener umGetUserListener = new GetUserListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(ShareChannel shareChannel, Map<String, String> map) {
            Log.i("usermap", map.toString());
            int loginType = 0;
            String openId = null;
            String sinaName = null;
            String portraitUrl = null;
            if (shareChannel == ShareChannel.WEIXIN) {
                loginType = 1;
                openId = map.get("open_id");
                String num_gender = map.get("gender");
                sinaName = map.get("screen_name");
                portraitUrl = map.get("profile_image_url");
            } else if (shareChannel == ShareChannel.QQ) {
                loginType = 2;
                openId = map.get("open_id");
                String num_gender = map.get("gender");
                sinaName = map.get("screen_name");
                portraitUrl = map.get("profile_image_url");
            }
            // finish() does not return from this method. If openId is non-null and isBound is
            // false, the bind request below still runs after the portrait upload.
            if (isUploadPortrait) {
                //上传头像
                uploadPortrait(portraitUrl);
                AppStateManager.getInstance().setLocalPortraitUrl(portraitUrl);
                EventBus.getDefault().post(new UploadPortraitEvent(portraitUrl));
                finish();
            }

            // A missing "open_id" key leaves openId null and skips the server call without any
            // message.
            if (openId != null && !isBound) {
                //提交到服务器端
                startBind(openId, loginType);
            }
        }

        @Override
        public void onError(ShareChannel shareChannel) {
            btnClickable = true;
            ToastUtils.showShortToast("绑定失败");
            UmengUtils.onEvent("thirdparty_failed_counts");
            // For any changeType other than 1, a failed login leaves the screen open so the user
            // can retry.
            if (changeType == 1) {
                finish();
            }
        }

        @Override
        public void onCancel() {
            btnClickable = true;
            ToastUtils.showShortToast("取消绑定");
            if (changeType == 1 || changeType == 3) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_third_party);
        activity = ChangeBindThirdPartyActivity.this;
        // This must run before initView, which branches on changeType and passes bindType to the
        // adapter.
        initData();
        initView();
        initListener();

        EventBus.getDefault().register(this);
    }

    private void initData() {
        // A missing extra defaults to 0, so a bare route with no extras lands on the unbind pager.
        bindType = getIntent().getIntExtra("bindType", 0);
        changeType = getIntent().getIntExtra("changeType", 0);
        phone = getIntent().getStringExtra("phone");
        isUploadPortrait = getIntent().getBooleanExtra("upload_portrait", false);
        isBound = getIntent().getBooleanExtra("is_bound", false);
    }

    private void initListener() {
        iv_change_third_party_back.setOnClickListener(v -> finish());
    }

    private void initView() {
        ImmersionBar.with(this)
                .statusBarColor("#f8f8fa")
                .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true) // 使用该属性,必须指定状态栏颜色，不然状态栏透明,很难看
                .init();
        iv_change_third_party_back = findViewById(R.id.iv_change_third_party_back);
        vp_change_third_party = findViewById(R.id.vp_change_third_party);
        layout_change_third_party_main = findViewById(R.id.layout_change_third_party_main);

        // The unbind request itself is sent only from the OnChangeBindInputEvent handler.
        if (changeType == 0) {
            vp_change_third_party.setAdapter(new ChangeBindThirdPartyAdapter(this, layout_change_third_party_main, bindType, changeType));
            vp_change_third_party.setScroll(false);
            // Converts a 16dp page gap into pixels for the current screen density.
            vp_change_third_party.setPageMargin(ResourceUtils.dp2px(this, /*分页的间距*/16.0F));
            vp_change_third_party.setOffscreenPageLimit(1);
        } else {
            bind();//跳转至绑定页面
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnChangeBindInputEvent(OnChangeBindInputEvent event) {
        password = event.getPassword();
        if (changeType == 0) {
            unbind(event.getCountryCode(), phone, event.getPassword());
        }
    }

    private void unbind(int countryCode, String phone, String password) {
        // onStart creates the loading popup only once and shows it, and onCompleted or onError
        // dismisses it.
        LoginServer.unbind(countryCode, phone, password, bindType, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                if (popupWindowLoading == null) {
                    popupWindowLoading = new PopupWindowLoading(activity);
                }
                popupWindowLoading.showPopupWindow();
            }

            @Override
            public void onCompleted(int what, Response response) {
                popupWindowLoading.dismiss();
                // The status code is read from the response body, and only 200 counts as success.
                int code = JsonUtils.getCode(response.get().toString());
                if (code == 200) {
                    Toast.makeText(ChangeBindThirdPartyActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();

                    //解绑成功
                    EventBus.getDefault().post(new UserSettingRefreshEvent(null,
                            bindType != 2,
                            bindType != 1, false));
                    finish();
                } else {
                    // Shows the mapped message when codeToString returns text, and otherwise shows
                    // the raw code, for example "错误码：500".
                    runOnUiThread(() -> {
                        String string = LoginStateCodeUtils.codeToString(code);
                        if (!TextUtils.isEmpty(string)) {
                            Toast.makeText(activity, "解绑失败," + string, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "解绑失败,错误码：" + code, Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }

            @Override
            public void onError(int what, String msg) {
                // The screen stays open after a network failure, so the user can submit again.
                Toast.makeText(activity, "解绑失败,请检查网络状态后重试", Toast.LENGTH_SHORT).show();
                popupWindowLoading.dismiss();
            }
        });
    }

    //第三方绑定
    private void bind() {
        // With no network, only a toast is shown and the screen stays open, whatever the
        // changeType.
        if (NetworkUtils.isConnected()) {
            if (bindType == 1) {
                ShareUtil.getInstance().loginWithWx(umGetUserListener);
            } else {
                ShareUtil.getInstance().loginWithQQ(this, umGetUserListener);
            }
        } else {
            Toast.makeText(activity, "绑定失败，请检查网络状态", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * loginType is 1 for WeChat and 2 for QQ. A server success or a server error both log out of
     * the third-party SDK and close the screen. A network error logs out and shows a message.
     */
    private void startBind(String openID, int loginType) {
        LoginServer.addThird(openID, loginType, new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                // A bind reports its flags from loginType. For example, WeChat (1) posts (null,
                // false, true, true) and QQ (2) posts (null, true, false, true).
                int code = JsonUtils.getCode(response.get().toString());
                if (code == 200) {
                    //绑定成功
                    runOnUiThread(() -> {
                        Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new UserSettingRefreshEvent(null, loginType == 2, loginType == 1, true));

                        // The logout channel comes from bindType, which is the same value bind()
                        // used to choose the SDK.
                        if (bindType == 1) {
                            ShareUtil.getInstance().logout(activity, ShareChannel.WEIXIN);
                        } else {
                            ShareUtil.getInstance().logout(activity, ShareChannel.QQ);
                        }
                        finish();
                    });

                } else {
                    runOnUiThread(() -> {
                        // Unlike unbind, this path has no fallback to the raw code when
                        // codeToString returns nothing.
                        String string = LoginStateCodeUtils.codeToString(code);

                        if (bindType == 1) {
                            ShareUtil.getInstance().logout(activity, ShareChannel.WEIXIN);
                        } else {
                            ShareUtil.getInstance().logout(activity, ShareChannel.QQ);
                        }
                        Toast.makeText(activity, "绑定失败：" + string, Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            }

            @Override
            public void onError(int what, String msg) {
                Toast.makeText(activity, "绑定失败，请检查网络状态", Toast.LENGTH_SHORT).show();
                // The logout runs inside try, so an exception from the SDK only prints a stack
                // trace and the screen stays open.
                try {
                    if (bindType == 1) {
                        ShareUtil.getInstance().logout(activity, ShareChannel.WEIXIN);
                    } else {
                        ShareUtil.getInstance().logout(activity, ShareChannel.QQ);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadPortrait(String portraitUrl) {
        // Hands the URL to PthUserModel, and no result is reported back to this screen.
        PthUserModel.getInstance().uploadPortraitUrl(portraitUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to ShareUtil so it can finish a pending third-party login.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
