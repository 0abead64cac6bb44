/*
 * Builds the JSON body of an ask-for-admin request: callers fill the fields through the setters,
 * then getJson copies them under fixed keys and logs the result. The three text fields start
 * empty, but pushToken starts null, and org.json's put drops a key whose value is null.
 */
package com.welvinor.bsocr.https.request;

import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AskForAdminRequest extends JsonPayload {
	
	private String pushToken;
	private String companyName = "";
	private String name = "";
	private String contact = "";
	
	@Override
	public JSONObject getJson() {
		
		JSONObject request = new JSONObject();
		
		// A JSONException is only logged, so the caller still gets the object with whatever keys
		// were put before the failure.
		try {
			
			request.put("pushToken", pushToken);
			
			request.put("companyName", companyName);
			
			request.put("name", name);
			
			request.put("contact", contact);
			
			Logger.logDebug("HCI", "ASK_FOR_ADMIN DATA request Data = "+request.toString());
			
		} catch (JSONException e) {
			
			Logger.logDebug("HCI", "JSON Request Exception = "+e.toString());
			
		}
		
		return request;
		
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
