/*
 * Deletes the single history record held by the owner's activity, frees that record's bitmap, and
 * then shows a notice whose OK button finishes the activity with a result. The database is opened,
 * written and closed inside one try block.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.paparecipes.R;

import android.database.SQLException;

class DeleteHistoryListener implements DialogInterface.OnClickListener {

	final DeleteRecordClickListener owner;

	DeleteHistoryListener(DeleteRecordClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HistoryDbAdapter dbHelper = new HistoryDbAdapter(owner.activity);
		try {
			dbHelper.open();
			dbHelper.deleteHistory(owner.activity.item.id);
			dbHelper.close();
		}
		catch(SQLException e) {
			// Nothing was deleted, so the entry stays shown and no deletion is reported.
			e.printStackTrace();
			return;
		}
		// The bitmap is recycled only after a successful delete, and the field is set to null to
		// mark it as released.
		owner.activity.item.bitmap.recycle();
		owner.activity.item.bitmap = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setMessage(R.string.history_delete_complate_msg)
										 .setCancelable(false)
										 .setPositiveButton(R.string.default_btn_ok, new FinishWithResultListener(this))
										 .show();
	}
	
}
