/*
 * Fills a given container with clickable text rows built from a JSON array in online parameters.
 * Each click logs an analytics event tagged with the caller's position string and opens the
 * entry's URL with an ACTION_VIEW intent. initView can be called again, since it rebuilds the rows
 * from scratch.
 */
package com.velneno.lib_coremodel.module.appwall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.util.UmengUtils;

/**
 * 自家应用推荐：在线参数 our_apps_wall 为 [{title, url}]，每个应用一行，点开应用市场或网页；
 * 没有配置时隐藏
 */
public class RecommendedViewController {

    private final Context context;
    private final ViewGroup layout;
    private final String position;

    public RecommendedViewController(Context context, View layout, String position) {
        this.context = context;
        // The container is cast here, so passing a view that is not a ViewGroup throws
        // ClassCastException in the constructor.
        this.layout = (ViewGroup) layout;
        this.position = position;
    }

    public void initView() {
        // Clearing first stops repeated calls from stacking duplicate rows.
        layout.removeAllViews();
        JSONArray apps = null;
        String json = OnlineParamUtil.getString("our_apps_wall", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                apps = JSON.parseArray(json);
            } catch (Exception e) {
                // Malformed JSON leaves apps null and is treated the same as no configuration.
                e.printStackTrace();
            }
        }
        if (apps == null || apps.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // At most four rows: with six entries, only indexes 0 to 3 are shown.
        for (int i = 0; i < apps.size() && i < 4; i++) {
            JSONObject app = apps.getJSONObject(i);
            TextView row = new TextView(context);
            row.setText(app.getString("title"));
            // setPadding takes raw pixels, so the spacing varies with screen density.
            row.setPadding(32, 24, 32, 24);
            String url = app.getString("url");
            row.setOnClickListener(v -> {
                // The label joins position and title with a dash, for example "mine-SomeApp".
                UmengUtils.onEvent("apps_wall_click", position + "-" + app.getString("title"));
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException | NullPointerException e) {
                    e.printStackTrace();
                }
            });
            layout.addView(row);
        }
    }
}
