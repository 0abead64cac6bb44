/*
 * When the confirming button is pressed, starts a DeleteAllHistoryTask, which finds the activity
 * through this listener's owner chain in the background.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class ConfirmDeleteAllListener implements DialogInterface.OnClickListener {

	final DeleteAllClickListener owner;

	ConfirmDeleteAllListener(DeleteAllClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteAllHistoryTask(this)
				.execute();
	}

}
