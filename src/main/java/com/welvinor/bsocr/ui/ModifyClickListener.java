/*
 * Routes review-screen clicks by view id to one of two exits: sending the edited result through
 * submitModify, or finishing so the caller can start a new shot. Any other id, btnClose included,
 * does nothing.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 인식결과 수정 - 수정 보고, 다시 촬영 클릭 이벤트 처리
 */
class ModifyClickListener implements View.OnClickListener {

	final Review_ModifyActivity activity;

	ModifyClickListener(Review_ModifyActivity act) {
		activity = act;
	}

	/**
	 * 버튼 클릭 이벤트 처리<br>
	 * btnCert - 수정 확인, 보고 버튼<br>
	 * btnClose - 현재는 사용하지 않음<br>
	 * btnReTake - 새로 촬영 버튼
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCert) {
			// Retake is locked before submitting, so the screen cannot also finish while the
			// modification is being sent.
			activity.reTakeButton.setEnabled(false);	// 버튼 비활성화
			activity.progressLayout.setVisibility(View.VISIBLE);	// Progress 표시
			// 수정 확인, 서버 전송
			activity.submitModify();
		} else if (v.getId() == R.id.btnReTake) {	// 새로 촬영 버튼
			// Cert is locked first, so a submit can't start while this screen finishes.
			activity.certButton.setEnabled(false);	// 버튼 비활성화
			// 메인 화면 복귀 및 촬영부터 재시작
			Intent intent = activity.getIntent();
			// Mode 1001 plus finish_flag, returned with RESULT_OK, so the caller reads these
			// extras rather than the result code.
			intent.putExtra("finish_mode", 1001);
			intent.putExtra("finish_flag", true);
			// The screen's own launch intent is reused as the result, so its existing extras go
			// back along with finish_mode and finish_flag.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (v.getId() == R.id.btnClose) {
			// 현재는 사용 안함
		}
	}
}
