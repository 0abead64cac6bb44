package com.welvinor.bsocr.ui;

class RefreshAdapterRunnable implements Runnable {
	final DeleteAllHistoryTask owner;

	RefreshAdapterRunnable(DeleteAllHistoryTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A new adapter over the now-empty list replaces the old one, then delete mode is switched
		// off.
		owner.owner.owner.owner.adapter = new HistoryListAdapter(
				owner.owner.owner.owner, owner.owner.owner.owner.items);
		owner.owner.owner.owner.setEditMode(false);
	}
}
