/*
 * Holds the code and message of a server result, filled from JSON through parseJson or from a
 * Parcel. writeToParcel writes the int code and then the string msg, in the same order
 * readFromParcel reads them, so the two must stay in step.
 */
package com.welvinor.bsocr.https.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultValue implements Parcelable {
	
	private int code;
	private String msg;
	
	public ResultValue(){
		
		super();
		
	}
	
	public ResultValue(Parcel in){
		
		super();
		readFromParcel(in);
		
	}
	
	public ResultValue(String json){
		
		super();
		parseJson(json);
		
	}
	

	private void readFromParcel(Parcel in) {
		
		code = in.readInt();
		msg = in.readString();
		
	}

	public int getCode() {
		return code;
	}

	public boolean parseJson(String json) {

		boolean flag = false;

		if(json != null){

			JSONObject jObj;

			try {

				jObj = new JSONObject(json);

				if(!jObj.isNull("code")){

					// code is fetched as a string and converted with Integer.parseInt, so both 200
					// and "200" give 200.
					code = Integer.parseInt(jObj.getString("code"));

				}
				
				if(!jObj.isNull("msg")){

					msg = jObj.getString("msg");

				}
				
			} catch (JSONException e) {

				e.printStackTrace();
				return false;

			}

			// True for any non-null input that parsed.
			flag = true;

		}else{

			flag = false;

		}

		return flag;

	}

	public String getMsg() {
		return msg;
	}
	
	/**
	 * Android rebuilds a ResultValue through this CREATOR, which calls the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new ResultValueCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(code);
		dest.writeString(msg);
		
	}

}
