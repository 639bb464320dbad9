/*
 * Carries a milestone popup as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. Adding or
 * reordering a field means changing both methods together, or values shift into the wrong fields.
 */
package com.prirerix.home.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 里程碑弹窗（pop_milepost / milepost / baby_born）。type 决定点击后的去向。
 */
public class PPFetusMainMilePost implements Parcelable {
	public int id;
	public int bbtype;
	public int type;
	public String pic;
	public String show_time;
	public String title;
	public String url;

	/**
	 * Leaves every field at its default, for code that fills the public fields directly.
	 */
	public PPFetusMainMilePost() {
	}

	protected PPFetusMainMilePost(Parcel in) {
		id = in.readInt();
		bbtype = in.readInt();
		type = in.readInt();
		pic = in.readString();
		show_time = in.readString();
		title = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(bbtype);
		dest.writeInt(type);
		dest.writeString(pic);
		dest.writeString(show_time);
		dest.writeString(title);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android reads this static CREATOR field when unparcelling, and newArray serves typed arrays
	 * of this class.
	 */
	public static final Creator<PPFetusMainMilePost> CREATOR = new Creator<PPFetusMainMilePost>() {
		@Override
		public PPFetusMainMilePost createFromParcel(Parcel in) {
			return new PPFetusMainMilePost(in);
		}

		@Override
		public PPFetusMainMilePost[] newArray(int size) {
			return new PPFetusMainMilePost[size];
		}
	};
}
