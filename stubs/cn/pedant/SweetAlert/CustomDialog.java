// Stand-in for the SweetAlert fork's cn.pedant.SweetAlert.CustomDialog: icon, main and sub text, and two
// buttons, on the custom_dialog_new layout. Values are set before show() and applied in onCreate.
package cn.pedant.SweetAlert;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomDialog extends AnimDialog {
    private String mainContent, subContent;
    private int iconRes, sureBtnBgRes;

    public CustomDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_new);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        TextView main = (TextView) findViewById(R.id.mainContent);
        TextView sub = (TextView) findViewById(R.id.subContent);
        Button sure = (Button) findViewById(R.id.btn_sure);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        setOrHide(main, mainContent);
        setOrHide(sub, subContent);
        if (iconRes > 0) ((ImageView) findViewById(R.id.icon)).setImageResource(iconRes);
        if (sureBtnBgRes > 0) sure.setBackgroundResource(sureBtnBgRes);
        if (!StringUtil.isBlank(mCancelText)) cancel.setText(mCancelText);
        if (!StringUtil.isBlank(mConfirmText)) sure.setText(mConfirmText);
    }

    private static void setOrHide(TextView view, String text) {
        if (StringUtil.isBlank(text)) view.setVisibility(View.GONE);
        else view.setText(text);
    }

    public CustomDialog setMainContent(String text) {
        mainContent = text;
        return this;
    }

    public CustomDialog setSubContent(String text) {
        subContent = text;
        return this;
    }

    public CustomDialog setIcon(int res) {
        iconRes = res;
        return this;
    }

    public CustomDialog setSureBtnBgRes(int res) {
        sureBtnBgRes = res;
        return this;
    }
}
