package com.welvinor.bsocr.ui;

import android.os.AsyncTask;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.ui.data.HistoryItem;

import android.database.SQLException;
import java.util.ArrayList;

class DeleteAllHistoryTask extends AsyncTask<Void, Void, Void> {

	final ConfirmDeleteAllListener owner;

	DeleteAllHistoryTask(ConfirmDeleteAllListener owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Views may only be touched on the UI thread, so showing progress and refreshing the
		// adapter are passed through runOnUiThread.
		owner.owner.owner.runOnUiThread(new ShowProgressRunnable(this));
		HistoryDbAdapter dbHelper = new HistoryDbAdapter(owner.owner.owner);
		try {
			dbHelper.open();
			dbHelper.deleteAllHistory();
			dbHelper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Every bitmap is recycled and dropped before the list is cleared, even if the database
		// delete threw.
		for (HistoryItem item : (ArrayList<HistoryItem>) owner.owner.owner.items) {
			item.bitmap.recycle();
			item.bitmap = null;
		}
		owner.owner.owner.items.clear();
		owner.owner.owner.runOnUiThread(new RefreshAdapterRunnable(this));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Hides the progress overlay and shows the completion notice once the background work has
		// returned.
		owner.owner.owner.runOnUiThread(new DeleteCompleteRunnable(this));
	}

}
