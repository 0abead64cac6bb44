/*
 * Asks before clearing the history list. A tap opens a dialog that back cannot cancel; its OK
 * button goes to ConfirmDeleteAllListener and its cancel button to CancelDialogListener. Nothing
 * is deleted here.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class DeleteAllClickListener implements View.OnClickListener {

	final HistoryList_Actvity owner;

	DeleteAllClickListener(HistoryList_Actvity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setMessage(R.string.history_list_delete_all_msg)
			   .setCancelable(false)
			   .setPositiveButton(R.string.default_btn_ok, new ConfirmDeleteAllListener(this))
			   .setNegativeButton(R.string.default_btn_cancel, new CancelDialogListener(this))
			   .show();
	}

}
