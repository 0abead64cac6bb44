package com.welvinor.bsocr.ui;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.welvinor.bsocr.https.AbstractRequest;

/**
 * 서버에서 최신 약관 data를 읽음
 */
class ServiceAgreementFetchThread extends Thread {

	final ServiceAgreementActivity activity;
	/**
	 * 약관 데이터 Path
	 */
	String path;

	ServiceAgreementFetchThread(ServiceAgreementActivity act, String path) {
		activity = act;
		this.path = path;
	}

	/**
	 * With a null path nothing is fetched, and this thread does not hide the progress.
	 */
	@Override
	public void run() {
		// data path 설정 여부 검사
		if (path != null) {
			try {
				// 서버에서 서버 data 요청
				HttpClient httpClient = new DefaultHttpClient();
				// path is appended to the base URL as it is, with no separator added.
				HttpGet httpGet = new HttpGet(AbstractRequest.getBaseUrl() + path);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
				}

				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// 최신 서버 data 저장
					activity.agreementText = EntityUtils.toString(entity);
				}
			} catch (Exception e) {
				// Terms that could not be read can't be agreed to: the screen ends as it does on
				// an unreadable reply. After a null entity, agreementText keeps its previous value.
				e.printStackTrace();
				new ServiceAgreementResponseHandler(activity).onResult(null);
				return;
			}
			// UI Thread에서 화면에 약관 data 표시
			activity.runOnUiThread(new ServiceAgreementShowTextTask(this));
		}
	}
}
