/*
 * On click, puts finish_mode 1001 and finish_flag true on the activity's launch intent, sets it as
 * a RESULT_OK result and finishes the activity.
 */
package com.welvinor.bsocr.paparecipes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FinishRetryListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	FinishRetryListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		Intent result = activity.getIntent();
		result.putExtra("finish_mode", 1001);
		result.putExtra("finish_flag", true);
		activity.setResult(Activity.RESULT_OK, result);

		activity.finish();
	}
}
