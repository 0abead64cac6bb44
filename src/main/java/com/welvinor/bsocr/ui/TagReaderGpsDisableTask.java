/*
 * Hides progress and shows a non-cancelable GPS-off alert: Cancel finishes the camera screen with
 * finish_mode 1002 and finish_flag set, and OK is handed to GpsSettingsListener.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

/**
 * GPS 비활성화 상태 이벤트 처리
 */
class TagReaderGpsDisableTask implements Runnable {

	final TagReader_Main_Activity activity;

	TagReaderGpsDisableTask(TagReader_Main_Activity act) {
		activity = act;
	}

	/**
	 * GPS 활성화 메시지 표시
	 */
	@Override
	public void run() {
		// progress 비가시화
		activity.progressLayout.setVisibility(View.GONE);

		// Creates a dialog, so this must run on the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setCancelable(false);
		builder.setMessage(R.string.gps_disable_msg);	// GPS 비활성화 메시지 표시
		builder.setNegativeButton(activity.context.getString(R.string.default_btn_cancel), new TagReaderGpsCancelListener(this));
		builder.setPositiveButton(activity.getString(R.string.default_btn_ok), new GpsSettingsListener(activity));
		builder.create().show();
	}
}
