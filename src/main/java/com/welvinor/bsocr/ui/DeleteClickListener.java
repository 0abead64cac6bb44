/*
 * Starts a 400 ms slide-out animation on the tapped history row, then schedules DeleteItemRunnable
 * to delete that row's item once the animation has run.
 */
package com.welvinor.bsocr.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.data.HistoryItem;
import com.welvinor.bsocr.log.Logger;

class DeleteClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;

    DeleteClickListener(HistoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(adapter.activity,
                R.anim.list_item_delete_left_out);
        anim.setDuration(400);

        int firstPos = adapter.activity.historyList.getFirstVisiblePosition();
        // The button tag holds the adapter position, while getChildAt counts only visible rows, so
        // the first visible position is subtracted; a tag of 12 with a first visible position of
        // 10 gives child 2.
        int realPos = ((Integer) v.getTag()) - firstPos;

        adapter.activity.historyList.getChildAt(realPos).startAnimation(anim);
        Logger.logInfo("HCI", " >>>> (Integer)v.getTag() : "
                + (Integer) v.getTag());
        Logger.logInfo("HCI", " >>>> firstPos : " + firstPos);
        Logger.logInfo("HCI", " >>>> realPos : " + realPos);

        int pos = (Integer) v.getTag();
        // The item is looked up now, so the runnable deletes the row the user tapped.
        HistoryItem willDeleteItem = (HistoryItem) adapter.activity.items.get(pos);

        Handler handler = new Handler();
        // Delaying by the animation duration lets the row finish sliding out before the list data
        // changes.
        handler.postDelayed(new DeleteItemRunnable(this, willDeleteItem, pos), anim.getDuration());
    }
}
