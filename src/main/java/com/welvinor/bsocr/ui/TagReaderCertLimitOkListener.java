package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

/**
 * 무료 인증 횟수 초과 확인 버튼 클릭
 *
 * @see {@link TagReaderCertLimitTask}
 */
class TagReaderCertLimitOkListener implements DialogInterface.OnClickListener {

	final TagReaderCertLimitTask parent;

	TagReaderCertLimitOkListener(TagReaderCertLimitTask owner) {
		parent = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// startTime is reset before the recognition thread starts, and each press of OK starts a
		// new RecognitionLoop thread.
		parent.activity.startTime = System.currentTimeMillis();	// 인식 시간 counter
		(new Thread(new RecognitionLoop(parent.activity))).start();	// 인식 thread 시작
		// 촬영을 재시작 할 수 있도록 콜백 재 등록
		parent.activity.cameraManager.setPreviewCallback(parent.activity.previewCallback);
		dialog.dismiss();
	}
}
