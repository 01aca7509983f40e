/*
 * Shows a popup for joining a study group that displays either a WeChat or a QQ number, taken from
 * a ContactCustomService. The constructor fills the title and number text, then wires two buttons.
 * The copy button puts the number on the clipboard and closes the popup, and the close icon only
 * closes it.
 */
package com.velneno.module_learn.main.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.module_learn.R;
import com.velneno.module_learn.model.ContactCustomService;

import razerdp.basepopup.BasePopupWindow;

/**
 * 加入语法学习群：显示客服微信（或 QQ）号，点"复制"把号码放进剪贴板。
 */
public class JoinClubPop extends BasePopupWindow {

    public JoinClubPop(Activity activity, ContactCustomService service) {
        super(activity);
        // Only isQq decides the branch. When qq is false the WeChat code is used, even if the wx
        // flag is also false.
        boolean isWx = !service.isQq();
        String code = isWx ? service.getWxCode() : service.getQqCode();
        String label = isWx ? "微信" : "QQ";
        ((TextView) findViewById(R.id.txt_club_title)).setText("加入" + label + "学习群");
        ((TextView) findViewById(R.id.txt_club_code)).setText(label + "号：" + code);
        findViewById(R.id.txt_club_copy).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable, nothing is copied, but the "copied" toast
            // still appears and the popup still closes.
            if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("Label", code));
            Toast.makeText(activity, "已复制" + label + "号", Toast.LENGTH_SHORT).show();
            dismiss();
        });
        findViewById(R.id.iv_club_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        // BasePopupWindow builds the popup's view from this layout, and the findViewById calls in
        // the constructor look up their ids in it.
        return createPopupById(R.layout.pop_join_club);
    }
}
