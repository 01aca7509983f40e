/*
 * Pairs a content-database book with the user's plan and progress record for it, and carries both
 * across Parcel boundaries through Java serialization. bookDetail can be attached after
 * construction with setBookDetail.
 */
package com.velneno.wordrecitaion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velneno.lib_common.db.book.DbBook;
import com.velneno.lib_common.db.book.DbBookDetail;

/**
 * 词书：内容库里的书 + 用户库里这本书的计划与进度 (没有计划时 bookDetail 为 null)
 */
public class Book implements Parcelable {
    private DbBook dbBook;
    private DbBookDetail bookDetail;

    public Book(DbBook dbBook, DbBookDetail bookDetail) {
        this.dbBook = dbBook;
        this.bookDetail = bookDetail;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so the two methods must change
     * together. A null that is written is read back as null.
     */
    protected Book(Parcel in) {
        // These casts need DbBook and DbBookDetail to be Serializable. The unparceled objects are
        // new copies, not the instances held by the sender.
        dbBook = (DbBook) in.readSerializable();
        bookDetail = (DbBookDetail) in.readSerializable();
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public DbBook getDbBook() {
        return dbBook;
    }

    public DbBookDetail getBookDetail() {
        return bookDetail;
    }

    public void setBookDetail(DbBookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(dbBook);
        dest.writeSerializable(bookDetail);
    }
}
