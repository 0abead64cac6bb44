/*
 * Opens the detail screen for a tapped history row, passing the item's id rather than its list
 * position. Taps are ignored while delete mode is on.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welvinor.bsocr.ui.data.HistoryItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryList_Actvity owner;

	HistoryItemClickListener(HistoryList_Actvity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(!owner.adapter.deleteMode) {
			HistoryItem item = (HistoryItem)owner.items.get(position);
			owner.openDetail(item.id);
		}
	}
	
}
