package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 인식결과 확인 - 확인 클릭 이벤트
 */
class ShowResultConfirmClickListener implements View.OnClickListener {

	final ShowResultActivity activity;

	ShowResultConfirmClickListener(ShowResultActivity act) {
		activity = act;
	}

	/**
	 * 메인으로 복귀함.
	 */
	@Override
	public void onClick(View v) {
		// 메인 화면으로 복귀 및 촬영 재시작
		Intent intent = activity.getIntent();
		// Same mode 1001 and finish_flag as the close and retake buttons; the caller reads these,
		// not the result code.
		intent.putExtra("finish_mode", 1001);
		intent.putExtra("finish_flag", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
