/*
 * Sets the adapter's delete mode to the given flag, redraws the rows, and slides the delete-all
 * area out, hiding that area when the animation ends.
 */
package com.welvinor.bsocr.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvinor.bsocr.paparecipes.R;

class ToggleEditModeRunnable implements Runnable {

	final HistoryList_Actvity owner;

	final boolean checked;

	ToggleEditModeRunnable(HistoryList_Actvity activity, boolean checked) {
		this.owner = activity;
		this.checked = checked;
	}

	@Override
	public void run() {
		owner.adapter.deleteMode = checked;
		// notifyDataSetChanged makes the visible rows bind again, so they pick up the new delete
		// mode.
		owner.adapter.notifyDataSetChanged();

		Animation slideAnim = AnimationUtils.loadAnimation(owner.getBaseContext(), R.anim.picture_btn_slide_out);
		slideAnim.setAnimationListener(new HideOnAnimationEndListener(this));
		owner.deleteAllArea.startAnimation(slideAnim);
	}

}
