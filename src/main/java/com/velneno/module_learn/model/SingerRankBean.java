/*
 * One star's entry in the popularity ranking: id, name, sex, first letter, avatar, rank change,
 * popularity score and rank.
 */
package com.velneno.module_learn.model;

/**
 * 明星人气排行中的一位明星。
 */
public class SingerRankBean {
    private String id;
    private String name;
    private int sex;
    /**
     * Kept as a String, so it can be used to group or index entries by letter without conversion.
     */
    private String firstLetter;
    private String avatar;
    /**
     * A signed int; this class gives the sign no meaning.
     */
    private int rankChange;
    /**
     * A double, while popularityRank is an int position.
     */
    private double popularity;
    private int popularityRank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    public double getPopularity() {
        return popularity;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    public int getPopularityRank() {
        return popularityRank;
    }

    public void setPopularityRank(int popularityRank) {
        this.popularityRank = popularityRank;
    }
}
