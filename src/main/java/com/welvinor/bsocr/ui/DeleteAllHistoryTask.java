package com.welvinor.bsocr.ui;

import android.os.AsyncTask;

import com.welvinor.bsocr.history.HistoryDbAdapter;

import android.database.SQLException;

class DeleteAllHistoryTask extends AsyncTask<Void, Void, Void> {

	final ConfirmDeleteAllListener owner;

	DeleteAllHistoryTask(ConfirmDeleteAllListener owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Views may only be touched on the UI thread, so showing progress and clearing the
		// list are passed through runOnUiThread.
		owner.owner.owner.runOnUiThread(new ShowProgressRunnable(this));
		HistoryDbAdapter dbHelper = new HistoryDbAdapter(owner.owner.owner);
		try {
			dbHelper.open();
			dbHelper.deleteAllHistory();
			dbHelper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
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
