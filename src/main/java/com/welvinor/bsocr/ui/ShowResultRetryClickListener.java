package com.welvinor.bsocr.ui;

import android.view.View;

/**
 * 보고하기 - 다시 시도 클릭 이벤트 처리
 */
class ShowResultRetryClickListener implements View.OnClickListener {

	final ShowResultActivity activity;

	ShowResultRetryClickListener(ShowResultActivity act) {
		activity = act;
	}

	/**
	 * 다시 보고함.
	 */
	@Override
	public void onClick(View v) {
		// Retake is locked while the report is launched again.
		activity.reTakeButton.setEnabled(false);
		activity.launchReport();
	}
}
