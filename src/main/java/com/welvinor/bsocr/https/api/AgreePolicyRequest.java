package com.welvinor.bsocr.https.api;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.request.ServiceAgreementRequest;

public class AgreePolicyRequest extends AbstractRequest {

	ServiceAgreementRequest request;
	
	/**
	 * Posts the agreement payload as JSON to /api/rd/agreePolicy. Without file parts, execute
	 * always takes the connection path.
	 */
	public AgreePolicyRequest(ServiceAgreementRequest request, String language, ResultCallback callback) {
		super(callback, language);
		setRequestPath("/api/rd/agreePolicy");
		this.request = request;
	}
	
	@Override
	public JsonPayload getPayload() {
		return (request);
	}
	
}
