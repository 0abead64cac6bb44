package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * GPS 비활성화 상태에서 취소 버튼 클릭 처리
 *
 * @see {@link TagReaderGpsDisableTask}
 */
class TagReaderGpsCancelListener implements DialogInterface.OnClickListener {

	final TagReaderGpsDisableTask parent;

	TagReaderGpsCancelListener(TagReaderGpsDisableTask owner) {
		parent = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// activity 종료 처리
		Intent intent = parent.activity.getIntent();
		// Mode 1002 plus finish_flag is returned with RESULT_OK, so the caller must read the
		// extras.
		intent.putExtra("finish_mode", 1002);
		intent.putExtra("finish_flag", true);
		parent.activity.setResult(Activity.RESULT_OK, intent);
		parent.activity.finish();
	}
}
