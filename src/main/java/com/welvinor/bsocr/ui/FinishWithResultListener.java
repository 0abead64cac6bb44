/*
 * After a single record is deleted, dismisses the notice and closes the activity with RESULT_OK,
 * sending back the activity's own launching intent as the result data.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FinishWithResultListener implements DialogInterface.OnClickListener {
	final DeleteHistoryListener owner;
	FinishWithResultListener(DeleteHistoryListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = owner.owner.activity.getIntent();
		// The extra is added to the intent the activity was started with, so it is returned to the
		// caller.
		intent.putExtra("finish_mode", 2700);
		owner.owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.owner.activity.finish();	
	}
}
