/*
 * Holds one antenatal record of fetal measurement, date and weight Strings, and implements
 * Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package com.lanravo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightAntenatalBaby implements Parcelable {

	public String id ;
	public String bpd ;
	public String ac ;
	public String fl ;
	public String pregWeekDayDesc ;
	public String rtime ;
	public String rtime_format ;
	public String weight ;
	public String gain ;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the nine fields in a fixed order that the private Parcel constructor reads back one
	 * for one. This order differs from the declaration order, so adding or moving a field means
	 * changing both methods together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(bpd);
		dest.writeString(ac);
		dest.writeString(fl);
		dest.writeString(rtime);
		dest.writeString(weight);
		dest.writeString(gain);
		dest.writeString(rtime_format);
		dest.writeString(pregWeekDayDesc);

	}

	/**
	 * Android looks up this static field by the exact name CREATOR when it rebuilds instances from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<WeightAntenatalBaby> CREATOR = new Parcelable.Creator<WeightAntenatalBaby>() {

		@Override
		public WeightAntenatalBaby createFromParcel(Parcel source) {
			return new WeightAntenatalBaby(source);
		}

		@Override
		public WeightAntenatalBaby[] newArray(int size) {
			return new WeightAntenatalBaby[size];
		}
	};

	public WeightAntenatalBaby() {

	}

	private WeightAntenatalBaby(Parcel in) {
		this.id = in.readString();
		this.bpd = in.readString();
		this.ac = in.readString();
		this.fl = in.readString();
		this.rtime = in.readString();
		this.weight = in.readString();
		this.gain = in.readString();
		this.rtime_format = in.readString();
		this.pregWeekDayDesc = in.readString();

	}
}
