/*
 * Runs on the UI thread after a delete-all finishes: it hides the progress panel and shows a
 * completion notice whose OK button only dismisses it.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.welvinor.bsocr.paparecipes.R;

class DeleteCompleteRunnable implements Runnable {
	final DeleteAllHistoryTask owner;

	DeleteCompleteRunnable(DeleteAllHistoryTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((LinearLayout) owner.owner.owner.owner
				.findViewById(R.id.ll_progress)).setVisibility(View.GONE);
		// Because of setCancelable(false), the back key cannot close the notice, so only the OK
		// button does.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.owner.owner.owner);
		builder
				.setMessage(R.string.history_delete_complate_msg)
				.setCancelable(false)
				.setPositiveButton(R.string.default_btn_ok,
						new DismissCompleteListener(this)).show();
	}
}
