/*
 * Difficulty filter option that maps its label to the numeric code sent as a request parameter.
 */
package com.velneno.module_learn.model;

/**
 * 配音难度筛选项。difficultyCode 为接口参数："全部" 为 0，其余依次 1、2、3。
 */
public class DubDifficultyModel {
    private static final String[] NAMES = {"初级", "中级", "高级"};
    private String difficulty;

    public DubDifficultyModel(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getDifficulty() {
        return difficulty;
    }

    /**
     * Searches NAMES and returns the index plus one. For example, "中级" is found at index 1 and
     * gives 2. Any label not in the array, including null, gives 0.
     */
    public int getDifficultyCode() {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(difficulty)) return i + 1;
        }
        return 0;
    }
}
