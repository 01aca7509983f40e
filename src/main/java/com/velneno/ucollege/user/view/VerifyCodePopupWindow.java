/*
 * Builds a small captcha popup in code. A text view shows four random characters, an edit box
 * takes the user's guess, and a confirm button reports whether the two match, ignoring case.
 * Tapping the characters draws a new set, and clearInput empties the guess and draws a new set.
 * The result goes only to the callback set through setOnCheckResult, so with none set the button
 * does nothing.
 */
package com.velneno.ucollege.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Random;

/**
 * 图形验证码：多次请求短信验证码后先要输入图中的 4 位字符，确定时把是否输对交给 OnCheckResult
 */
public class VerifyCodePopupWindow extends PopupWindow {

    public interface OnCheckResult {
        void onResult(boolean isCorrect);
    }

    /**
     * The 31 characters leave out I, L, O, 0 and 1, so four draws give 31^4 = 923,521 possible
     * codes.
     */
    private static final String CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
    private final Random random = new Random();
    private final TextView tvCode;
    private final EditText etCode;
    private OnCheckResult onCheckResult;

    public VerifyCodePopupWindow(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        tvCode = new TextView(context);
        tvCode.setTextSize(24);
        tvCode.setTextColor(Color.DKGRAY);
        tvCode.setBackgroundColor(Color.LTGRAY);
        tvCode.setOnClickListener(v -> newCode());
        etCode = new EditText(context);
        etCode.setHint("请输入图中字符");
        TextView btn = new TextView(context);
        btn.setText("确定");
        btn.setTextSize(18);
        btn.setOnClickListener(v -> {
            // The comparison ignores case, so typing "ab3k" matches a shown "AB3K". An empty input
            // never matches, because the shown code always has four characters.
            if (onCheckResult != null)
                onCheckResult.onResult(etCode.getText().toString().equalsIgnoreCase(tvCode.getText().toString()));
        });
        layout.addView(tvCode);
        layout.addView(etCode);
        layout.addView(btn);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // The first code is drawn last, after tvCode exists, because newCode writes into it.
        newCode();
    }

    private void newCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        tvCode.setText(sb);
    }

    public void setOnCheckResult(OnCheckResult onCheckResult) {
        this.onCheckResult = onCheckResult;
    }

    /** 输错后清空输入并换一张 */
    public void clearInput() {
        etCode.setText("");
        newCode();
    }
}
