/*
 * Contract for the vowel and consonant pronunciation tables, two pages in one adapter.
 */
package com.velneno.module_tone.contract;

import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_tone.ui.adapter.ToneAdapter;

/**
 * 元音 / 辅音 发音表
 */
public interface TonePronunciationContract {
    interface view extends ViewInter {
    }

    interface presenter extends BasePresenter<view> {
        /**
         * The returned adapter is what refreshTonePage later walks over.
         */
        ToneAdapter createTonePage(FragmentManager fragmentManager);

        /** 清除 page 以外各页的选中状态 */
        void refreshTonePage(int page, ToneAdapter adapter);
    }
}
