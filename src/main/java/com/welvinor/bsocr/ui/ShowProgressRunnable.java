/*
 * Makes the progress panel visible. The delete-all task posts it to the UI thread before it clears
 * the database.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.welvinor.bsocr.paparecipes.R;

class ShowProgressRunnable implements Runnable {
	final DeleteAllHistoryTask owner;

	ShowProgressRunnable(DeleteAllHistoryTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((LinearLayout) owner.owner.owner.owner
				.findViewById(R.id.ll_progress)).setVisibility(View.VISIBLE);
	}
}
