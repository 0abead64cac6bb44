/*
 * Builds the JSON body of a service-agreement request that carries only the push token from
 * setPushToken, logs it and returns it. A JSONException is logged, and the possibly empty object
 * is still returned.
 */
package com.welvinor.bsocr.https.request;

import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAgreementRequest extends JsonPayload {
	
	private String pushToken;
	
	@Override
	public JSONObject getJson() {
		
		JSONObject request = new JSONObject();
		
		try {
			
			request.put("pushToken", pushToken);
			
			Logger.logDebug("HCI", "ServiceAgreement DATA request Data = "+request.toString());
			
		} catch (JSONException e) {
			
			Logger.logDebug("HCI", "JSON Request Exception = "+e.toString());
			
		}
		
		return request;
		
	}


	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

}
