package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 보고하기 - 닫기 클릭 이벤트 처리
 */
class ShowResultCloseClickListener implements View.OnClickListener {

	final ShowResultActivity activity;

	ShowResultCloseClickListener(ShowResultActivity act) {
		activity = act;
	}

	/**
	 * 화면 닫기
	 */
	@Override
	public void onClick(View v) {
		// Locked first, so a report cannot be sent while the screen is finishing.
		activity.sendReportButton.setEnabled(false);
		// 메인 화면으로 이동 및 촬영부터 시작하게 함
		Intent intent = activity.getIntent();
		intent.putExtra("finish_mode", 1001);
		intent.putExtra("finish_flag", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
