package com.welvinor.bsocr.https.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator behind CertResponseData.CREATOR. The Object overrides forward to the typed methods.
 */
final class CertResponseCreator implements Parcelable.Creator {
	
	public CertResponseData fromParcel(Parcel source) {
		return new CertResponseData(source);
	}

	public CertResponseData[] arrayOf(int size) {
		return new CertResponseData[size];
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
