/*
 * One song's entry in the song ranking: id, name, the star it belongs to, rank change, popularity
 * score and rank.
 */
package com.velneno.module_learn.model;

/**
 * 歌曲排行中的一首歌。
 */
public class SongRankingBean {
    /**
     * The song id is an int, like KoreanStarDTO's id, not a String as in SingerRankBean.
     */
    private int id;
    private String name;
    /**
     * The nested star gives the song row the star's id and avatar, and may be null.
     */
    private KoreanStarDTO koreanStar;
    private int rankChange;
    /**
     * The score is a double; the rank beside it is an int position.
     */
    private double currentPopularity;
    private int currentPopularityRank;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public KoreanStarDTO getKoreanStar() {
        return koreanStar;
    }

    public void setKoreanStar(KoreanStarDTO koreanStar) {
        this.koreanStar = koreanStar;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    public double getCurrentPopularity() {
        return currentPopularity;
    }

    public void setCurrentPopularity(double currentPopularity) {
        this.currentPopularity = currentPopularity;
    }

    public int getCurrentPopularityRank() {
        return currentPopularityRank;
    }

    public void setCurrentPopularityRank(int currentPopularityRank) {
        this.currentPopularityRank = currentPopularityRank;
    }
}
