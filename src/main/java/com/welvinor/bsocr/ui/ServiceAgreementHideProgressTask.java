package com.welvinor.bsocr.ui;

import android.view.View;

/**
 * 응답 전송 이후 progress 비가시화 처리
 */
class ServiceAgreementHideProgressTask implements Runnable {

	final ServiceAgreementResponseHandler parent;

	ServiceAgreementHideProgressTask(ServiceAgreementResponseHandler act) {
		parent = act;
	}

	/**
	 * Posted first for every server reply, valid or not.
	 */
	@Override
	public void run() {
		// progress를 비가시화
		parent.activity.progressLayout.setVisibility(View.GONE);
	}
}
