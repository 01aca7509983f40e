/*
 * Builds a popup list of country/region area codes from one static map and passes the tapped
 * entry, together with the popup itself, to a listener. The static block fills the map once,
 * before any popup exists, and the list follows the map's insertion order. Screens elsewhere read
 * the same map by code to get each region's phone-number pattern.
 */
package com.velneno.ucollege.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_coremodel.repository.bean.CountryCode;
import com.velneno.ucollege.user.adapter.CountryCodeSelectorAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从底部弹出的国家/地区区号列表；点一项即把它交给 listener（由 listener 关闭弹窗）
 */
public class AreaCodeSelectPopupWindow extends PopupWindow {

    /** 区号 -> 国家/地区及其手机号规则；各输入页按所选区号在这里取规则 */
    public static final Map<Integer, CountryCode> countryCodeMap = new LinkedHashMap<>();

    static {
        // Entries go in through put, keyed by code, so the list shows them in this order. A later
        // entry with an existing code would replace the earlier value but keep its original
        // position, because LinkedHashMap keeps the first insertion order on re-put.
        put(new CountryCode("中国大陆", 86, "^1\\d{10}$"));
        put(new CountryCode("中国香港", 852, "^[569]\\d{7}$"));
        put(new CountryCode("中国澳门", 853, "^6\\d{7}$"));
        put(new CountryCode("中国台湾", 886, "^09\\d{8}$"));
        put(new CountryCode("韩国", 82, "^01\\d{8,9}$"));
    }

    private static void put(CountryCode code) {
        countryCodeMap.put(code.getCode(), code);
    }

    public interface OnCountryCodeSelectListener {
        void onSelect(AreaCodeSelectPopupWindow window, CountryCode countryCode);
    }

    public AreaCodeSelectPopupWindow(Context context, OnCountryCodeSelectListener listener) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        // The adapter gets a new list copied from the map's values at construction, so anything
        // put into the map later does not appear in a popup that already exists.
        CountryCodeSelectorAdapter adapter = new CountryCodeSelectorAdapter(new ArrayList<>(countryCodeMap.values()));
        // The popup is passed as the first argument so the listener can dismiss it.
        adapter.setOnItemClickListener((position, data) -> listener.onSelect(this, data));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
