/*
 * Shows the account detail screen, with the user's U钻 point balance, VIP state and counts of
 * bought videos and activated courses, and lets the user delete the account. The launching
 * Intent's "type" extra chooses the mode. In local mode the device account is deleted by its
 * original user id; in phone mode the phone-bound account is deleted by phone number. initData
 * resolves the id or phone once, then starts three independent asynchronous queries, and each one
 * fills only its own TextViews. Confirming the delete dialog calls deleteUser, which passes the
 * server's response code to onDeleteSuccess; on success it resets login state and opens
 * LoginActivity.
 */
package com.velneno.ucollege.user.settingview;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.PointModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.DialogUtil;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.login.LoginActivity;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/user/userDetail")
public class UserDetailActivity extends AppCompatActivity {

    private ImageView iv_user_detail_back;
    private TextView tv_user_detail_point;
    private TextView tv_user_detail_vip;
    private TextView tv_user_detail_count_quality;
    private TextView tv_user_detail_count_video;
    private TextView tv_user_detail_count_course;
    private TextView tv_user_detail_count_word_title;
    private TextView tv_user_detail_count_word;
    private LinearLayout layout_user_detail_form;
    private Button btn_user_detail_cancel;
    private Button btn_user_detail_submit;
    private LinearLayout layout_user_detail_bottom;
    private RelativeLayout layout_user_detail_main;
    Context context;
    /**
     * Holds TYPE_DELETE_LOCAL or TYPE_DELETE_PHONE. It is set once in initData and read again by
     * deleteUser and onDeleteSuccess.
     */
    private int deleteType;
    /**
     * In local mode this is the device's original user id; in phone mode it is the current user
     * id. It stays null when phone mode finds no cached PthUser, and is still passed to the
     * queries.
     */
    String originalUserId ;
    /**
     * Only set in phone mode. If it is empty, deleteUser shows a failure toast and sends no
     * request.
     */
    private String phone;
    /**
     * 记录视频数量
     */
    int videoCount = 0;
    /**
     * 记录精品视频数量
     */
    int qualityCount = 0;
    /**
     * 记录课程数量
     */
    int courseCount = 0;
    private static Integer learningCount;
    /**
     * A "type" extra of "phone" maps to TYPE_DELETE_PHONE (1). Any other value, or no extra, maps
     * to TYPE_DELETE_LOCAL (0).
     */
    public static final int TYPE_DELETE_LOCAL = 0;
    public static final int TYPE_DELETE_PHONE= 1;
    /**
     * Stores the point balance last received by setUserInfo.
     */
    private int point = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Assigned before initData because the Toast in initData and the dialog in initListener
        // both use it.
        context = this;
        initView();
        initData();
        initListener();
    }

    private void initData() {
        String type = getIntent().getStringExtra("type");
        // Example: "phone" gives TYPE_DELETE_PHONE, while null or "local" gives TYPE_DELETE_LOCAL.
        deleteType = (type != null && type.equals("phone")) ? TYPE_DELETE_PHONE : TYPE_DELETE_LOCAL;
        if (deleteType == TYPE_DELETE_LOCAL) {
            originalUserId = DeviceDataManager.getInstance().getOriginalUserId();
        } else {
            PthUser user = PthUserModel.getInstance().getPthUser();
            if (user != null) {
                phone = user.getPhone();
                // Falls back to the phone number saved in AppStateManager when the cached PthUser
                // record has none.
                if (TextUtils.isEmpty(phone)) {
                    phone = AppStateManager.getInstance().getPhone();
                }
                originalUserId = DeviceDataManager.getInstance().getUserId();
            } else {
                // Only a toast is shown here, so phone and originalUserId stay null. The queries
                // below still run, and a later delete stops at the empty-phone check.
                Toast.makeText(context, "获取用户信息失败,请重新打开应用后重试", Toast.LENGTH_SHORT).show();
            }
        }

        // The three queries run independently and may complete in any order. Each callback writes
        // only its own views, so their order does not matter.
        setUserInfo();
        setVipState();
        setVideoInfo();
    }

    /**
     * * 设置视频信息
     */
    private void setVideoInfo() {
        BuyVideoCourseModel.getInstance().query(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The response body is parsed as JSON. A parse exception is swallowed and leaves
                // jsonObject null, so neither label changes.
                if (response.get().toString() != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(response.get().toString());
                    } catch (Exception e) {
                    }

                    if (jsonObject != null) {
                        // Courses are only counted when "code" is 200. For any other code the
                        // labels are still set, showing the counters as they stand, which is 0个 on
                        // a first load.
                        if (Integer.valueOf(jsonObject.get("code").toString()) == 200) {

                            String courses = jsonObject.get("courses").toString();

                            if (!TextUtils.isEmpty(courses)) {
                                // courses is a semicolon-separated list. Example: with app prefix
                                // "k", "HLJC;ABC;DEF" gives qualityCount 1 and videoCount 2.
                                for (String video : courses.split(";")) {

                                    if (isQualityCourse(video)) {
                                        qualityCount++;
                                    } else {
                                        videoCount++;
                                    }
                                }
                            }
                        }

                        tv_user_detail_count_video.setText(videoCount + "个");
                        tv_user_detail_count_quality.setText(qualityCount + "个");
                    }
                }
            }

            @Override
            public void onError(Response response) {

            }
        });
    }

    /**
     * * 设置用户信息（积分）
     */
    private void setUserInfo() {
        // Point and course count are only filled when code is 200 and user is non-null. Any other
        // result shows 获取失败 in the point label only.
        PthUserModel.getInstance().query(originalUserId, (user, code, flag) -> {
            if (code == 200 && user != null) {
                point = user.getPoint();
                tv_user_detail_point.setText(String.valueOf(user.getPoint()) + "U钻");

                String activedModules = user.getActivedModules();
                if (!TextUtils.isEmpty(activedModules)) {
                    String[] modules = activedModules.split(";");
                    for (String activedModule : modules) {
                        // Each module whose id starts with "H" counts as a course. Example:
                        // "H1;X2;H3" gives courseCount 2. An empty activedModules leaves the
                        // course label unchanged.
                        if (activedModule.startsWith("H")) {
                            courseCount++;
                        }
                    }
                    tv_user_detail_count_course.setText(courseCount + "个");
                }
            } else {
                tv_user_detail_point.setText("获取失败");
            }
        });
    }

    /**
     * * 设置vip状态
     */
    private void setVipState() {
        // A false state and a query error both display 否, so the user sees no separate error state
        // for VIP.
        PointModel.getInstance().getProUserByUserId(originalUserId, new PointModel.OnQueryProListener() {
            @Override
            public void onCompleted(boolean state) {
                if (state) {
                    tv_user_detail_vip.setText("是");
                } else {
                    tv_user_detail_vip.setText("否");

                }
            }

            @Override
            public void onError() {
                tv_user_detail_vip.setText("否");
            }
        });
    }

    private void initListener() {
        iv_user_detail_back.setOnClickListener(v -> finish());
        btn_user_detail_cancel.setOnClickListener(v -> finish());
        // The delete button only opens a confirmation dialog; deleteUser runs only from its
        // positive action. The null argument leaves the other button without an extra action.
        btn_user_detail_submit.setOnClickListener(v -> DialogUtil.showUserSetting(context, "确认删除您的账户吗", "删除后将无法恢复数据", "确认删除", (dialog, which) -> {
            deleteUser();
        }, null));
    }

    /**
     * Local mode deletes by originalUserId and phone mode deletes by phone. Both handlers read
     * "code" from the JSON body. A parse failure leaves code at 0, which onDeleteSuccess treats as
     * failure unless the online switch is on.
     */
    private void deleteUser() {
        if (deleteType == TYPE_DELETE_LOCAL) {
            PthUserModel.getInstance().deleteUser(originalUserId, new OnRequestListener() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onCompleted(int what, Response response) {
                    int code = 0;
                    try {
                        JSONObject jsonObject = JSON.parseObject(response.get().toString());
                        code = jsonObject.getIntValue("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onDeleteSuccess(code);
                }

                @Override
                public void onError(int what, String error) {
                    // The toast is posted with runOnUiThread so it can be shown from the request
                    // callback.
                    runOnUiThread(() -> Toast.makeText(context, "删除失败,请重新打开应用后重试", Toast.LENGTH_SHORT).show());
                }
            });
        } else {
            // No request is sent without a phone number, covering the case where initData found no
            // cached user.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(context, "删除失败,请重新打开应用后重试", Toast.LENGTH_SHORT).show();
            } else {
                PthUserModel.getInstance().deleteUserByPhone(phone, new OnRequestListener() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onCompleted(int what, Response response) {
                        int code = 0;
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.get().toString());
                            code = jsonObject.getIntValue("code");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onDeleteSuccess(code);
                    }

                    @Override
                    public void onError(int what, String error) {
                        runOnUiThread(() -> Toast.makeText(context, "删除失败,请重新打开应用后重试", Toast.LENGTH_SHORT).show());
                    }
                });
            }
        }
    }

    private void onDeleteSuccess(int code) {
        // Deletion counts as done for code 200 or 404. It also counts as done for any code,
        // including 0 from a parse failure, when the online switch "switch_delete_any" is on.
        if (code == 200 || code == 404 || OnlineParamUtil.getSwitch("switch_delete_any")) {
            // Runs on the UI thread because it shows a Toast and starts an activity from the
            // request callback. Login is cleared, the user is marked new, and phone binding is
            // reset.
            runOnUiThread(() -> {
                UmengUtils.onEvent("accountbinding_counts_delete");
                AppStateManager.getInstance().setLoggedIn(false);
                AppStateManager.getInstance().setNewUser(true);
                AppStateManager.getInstance().setIsBindPhone(false);
                Toast.makeText(UserDetailActivity.this, "本地账户已删除，请重新登录", Toast.LENGTH_SHORT).show();
                if (deleteType == TYPE_DELETE_PHONE) {
                    // The cached PthUser is only cleared in phone mode; local mode keeps it.
                    PthUserModel.getInstance().clearUser();
                }
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from LoginActivity does not return to a
                // deleted account.
                finish();
            });
        } else {
            Toast.makeText(UserDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        iv_user_detail_back = (ImageView) findViewById(R.id.iv_user_detail_back);
        tv_user_detail_point = (TextView) findViewById(R.id.tv_user_detail_point);
        tv_user_detail_vip = (TextView) findViewById(R.id.tv_user_detail_vip);
        tv_user_detail_count_quality = (TextView) findViewById(R.id.tv_user_detail_count_quality);
        tv_user_detail_count_video = (TextView) findViewById(R.id.tv_user_detail_count_video);
        tv_user_detail_count_course = (TextView) findViewById(R.id.tv_user_detail_count_course);
        tv_user_detail_count_word_title = (TextView) findViewById(R.id.tv_user_detail_count_word_title);
        tv_user_detail_count_word = (TextView) findViewById(R.id.tv_user_detail_count_word);
        layout_user_detail_form = (LinearLayout) findViewById(R.id.layout_user_detail_form);
        btn_user_detail_cancel = (Button) findViewById(R.id.btn_user_detail_cancel);
        btn_user_detail_submit = (Button) findViewById(R.id.btn_user_detail_submit);
        layout_user_detail_bottom = (LinearLayout) findViewById(R.id.layout_user_detail_bottom);
        layout_user_detail_main = (RelativeLayout) findViewById(R.id.layout_user_detail_main);
    }

    /**
     * The quality course id depends on the app prefix: "k" matches HLJC, "y" matches RCYYJT, and
     * "j" matches RJPK. With any other prefix nothing counts as quality, so every entry goes to
     * videoCount. Matching is exact, so an id with surrounding spaces does not match.
     */
    public boolean isQualityCourse(String course) {
        switch (Utils.getConfigure().getAppPrefix()) {
            case "k":
                return "HLJC".equals(course);
            case "y":
                return "RCYYJT".equals(course);
            case "j":
                return "RJPK".equals(course);

        }
        return false;
    }
}
