/*
 * Carries seven text fields between Android components as a Parcelable. writeToParcel writes them
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightCurveBabyInfo implements Parcelable {

    public String fetusWeight; // 胎儿体重
    public String fetusWeightRange; // 胎儿体重的合理区间
    public String fetusWeightStatus; // 胎儿体重状体
    public String lastRecordTime; // 体重最新一次记录时间
    public String bbbirthday; // 宝宝的生日
    public String pregWeek; // 怀几周
    public String birthWeightDesc; // 关于出生体重，需要单独展示的文案
    public WeightCurveBabyInfo() {
        super();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; a field added here but not
        // there shifts every later read.
        dest.writeString(this.fetusWeight);
        dest.writeString(this.fetusWeightRange);
        dest.writeString(this.fetusWeightStatus);
        dest.writeString(this.lastRecordTime);
        dest.writeString(this.bbbirthday);
        dest.writeString(this.pregWeek);
        dest.writeString(this.birthWeightDesc);
    }

    public WeightCurveBabyInfo(Parcel in) {
        this.fetusWeight = in.readString();
        this.fetusWeightRange = in.readString();
        this.fetusWeightStatus = in.readString();
        this.lastRecordTime = in.readString();
        this.bbbirthday = in.readString();
        this.pregWeek = in.readString();
        this.birthWeightDesc = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances; newArray returns a sized array
     * filled with nulls.
     */
    public static final Creator<WeightCurveBabyInfo> CREATOR = new Creator<WeightCurveBabyInfo>() {
        @Override
        public WeightCurveBabyInfo createFromParcel(Parcel source) {
            return new WeightCurveBabyInfo(source);
        }

        @Override
        public WeightCurveBabyInfo[] newArray(int size) {
            return new WeightCurveBabyInfo[size];
        }
    };
}
