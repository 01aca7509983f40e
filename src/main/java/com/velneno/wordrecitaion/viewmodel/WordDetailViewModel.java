package com.velneno.wordrecitaion.viewmodel;

import com.velneno.lib_common.common.BaseViewModel;

/**
 * 单词详情页 (内容由 RecitationWordFragment 展示)
 */
public class WordDetailViewModel extends BaseViewModel {
}
