/*
 * Parses the reply to a report request and keeps only its result object, turned into a ResultValue
 * that getResult returns. getResult stays null until parseJson succeeds with a result present.
 */
package com.welvinor.bsocr.https.response;

import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends ResponseValidator {

	private ResultValue result;

	public ResultValue getResult() {
		return result;
	}

	/**
	 * Null input or malformed JSON returns false. Without a result object, result stays null.
	 */
	public boolean parseJson(String json) {

		if(json != null){

			Logger.logError("HCI", "REPORT RES > " + json);

			JSONObject jObj;

			try {

				jObj = new JSONObject(json);

				// A reply without result, or with result set to null, still returns true.
				if(!jObj.isNull("result")){

					jObj = jObj.getJSONObject("result");

					result = new ResultValue(jObj.toString());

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

}
