/*
 * Holds one antenatal weight record for the mother as Strings (weight, date, gain, id, type and
 * week description) and implements Parcelable.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightAntenatalMother implements Parcelable {

	public String weight ;
	public String rtime ;
	public String gain ;
	public String id ;
	public String type ;
	public String pregWeekDayDesc ;
	public String rtime_format ;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Seven strings are written in this order, and the private constructor reads them back in the
	 * same order; if the two orders differ, values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(weight);
		dest.writeString(rtime);
		dest.writeString(gain);
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(rtime_format);
		dest.writeString(pregWeekDayDesc);
	}

	public static final Parcelable.Creator<WeightAntenatalMother> CREATOR = new Parcelable.Creator<WeightAntenatalMother>() {

		@Override
		public WeightAntenatalMother createFromParcel(Parcel source) {
			return new WeightAntenatalMother(source);
		}

		@Override
		public WeightAntenatalMother[] newArray(int size) {
			return new WeightAntenatalMother[size];
		}
	};

	public WeightAntenatalMother() {

	}

	/**
	 * Reached only through CREATOR.
	 */
	private WeightAntenatalMother(Parcel in) {
		this.weight = in.readString();
		this.rtime = in.readString();
		this.gain = in.readString();
		this.id = in.readString();
		this.type = in.readString();
		this.rtime_format = in.readString();
		this.pregWeekDayDesc = in.readString();
	}
}
