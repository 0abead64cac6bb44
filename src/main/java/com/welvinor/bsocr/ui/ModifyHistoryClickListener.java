/*
 * Opens the history list from the review screen as an activity for result, sliding it in.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.view.View;

import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.R;

/**
 * 인식결과 수정 - 화면 하단의 역지사지 아이콘 클릭 이벤트 처리
 */
class ModifyHistoryClickListener implements View.OnClickListener {

	final Review_ModifyActivity activity;

	ModifyHistoryClickListener(Review_ModifyActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Records the navigation at error level.
		Logger.logError("HCI", "HistoryList_Actvity");
		Intent intent = new Intent(activity, HistoryList_Actvity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing history instance instead of stacking
		// another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1000 is the same as the navi menu; this screen slides in from the right.
		activity.startActivityForResult(intent, 1000);
		// An exit animation of 0 means the review screen leaves with no animation of its own.
		activity.overridePendingTransition(R.anim.navi_menu_slide_right_in, 0);
	}
}
