/*
 * Holds one word from an evaluation result together with the play bar for its row. After the word
 * is evaluated again, setWordsBean replaces it with the first word of the new result.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import com.velneno.lib_common.util.pingce.KouyuResult;

/**
 * 评测结果里的一个词和它的播放条
 */
public class PingceResultVo {

    private KouyuResult.WordsBean wordsBean;
    private KouyuPlayBar kouyuPlayBar;

    public PingceResultVo(KouyuResult.WordsBean wordsBean) {
        this.wordsBean = wordsBean;
    }

    public KouyuResult.WordsBean getWordsBean() {
        return wordsBean;
    }

    /**
     * 重新评测这个词后，用新结果里的词替换
     */
    public void setWordsBean(KouyuResult kouyuResult) {
        // A null or empty word list keeps the previous word, so the row shows its old result
        // instead of going blank.
        if (kouyuResult.getWords() != null && !kouyuResult.getWords().isEmpty())
            wordsBean = kouyuResult.getWords().get(0);
    }

    public KouyuPlayBar getKouyuPlayBar() {
        return kouyuPlayBar;
    }

    public void setKouyuPlayBar(KouyuPlayBar kouyuPlayBar) {
        this.kouyuPlayBar = kouyuPlayBar;
    }
}
