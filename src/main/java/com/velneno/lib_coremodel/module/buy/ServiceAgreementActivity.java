/*
 * Shows the service agreement screen, filling a contact number into a text resource and closing
 * when the back icon is tapped.
 */
package com.velneno.lib_coremodel.module.buy;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_coremodel.R;

/**
 * Description: 服务协议界面
 */
public class ServiceAgreementActivity extends BaseCompatActivity {
    private TextView mTxtServiceContact;
    private RelativeLayout mLlTitle;
    private TextView mTvBookPlanTitle;
    private ImageView mIvBookPlanBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip_agreement);
        initView();
    }

    private void initView() {
        String contactNumber = "123456789";
        String format = getResources().getString(R.string.vip_service_agreement_4);
        mIvBookPlanBack = findViewById(R.id.iv_book_plan_back);
        mTvBookPlanTitle = findViewById(R.id.tv_book_plan_title);
        mLlTitle = findViewById(R.id.ll_title);
        mTxtServiceContact = findViewById(R.id.txt_service_contact);
        // String.format inserts contactNumber into the vip_service_agreement_4 resource, so that
        // string needs a format specifier that accepts a String argument.
        mTxtServiceContact.setText(String.format(format, contactNumber));
        // The back icon simply finishes the activity, returning to whatever screen opened it.
        mIvBookPlanBack.setOnClickListener(v -> {
            finish();
        });
    }
}
