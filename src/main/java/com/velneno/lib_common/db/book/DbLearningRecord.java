/*
 * greenDAO entity for a learning record tagged with a date and a book number. It holds how many
 * words were learned and reviewed, how many remain, finish and punch values, and a content string.
 * Every field apart from the serial version is a boxed or reference type, so any of them can be
 * null.
 */
package com.velneno.lib_common.db.book;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbLearningRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id lets insert assign the next value.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored as text, so SQL ordering or range queries on it compare strings. That matches date
     * order only for a fixed-width format such as year-month-day.
     */
    private String date;
    private String bookNo;
    /**
     * Unboxing these counts into int throws NullPointerException when they are null.
     */
    private Integer learningCount;
    private Integer reviewCount;
    private Integer remainLearningCount;
    private Integer remainReviewCount;
    /**
     * These flags are kept as Integer, and nothing here limits them to 0 or 1.
     */
    private Integer isFinishLearning;
    private Integer isFinishReview;
    private Integer isPunched;
    /**
     * A free-form string that this class neither parses nor checks.
     */
    private String recordContent;

    /**
     * Eleven arguments in field order. Seven of the parameters in a row are Integer, so a swapped
     * pair still compiles, and callers must match the order by position.
     */
    public DbLearningRecord(Long id, String date, String bookNo, Integer learningCount, Integer reviewCount, Integer remainLearningCount, Integer remainReviewCount, Integer isFinishLearning, Integer isFinishReview, Integer isPunched, String recordContent) {
        this.id = id;
        this.date = date;
        this.bookNo = bookNo;
        this.learningCount = learningCount;
        this.reviewCount = reviewCount;
        this.remainLearningCount = remainLearningCount;
        this.remainReviewCount = remainReviewCount;
        this.isFinishLearning = isFinishLearning;
        this.isFinishReview = isFinishReview;
        this.isPunched = isPunched;
        this.recordContent = recordContent;
    }

    /**
     * Empty instance with every field null.
     */
    public DbLearningRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBookNo() {
        return this.bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public Integer getLearningCount() {
        return this.learningCount;
    }

    public void setLearningCount(Integer learningCount) {
        this.learningCount = learningCount;
    }

    public Integer getReviewCount() {
        return this.reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public Integer getRemainLearningCount() {
        return this.remainLearningCount;
    }

    public void setRemainLearningCount(Integer remainLearningCount) {
        this.remainLearningCount = remainLearningCount;
    }

    public Integer getRemainReviewCount() {
        return this.remainReviewCount;
    }

    public void setRemainReviewCount(Integer remainReviewCount) {
        this.remainReviewCount = remainReviewCount;
    }

    public Integer getIsFinishLearning() {
        return this.isFinishLearning;
    }

    public void setIsFinishLearning(Integer isFinishLearning) {
        this.isFinishLearning = isFinishLearning;
    }

    public Integer getIsFinishReview() {
        return this.isFinishReview;
    }

    public void setIsFinishReview(Integer isFinishReview) {
        this.isFinishReview = isFinishReview;
    }

    public Integer getIsPunched() {
        return this.isPunched;
    }

    public void setIsPunched(Integer isPunched) {
        this.isPunched = isPunched;
    }

    public String getRecordContent() {
        return this.recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

}
