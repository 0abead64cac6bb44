/*
 * Posts an authentication payload as JSON to /api/rd/auth. It passes no file parts, so execute
 * always takes the connection route. getPayload returns the wrapped request object unchanged.
 */
package com.welvinor.bsocr.https.api;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.https.ResultCallback;

public class AuthRequest extends AbstractRequest {

	com.welvinor.bsocr.https.request.AuthRequest request;
	
	public AuthRequest(com.welvinor.bsocr.https.request.AuthRequest request, String language, ResultCallback callback) {
		super(callback, language);
		setRequestPath("/api/rd/auth");
		this.request = request;
	}
	
	@Override
	public JsonPayload getPayload() {
		return (request);
	}

}
