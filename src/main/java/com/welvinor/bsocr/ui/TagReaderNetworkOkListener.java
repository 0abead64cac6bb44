package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

/**
 * 네트워크 오류 - 확인 버튼 클릭 이벤트 처리
 *
 * @see {@link TagReaderNetworkAlertTask}
 */
class TagReaderNetworkOkListener implements DialogInterface.OnClickListener {

	final TagReaderNetworkAlertTask parent;

	TagReaderNetworkOkListener(TagReaderNetworkAlertTask owner) {
		parent = owner;
	}

	/**
	 * Capture does not resume after this alert unless a new recognition loop starts and the preview
	 * callback is registered again.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.startTime = System.currentTimeMillis();
		(new Thread(new RecognitionLoop(parent.activity))).start();
		// 촬영을 재시작 할 수 있도록 콜백 재 등록
		parent.activity.cameraManager.setPreviewCallback(parent.activity.previewCallback);
		dialog.dismiss();	// 대화상자 종료
	}
}
