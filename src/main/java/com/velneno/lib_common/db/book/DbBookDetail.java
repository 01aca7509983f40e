/*
 * greenDAO entity holding per-book details tagged with bookNo: counters, daily learn and review
 * amounts, a finish value and a status.
 */
package com.velneno.lib_common.db.book;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbBookDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets the database assign the next autoincrement value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String bookNo;
    /**
     * bookNum, notFinishCount and bookStatus are primitive and read 0 when never set.
     */
    private int bookNum;
    private int notFinishCount;
    /**
     * dailyLearnCount, dailyReviewCount and isFinish are boxed, so they can be null, and unboxing
     * a null into an int throws NullPointerException.
     */
    private Integer dailyLearnCount;
    private Integer dailyReviewCount;
    private Integer isFinish;
    private int bookStatus;

    /**
     * Arguments follow the field order. The boxed parameters accept null and the primitive ones do
     * not.
     */
    public DbBookDetail(Long id, String bookNo, int bookNum, int notFinishCount, Integer dailyLearnCount, Integer dailyReviewCount, Integer isFinish, int bookStatus) {
        this.id = id;
        this.bookNo = bookNo;
        this.bookNum = bookNum;
        this.notFinishCount = notFinishCount;
        this.dailyLearnCount = dailyLearnCount;
        this.dailyReviewCount = dailyReviewCount;
        this.isFinish = isFinish;
        this.bookStatus = bookStatus;
    }

    /**
     * Empty instance: id, bookNo and the boxed fields are null, and the primitives are 0.
     */
    public DbBookDetail() {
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

    public int getBookNum() {
        return this.bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public int getNotFinishCount() {
        return this.notFinishCount;
    }

    public void setNotFinishCount(int notFinishCount) {
        this.notFinishCount = notFinishCount;
    }

    /**
     * May return null, so check it before doing arithmetic.
     */
    public Integer getDailyLearnCount() {
        return this.dailyLearnCount;
    }

    public void setDailyLearnCount(Integer dailyLearnCount) {
        this.dailyLearnCount = dailyLearnCount;
    }

    public Integer getDailyReviewCount() {
        return this.dailyReviewCount;
    }

    public void setDailyReviewCount(Integer dailyReviewCount) {
        this.dailyReviewCount = dailyReviewCount;
    }

    public Integer getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(Integer isFinish) {
        this.isFinish = isFinish;
    }

    public int getBookStatus() {
        return this.bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

}
