/*
 * Opens the navigation menu from the review screen as an activity for result, sliding it in from
 * the left.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.view.View;

import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.R;

/**
 * 인식결과 수정 - 화면 하단의 북마크 아이콘 클릭 이벤트 처리
 */
class ModifyNaviClickListener implements View.OnClickListener {

	final Review_ModifyActivity activity;

	ModifyNaviClickListener(Review_ModifyActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Records the navigation at error level.
		Logger.logError("HCI", "NaviMenu_Activity");
		Intent intent = new Intent(activity, NaviMenu_Activity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing menu instance instead of stacking another
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1000 is the same for the menu and history screens.
		activity.startActivityForResult(intent, 1000);
		// An exit animation of 0 leaves the review screen with no animation of its own.
		activity.overridePendingTransition(R.anim.navi_menu_slide_left_in, 0);
	}
}
