/*
 * Sends a certification payload to /api/rd/certification, as multipart when fileParts is non-empty
 * and as plain JSON otherwise. The constructor casts the payload to CertRequest, so any other
 * JsonPayload subtype throws ClassCastException there.
 */
package com.welvinor.bsocr.https.api;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.https.ResultCallback;

import java.util.HashMap;

public class CertificationRequest extends AbstractRequest {

	com.welvinor.bsocr.https.request.CertRequest request;
	
	public CertificationRequest(JsonPayload request, String language, HashMap fileParts, ResultCallback callback) {
		super(fileParts, callback, language);
		setRequestPath("/api/rd/certification");
		this.request = ((com.welvinor.bsocr.https.request.CertRequest) request);
	}
	
	@Override
	public JsonPayload getPayload() {
		return (request);
	}

}
