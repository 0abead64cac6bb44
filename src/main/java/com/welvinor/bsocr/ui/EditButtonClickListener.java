/*
 * Toggles the list's delete mode on each edit-button click, but does nothing while the history
 * list is empty.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class EditButtonClickListener implements View.OnClickListener {

	final HistoryList_Actvity owner;

	EditButtonClickListener(HistoryList_Actvity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.items.size() > 0) {
			owner.setEditMode(!owner.adapter.deleteMode);
		}
	}

}
