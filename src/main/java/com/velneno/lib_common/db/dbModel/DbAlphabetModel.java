/*
 * greenDAO entity for one cell of an alphabet table, with consonant, vowel, letter and pinyin
 * strings. getAlphabet and getPronunciation are extra read-only names for letter and pinyin.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbAlphabetModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String consonant;
    private String vowel;
    private String letter;
    private String pinyin;

    /**
     * Arguments follow the field order. All four texts are String, so a swap compiles without
     * complaint.
     */
    public DbAlphabetModel(Long id, String consonant, String vowel, String letter, String pinyin) {
        this.id = id;
        this.consonant = consonant;
        this.vowel = vowel;
        this.letter = letter;
        this.pinyin = pinyin;
    }

    /**
     * Empty instance with every field null.
     */
    public DbAlphabetModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConsonant() {
        return this.consonant;
    }

    public void setConsonant(String consonant) {
        this.consonant = consonant;
    }

    public String getVowel() {
        return this.vowel;
    }

    public void setVowel(String vowel) {
        this.vowel = vowel;
    }

    public String getLetter() {
        return this.letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /** 字母表格子里显示的字母，也是读音文件名 (ZoomTableActivity / AlphabetAdapter) */
    public String getAlphabet() {
        // Reads the letter field, so setLetter changes what this returns, and there is no separate
        // column or setter for it.
        return this.letter;
    }

    /** 格子里的注音，表头角落为 "NULL" */
    public String getPronunciation() {
        // Reads the pinyin field, and setPinyin is its only setter.
        return this.pinyin;
    }

}
