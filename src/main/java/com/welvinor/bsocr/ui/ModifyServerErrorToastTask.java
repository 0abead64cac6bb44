/*
 * Shows the short server-error toast on the activity of a ModifyCertResponseCallback when a modify
 * request's server data cannot be read.
 */
package com.welvinor.bsocr.ui;

import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 인식결과 수정 - 서버 응답 없음, 알림 표시 Task
 *
 * @see {@link ModifyCertResponseCallback}
 */
class ModifyServerErrorToastTask implements Runnable {

	/**
	 * Supplies the toast's context.
	 */
	final ModifyCertResponseCallback owner;

	ModifyServerErrorToastTask(final ModifyCertResponseCallback callback) {
		owner = callback;
	}

	/**
	 * Posted to the UI thread; it only shows the toast and leaves progress and buttons unchanged.
	 */
	@Override
	public void run() {
		// 서버 데이터 읽기 에러 표시
		Toast.makeText(owner.activity, R.string.default_server_error_msg, Toast.LENGTH_SHORT)
				.show();
	}
}
