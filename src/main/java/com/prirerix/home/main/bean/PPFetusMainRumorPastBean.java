/*
 * Plain data holder for one past rumor entry, passed between Android components as a Parcelable.
 * Every field is a String written and read in one fixed order, so adding or changing a field means
 * editing writeToParcel and the Parcel constructor together.
 */
package com.prirerix.home.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PPFetusMainRumorPastBean implements Parcelable {
    public String id;
    public String title;
    public String answer;
    public String start_day;
    public String end_day;
    public String week;
    public String correct_rate;

    public PPFetusMainRumorPastBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly;
        // swapping two writes, for example title and answer, would read each value into the other
        // field.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.answer);
        dest.writeString(this.start_day);
        dest.writeString(this.end_day);
        dest.writeString(this.week);
        dest.writeString(this.correct_rate);
    }

    /**
     * Called only through CREATOR. Parcel's writeString and readString carry null, so a field left
     * unset before writing comes back null.
     */
    protected PPFetusMainRumorPastBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.answer = in.readString();
        this.start_day = in.readString();
        this.end_day = in.readString();
        this.week = in.readString();
        this.correct_rate = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<PPFetusMainRumorPastBean> CREATOR = new Parcelable.Creator<PPFetusMainRumorPastBean>() {
        @Override
        public PPFetusMainRumorPastBean createFromParcel(Parcel source) {
            return new PPFetusMainRumorPastBean(source);
        }

        @Override
        public PPFetusMainRumorPastBean[] newArray(int size) {
            return new PPFetusMainRumorPastBean[size];
        }
    };
}
