package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog, leaving history untouched.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final DeleteAllClickListener owner;
	DismissDialogListener2(DeleteAllClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
