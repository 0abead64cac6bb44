/*
 * Builds the JSON body of an auth request that holds only the push token, set through setPushToken
 * before getJson is called. If it was never set, it is null and org.json's put leaves the key out.
 */
package com.welvinor.bsocr.https.request;

import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends JsonPayload {
	
	private String pushToken;
	
	@Override
	public JSONObject getJson() {
		
		JSONObject request = new JSONObject();
		
		try {
			
			request.put("pushToken", pushToken);
			
			Logger.logDebug("HCI", "AUTH DATA request Data = "+request.toString());
			
		} catch (JSONException e) {
			
			Logger.logDebug("HCI", "JSON Request Exception = "+e.toString());
			
		}
		
		return request;
		
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
	

}
