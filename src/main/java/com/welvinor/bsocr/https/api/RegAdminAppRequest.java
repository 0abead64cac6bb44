/*
 * Posts the given payload as JSON to /api/rd/regAdminApp, always by the connection route since no
 * file parts are passed. The payload must be an AskForAdminRequest, because the constructor casts
 * it.
 */
package com.welvinor.bsocr.https.api;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.request.AskForAdminRequest;

public class RegAdminAppRequest extends AbstractRequest {

	AskForAdminRequest request;
	
	public RegAdminAppRequest(JsonPayload request, String language, ResultCallback callback) {
		super(callback, language);
		setRequestPath("/api/rd/regAdminApp");
		this.request = ((AskForAdminRequest) request);
	}

	@Override
	public JsonPayload getPayload() {
		return (request);
	}

}
