package com.velneno.module_learn.newquality.ui.popup;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.module_learn.R;
import com.velneno.module_learn.model.ContactCustomService;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;

public class JoinServiceWxDialog extends Dialog {

    private TextView txtServiceWx;
    private TextView txtServiceTitle;
    private TextView txtServiceLabel;
    private TextView txtBack;
    private TextView txtGotoWx;
    private ImageView ivClose;

    public JoinServiceWxDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_joinservice_wx);

        txtServiceWx = findViewById(R.id.txt_service_wx);
        txtServiceTitle = findViewById(R.id.txt_service_title);
        txtServiceLabel = findViewById(R.id.txt_service_label);
        txtBack = findViewById(R.id.txt_back);
        txtGotoWx = findViewById(R.id.txt_goto_wx);
        ivClose = findViewById(R.id.iv_close);

        String json = OnlineParamUtil.getString("contact_custom_service", null);
        ContactCustomService contactCustomService = new Gson().fromJson(json, ContactCustomService.class);
        boolean isWx = contactCustomService != null && contactCustomService.isWx();
        String wxCode;
        if (isWx) {
            wxCode = contactCustomService.getWxCode();
        } else {
            wxCode = contactCustomService != null ? contactCustomService.getQqCode() : "";
        }

        String label = isWx ? "" : "QQ";
        txtServiceTitle.setText(label + "");
        txtServiceLabel.setText("" + label + "");
        txtServiceWx.setText(wxCode);
        txtGotoWx.setText("" + label);
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", wxCode);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(mClipData);
        }

        txtBack.setOnClickListener(view ->{
            dismiss();
        });

        txtGotoWx.setOnClickListener(view -> {

            Toast.makeText(context, "" + label + "...", Toast.LENGTH_SHORT).show();
            try {
                Intent intent;
                if (isWx) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                } else {
                    intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        throw new IllegalStateException("QQ is not installed");
                    }
                }

                getContext().startActivity(intent);
            } catch (Exception ee) {
                Toast.makeText(context, "" + label + "" + label + "\u662f\u5426\u5df2\u7ecf\u5b89\u88c5", Toast.LENGTH_SHORT).show();
            }
        });

        ivClose.setOnClickListener(view ->{
            dismiss();
        });
    }
}
