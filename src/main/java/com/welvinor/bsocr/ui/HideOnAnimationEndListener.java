/*
 * Hides the delete-all area only when its slide-out animation ends, so the area stays visible
 * while it animates. Animation start and repeat are ignored.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

	final ToggleEditModeRunnable owner;

	HideOnAnimationEndListener(ToggleEditModeRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.owner.deleteAllArea.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
