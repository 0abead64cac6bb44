/*
 * Animation callback for the review screen's tutorial layout. Only the end event acts, setting the
 * layout to GONE; the start and repeat callbacks are empty.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 하단 도움말 감추기 이벤트 처리
 */
class ModifyBottomHideListener implements Animation.AnimationListener {

	/**
	 * Its tutorialLayout is the view hidden when the animation ends.
	 */
	final Review_ModifyActivity activity;

	ModifyBottomHideListener(Review_ModifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hidden only after the animation ends, so the tutorial stays drawn while it slides away.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// 애니메이션이 종료되면 도움말 layout을 비가시화
		activity.tutorialLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
