package com.welvinor.bsocr.https.response;

import com.welvinor.bsocr.https.ResponseValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponse extends ResponseValidator {
	
	private ResultValue result;

	public ResultValue getResult() {
		return result;
	}

	/**
	 * Returns false for null input or malformed JSON. result stays null if the JSON has no result.
	 */
	public boolean parseJson(String json) {

		if(json != null){

			JSONObject jObj;

			try {

				jObj = new JSONObject(json);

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
