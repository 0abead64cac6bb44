/*
 * Handles OK on the delete-all completion notice by dismissing the dialog, and holds the runnable
 * that built it.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class DismissCompleteListener implements DialogInterface.OnClickListener {
	final DeleteCompleteRunnable owner;
	DismissCompleteListener(DeleteCompleteRunnable owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
