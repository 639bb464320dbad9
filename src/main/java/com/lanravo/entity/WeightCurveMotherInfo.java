/*
 * Mother profile values (uid, face, age, height, weight, bmi and bmi status) stored as Strings and
 * made Parcelable so that WeightCurveMother can nest it.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightCurveMotherInfo implements Parcelable {
    public String uid;
    public String face;
    public String age;
    public String height;
    public String weight;
    public String bmi;
    public String bmi_status;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The seven strings are written in declaration order, which is the same order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(face);
        dest.writeString(age);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(bmi);
        dest.writeString(bmi_status);
    }

    public static final Parcelable.Creator<WeightCurveMotherInfo> CREATOR = new Parcelable.Creator<WeightCurveMotherInfo>() {

        @Override
        public WeightCurveMotherInfo createFromParcel(Parcel source) {
            return new WeightCurveMotherInfo(source);
        }

        @Override
        public WeightCurveMotherInfo[] newArray(int size) {
            return new WeightCurveMotherInfo[size];
        }
    };

    public WeightCurveMotherInfo() {

    }

    /**
     * This constructor is public, unlike the other Parcel constructors here, so code outside
     * CREATOR can also build an instance directly from a Parcel positioned at these fields.
     */
    public WeightCurveMotherInfo(Parcel in) {
        this.uid = in.readString();
        this.face = in.readString();
        this.age = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.bmi = in.readString();
        this.bmi_status = in.readString();
    }
}
