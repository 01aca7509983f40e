/*
 * Shows the prompt for joining a course service group and, on submit, opens an in-app web page for
 * the group code. onCreate binds views before initData, so txtServerPrompt exists when the course
 * number selects its text. initListener then wires the buttons. The verification code and course
 * number come from the launching Intent's extras. The submit handler combines them with online
 * parameters and the user id to build the page URL.
 */
package com.velneno.module_learn.newquality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velneno.lib_common.common.APIUtil;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.ContactCustomService;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;

public class JoinServerActivity extends AppCompatActivity {


    private ImageView btn_join_server_back;
    private Button btn_join_server_cancel;
    private Button btn_join_server_submit;
    private String verificationCode;
    private String courseNum;
    private TextView txtServerPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_server);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        verificationCode = getIntent().getStringExtra("verificationCode");
        courseNum = getIntent().getStringExtra("course_num");
        // Any course number other than these three, including a missing extra, keeps the layout's
        // default prompt text.
        if (TextUtils.equals(courseNum, "HLJD")) {
            txtServerPrompt.setText(R.string.hljd_wx_server_prompt);
        } else if (TextUtils.equals(courseNum, "HLJC")) {
            txtServerPrompt.setText(R.string.hljc_wx_server_prompt);
        } else if (TextUtils.equals(courseNum, "HYJJ")) {
            txtServerPrompt.setText(R.string.hyjj_wx_server_prompt);
        }
    }

    private void initListener() {
        // Back and cancel both simply close the screen without returning a result.
        btn_join_server_back.setOnClickListener(view -> {
            finish();
        });
        btn_join_server_cancel.setOnClickListener(view -> {
            finish();
        });
        btn_join_server_submit.setOnClickListener(view -> {
            // A null or empty code stops here with a toast, so no URL is ever built without a
            // verification code.
            if (TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(this, "获取入群码失败，请重启应用重试", Toast.LENGTH_SHORT).show();
                return;
            }
            Gson gson = new Gson();
            // If the online parameter is missing, Gson returns null for the null JSON, and the app
            // query value falls back to qq.
            String json = OnlineParamUtil.getString("contact_custom_service", null);
            ContactCustomService contactCustomService = gson.fromJson(json, ContactCustomService.class);

            // The base URL comes from the join_wx_url online parameter, or from the other-IP host
            // plus the group page path. The query carries the user id, course number, verification
            // code and the wx/qq flag.
            String url = String.format("%s?userId=%s&courseId=%s&verificationCode=%s&app=%s",OnlineParamUtil.getString("join_wx_url", APIUtil.getInstance().getOtherIp()+"Language/classicCourse/groupIndex.do"),DeviceDataManager.getInstance().getUserId(), courseNum, verificationCode, contactCustomService != null && contactCustomService.isWx() ? "wx" : "qq");
            // The extras configure the web view: screenshots are allowed, sharing is off, and a
            // fixed title and description are set.
            Intent intent = new Intent(JoinServerActivity.this, AdWebViewActivity.class);
            intent.putExtra("h5Url",  url);
            intent.putExtra("is_screenshot", true);
            intent.putExtra("description", "韩语40天服务群");
            intent.putExtra("canShare", false);
            intent.putExtra("title", "获取群二维码");
            startActivity(intent);
        });
    }

    private void initView() {
        btn_join_server_back = findViewById(R.id.btn_join_server_back);
        btn_join_server_cancel = findViewById(R.id.btn_join_server_cancel);
        btn_join_server_submit = findViewById(R.id.btn_join_server_submit);
        txtServerPrompt = findViewById(R.id.txt_server_prompt);
    }
}
