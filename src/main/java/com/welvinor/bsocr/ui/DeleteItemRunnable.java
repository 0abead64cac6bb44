/*
 * Deletes one history entry from the database, frees its thumbnail bitmap and removes it from the
 * activity's list, then refreshes the adapter.
 */
package com.welvinor.bsocr.ui;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.ui.data.HistoryItem;

import android.database.SQLException;

class DeleteItemRunnable implements Runnable {
    final DeleteClickListener listener;
    final HistoryItem willDeleteItem;
    final int pos;

    DeleteItemRunnable(DeleteClickListener listener, HistoryItem willDeleteItem, int pos) {
        this.listener = listener;
        this.willDeleteItem = willDeleteItem;
        this.pos = pos;
    }

    @Override
    public void run() {
        HistoryDbAdapter db = new HistoryDbAdapter(listener.adapter.activity);
        try {
            db.open();
            // On SQLException the steps after the failing call are skipped, so the item stays in
            // the list, but the adapter is still refreshed below.
            db.deleteHistory(willDeleteItem.id);
            db.close();

            willDeleteItem.bitmap.recycle();
            willDeleteItem.bitmap = null;

            // pos is an int, so this removes by index; it is the position captured when delete was
            // tapped.
            listener.adapter.activity.items.remove(pos);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        listener.adapter.items = listener.adapter.activity.items;

        // An empty list turns edit mode off.
        if (listener.adapter.activity.items.size() <= 0) {
            listener.adapter.activity.setEditMode(false);
        }

        listener.adapter.activity.adapter.notifyDataSetChanged();
    }
}
