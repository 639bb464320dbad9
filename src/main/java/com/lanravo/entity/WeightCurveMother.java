/*
 * Weight-curve data for the mother: conceived day, gain bounds, BMI, recorded weight points,
 * nested float series and a mother info object. Parceling writes the scalars, then the two lists,
 * then motherInfo, and the private constructor reads them back in that same order.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WeightCurveMother implements Parcelable {
    public long conceivedday;
    public int maxGain;
    public int minGain;
    public float BMI;
    public List<WeightCurveData> weightData = new ArrayList<WeightCurveData>();
    public List<List<Float>> BMIEstimateWeightData = new ArrayList<List<Float>>();
    public WeightCurveMotherInfo motherInfo = new WeightCurveMotherInfo();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(conceivedday);
        dest.writeInt(maxGain);
        dest.writeInt(minGain);
        dest.writeFloat(BMI);
        dest.writeList(weightData);
        dest.writeList(BMIEstimateWeightData);
        // writeValue stores a type marker ahead of motherInfo, so readValue below can rebuild it
        // as a WeightCurveMotherInfo, or as null if it was null.
        dest.writeValue(motherInfo);
    }

    public static final Parcelable.Creator<WeightCurveMother> CREATOR = new Parcelable.Creator<WeightCurveMother>() {

        @Override
        public WeightCurveMother createFromParcel(Parcel source) {
            return new WeightCurveMother(source);
        }

        @Override
        public WeightCurveMother[] newArray(int size) {
            return new WeightCurveMother[size];
        }
    };

    public WeightCurveMother() {

    }

    private WeightCurveMother(Parcel in) {
        this.conceivedday = in.readLong();
        this.maxGain = in.readInt();
        this.minGain = in.readInt();
        this.BMI = in.readFloat();
        // Each list is replaced with a new empty one just before readList fills it.
        weightData = new ArrayList<WeightCurveData>();
        in.readList(weightData, WeightCurveData.class.getClassLoader());
        BMIEstimateWeightData = new ArrayList<List<Float>>();
        in.readList(BMIEstimateWeightData, Float.class.getClassLoader());
        motherInfo = (WeightCurveMotherInfo) in.readValue(WeightCurveMotherInfo.class.getClassLoader());
    }
}
