/*
 * Holds, in static fields, the ViewModel classes that the recitation and test screens should
 * create, defaulting to RecitationNewWordViewModel and AWordTestViewModel. resetViewModel puts
 * both defaults back.
 */
package com.velneno.wordrecitaion.RecitationWord.model;

import com.velneno.wordrecitaion.viewmodel.AWordTestViewModel;

/**
 * 背词页与测试页所用的 ViewModel 类
 */
public class RecitationNewWordFactory {
    private static Class<? extends ARecitationWordViewModel> viewModel = RecitationNewWordViewModel.class;
    private static Class<? extends AWordTestViewModel> wIViewModel = AWordTestViewModel.class;

    public static Class<? extends ARecitationWordViewModel> getViewModel() {
        return viewModel;
    }

    public static Class<? extends AWordTestViewModel> getwIViewModel() {
        return wIViewModel;
    }

    public static void resetViewModel() {
        viewModel = RecitationNewWordViewModel.class;
        wIViewModel = AWordTestViewModel.class;
    }
}
