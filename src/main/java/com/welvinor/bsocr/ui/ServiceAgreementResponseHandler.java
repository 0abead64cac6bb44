package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;

import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.response.ResultResponse;
import com.welvinor.bsocr.https.response.ResultValue;
import com.welvinor.bsocr.log.Logger;

/**
 * 서버 응답 처리
 *
 * @see {@link ResultCallback}
 */
class ServiceAgreementResponseHandler implements ResultCallback {

	final ServiceAgreementActivity activity;

	ServiceAgreementResponseHandler(ServiceAgreementActivity act) {
		activity = act;
	}

	/**
	 * 서버 응답을 처리함
	 */
	@Override
	public void onResult(String raw) {
		// This may run off the UI thread, so view work is posted with runOnUiThread, and progress
		// is hidden for every outcome.
		Logger.logError("HCI", "ServiceAgreement Response > " + raw);
		// progress 비가시화
		activity.runOnUiThread(new ServiceAgreementHideProgressTask(this));
		// 서버 응답 검증
		if (raw != null && raw.length() > 0 && ResponseValidator.isValid(raw)) {

			ResultResponse response = new ResultResponse();
			response.parseJson(raw);
			// 응답 값 추출
			ResultValue result = response.getResult();
			// Code bands: 1000–1999 is success and 2000–8999 is recoverable; 9000 and up, and
			// anything below 1000, get the same system-error handling.
			if (result.getCode() >= 1000 && result.getCode() < 2000) {	// 요청 성공
				// 약관 동의 여부를 결과로 반환하고 종료
				Intent intent = activity.getIntent();
				intent.putExtra("IS_AFREEMENT", true);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();

			} else if (result.getCode() >= 2000 && result.getCode() < 9000) {	// 복구 가능한 오류
				// 클라이언트에서 조치 가능한 오류
				switch (result.getCode()) {
					// 8100 to 8103 are the only recoverable codes shown with both flags false.
					case 8100:
					case 8101:
					case 8102:
					case 8103:
						activity.showError(result, false, false);
						break;

					default:
						activity.showError(result, true, false);

						break;
				}
			} else if (result.getCode() >= 9000) {	// 시스템 오류
				activity.showError(result, true, true);
			} else {	// 응답 오류, 정의되지 않은 범주
				activity.showError(result, true, true);
			}
		} else {	// 응답 오류
			// 오류 알람 표시
			activity.runOnUiThread(new ServiceAgreementErrorToastTask(this));
			// A null, empty or invalid response ends the screen with finish_flag and RESULT_OK but
			// no IS_AFREEMENT extra.
			Intent intent = activity.getIntent();
			// activity 종료
			intent.putExtra("finish_flag", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
