/*
 * greenDAO entity linking a word to a book, along with that word's progress fields. The content
 * database holds these rows per book. UserBookDBManager copies only bookNo and wordId from them
 * into a book's own database, where isRemember, learnDate and reviewDate start null and both loop
 * counts start at 0.
 */
package com.velneno.lib_common.db.book;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbWordInBook implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The copy passes null here, so each book database assigns its own ids.
     */
    @Id(autoincrement = true)
    private Long id;
    private String bookNo;
    private String wordId;
    private Integer isRemember;
    /**
     * The dates are strings, so comparing them in SQL is a text comparison.
     */
    private String learnDate;
    private String reviewDate;
    /**
     * These are boxed, so rows built elsewhere may leave them null, unlike the copied rows, which
     * start at 0.
     */
    private Integer allLoopCount;
    private Integer wrongLoopCount;

    /**
     * The copy call passes (null, bookNo, wordId, null, null, null, 0, 0), so the three nullable
     * progress arguments must keep their positions before the two counts.
     */
    public DbWordInBook(Long id, String bookNo, String wordId, Integer isRemember, String learnDate, String reviewDate, Integer allLoopCount, Integer wrongLoopCount) {
        this.id = id;
        this.bookNo = bookNo;
        this.wordId = wordId;
        this.isRemember = isRemember;
        this.learnDate = learnDate;
        this.reviewDate = reviewDate;
        this.allLoopCount = allLoopCount;
        this.wrongLoopCount = wrongLoopCount;
    }

    public DbWordInBook() {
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

    public String getWordId() {
        return this.wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public Integer getIsRemember() {
        return this.isRemember;
    }

    public void setIsRemember(Integer isRemember) {
        this.isRemember = isRemember;
    }

    public String getLearnDate() {
        return this.learnDate;
    }

    public void setLearnDate(String learnDate) {
        this.learnDate = learnDate;
    }

    public String getReviewDate() {
        return this.reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public Integer getAllLoopCount() {
        return this.allLoopCount;
    }

    public void setAllLoopCount(Integer allLoopCount) {
        this.allLoopCount = allLoopCount;
    }

    public Integer getWrongLoopCount() {
        return this.wrongLoopCount;
    }

    public void setWrongLoopCount(Integer wrongLoopCount) {
        this.wrongLoopCount = wrongLoopCount;
    }

}
