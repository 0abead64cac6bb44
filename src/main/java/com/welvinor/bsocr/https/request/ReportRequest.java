/*
 * Builds the JSON body of a report request from values set through the setters. The push token,
 * random, email, contact, content and image URL go at the top level, and latitude and longitude go
 * in a nested gps object. getJson logs the body and returns it even when a put fails.
 */
package com.welvinor.bsocr.https.request;

import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends JsonPayload {
	
	private String pushToken;
	/**
	 * The text fields start empty, so their keys are still sent when no setter is called; only
	 * pushToken starts null.
	 */
	private String random = "";
	private String email = "";
	private String contact = "";
	private String content = "";
	private String imageUrl = "";
	/**
	 * -1 is sent for any coordinate that no setter has replaced.
	 */
	private double latitude = -1;
	private double longitude = -1;
	
	@Override
	public JSONObject getJson() {
		
		JSONObject request = new JSONObject();
		JSONObject gps = new JSONObject();
		
		try {
			
			request.put("pushToken", pushToken);
			
			request.put("random", random);
			
			request.put("email", email);
			
			request.put("contact", contact);
			
			request.put("content", content);
			
			request.put("imageUrl", imageUrl);
			
			gps.put("latitude", latitude);
			gps.put("longitude", longitude);
			
			request.put("gps", gps);
			
			Logger.logDebug("HCI", "REPORT DATA request Data = "+request.toString());
			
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

	public void setEmail(String email) {
		this.email = email;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
