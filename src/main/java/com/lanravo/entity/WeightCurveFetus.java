/*
 * Weight-curve data for the fetus: BMI, the conceived day, gain bounds, measured and estimated
 * weight points, a nested list of float series and baby info. writeToParcel and the Parcel
 * constructor must handle the same nine values in the same order: scalars first, then the three
 * lists, then babyInfo. The list fields start as empty lists.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WeightCurveFetus implements Parcelable {
    public String is_expected_record;
    public long conceivedday;
    public float BMI;
    public int maxGain;
    public int minGain;
    public List<WeightCurveData> weightData = new ArrayList<WeightCurveData>();
    public List<WeightCurveData> BabyEstimateWeightData = new ArrayList<WeightCurveData>();
    public List<List<Float>> BMIEstimateWeightData = new ArrayList<List<Float>>();
    public WeightCurveBabyInfo babyInfo = new WeightCurveBabyInfo();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(BMI);
        dest.writeLong(conceivedday);
        dest.writeInt(maxGain);
        dest.writeInt(minGain);
        dest.writeString(is_expected_record);
        dest.writeList(weightData);
        dest.writeList(BabyEstimateWeightData);
        dest.writeList(BMIEstimateWeightData);
        // writeValue records the object's type along with its value so that readValue can rebuild
        // it; a null babyInfo is written as null and read back as null.
        dest.writeValue(babyInfo);
    }

    public static final Parcelable.Creator<WeightCurveFetus> CREATOR = new Parcelable.Creator<WeightCurveFetus>() {

        @Override
        public WeightCurveFetus createFromParcel(Parcel source) {
            return new WeightCurveFetus(source);
        }

        @Override
        public WeightCurveFetus[] newArray(int size) {
            return new WeightCurveFetus[size];
        }
    };

    public WeightCurveFetus() {

    }

    public WeightCurveFetus(Parcel in) {
        this.BMI = in.readFloat();
        this.conceivedday = in.readLong();
        this.maxGain = in.readInt();
        this.minGain = in.readInt();
        this.is_expected_record = in.readString();
        // A fresh list replaces the initialiser before readList fills it, so the result holds only
        // the parceled entries.
        weightData = new ArrayList<WeightCurveData>();
        in.readList(weightData, WeightCurveData.class.getClassLoader());
        BabyEstimateWeightData = new ArrayList<WeightCurveData>();
        in.readList(BabyEstimateWeightData,
                WeightCurveData.class.getClassLoader());
        BMIEstimateWeightData = new ArrayList<List<Float>>();
        in.readList(BMIEstimateWeightData, Float.class.getClassLoader());
        babyInfo = (WeightCurveBabyInfo) in.readValue(WeightCurveBabyInfo.class.getClassLoader());
    }
}
