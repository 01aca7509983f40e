/*
 * Shows the tone sections in a ViewPager with up to three top buttons. A button tap jumps to its
 * page, and a swipe moves the tab indicator and the selected button. Tone data is loaded in
 * onCreate. The binding is inflated once and reused, so setup and listeners are attached a single
 * time. Time on screen runs from onResume to onStop and is reported in seconds as an analytics
 * event.
 */
package com.velneno.module_tone.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.db.dbModel.uColeegeBean.ToneData;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.local.ToneModel;
import com.velneno.module_tone.R;
import com.velneno.module_tone.databinding.PageToneOldBinding;

import java.util.List;

public class OldToneFragment extends Fragment implements View.OnClickListener {

    List<ToneData> toneDataList;
    PageToneOldBinding mBinder;
    OldTonePageAdapter tonePagerAdapter;
    private Button[] topBarButton;
    private long stayTime;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toneDataList = ToneModel.getInstance(getContext()).getTone();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The binding survives view recreation, so later calls return the same root without
        // running setup again.
        if (null == mBinder) {
            mBinder = DataBindingUtil.inflate(inflater, R.layout.page_tone_old, container, false);
            initView();
            initListener();
        }
        return mBinder.getRoot();
    }

    private void initListener() {
        mBinder.btnShengMu.setOnClickListener(this);
        mBinder.btnYunMu.setOnClickListener(this);
        mBinder.btnShengDiao.setOnClickListener(this);
        mBinder.viewPagerTone.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the drag fraction, moving it partway between tabs during a
                // swipe.
                mBinder.scrollTabViewTone.setOffset(position, positionOffset);
            }

            @Override public void onPageSelected(int position) {
                setTabTextColor(position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTabTextColor(int position) {
        // Exactly one button ends up selected, the one whose index equals the page.
        for (int i = 0; i < topBarButton.length; i++) {
            if (i == position) {
                topBarButton[i].setSelected(true);
            } else {
                topBarButton[i].setSelected(false);
            }
        }

    }

    private void initView() {
        tonePagerAdapter = new OldTonePageAdapter(getActivity(), toneDataList);
        mBinder.viewPagerTone.setAdapter(tonePagerAdapter);
        // At least two tone data entries are needed. The third button is hidden when the
        // configuration has two or fewer names.
        mBinder.btnShengMu.setText(toneDataList.get(0).getToneName());
        mBinder.btnYunMu.setText(toneDataList.get(1).getToneName());
        int count = Utils.getConfigure().getToneNames().length;
        if(count>2)
            mBinder.btnShengDiao.setText(toneDataList.get(2).getToneName());
        else
            mBinder.btnShengDiao.setVisibility(View.GONE);
        mBinder.scrollTabViewTone.setTabNum(count);
        // Indicator margin is screen width divided by 4, then by the tab count. For example, 1080
        // wide with 3 tabs gives 90.
        float left = DisplayUtil.getScreenWidth(getActivity())/4/count;
        mBinder.scrollTabViewTone.setLeftMargin(left);
        mBinder.scrollTabViewTone.setSelectedColor(ContextCompat.getColor(getContext(), R.color
                .main_color), ContextCompat.getColor(getContext(), R.color
                .main_color));
        // Array order matches page indices 0 to 2, which setTabTextColor relies on.
        topBarButton = new Button[]{
                mBinder.btnShengMu, mBinder.btnYunMu, mBinder.btnShengDiao
        };

        // The first button starts selected to match the pager's initial page 0.
        topBarButton[0].setSelected(true);
    }

    @Override public void onClick(View v) {
        // Each tap also logs a navigation event with the section label.
        if (v.getId() == R.id.btn_shengMu) {
            mBinder.viewPagerTone.setCurrentItem(0, true);
            UmengUtils.onEvent("tone_navbtn_click","声母");
        } else if (v.getId() == R.id.btn_yunMu) {
            mBinder.viewPagerTone.setCurrentItem(1, true);
            UmengUtils.onEvent("tone_navbtn_click","韵母");
        }else if (v.getId() == R.id.btn_shengDiao) {
            mBinder.viewPagerTone.setCurrentItem(2, true);
            UmengUtils.onEvent("tone_navbtn_click","声调");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setWhiteBar(getActivity());
        // Marks the start of the visit for the duration sent in onStop.
        stayTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed time is truncated to whole seconds. For example, 65,400ms is reported as 65.
        UmengUtils.onEvent("bottombar_icon_time","五十音 "+(int)((System.currentTimeMillis()-stayTime)/1000));

    }
}
