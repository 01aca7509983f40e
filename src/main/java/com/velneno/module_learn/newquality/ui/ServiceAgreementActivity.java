/*
 * Shows a static service agreement: the back arrow closes the screen. When the intent's "path"
 * extra equals "精品课", the title becomes "课程服务协议". A contact value is formatted into the agreement
 * text resource.
 */
package com.velneno.module_learn.newquality.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velneno.lib_common.util.StringUtils;
import com.velneno.module_learn.R;

public class ServiceAgreementActivity extends AppCompatActivity {

    private ImageView ivBookPlanBack;
    private RelativeLayout llTitle;
    private TextView txtServiceContact;
    private TextView tvBookPlanTitle;
    private String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        initView();
        initListener();

    }

    private void initListener() {
        // Reads path, which initView has already filled through initData; calling initListener
        // before initView would see null and keep the default title.
        ivBookPlanBack.setOnClickListener(view -> finish());
        if (StringUtils.equals(path, "精品课")) {
            tvBookPlanTitle.setText("课程服务协议");
        }
    }

    private void initView() {
        txtServiceContact = findViewById(R.id.txt_service_contact);
        tvBookPlanTitle = findViewById(R.id.tv_book_plan_title);
        llTitle = findViewById(R.id.ll_title);
        ivBookPlanBack = findViewById(R.id.iv_book_plan_back);

        // Called here so that path is available before initListener runs in onCreate.
        initData();

        String contact = getResources().getString(R.string.vip_service_agreement_4);
        // The resource string is a format pattern, and the fixed contact value replaces its
        // placeholder.
        txtServiceContact.setText(String.format(contact, "123456789"));
    }

    private void initData() {
        path = getIntent().getStringExtra("path");
    }
}
