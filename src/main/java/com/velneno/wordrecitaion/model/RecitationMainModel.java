/*
 * A fixed snapshot of the recitation home screen: the current book, today's record and several
 * word counts, all passed in by the caller. Only the book name is derived here.
 */
package com.velneno.wordrecitaion.model;

import com.velneno.lib_common.db.book.DbLearningRecord;

/**
 * 背词首页的内容：当前词书、今日记录与各项单词数
 */
public class RecitationMainModel {
    private Book learningBook;
    private DbLearningRecord learningRecord;
    private String currentBookName;
    private int bookWordCount;
    private int localWordCount;
    private int familiarWordCount;
    private int recitationWordCount;
    private int dailyWordCount;
    private int remainWordCount;

    /**
     * The counts are stored as given without checks, so keeping them consistent with each other is
     * up to the caller.
     */
    public RecitationMainModel(Book learningBook, DbLearningRecord learningRecord, int bookWordCount, int localWordCount,
                               int familiarWordCount, int recitationWordCount, int dailyWordCount, int remainWordCount) {
        this.learningBook = learningBook;
        this.learningRecord = learningRecord;
        // The name is null when there is no book or the book has no DbBook, as with the Book(null,
        // null) placeholder that ConstantRepository returns.
        this.currentBookName = learningBook != null && learningBook.getDbBook() != null ? learningBook.getDbBook().getName() : null;
        this.bookWordCount = bookWordCount;
        this.localWordCount = localWordCount;
        this.familiarWordCount = familiarWordCount;
        this.recitationWordCount = recitationWordCount;
        this.dailyWordCount = dailyWordCount;
        this.remainWordCount = remainWordCount;
    }

    public Book getLearningBook() {
        return learningBook;
    }

    public DbLearningRecord getLearningRecord() {
        return learningRecord;
    }

    public String getCurrentBookName() {
        return currentBookName;
    }

    public int getBookWordCount() {
        return bookWordCount;
    }

    public int getLocalWordCount() {
        return localWordCount;
    }

    public int getFamiliarWordCount() {
        return familiarWordCount;
    }

    public int getRecitationWordCount() {
        return recitationWordCount;
    }

    public int getDailyWordCount() {
        return dailyWordCount;
    }

    public int getRemainWordCount() {
        return remainWordCount;
    }
}
