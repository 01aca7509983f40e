/*
 * Shows the signed-in user's account settings screen: avatar, nickname, phone number, QQ and
 * WeChat binding state, password change, account deletion, logout and a recommendation switch.
 * onCreate finds the views, fills them from locally stored state, attaches listeners, then asks
 * the server for the binding list, whose reply fills the phone row and the QQ/WeChat flags. The
 * phone and binding rows stay inert until that reply arrives or a UserSettingRefreshEvent from
 * EventBus updates them. The phone and QQ/WeChat flag fields are shared by the row listeners and
 * the navigation callbacks and are read at click time, so later updates apply to the next tap.
 */
package com.velneno.ucollege.user.settingview;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.elogin.GYELoginManager;
import com.velneno.lib_coremodel.repository.bean.BindInfo;
import com.velneno.lib_coremodel.repository.bean.ResultBeanList;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.DialogUtil;
import com.velneno.lib_coremodel.wiget.dialog.SetPortraitPopupWindow;
import com.velneno.lib_coremodel.wiget.dialog.SwitchAvatarPopup;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.event.UserSettingRefreshEvent;
import com.velneno.ucollege.user.settingview.presenter.UserSettingPresenter;
import com.velneno.ucollege.user.settingview.presenter.UserSettingPresenterImpl;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules open it by route rather than by class.
 */
@Route(path = "/user/setting")
public class UserSettingActivity extends BaseFindActivity<UserSettingPresenter.presenter>
        implements UserSettingPresenter.view {

    private ImageView mIvMySettingAvatar;
    private RelativeLayout mLayoutMyUser;
    private LinearLayout layoutUserSettingNickName;
    private TextView txtSettingNickName;
    private TextView tv_user_setting_name;
    private LinearLayout layout_user_setting_phone;
    private LinearLayout layout_user_setting_qq;
    private LinearLayout layout_user_setting_wx;
    private LinearLayout layout_user_setting_modify_password;
    private LinearLayout layout_user_setting_deleteUser;
    private Button btn_user_setting_logout;
    private ImageView iv_user_setting_close;
    private ImageView iv_user_setting_more;
    private LinearLayout layout_user_setting_info;
    private LinearLayout layout_user_nick_name;
    private TextView tv_user_setting_phone;
    private TextView tv_user_setting_qq;
    private TextView tv_user_setting_wx;
    private View layout_user_setting_more;
    private View layout_user_setting_pop_signoff;
    private Activity activity;

    /**
     * Loaded once in initData from an online switch that defaults to true. When false, tapping the
     * password row only records the analytics event.
     */
    private boolean canUseSMSRegister;
    private Switch switchCommend;

    private PopupWindowLoading popupWindowLoading;
    private SwitchAvatarPopup switchAvatarPopup;
    private UMShareAPI mShareAPI;
    /**
     * Both bind flags start false and are set by the binding reply or by refresh events.
     * setBindState's labels and click behaviour follow them.
     */
    private boolean isBindWX;
    private boolean isBindQQ;
    /**
     * Null until the binding reply has a phone entry or a refresh event carries a non-empty
     * number. The password row treats empty as unavailable.
     */
    private String phone;
    /**
     * Holds whichever of QQ or WeChat the binding loop matched last, so with both bound it depends
     * on list order.
     */
    private String bindType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and presenter are assigned before the base onCreate runs, so they are in place if
        // that call reads them.
        layoutID = R.layout.activity_user_setting;
        presenter = new UserSettingPresenterImpl();
        super.onCreate(savedInstanceState);

        activity = this;
        // initView must come first because every later step reads or attaches to the views it
        // finds.
        initView();
        initData();
        // initData runs before initListener, so setting the switch's initial state does not fire
        // the listener and write the same value back to AppStateManager.
        initListener();
        initBinding();
        // Registration is paired with the unregister in onDestroy so events stop reaching a
        // destroyed screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the user's bound accounts. On success each entry is routed by its title, and on any
     * failure the phone, QQ and WeChat rows get no click handler and a toast is shown.
     */
    private void initBinding() {
        PthUserModel.getInstance().getBinding(new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                ResultBeanList<BindInfo> resultBeanList = null;
                try {
                    // Any exception here, including a null response body, is caught and leaves
                    // resultBeanList null, which takes the failure path below.
                    resultBeanList = JSON.parseObject(response.get().toString(),
                            new TypeReference<ResultBeanList<BindInfo>>() {
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultBeanList == null) {
                    layout_user_setting_wx.setOnClickListener(null);
                    layout_user_setting_qq.setOnClickListener(null);
                    layout_user_setting_phone.setOnClickListener(null);
                    Toast.makeText(UserSettingActivity.this, "获取绑定信息失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only code 200 counts as success. Any other code in a parsed body is handled the
                // same as a parse or network failure.
                if (resultBeanList.getCode() == 200) {
                    for (int i = 0; i < resultBeanList.getData().size(); i++) {
                        BindInfo bindInfo = resultBeanList.getData().get(i);
                        // Titles must match exactly. Entries with other titles are skipped, and an
                        // account missing from the list leaves its flag at its current value.
                        if (bindInfo.getTitle().equals("手机号码")) {
                            tv_user_setting_phone.setText(bindInfo.getInfo());
                            phone = bindInfo.getInfo();
                            AppStateManager.getInstance().setPhone(phone);
                            // The lambda reads the phone field when tapped, so a number changed
                            // later by refreshUserInfo is what gets passed on. registerViewType 10
                            // selects the rebind-phone mode of the user info screen.
                            layout_user_setting_phone.setOnClickListener(v -> {
                                DialogUtil.showUserSetting(activity, "确认换绑其他手机号", "解绑后将无法用此手机号登陆", "确认换绑", (dialog, which) -> {
                                    dialog.dismiss();
                                    ARouter.getInstance().build("/user/userinfo").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withInt("registerViewType", 10).withString("phone_num", phone).navigation(UserSettingActivity.this);
                                }, null);
                            });
                        } else if (bindInfo.getTitle().equals("QQ")) {
                            isBindQQ = true;
                            bindType = "QQ";
                        } else if (bindInfo.getTitle().equals("微信")) {
                            isBindWX = true;
                            bindType = "WX";
                        }
                    }
                    // Runs once after the whole list is read, so both labels and listeners reflect
                    // all entries at once.
                    setBindState();
                } else {
                    layout_user_setting_wx.setOnClickListener(null);
                    layout_user_setting_qq.setOnClickListener(null);
                    layout_user_setting_phone.setOnClickListener(null);
                    Toast.makeText(UserSettingActivity.this, "获取绑定信息失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int what, String error) {
                layout_user_setting_wx.setOnClickListener(null);
                layout_user_setting_qq.setOnClickListener(null);
                layout_user_setting_phone.setOnClickListener(null);
                Toast.makeText(UserSettingActivity.this, "获取绑定信息失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the QQ and WeChat labels from the flags and replaces both rows' click listeners. It is
     * safe to call repeatedly because setOnClickListener swaps out the previous handler.
     */
    private void setBindState() {
        if (isBindQQ) {
            tv_user_setting_qq.setText("已绑定");
        } else {
            tv_user_setting_qq.setText("绑定您的QQ号");
        }
        if (isBindWX) {
            tv_user_setting_wx.setText("已绑定");
        } else {
            tv_user_setting_wx.setText("绑定您的微信号");
        }

        layout_user_setting_qq.setOnClickListener(view -> {
            // A bound account asks for confirmation and then opens the unbind flow. An unbound one
            // goes straight to the bind flow with no dialog.
            if (isBindQQ) {
                DialogUtil.showUserSetting(activity, "确认解除QQ绑定", "解绑后将无法用此QQ登陆", "确定", (dialog, i) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, ChangeBindThirdPartyActivity.class);
                    intent.putExtra("bindType", 2);//绑定类型 1：显示微信 2：显示qq
                    intent.putExtra("changeType", 0);//更改类型 0：解绑 1：绑定
                    intent.putExtra("phone", phone);//用户手机号
                    UserSettingActivity.this.startActivity(intent);
                }, null);
            } else {
                Intent intent = new Intent(activity, ChangeBindThirdPartyActivity.class);
                intent.putExtra("bindType", 2);//绑定类型 1：显示微信 2：显示qq
                intent.putExtra("changeType", 1);//更改类型 0：解绑 1：绑定
                intent.putExtra("phone", phone);//用户手机号
                UserSettingActivity.this.startActivity(intent);
            }
        });
        layout_user_setting_wx.setOnClickListener(view -> {
            if (isBindWX) {
                DialogUtil.showUserSetting(activity, "确认解除微信绑定", "解绑后将无法用此微信登陆", "确定", (dialog, i) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, ChangeBindThirdPartyActivity.class);
                    intent.putExtra("bindType", 1);//绑定类型 1：显示微信 2：显示qq
                    intent.putExtra("changeType", 0);//更改类型 0：解绑 1：绑定
                    intent.putExtra("phone", phone);//用户手机号
                    UserSettingActivity.this.startActivity(intent);
                }, null);
            } else {
                Intent intent = new Intent(activity, ChangeBindThirdPartyActivity.class);
                intent.putExtra("bindType", 1);//绑定类型 1：显示微信 2：显示qq
                intent.putExtra("changeType", 1);//更改类型 0：解绑 1：绑定
                intent.putExtra("phone", phone);//用户手机号
                UserSettingActivity.this.startActivity(intent);
            }
        });
    }

    private void initData() {
        // Decides whether the password row does anything, since this flag is checked before the
        // phone check in initListener.
        canUseSMSRegister = OnlineParamUtil.getSwitchDefaultTrue("switch_reset_password_SMS");    //是否可以使用短信找回密码

        String nickName = AppStateManager.getInstance().getLocalNickName();
        // An empty stored nickname leaves the layout's default text in place, unlike
        // updateNickName, which writes it unconditionally.
        if (!StringUtils.isEmpty(nickName)) {
            txtSettingNickName.setText(nickName);
        }

        presenter.queryUserInfo();
        // The switch mirrors the stored recommendation preference. Its listener in initListener
        // persists later user changes.
        switchCommend.setChecked(AppStateManager.getInstance().getIsOpenCommend());
    }

    private void initListener() {
        // The first dialog callback does nothing. The second clears the stored user, then opens
        // the main screen after re-initialising pre-login when online, or the offline login route
        // when not, and finishes this screen either way.
        btn_user_setting_logout.setOnClickListener(v -> DialogUtil.showLogoutDialog(activity, dialog -> {

        }, dialog -> {
            PthUserModel.getInstance().clearUser();
            if (NetworkUtils.isConnected()) {
                GYELoginManager.getInstance().initPreLogin();
                ARouter.getInstance().build("/main/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(UserSettingActivity.this);
            } else {
                ARouter.getInstance().build("/user/loginNotNetwork").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity);
            }
            finish();
        }));

        layout_user_setting_modify_password.setOnClickListener(v -> {
            UmengUtils.onEvent("profile_editpassword_clicks");
            if (canUseSMSRegister) {
                // phone is only filled by the binding reply or a refresh event, so a tap before
                // either arrives shows the unavailable toast.
                if (!StringUtils.isEmpty(phone)) {
                    presenter.checkHasPassword(phone);
                } else {
                    Toast.makeText(this, "修改密码暂时无法使用，如需帮助请联系客服", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_user_setting_close.setOnClickListener(v -> finish());

        layoutUserSettingNickName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 2000 is the one onActivityResult checks to refresh the nickname
                // when the edit screen returns.
                ARouter.getInstance().build("/user/userinfo").withInt("registerViewType", 12).navigation(UserSettingActivity.this, 2000);
            }
        });

        // The "more" overlay is shown by the icon and hidden either by tapping the overlay itself
        // or by choosing its sign-off option.
        iv_user_setting_more.setOnClickListener(view -> {
            layout_user_setting_more.setVisibility(View.VISIBLE);
        });

        layout_user_setting_pop_signoff.setOnClickListener(view -> {
            // Sign-off from the overlay and the delete-account row open the same route with the
            // same "phone" type.
            ARouter.getInstance().build("/user/userDetail").withString("type", "phone").navigation(UserSettingActivity.this);
            layout_user_setting_more.setVisibility(View.GONE);
        });

        layout_user_setting_deleteUser.setOnClickListener(view -> {
            ARouter.getInstance().build("/user/userDetail").withString("type", "phone").navigation(UserSettingActivity.this);
        });

        layout_user_setting_more.setOnClickListener(view -> {
            layout_user_setting_more.setVisibility(View.GONE);
        });

        mIvMySettingAvatar.setOnClickListener(v -> new SetPortraitPopupWindow(this).showPopupWindow());
        switchCommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is persisted immediately. There is no save step.
                AppStateManager.getInstance().setIsOpenCommend(isChecked);
            }
        });
    }

    private void initView() {
        // Makes the status bar transparent with dark icons and lets content draw under it, before
        // any views are looked up.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .init();
        mIvMySettingAvatar = findViewById(R.id.iv_my_setting_avatar);
        mLayoutMyUser = findViewById(R.id.layout_my_user);
        layoutUserSettingNickName = findViewById(R.id.layout_user_setting_nickName);
        txtSettingNickName = findViewById(R.id.tv_user_setting_nickName);
        layout_user_setting_phone = (LinearLayout) findViewById(R.id.layout_user_setting_phone);
        layout_user_setting_qq = (LinearLayout) findViewById(R.id.layout_user_setting_qq);
        layout_user_setting_wx = (LinearLayout) findViewById(R.id.layout_user_setting_wx);
        layout_user_setting_modify_password = (LinearLayout) findViewById(R.id.layout_user_setting_modify_password);
        layout_user_setting_deleteUser = (LinearLayout) findViewById(R.id.layout_user_setting_deleteUser);
        btn_user_setting_logout = (Button) findViewById(R.id.btn_user_setting_logout);
        iv_user_setting_close = (ImageView) findViewById(R.id.iv_user_setting_close);
        iv_user_setting_more = (ImageView) findViewById(R.id.iv_user_setting_more);
        layout_user_setting_info = (LinearLayout) findViewById(R.id.layout_user_setting_info);
        tv_user_setting_phone = (TextView) findViewById(R.id.tv_user_setting_phone);
        tv_user_setting_qq = (TextView) findViewById(R.id.tv_user_setting_qq);
        tv_user_setting_wx = (TextView) findViewById(R.id.tv_user_setting_wx);
        layout_user_setting_more = findViewById(R.id.layout_user_setting_more);
        layout_user_setting_pop_signoff = findViewById(R.id.layout_user_setting_pop_signoff);
        switchCommend = (Switch) findViewById(R.id.switch_commend);

        // Called last because it draws into the avatar view found above.
        updateAvatar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname is re-read from local state rather than from the returned Intent. data only
        // has to be non-null.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data != null) {
                updateNickName();
            }
        }
    }

    /**
     * Delivered on the main thread because it writes to views. An empty phone keeps the previous
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserSettingRefreshEvent event) {
        if (!TextUtils.isEmpty(event.getPhone())) {
            // Both the displayed number and the phone field used by the other screens are updated.
            tv_user_setting_phone.setText(event.getPhone());
            phone = event.getPhone();
        }
        // isBind selects the direction. True only sets flags to true for accounts it marks, and
        // false only clears flags for accounts it does not mark. For example, isBind=false with
        // isBindQQ=false and isBindWX=true clears QQ and leaves WeChat unchanged.
        if (event.isBind()) {
            if (event.isBindQQ()) {
                isBindQQ = true;
                setBindState();
            }

            if (event.isBindWX()) {
                isBindWX = true;
                setBindState();
            }
        } else {
            if (!event.isBindQQ()) {
                isBindQQ = false;
                setBindState();
            }

            if (!event.isBindWX()) {
                isBindWX = false;
                setBindState();
            }
        }
    }

    @Override
    public void gotoResetPassword() {
        // registerViewType 8 opens the user info screen's password reset with the current phone
        // and stored area code. CLEAR_TOP reuses an existing instance of that screen in the stack.
        int areaCode = AppStateManager.getInstance().getPhoneAreaCode();
        ARouter.getInstance().build("/user/userinfo").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withInt("registerViewType", 8).withString("phone_num", phone).withInt("areaCode", areaCode).navigation(this);
    }

    @Override
    public void gotoResetPasswordVerifyCode() {
        int areaCode = AppStateManager.getInstance().getPhoneAreaCode();
        // registerViewType 9 opens the verify-code variant and explicitly passes
        // isHasPassword=false alongside the phone and area code.
        ARouter.getInstance().build("/user/userinfo").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withInt("registerViewType", 9).withString("phone_num", phone).withBoolean("isHasPassword", false).withInt("areaCode", areaCode).navigation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoadingWindow(boolean show) {
        // The loading popup is created on first show and reused for every later show and dismiss.
        if (show) {
            if (popupWindowLoading == null)
                popupWindowLoading = new PopupWindowLoading(this);
            popupWindowLoading.showPopupWindow();
        } else
            popupWindowLoading.dismiss();
    }

    //更新头像
    @Override
    public void updateAvatar() {
        //获取本地头像
        String localPortraitUrl = AppStateManager.getInstance().getLocalPortraitUrl();
        // A stored portrait URL takes precedence and is loaded through Glide with
        // GlideCircleTransform applied.
        if (!StringUtils.isEmpty(localPortraitUrl)) {
            Glide.with(this).load(AppStateManager.getInstance().getLocalPortraitUrl()).transform(new GlideCircleTransform()).into(mIvMySettingAvatar);
        } else {
            // Without a URL, the stored icon position selects a built-in portrait. Positions 1 to
            // 6 alternate boy and girl images, and any other value, such as 0 or 7, keeps
            // portrait_default.
            int localIcon = AppStateManager.getInstance().getAvatarIconPosition();

            int id = R.drawable.portrait_default;

            switch (localIcon) {
                case 1:
                    id = R.drawable.portrait_boy1;
                    break;
                case 2:
                    id = R.drawable.portrait_girl1;
                    break;
                case 3:
                    id = R.drawable.portrait_boy2;
                    break;
                case 4:
                    id = R.drawable.portrait_girl2;
                    break;
                case 5:
                    id = R.drawable.portrait_boy3;
                    break;
                case 6:
                    id = R.drawable.portrait_girl3;
                    break;
            }

            mIvMySettingAvatar.setImageResource(id);
        }
    }

    //更新昵称
    @Override
    public void updateNickName() {
        // Unlike initData, this writes the stored nickname even when it is empty, replacing the
        // displayed text.
        String nickName = AppStateManager.getInstance().getLocalNickName();
        txtSettingNickName.setText(nickName);
    }


}
