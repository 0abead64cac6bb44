/*
 * Rebuilds HistoryItem objects from a Parcel through the HistoryItem(Parcel) constructor, and
 * makes typed arrays for Parcelable unmarshalling.
 */
package com.welvinor.bsocr.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryItemCreator implements Parcelable.Creator{

	@Override 
	public HistoryItem createFromParcel(Parcel source){ return new HistoryItem(source);}
	@Override 
	public HistoryItem[] newArray(int size) {return new HistoryItem[size]; }
		
}
