/*
 * Does what FinishListener does (finish_mode 1002, finish_flag true, RESULT_OK, finish), and when
 * the stored result code is 8200 also opens this app's store listing through an ACTION_VIEW market
 * URI.
 */
package com.welvinor.bsocr.paparecipes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welvinor.bsocr.https.response.ResultValue;

class FinishWithStoreListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	final ResultValue value;

	FinishWithStoreListener(BaseActivity activity, ResultValue value) {
		this.activity = activity;
		this.value = value;
	}

	public void onClick(DialogInterface dialog, int which) {

		Intent result = activity.getIntent();
		result.putExtra("finish_mode", 1002);
		result.putExtra("finish_flag", true);
		activity.setResult(Activity.RESULT_OK, result);

		activity.finish();

		// The code is read at click time from the ResultValue given to the constructor.
		if (value.getCode() == 8200) {
			Intent goStore = new Intent(Intent.ACTION_VIEW);
			goStore.setData(Uri.parse("market://details?id=com.welvinor.bsocr.paparecipes"));
			activity.startActivity(goStore);
		}
	}
}
