package com.velneno.module_learn.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.pedant.SweetAlert.AnimDialog;

import com.velneno.module_learn.R;

public class JoinClubDialog extends AnimDialog {
    private TextView txtContent;
    private TextView txtStart;
    private String singerName;
    private String fansCount;

    public JoinClubDialog(Context context, String singerName, String fansCount) {
        super(context, R.style.alert_dialog);
        this.singerName = singerName;
        this.fansCount = fansCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_club);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        txtContent = findViewById(R.id.txt_content);
        txtStart = findViewById(R.id.txt_start);

        // 内容描述
        SpannableStringBuilder singerNamePrefix = new SpannableStringBuilder();
        singerNamePrefix.append("")
                .append(singerName)
                .append("");
        int length = singerNamePrefix.length();
        singerNamePrefix.append(fansCount);
        int length1 = singerNamePrefix.length();
        singerNamePrefix.append("");
        // 设置显示样式
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color));
        singerNamePrefix.setSpan(colorSpan, length, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 提交设置到界面
        txtContent.setText(singerNamePrefix);
        // 关闭
        txtStart.setOnClickListener(v -> {
            dismiss();
        });
    }
}
