/*
 * A screen that describes ways to upload dubbing source material; nothing is uploaded from here.
 * Tapping the phone option shows a dialog saying the user has no upload permission. The computer
 * option shows a toast saying the tutorial is still being made. The QQ field shows a value read
 * from online parameters, and the agreement link opens a web page in another app.
 */
package com.velneno.module_dub.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.dialog.TitlePromptDialog;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.module_dub.R;
import com.hcreator.online_param.util.OnlineParamUtil;

@Route(path = "/dub/uploadDubbingSource")
public class UploadSourceActivity extends BaseFindActivity{


    private ImageView ivBack;
    private TextView txtByPhone;
    private TextView txt1;
    private TextView txtByComputer;
    private TextView txt2;
    private TextView txtQq;
    private TextView txtUploadAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate so that it is already in place while the base
        // class builds the screen.
        layoutID= R.layout.activity_upload_source;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivBack=(ImageView)findViewById(R.id.iv_back);
        txtByPhone=(TextView)findViewById(R.id.txt_by_phone);
        txt1=(TextView)findViewById(R.id.txt_1);
        txtByComputer=(TextView)findViewById(R.id.txt_by_computer);
        txt2=(TextView)findViewById(R.id.txt_2);
        txtQq=(TextView)findViewById(R.id.txt_qq);
        txtUploadAgreement=(TextView)findViewById(R.id.txt_upload_agreement);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(ivBack, true);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        txtByPhone.setOnClickListener(v -> {
            // A new dialog is built on every tap instead of being kept in a field and reused.
            TitlePromptDialog dialog = new TitlePromptDialog(this);
            dialog.setPromptContent("您暂无上传权限");
            dialog.show();
        });
        txtByComputer.setOnClickListener(v -> {
            ToastUtils.showShortToast("教程制作中");
        });
        // The text is read from the online parameter store under this key, falling back to the
        // given default when the key has no value.
        String qqNum=OnlineParamUtil.getString("value_peiyin_upload_inform","");
        txtQq.setText(qqNum);
        txtUploadAgreement.setOnClickListener(v -> {
            Uri uri=Uri.parse("http://www.agreement.example/video.html");
            // ACTION_VIEW hands the URI to whichever app can open it; startActivity throws
            // ActivityNotFoundException if none can.
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        });
    }
}
