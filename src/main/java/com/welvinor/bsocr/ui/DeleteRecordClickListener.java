/*
 * Click handler on the history detail screen that opens a delete confirmation dialog instead of
 * deleting at once.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class DeleteRecordClickListener implements View.OnClickListener {
    /**
     * The dialog listeners reach this activity through this listener, which they are given instead
     * of the activity.
     */
    final HistoryDetailViewActvity activity;

    DeleteRecordClickListener(HistoryDetailViewActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Asks for confirmation first. Back cannot cancel it, so only OK (delete through
        // DeleteHistoryListener) or cancel closes it.
        new AlertDialog.Builder(activity).setMessage(R.string.history_item_delete_all_msg).setCancelable(false).setPositiveButton(R.string.default_btn_ok, new DeleteHistoryListener(this)).setNegativeButton(R.string.default_btn_cancel, new DeleteRecordCancelListener(this)).show();
    }
}
