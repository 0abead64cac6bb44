package com.welvinor.bsocr.ui;

import android.view.View;

/**
 * UI Thread에서 화면에 약관 data 표시
 */
class ServiceAgreementShowTextTask implements Runnable {

	final ServiceAgreementFetchThread parent;

	ServiceAgreementShowTextTask(ServiceAgreementFetchThread owner) {
		parent = owner;
	}

	/**
	 * Runs even after a failed fetch, showing the old agreementText and hiding progress.
	 */
	@Override
	public void run() {
		// 서버 data 표시
		parent.activity.agreementView.setText(parent.activity.agreementText);
		// progress 비가시화
		parent.activity.progressLayout.setVisibility(View.GONE);
	}
}
