/*
 * Parcelable record of one history entry: the stored row's fields plus its bitmap, so it can
 * travel in a Parcel. The public constructor fills it directly, and the Parcel constructor
 * rebuilds it from what writeToParcel wrote.
 */
package com.welvinor.bsocr.ui.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored certification result: the history row with its decoded image.
 */
public class HistoryItem implements Parcelable {

	/**
	 * Android finds this field by name through reflection when a HistoryItem is unparcelled, so it
	 * must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new HistoryItemCreator();

	public int id;
	public String imageUrl;
	public Bitmap bitmap;
	public int resultCase;
	public String resultNumber;
	public long date;
	public long expiredDate;
	public double latitude;
	public double longitude;

	public HistoryItem(int id, String imageUrl, Bitmap bitmap, int resultCase, String resultNumber, long date, long expiredDate, double latitude, double longitude) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.bitmap = bitmap;
		this.resultCase = resultCase;
		this.resultNumber = resultNumber;
		this.date = date;
		this.expiredDate = expiredDate;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: int, String, Bitmap, int,
	 * String, long, long, double, double. Reordering one side without the other misreads every
	 * field that follows.
	 */
	HistoryItem(Parcel source) {
		this(source.readInt(), source.readString(), (Bitmap) source.readParcelable(Bitmap.class.getClassLoader()), source.readInt(), source.readString(), source.readLong(), source.readLong(), source.readDouble(), source.readDouble());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(imageUrl);
		dest.writeParcelable(bitmap, flags);
		dest.writeInt(resultCase);
		dest.writeString(resultNumber);
		dest.writeLong(date);
		dest.writeLong(expiredDate);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
