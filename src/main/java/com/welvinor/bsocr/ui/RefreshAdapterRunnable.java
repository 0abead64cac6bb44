package com.welvinor.bsocr.ui;

import com.welvinor.bsocr.ui.data.HistoryItem;

import java.util.ArrayList;

class RefreshAdapterRunnable implements Runnable {
	final DeleteAllHistoryTask owner;

	RefreshAdapterRunnable(DeleteAllHistoryTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Every bitmap is recycled and dropped before the list is cleared, even if the database
		// delete threw.
		for (HistoryItem item : (ArrayList<HistoryItem>) owner.owner.owner.owner.items) {
			item.bitmap.recycle();
			item.bitmap = null;
		}
		owner.owner.owner.owner.items.clear();
		// A new adapter over the now-empty list replaces the old one on the list, then delete mode
		// is switched off.
		owner.owner.owner.owner.adapter = new HistoryListAdapter(
				owner.owner.owner.owner, owner.owner.owner.owner.items);
		owner.owner.owner.owner.historyList.setAdapter(owner.owner.owner.owner.adapter);
		owner.owner.owner.owner.setEditMode(false);
	}
}
