/*
 * One item on the recitation pages: a dictionary word, its progress entry in the book, per-day
 * state, and mode numbers that decide how the page shows it. Items cross screens as Parcelables.
 * Object fields go through Java serialization and int fields are written directly, in one fixed
 * order. The constructor sets only the word and wordMode. The book entry, learningMode and the
 * rest are set afterwards, as RecitationNewWordViewModel does.
 */
package com.velneno.wordrecitaion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;

import java.io.Serializable;

/**
 * 背词页的一个单词。wordMode: 1 新词, 2 回想(记得/忘记), 3 测试, 5 查看, 6 已看过答案, 7 再现;
 * learningMode: 1 今日新词, 2 复习词; testMode: 11-14 测试题型, 0 未定
 */
public class Word implements Parcelable {
    private DbWord dbWord;
    private DbWordInBook wordInBook;
    /**
     * This starts as an empty object, so a newly built item never returns null from
     * getDbDailyWord. After unparceling it holds whatever was written.
     */
    private DbDailyWord dbDailyWord = new DbDailyWord();
    private int wordMode;
    private int learningMode;
    private int testMode;
    /**
     * testMode and wordFinishedTest stay 0 until set.
     */
    private int wordFinishedTest;
    /**
     * Boxed so that null (not known) differs from 0. It is parceled with writeSerializable because
     * writeInt cannot carry a null.
     */
    private Integer isCollected;

    public Word(DbWord dbWord, int wordMode) {
        this.dbWord = dbWord;
        this.wordMode = wordMode;
    }

    /**
     * Reads must follow exactly the order of writeToParcel: three serializables, four ints, then
     * isCollected. Reordering either side shifts every later field.
     */
    protected Word(Parcel in) {
        // Unparceled objects are new copies, so saving the DbWordInBook read here does not update
        // the instance held by the sending screen.
        dbWord = (DbWord) in.readSerializable();
        wordInBook = (DbWordInBook) in.readSerializable();
        dbDailyWord = (DbDailyWord) in.readSerializable();
        wordMode = in.readInt();
        learningMode = in.readInt();
        testMode = in.readInt();
        wordFinishedTest = in.readInt();
        isCollected = (Integer) in.readSerializable();
    }

    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };

    public DbWord getDbWord() {
        return dbWord;
    }

    public DbWordInBook getWordInBook() {
        return wordInBook;
    }

    public void setWordInBook(DbWordInBook wordInBook) {
        this.wordInBook = wordInBook;
    }

    public DbDailyWord getDbDailyWord() {
        return dbDailyWord;
    }

    public int getWordMode() {
        return wordMode;
    }

    public void setWordMode(int wordMode) {
        this.wordMode = wordMode;
    }

    public int getLearningMode() {
        return learningMode;
    }

    public void setLearningMode(int learningMode) {
        this.learningMode = learningMode;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public int getWordFinishedTest() {
        return wordFinishedTest;
    }

    public void setWordFinishedTest(int wordFinishedTest) {
        this.wordFinishedTest = wordFinishedTest;
    }

    public Integer getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Integer isCollected) {
        this.isCollected = isCollected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(dbWord);
        dest.writeSerializable(wordInBook);
        dest.writeSerializable(dbDailyWord);
        dest.writeInt(wordMode);
        dest.writeInt(learningMode);
        dest.writeInt(testMode);
        dest.writeInt(wordFinishedTest);
        dest.writeSerializable(isCollected);
    }

    /**
     * 今日背诵中这个词的状态
     */
    public static class DbDailyWord implements Serializable {
        private Integer isFinishRecitation;

        public Integer getIsFinishRecitation() {
            return isFinishRecitation;
        }

        public void setIsFinishRecitation(Integer isFinishRecitation) {
            this.isFinishRecitation = isFinishRecitation;
        }
    }
}
