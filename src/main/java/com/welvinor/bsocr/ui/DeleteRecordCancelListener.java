/*
 * Closes the delete confirmation dialog on any button index, without calling into the history
 * screen.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog, leaving history untouched.
 */
class DeleteRecordCancelListener implements DialogInterface.OnClickListener {
	final DeleteRecordClickListener owner;
	DeleteRecordCancelListener(DeleteRecordClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
