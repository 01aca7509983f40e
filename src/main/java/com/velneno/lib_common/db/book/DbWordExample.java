/*
 * greenDAO entity for one example sentence of a word. It holds the sentence and its translation,
 * the sense it illustrates by part of speech and translated interpretation, and an audio string.
 * DbWord.getWordExamples loads every row whose wordId equals that word's uid, so one word can have
 * many examples.
 */
package com.velneno.lib_common.db.book;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbWordExample implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * This is the join key against DbWord.uid, not DbWord.id. A value with no matching uid leaves
     * the row unreachable from any word.
     */
    private String wordId;
    private String partOfSpeech;
    private String interpretationTranslation;
    private String example;
    private String exampleTranslation;
    /**
     * Kept as a plain string that this class does not resolve or check.
     */
    private String audio;

    /**
     * Seven arguments in field order. The six String parameters compile in any order, so pass them
     * by position.
     */
    public DbWordExample(Long id, String wordId, String partOfSpeech, String interpretationTranslation, String example, String exampleTranslation, String audio) {
        this.id = id;
        this.wordId = wordId;
        this.partOfSpeech = partOfSpeech;
        this.interpretationTranslation = interpretationTranslation;
        this.example = example;
        this.exampleTranslation = exampleTranslation;
        this.audio = audio;
    }

    public DbWordExample() {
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

    public String getInterpretationTranslation() {
        return this.interpretationTranslation;
    }

    public void setInterpretationTranslation(String interpretationTranslation) {
        this.interpretationTranslation = interpretationTranslation;
    }

    public String getExample() {
        return this.example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExampleTranslation() {
        return this.exampleTranslation;
    }

    public void setExampleTranslation(String exampleTranslation) {
        this.exampleTranslation = exampleTranslation;
    }

    public String getAudio() {
        return this.audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

}
