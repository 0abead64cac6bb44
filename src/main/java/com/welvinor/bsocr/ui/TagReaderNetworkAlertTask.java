/*
 * Shows a non-cancelable alert that the device network is off; its OK handler starts a new
 * recognition loop and registers the preview callback again so capture resumes.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 단말 네트워크 off 오류 표시
 */
class TagReaderNetworkAlertTask implements Runnable {

	final TagReader_Main_Activity activity;

	TagReaderNetworkAlertTask(TagReader_Main_Activity owner) {
		activity = owner;
	}

	/**
	 * 오류 메시지 표시
	 */
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setMessage(R.string.network_not_enable);
		builder.setPositiveButton(R.string.default_btn_ok, new TagReaderNetworkOkListener(this));
		builder.create().show();
	}
}
