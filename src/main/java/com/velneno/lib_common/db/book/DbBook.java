/*
 * greenDAO entity for one word book. Each field maps to a column, and a null id lets insert assign
 * the next autoincrement value.
 */
package com.velneno.lib_common.db.book;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbBook implements Serializable {

    /**
     * The fixed value keeps serialized instances compatible across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String bookNo;
    private String name;
    /**
     * This field is primitive, so it reads 0 rather than null when unset.
     */
    private int wordCount;
    private String description;
    /** 2 为会员词书 */
    private int bookType;

    /**
     * Sets the five shared fields through the shorter constructor, then sets bookType.
     */
    public DbBook(Long id, String bookNo, String name, int wordCount, String description, int bookType) {
        this(id, bookNo, name, wordCount, description);
        this.bookType = bookType;
    }

    /**
     * Leaves bookType at 0, so a book built with this constructor is never type 2.
     */
    public DbBook(Long id, String bookNo, String name, int wordCount, String description) {
        this.id = id;
        this.bookNo = bookNo;
        this.name = name;
        this.wordCount = wordCount;
        this.description = description;
    }

    /**
     * Empty instance: id and the strings are null, and wordCount and bookType are 0.
     */
    public DbBook() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookNo() {
        return this.bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWordCount() {
        return this.wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public int getBookType() {
        return this.bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }
}
