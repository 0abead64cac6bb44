/*
 * Parses a server reply holding a result object, a policy block, a limit count and an admin flag
 * into fields that the getters read back. parseJson must run before the getters mean anything.
 * Each field is set only when its key is present and non-null, so a missing key keeps the earlier
 * value.
 */
package com.welvinor.bsocr.https.response;

import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementResponse extends ResponseValidator {
	
	private ResultValue result;
	private String changeYn;
	private String agreeYn;
	private String policyUrl;
	private int limitCount;
	private String adminYn;

	public ResultValue getResult() {
		return result;
	}

	public String getChangeYn() {
		return changeYn;
	}

	/**
	 * Returns false for null input or malformed JSON. Absent keys leave the strings null and
	 * limitCount 0.
	 */
	public boolean parseJson(String json) {
		
		// The raw reply is logged before the null check.
		Logger.logError("HCI", json);
		
		if(json != null){

			JSONObject jObj;
			
			try {

				jObj = new JSONObject(json);

				if(!jObj.isNull("result")){

					JSONObject resultObj = jObj.getJSONObject("result");
					
					Logger.logError("HCI", resultObj.toString());

					// The result object is turned back into a string and parsed again by
					// ResultValue, which fills code and msg.
					result = new ResultValue(resultObj.toString());

				}
				
				if(!jObj.isNull("policy")){
					
					JSONObject policyObj = jObj.getJSONObject("policy");
					
					if(!policyObj.isNull("changeYN")){
						
						changeYn = policyObj.getString("changeYN");
						
					}
					
					if(!policyObj.isNull("agreeYN")){
						
						agreeYn = policyObj.getString("agreeYN");
						
					}
					
					if(!policyObj.isNull("url")){
						
						policyUrl = policyObj.getString("url");
						
					}
					
				}
				
				if(!jObj.isNull("limitCnt")){
					
					// A non-numeric limitCnt throws JSONException, so parseJson returns false, but
					// the fields read earlier keep their new values.
					limitCount = jObj.getInt("limitCnt");
					
				}
				
				if(!jObj.isNull("adminYN")){
					
					adminYn = jObj.getString("adminYN");
					
				}
				

			} catch (JSONException e) {

				e.printStackTrace();
				return false;

			}

		}else{
			
			return false;
			
		}
		
		return true;
		
	}

	public String getAgreeYn() {
		return agreeYn;
	}

	public String getPolicyUrl() {
		return policyUrl;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public String getAdminYn() {
		return adminYn;
	}

}
