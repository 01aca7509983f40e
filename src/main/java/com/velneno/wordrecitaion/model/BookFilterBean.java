/*
 * One bookshelf category: a title and the book numbers it covers, both given at construction. The
 * book list starts null and is filled later through setBooks.
 */
package com.velneno.wordrecitaion.model;

import java.util.List;

/**
 * 书架的一个分类：标题 + 属于它的词书编号 ("ALL" 为全部)
 */
public class BookFilterBean {
    private String title;
    private String[] bookArr;
    private List<Book> books;

    public BookFilterBean(String title, String[] bookArr) {
        this.title = title;
        this.bookArr = bookArr;
    }

    public String getTitle() {
        return title;
    }

    public String[] getBookArr() {
        return bookArr;
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }
}
