/*
 * Edits the daily note. The 'daily_record_content' extra pre-fills the field, and the finish
 * button returns the field's current text under the same key with result code 1. The back button
 * finishes without setting a result, so the caller receives the default cancelled result.
 */
package com.velneno.wordrecitaion.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.wordrecitaion.R;

/**
 * 写今日感想：带着 "daily_record_content" 打开，完成时以结果码 1 返回新的内容
 */
public class DailyRecordInputActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_record_input);
        EditText etRecord = findViewById(R.id.et_daily_record);
        String content = getIntent().getStringExtra("daily_record_content");
        // Without the extra, the field keeps its layout default.
        if (content != null) {
            etRecord.setText(content);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.txt_finish).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("daily_record_content", etRecord.getText().toString());
            setResult(1, data);
            finish();
        });
    }
}
