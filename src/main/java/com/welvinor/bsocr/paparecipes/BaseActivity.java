/*
 * Serves as the base for the app's activities: setContentView inflates the layout, gives every
 * TextView in it one shared typeface, then calls the initViews hook so subclasses find views that
 * already exist. showError shows a non-cancelable dialog whose listeners set a finish mode on the
 * activity result and close the activity.
 */
package com.welvinor.bsocr.paparecipes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvinor.bsocr.https.response.ResultValue;

public class BaseActivity extends Activity {

	/**
	 * Shared by all activities; set once to Typeface.DEFAULT on the first setContentView.
	 */
	private static Typeface fontTypeface = null;
	public Context context;

	public static String selectMessage(String language, ResultValue vo) {

		return vo.getMsg();
	}

	/**
	 * Walks the view tree depth-first; TextView subclasses such as Button and EditText match too,
	 * and only ViewGroups have children to recurse into.
	 */
	private void applyTypeface(View view) {

		if (view != null && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = group.getChildAt(i);
				if (childView instanceof TextView) {
					((TextView)childView).setTypeface(fontTypeface);
				}
				applyTypeface(childView);
			}
		}
	}

	protected void initViews() {

	}

	/**
	 * With fromSubmit the positive button finishes with mode 1002, otherwise with 1001; a Cancel
	 * button is added only when the code is 8200, e.g. code 8200 with fromSubmit true gives OK
	 * (1002 plus the store page) and Cancel (1002 only).
	 */
	public void showError(ResultValue vo, boolean fromReport, boolean fromSubmit) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert = builder.create();

		String message = selectMessage(getResources().getConfiguration().locale.getLanguage(), vo);
		if (message != null && !message.trim().isEmpty()) {
			alert.setMessage(message);
		} else {
			alert.setMessage(getString(R.string.default_server_error_msg));
		}

		alert.setCancelable(false);
		if (fromSubmit) {
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.default_btn_ok), new FinishWithStoreListener(this, vo));
			if (vo.getCode() == 8200) {
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.default_btn_cancel), new FinishListener(this));
			}
		} else {
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.default_btn_ok), new FinishWithStoreRetryListener(this, vo));
			if (vo.getCode() == 8200) {
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.default_btn_cancel), new FinishRetryListener(this));
			}
		}

		alert.show();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (fontTypeface == null) {
			fontTypeface = Typeface.DEFAULT;
		}
		applyTypeface(getWindow().getDecorView());
		initViews();
	}
}
