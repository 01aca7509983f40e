/*
 * One lesson as a Parcelable, so it can travel in bundles and intents. It holds the lesson's name,
 * title, number and type, its progress row and its letters, all set once in the constructor or
 * read back from a parcel in the order writeToParcel wrote them.
 */
package com.velneno.module_tone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;

import java.util.List;

/**
 * 一课：课名 (kt-N)、标题、课号 N、类型 (1 元音, 2 辅音)、学习进度和这一课的字母
 */
public class FiftyLessonModel implements Parcelable {
    private String lessonName;
    private String lessonTitle;
    /**
     * The lesson number N, which FiftyLessonRepositoryImpl also uses in the title.
     */
    private int lessonPosition;
    private int lessonToneType;
    /**
     * FiftyLessonRepositoryImpl passes the same row it read from the database, so changes to it
     * are seen by the holder of that row.
     */
    private DbFiftyLessonDetail dbFiftyLessonDetail;
    private List<DbFifty> fiftyStudyModels;

    public FiftyLessonModel(String lessonName, String lessonTitle, int lessonPosition, int lessonToneType,
                            DbFiftyLessonDetail dbFiftyLessonDetail, List<DbFifty> fiftyStudyModels) {
        this.lessonName = lessonName;
        this.lessonTitle = lessonTitle;
        this.lessonPosition = lessonPosition;
        this.lessonToneType = lessonToneType;
        this.dbFiftyLessonDetail = dbFiftyLessonDetail;
        this.fiftyStudyModels = fiftyStudyModels;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; swapping two reads would
     * mix up the values.
     */
    protected FiftyLessonModel(Parcel in) {
        lessonName = in.readString();
        lessonTitle = in.readString();
        lessonPosition = in.readInt();
        lessonToneType = in.readInt();
        // The progress row is read with its own class loader.
        dbFiftyLessonDetail = in.readParcelable(DbFiftyLessonDetail.class.getClassLoader());
        // Builds a new list with DbFifty.CREATOR, the reverse of writeTypedList.
        fiftyStudyModels = in.createTypedArrayList(DbFifty.CREATOR);
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public int getLessonPosition() {
        return lessonPosition;
    }

    public int getLessonToneType() {
        return lessonToneType;
    }

    public DbFiftyLessonDetail getDbFiftyLessonDetail() {
        return dbFiftyLessonDetail;
    }

    public List<DbFifty> getFiftyStudyModels() {
        return fiftyStudyModels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lessonName);
        dest.writeString(lessonTitle);
        dest.writeInt(lessonPosition);
        dest.writeInt(lessonToneType);
        // The row is written with its class name, which is why the reading side needs a class
        // loader.
        dest.writeParcelable(dbFiftyLessonDetail, flags);
        dest.writeTypedList(fiftyStudyModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this field to rebuild the lesson from a parcel.
     */
    public static final Creator<FiftyLessonModel> CREATOR = new Creator<FiftyLessonModel>() {
        @Override
        public FiftyLessonModel createFromParcel(Parcel in) {
            return new FiftyLessonModel(in);
        }

        @Override
        public FiftyLessonModel[] newArray(int size) {
            return new FiftyLessonModel[size];
        }
    };
}
