/*
 * Lets the user describe an error in a word and posts it to the word/reportError endpoint. The
 * post carries the current user id, the word uid from the starting intent and the trimmed text.
 * Blank text shows a prompt and keeps the screen open. Otherwise the thanks toast and finish
 * happen right after the post is issued, without waiting for its response.
 */
package com.velneno.wordrecitaion.ui.main;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.velneno.wordrecitaion.R;

/**
 * 单词纠错：extra "word_wrong" 为单词 uid，写下的错误发给服务器，提交后关闭
 */
public class ReportErrorActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);
        String uid = getIntent().getStringExtra("word_wrong");
        EditText etContent = findViewById(R.id.et_error_content);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView txtSubmit = findViewById(R.id.txt_submit);
        txtSubmit.setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            // The text is trimmed first, so input made only of whitespace counts as empty.
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showShortToast("请描述一下错误");
                return;
            }
            // The listener is null, so neither success nor failure is handled here; the cast
            // selects the overload that takes OnSimpleResponseListener.
            HttpRequest.post(HttpsHostsUtil.url("word/reportError"), (OnSimpleResponseListener<String>) null,
                    "userId", PthUserModel.currentUserId(), "wordId", uid, "content", content);
            ToastUtils.showShortToast("感谢您的纠错");
            finish();
        });
    }
}
