package com.welvinor.bsocr.ui;

import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 서버 전송 오류 표시
 */
class ServiceAgreementErrorToastTask implements Runnable {

	final ServiceAgreementResponseHandler parent;

	ServiceAgreementErrorToastTask(ServiceAgreementResponseHandler owner) {
		parent = owner;
	}

	/**
	 * Posted with runOnUiThread because the response handler may run off the UI thread.
	 */
	@Override
	public void run() {
		// 서버 데이터 읽기 실패 메시지 표시
		Toast.makeText(parent.activity, R.string.default_server_error_msg, Toast.LENGTH_SHORT).show();
	}
}
