/*
 * One quiz question as a Parcelable: the right answer and the wrong choices, so it can go into a
 * page fragment's bundle.
 */
package com.velneno.module_tone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velneno.lib_common.db.dbModel.DbFifty;

import java.util.List;

/**
 * 测验的一题：正确答案和干扰项 (题目页把正确答案插入干扰项中)
 */
public class TestModel implements Parcelable {
    private DbFifty currentAnswer;
    /**
     * ToneQuizPresenterImpl fills this with up to three letters of the answer's type, never the
     * answer itself.
     */
    private List<DbFifty> option;

    public TestModel(DbFifty currentAnswer, List<DbFifty> option) {
        this.currentAnswer = currentAnswer;
        this.option = option;
    }

    /**
     * Reads in the same order writeToParcel writes: the answer first, then the choices.
     */
    protected TestModel(Parcel in) {
        currentAnswer = in.readParcelable(DbFifty.class.getClassLoader());
        option = in.createTypedArrayList(DbFifty.CREATOR);
    }

    public DbFifty getCurrentAnswer() {
        return currentAnswer;
    }

    public List<DbFifty> getOption() {
        return option;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currentAnswer, flags);
        // A typed list, rebuilt on the reading side with DbFifty.CREATOR.
        dest.writeTypedList(option);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TestModel> CREATOR = new Creator<TestModel>() {
        @Override
        public TestModel createFromParcel(Parcel in) {
            return new TestModel(in);
        }

        @Override
        public TestModel[] newArray(int size) {
            return new TestModel[size];
        }
    };
}
