package com.welvinor.bsocr.ui;

import android.hardware.Camera;

/**
 * 이벤트 처리 - 자동 초점 처리
 *
 * @see {@link Camera.AutoFocusCallback}
 */
class TagReaderAutoFocusCallback implements Camera.AutoFocusCallback {

	/**
	 * Activity 객체 참조
	 */
	final TagReader_Main_Activity activity;

	/**
	 * initialized is cleared when focusing ends, whether or not it succeeded.
	 */
	TagReaderAutoFocusCallback(TagReader_Main_Activity act) {
		activity = act;
	}

	/**
	 * 초점 맞춤 처리
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// 자동 초점이 끝났으므로 상태 값을 해제함
		activity.initialized = false;
	}

}
