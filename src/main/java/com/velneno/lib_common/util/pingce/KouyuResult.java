/*
 * Holds a parsed speech-scoring result: an overall score plus a list of words, each word with its
 * own nested overall score. Only getters exist, so the values come from whatever fills the private
 * fields.
 */
package com.velneno.lib_common.util.pingce;

import java.util.List;

/**
 * 口语评测结果（评测引擎返回的 result JSON）：总分和每个词的得分
 */
public class KouyuResult {
    private int overall;
    private List<WordsBean> words;

    public int getOverall() {
        return overall;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public static class WordsBean {
        private String word;
        private ScoresBean scores;

        public String getWord() {
            return word;
        }

        public ScoresBean getScores() {
            return scores;
        }
    }

    public static class ScoresBean {
        private int overall;

        public int getOverall() {
            return overall;
        }
    }
}
