/*
 * Raw Parcelable.Creator behind ResultValue.CREATOR. createFromParcel and newArray forward to the
 * typed fromParcel and arrayOf, which call the Parcel constructor or allocate an array of the
 * given size.
 */
package com.welvinor.bsocr.https.response;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultValueCreator implements Parcelable.Creator {
	
	public ResultValue fromParcel(Parcel source) {
		return new ResultValue(source);
	}

	public ResultValue[] arrayOf(int size) {
		return new ResultValue[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return arrayOf(size);
	}

}
