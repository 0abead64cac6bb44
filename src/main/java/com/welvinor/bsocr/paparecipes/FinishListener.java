/*
 * Dialog click handler that returns the activity's own launch intent as a RESULT_OK result
 * carrying finish_mode 1002 and finish_flag true, then finishes the activity.
 */
package com.welvinor.bsocr.paparecipes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FinishListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	FinishListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent result = activity.getIntent();
		result.putExtra("finish_mode", 1002);
		result.putExtra("finish_flag", true);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
