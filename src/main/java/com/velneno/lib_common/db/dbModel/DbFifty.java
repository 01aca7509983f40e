/*
 * Holds one greenDAO-persisted row with a lesson number, several text fields and an audio path,
 * and carries it between Android components through Parcelable. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, so the two must change together.
 * CREATOR is the hook Android uses to rebuild instances from a parcel. The full-argument and
 * no-argument constructors match the constructor shapes greenDAO entities use.
 */
package com.velneno.lib_common.db.dbModel;

import android.os.Parcel;
import android.os.Parcelable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbFifty implements Parcelable {

    /**
     * Boxed so it can be null. A null id on insert lets greenDAO assign the next autoincrement
     * key, and the parcel format records that null explicitly.
     */
    @Id(autoincrement = true)
    private Long id;
    private String no;
    private int lesson;
    private String letter;
    private String pinyin;
    private String pronunciation;
    private String mp3Path;
    private String celebrity;
    private String celebrityIntroduction;

    public DbFifty(Long id, String no, int lesson, String letter, String pinyin, String pronunciation, String mp3Path, String celebrity, String celebrityIntroduction) {
        this.id = id;
        this.no = no;
        this.lesson = lesson;
        this.letter = letter;
        this.pinyin = pinyin;
        this.pronunciation = pronunciation;
        this.mp3Path = mp3Path;
        this.celebrity = celebrity;
        this.celebrityIntroduction = celebrityIntroduction;
    }

    public DbFifty() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNo() {
        return this.no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getLesson() {
        return this.lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
    }

    public String getLetter() {
        return this.letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getMp3Path() {
        return this.mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getCelebrity() {
        return this.celebrity;
    }

    public void setCelebrity(String celebrity) {
        this.celebrity = celebrity;
    }

    public String getCelebrityIntroduction() {
        return this.celebrityIntroduction;
    }

    public void setCelebrityIntroduction(String celebrityIntroduction) {
        this.celebrityIntroduction = celebrityIntroduction;
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. Each read must mirror the
     * matching write in type and order, otherwise every later field is read from the wrong offset.
     */
    protected DbFifty(Parcel in) {
        // The leading byte is a presence flag: 0 means the id was null and no long follows, and
        // any other value means a long id comes next.
        id = in.readByte() == 0 ? null : in.readLong();
        no = in.readString();
        lesson = in.readInt();
        letter = in.readString();
        pinyin = in.readString();
        pronunciation = in.readString();
        mp3Path = in.readString();
        celebrity = in.readString();
        celebrityIntroduction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a flag byte before the id because Parcel has no null long. For example, an
        // unsaved entity writes just 0, while a saved one with id 7 writes 1 then 7.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(no);
        dest.writeInt(lesson);
        dest.writeString(letter);
        dest.writeString(pinyin);
        dest.writeString(pronunciation);
        dest.writeString(mp3Path);
        dest.writeString(celebrity);
        dest.writeString(celebrityIntroduction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DbFifty> CREATOR = new Creator<DbFifty>() {
        @Override
        public DbFifty createFromParcel(Parcel in) {
            return new DbFifty(in);
        }

        @Override
        public DbFifty[] newArray(int size) {
            return new DbFifty[size];
        }
    };

}
