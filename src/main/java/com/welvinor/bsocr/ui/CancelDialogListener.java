/*
 * Closes the dialog it is attached to when its button is pressed, and keeps the
 * DeleteAllClickListener that created it.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener owner;

	CancelDialogListener(DeleteAllClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
