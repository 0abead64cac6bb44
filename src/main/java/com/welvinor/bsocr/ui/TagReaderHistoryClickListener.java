/*
 * Leaves the camera screen for the history list, sliding it in from the right with a result
 * expected under request code 1000.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.R;

/**
 * 카메라 화면 - 역지사지 버튼 이벤트 처리
 */
class TagReaderHistoryClickListener implements View.OnClickListener {

	final TagReader_Main_Activity activity;

	TagReaderHistoryClickListener(TagReader_Main_Activity act) {
		activity = act;
	}

	/**
	 * 역지사지 화면으로 이동
	 */
	@Override
	public void onClick(View v) {
		Logger.logError("HCI", "HistoryList_Actvity");
		//------다른 화면 전환 시 카메라 모드 스위치 잠금
		activity.readModeSwitch.setEnabled(false);
		((ImageButton) activity.findViewById(R.id.btnNavi)).setEnabled(false);
		// With the mode switch and bookmark button disabled above, a second tap can't start a mode
		// change or the menu during the transition.
		Intent intent = new Intent(activity, HistoryList_Actvity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent, 1000);
		activity.overridePendingTransition(R.anim.navi_menu_slide_right_in, 0);
	}
}
