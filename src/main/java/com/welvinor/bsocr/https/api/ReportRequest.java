package com.welvinor.bsocr.https.api;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.https.JsonPayload;
import com.welvinor.bsocr.https.ResultCallback;

import java.util.HashMap;

public class ReportRequest extends AbstractRequest {

    com.welvinor.bsocr.https.request.ReportRequest request;

    /**
     * Picks the transport by fileParts, as CertificationRequest does, for /api/rd/report. request
     * must be an https.request ReportRequest, or the cast throws.
     */
    public ReportRequest(JsonPayload request, String language, HashMap fileParts, ResultCallback callback) {
        super(fileParts, callback, language);
        setRequestPath("/api/rd/report");
        this.request = ((com.welvinor.bsocr.https.request.ReportRequest) request);
    }

    @Override
    public JsonPayload getPayload() {
        return (request);
    }
}
