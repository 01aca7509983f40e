package com.velneno.module_learn.newquality.ui.popup;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.ContactCustomService;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;

public class CustomServicePopupWindow extends PopupWindow {
    private final Context context;
    private boolean isWx = true;
    private OnPopupClickListener listener;

    public CustomServicePopupWindow(final Context context) {
        super(context);
        this.context = context;
        View menuView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_custom_service, null);
        setContentView(menuView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(1258291200));
        // Dismiss when a touch is released outside the main layout
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View mainLayout = menuView.findViewById(R.id.layout_popup_service_main);
                    int top = mainLayout.getTop();
                    int left = mainLayout.getLeft();
                    int right = mainLayout.getRight();
                    int bottom = mainLayout.getBottom();
                    if (y < top || y > bottom || x < left || x > right) {
                        CustomServicePopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        String contactCode = "";
        String label = "";
        ContactCustomService contactCustomService = new Gson().fromJson(OnlineParamUtil.getString("contact_custom_service", null), ContactCustomService.class);
        if (contactCustomService != null && contactCustomService.isQq()) {
            contactCode = contactCustomService.getQqCode();
            this.isWx = false;
            label = "QQ";
        } else if (contactCustomService != null && contactCustomService.isWx()) {
            contactCode = contactCustomService.getWxCode();
            this.isWx = true;
        }
        TextView titleView = (TextView) menuView.findViewById(R.id.tv_popup_service_title);
        ((TextView) menuView.findViewById(R.id.tv_popup_service_label)).setText(label + "");
        TextView cancelView = (TextView) menuView.findViewById(R.id.tv_popup_service_cancel);
        TextView submitView = (TextView) menuView.findViewById(R.id.tv_popup_service_submit);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        titleView.setText(label + "");
        cancelView.setText("");
        submitView.setText(label + "");
        if (clipboardManager != null) {
            clipboardManager.setText(contactCode);
        }
        ((TextView) menuView.findViewById(R.id.tv_popup_service_wx)).setText(contactCode);
        menuView.findViewById(R.id.tv_popup_service_submit).setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(CustomServicePopupWindow.this);
            }
            dismiss();
        });
        menuView.findViewById(R.id.tv_popup_service_cancel).setOnClickListener(view -> dismiss());
    }

    public void setListener(OnPopupClickListener onPopupClickListener) {
        this.listener = onPopupClickListener;
    }

    public void toServiceApp() {
        String label = isWx ? "" : "QQ";
        try {
            Intent intent;
            if (isWx) {
                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            } else {
                intent = this.context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    throw new IllegalStateException("QQ is not installed");
                }
            }
            this.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.context, "" + label + "" + label + "\u662f\u5426\u5df2\u7ecf\u5b89\u88c5", Toast.LENGTH_SHORT).show();
        }
    }
}
