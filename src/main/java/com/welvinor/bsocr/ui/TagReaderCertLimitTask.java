/*
 * Hides progress and shows a notice that free certifications ran out, so it must run on the UI
 * thread; the OK handler restarts recognition and preview capture.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 무료 인증 횟수 초과 이벤트 처리
 */
class TagReaderCertLimitTask implements Runnable {

	final TagReader_Main_Activity activity;

	TagReaderCertLimitTask(TagReader_Main_Activity owner) {
		activity = owner;
	}

	/**
	 * 오류 메시지 표시
	 */
	@Override
	public void run() {
		// progress 비가시화
		activity.showProgressOnUi(false);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so only OK can close it and restart capture.
		builder.setCancelable(false);
		builder.setMessage(R.string.cert_limit_alert_msg);
		builder.setPositiveButton(activity.getString(R.string.default_btn_ok), new TagReaderCertLimitOkListener(this));
		builder.create().show();
	}
}
