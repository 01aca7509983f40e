/*
 * One period of a star's fan achievements: the period id and date range, the star's weekly
 * popularity rank, and a list of the star's songs with their ranks. It has getters only.
 */
package com.velneno.module_learn.model;

import java.util.List;

/**
 * 明星某一期的粉丝成就：人气榜名次与歌曲榜。
 */
public class FanAchievementsBean {
    private String period;
    private String periodStart;
    private String periodEnd;
    /**
     * May be null if the response has no star object.
     */
    private KoreanStarBean koreanStar;
    private List<KoreanStarSongsBean> koreanStarSongs;

    public String getPeriod() {
        return period;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public KoreanStarBean getKoreanStar() {
        return koreanStar;
    }

    public List<KoreanStarSongsBean> getKoreanStarSongs() {
        return koreanStarSongs;
    }

    /**
     * A nested static class, so it can be created without an outer instance.
     */
    public static class KoreanStarBean {
        /**
         * Integer rather than int, so a missing rank stays null instead of becoming 0.
         */
        private Integer currentWeekPopularityRank;

        public Integer getCurrentWeekPopularityRank() {
            return currentWeekPopularityRank;
        }
    }

    public static class KoreanStarSongsBean {
        private String name;
        /**
         * Unlike the star's rank, this rank is a String, so callers must not assume it is numeric.
         */
        private String currentWeekPopularityRank;

        public String getName() {
            return name;
        }

        public String getCurrentWeekPopularityRank() {
            return currentWeekPopularityRank;
        }
    }
}
