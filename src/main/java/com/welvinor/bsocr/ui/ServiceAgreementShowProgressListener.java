package com.welvinor.bsocr.ui;

import android.view.View;

/**
 * 약관 동의 - 동의함 버튼 클릭 이벤트 처리
 */
class ServiceAgreementShowProgressListener implements View.OnClickListener {

	/**
	 * 약관 동의 Activity 객체 참조
	 */
	final ServiceAgreementActivity activity;

	/**
	 * Progress is shown before the request, and ServiceAgreementResponseHandler hides it once any
	 * response arrives.
	 */
	ServiceAgreementShowProgressListener(ServiceAgreementActivity owner) {
		activity = owner;
	}

	/**
	 * 약관 동의 전송
	 */
	@Override
	public void onClick(View v) {
		// progress 표시
		activity.progressLayout.setVisibility(View.VISIBLE);
		// 약관 동의 전송
		activity.requestAgreement();
	}
}
