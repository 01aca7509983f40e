package com.velneno.module_learn.newquality.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.ContactCustomService;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;

public class UploadHomeworkPopupWindow extends PopupWindow {
    private OnPopupClickListener listener;
    private String title = "口语作业只有一次提交机会哦";

    public UploadHomeworkPopupWindow(Context context) {
        super(context);
        View menuView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_homework_upload, null);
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
                    View mainLayout = menuView.findViewById(R.id.layout_popup_homework_upload_main);
                    int top = mainLayout.getTop();
                    int left = mainLayout.getLeft();
                    int right = mainLayout.getRight();
                    int bottom = mainLayout.getBottom();
                    if (y < top || y > bottom || x < left || x > right) {
                        UploadHomeworkPopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        menuView.findViewById(R.id.tv_popup_homework_cancel).setOnClickListener(view -> dismiss());
        String label = "";
        try {
            if (new Gson().fromJson(OnlineParamUtil.getString("contact_custom_service", null), ContactCustomService.class).isQq()) {
                label = "QQ";
            }
        } catch (Exception e) {
        }
        ((TextView) menuView.findViewById(R.id.tv_popup_homework_submit)).setText("" + label);
        menuView.findViewById(R.id.tv_popup_homework_submit).setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(UploadHomeworkPopupWindow.this);
            } else {
                dismiss();
            }
        });
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_pink)), 6, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) menuView.findViewById(R.id.tv_popup_homework_upload_title)).setText(spannableString);
    }

    public void setListener(OnPopupClickListener onPopupClickListener) {
        this.listener = onPopupClickListener;
    }
}
