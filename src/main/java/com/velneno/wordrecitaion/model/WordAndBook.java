/*
 * A read-only pair of a dictionary word and its progress entry in a book, both fixed at
 * construction. Nothing here checks either one for null.
 */
package com.velneno.wordrecitaion.model;

import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;

/**
 * 单词 + 它在词书里的背诵记录
 */
public class WordAndBook {
    private DbWord word;
    private DbWordInBook wordInBook;

    public WordAndBook(DbWord word, DbWordInBook wordInBook) {
        this.word = word;
        this.wordInBook = wordInBook;
    }

    public DbWord getWord() {
        return word;
    }

    public DbWordInBook getWordInBook() {
        return wordInBook;
    }
}
