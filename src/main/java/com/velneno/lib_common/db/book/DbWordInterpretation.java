/*
 * greenDAO entity for one meaning of a word, with its part of speech.
 * DbWord.getWordInterpretations loads every row whose wordId equals the word's uid, so a word can
 * have several meanings.
 */
package com.velneno.lib_common.db.book;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbWordInterpretation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert takes the next autoincrement value.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Matched against DbWord.uid, which is a string, not against the word's numeric id.
     */
    private String wordId;
    private String partOfSpeech;
    private String interpretation;

    /**
     * Arguments follow the field order, and the three strings can be swapped without a compile
     * error.
     */
    public DbWordInterpretation(Long id, String wordId, String partOfSpeech, String interpretation) {
        this.id = id;
        this.wordId = wordId;
        this.partOfSpeech = partOfSpeech;
        this.interpretation = interpretation;
    }

    public DbWordInterpretation() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWordId() {
        return this.wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getPartOfSpeech() {
        return this.partOfSpeech;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public String getInterpretation() {
        return this.interpretation;
    }

    public void setInterpretation(String interpretation) {
        this.interpretation = interpretation;
    }

}
