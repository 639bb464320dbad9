/*
 * One point of a weight curve, with gain, id, time, type and weight held as Strings, which can be
 * flattened into a Parcel and rebuilt through CREATOR.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightCurveData implements Parcelable {

    public String gain;
    public String id;
    public String rtime;
    public String type;
    public String weight;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the private constructor: gain, id, rtime, type, weight.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gain);
        dest.writeString(id);
        dest.writeString(rtime);
        dest.writeString(type);
        dest.writeString(weight);

    }

    /**
     * The curve classes read their lists of these points back through this CREATOR, which is found
     * via the class loader they pass to readList.
     */
    public static final Parcelable.Creator<WeightCurveData> CREATOR = new Parcelable.Creator<WeightCurveData>() {

        @Override
        public WeightCurveData createFromParcel(Parcel source) {
            return new WeightCurveData(source);
        }

        @Override
        public WeightCurveData[] newArray(int size) {
            return new WeightCurveData[size];
        }
    };

    public WeightCurveData() {

    }

    private WeightCurveData(Parcel in) {
        this.gain = in.readString();
        this.id = in.readString();
        this.rtime = in.readString();
        this.type = in.readString();
        this.weight = in.readString();
    }
}
