package com.welvinor.bsocr.https.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator behind CertResponsetData.CREATOR. The Object overrides forward to the typed methods.
 */
final class CertResponseCreator implements Parcelable.Creator {
	
	public CertResponsetData fromParcel(Parcel source) {
		return new CertResponsetData(source);
	}

	public CertResponsetData[] arrayOf(int size) {
		return new CertResponsetData[size];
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
