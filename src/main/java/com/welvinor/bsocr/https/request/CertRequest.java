/*
 * Builds the JSON body of a cert request. The push token, random and mode come from setters, ta is
 * read from BssSerialLib on every getJson call, and latitude and longitude go into a nested gps
 * object.
 */
package com.welvinor.bsocr.https.request;

import com.welvinor.android.bss_serial_lib.BssSerialLib;
import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CertRequest extends JsonPayload {
	
	private String ta;
	private String pushToken;
	private String mode;
	private String random;
	/**
	 * The coordinates default to -1 and are sent as -1 when no setter has replaced them.
	 */
	private double latitude = -1;
	private double longitude = -1;
	
	@Override
	public JSONObject getJson() {
		
		JSONObject request = new JSONObject();
		JSONObject gps = new JSONObject();
		
		// ta is overwritten here on each call, so it has no setter and any earlier value is
		// replaced.
		BssSerialLib bsslib = new BssSerialLib();
		ta = bsslib.getValue();
		
		try {
			
			request.put("pushToken", pushToken);
			
			request.put("ta", ta);
			
			request.put("random", random);
			
			request.put("mode", mode);
			
			gps.put("latitude", latitude);
			gps.put("longitude", longitude);
			
			request.put("gps", gps);
			
			Logger.logDebug("HCI", "CERT DATA request Data = "+request.toString());
			
		} catch (JSONException e) {
			
			Logger.logDebug("HCI", "JSON Request Exception = "+e.toString());
			
		}
		
		return request;
		
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
