/*
 * Animation callback for the keypad slide-out. Its end logs at error level and hides the keypad
 * layout, so the keypad stays drawn for the whole slide; start and repeat do nothing.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;

import com.welvinor.bsocr.log.Logger;

/**
 * 키보드 감추기 이벤트 처리
 */
class ModifyPanelHideListener implements Animation.AnimationListener {

	final Review_ModifyActivity activity;

	ModifyPanelHideListener(Review_ModifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 애니메이션 종료 시 후처리
	 */
	@Override
	public void onAnimationEnd(Animation anim) {
		Logger.logError("HCI", "onAnimationEnd");
		// Set to GONE only after the slide-out ends; ModifyNumberBoxClickListener checks for GONE
		// to decide whether to reopen the keypad.
		activity.keyboardLayout.setVisibility(View.GONE);	// 키보드 비가시화
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
