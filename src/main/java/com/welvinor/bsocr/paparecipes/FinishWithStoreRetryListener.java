/*
 * Same flow as FinishRetryListener, returning finish_mode 1001 with finish_flag true as RESULT_OK
 * and finishing; when the ResultValue's code is 8200 it then launches an ACTION_VIEW intent for
 * this app's market details page.
 */
package com.welvinor.bsocr.paparecipes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welvinor.bsocr.https.response.ResultValue;

class FinishWithStoreRetryListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	final ResultValue value;

	FinishWithStoreRetryListener(BaseActivity activity, ResultValue value) {
		this.activity = activity;
		this.value = value;
	}

	public void onClick(DialogInterface dialog, int which) {

		Intent result = activity.getIntent();
		result.putExtra("finish_mode", 1001);
		result.putExtra("finish_flag", true);
		activity.setResult(Activity.RESULT_OK, result);

		activity.finish();

		// Any other code only closes the activity.
		if (value.getCode() == 8200) {
			Intent goStore = new Intent(Intent.ACTION_VIEW);
			goStore.setData(Uri.parse("market://details?id=com.welvinor.bsocr.paparecipes"));
			activity.startActivity(goStore);
		}
	}
}
