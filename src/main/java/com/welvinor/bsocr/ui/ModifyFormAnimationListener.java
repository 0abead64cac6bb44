/*
 * Follows the keypad slide-in on the review screen. The keypad layout turns visible when the
 * slide-in starts. When it ends, the form's scroll offset goes into pendingStep. Repeat events do
 * nothing.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

import com.welvinor.bsocr.paparecipes.R;

/**
 * 화면 키패드 출력 애니메이션 이벤트 처리
 */
class ModifyFormAnimationListener implements Animation.AnimationListener {

	/**
	 * The screen whose keyboardLayout and pendingStep this listener writes; its layout must
	 * contain sv_review_form, or getScrollY is called on null.
	 */
	final Review_ModifyActivity activity;

	ModifyFormAnimationListener(Review_ModifyActivity act) {
		activity = act;
	}

	/**
	 * 애니메이션 종료 시 후처리
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		// scroll 위치 저장
		ScrollView sv = (ScrollView) activity.findViewById(R.id.sv_review_form);
		// Saved so a later box click can scroll back here while the keypad stays open.
		activity.pendingStep = sv.getScrollY();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	/**
	 * 애니메이션 시작 시 초기화
	 */
	@Override
	public void onAnimationStart(Animation arg0) {
		// Made visible at the start so the keypad can be seen while it slides in.
		activity.keyboardLayout.setVisibility(View.VISIBLE);
	}

}
