/*
 * Stores per-lesson progress as a greenDAO row: a text key, three boolean flags and a star count,
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order (id flag and id, no, the three flags, starCount), so a
 * new field must go at the same position in both.
 */
package com.velneno.lib_common.db.dbModel;

import android.os.Parcel;
import android.os.Parcelable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbFiftyLessonDetail implements Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private String no;
    private boolean isStart;
    private boolean isStudy;
    private boolean finish;
    /**
     * No bounds are enforced on the count; any int is stored and parcelled as is.
     */
    private int starCount;

    public DbFiftyLessonDetail(Long id, String no, boolean isStart, boolean isStudy, boolean finish, int starCount) {
        this.id = id;
        this.no = no;
        this.isStart = isStart;
        this.isStudy = isStudy;
        this.finish = finish;
        this.starCount = starCount;
    }

    public DbFiftyLessonDetail() {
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

    public boolean getIsStart() {
        return this.isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean getIsStudy() {
        return this.isStudy;
    }

    public void setIsStudy(boolean isStudy) {
        this.isStudy = isStudy;
    }

    public boolean getFinish() {
        return this.finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public int getStarCount() {
        return this.starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    protected DbFiftyLessonDetail(Parcel in) {
        // Same null-id scheme as writeToParcel: a 0 byte means the id was null and no long was
        // written.
        id = in.readByte() == 0 ? null : in.readLong();
        no = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        isStart = in.readByte() != 0;
        isStudy = in.readByte() != 0;
        finish = in.readByte() != 0;
        starCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(no);
        // Each flag is written as 1 or 0 in the order isStart, isStudy, finish, and the
        // constructor reads them back in that order; swapping two writes would silently swap the
        // flags.
        dest.writeByte((byte) (isStart ? 1 : 0));
        dest.writeByte((byte) (isStudy ? 1 : 0));
        dest.writeByte((byte) (finish ? 1 : 0));
        dest.writeInt(starCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DbFiftyLessonDetail> CREATOR = new Creator<DbFiftyLessonDetail>() {
        @Override
        public DbFiftyLessonDetail createFromParcel(Parcel in) {
            return new DbFiftyLessonDetail(in);
        }

        @Override
        public DbFiftyLessonDetail[] newArray(int size) {
            return new DbFiftyLessonDetail[size];
        }
    };

}
