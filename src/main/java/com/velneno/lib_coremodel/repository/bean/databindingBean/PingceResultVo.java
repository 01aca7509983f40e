package com.velneno.lib_coremodel.repository.bean.databindingBean;

import com.velneno.lib_common.util.pingce.KouyuResult;

/**
 * 评测结果里的一个词和它的播放条
 */
public class PingceResultVo {

    private final KouyuResult.WordsBean wordsBean;
    private KouyuPlayBar kouyuPlayBar;

    public PingceResultVo(KouyuResult.WordsBean wordsBean) {
        this.wordsBean = wordsBean;
    }

    public KouyuResult.WordsBean getWordsBean() {
        return wordsBean;
    }

    public KouyuPlayBar getKouyuPlayBar() {
        return kouyuPlayBar;
    }

    public void setKouyuPlayBar(KouyuPlayBar kouyuPlayBar) {
        this.kouyuPlayBar = kouyuPlayBar;
    }
}
