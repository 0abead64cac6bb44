/*
 * Done button of the report screen: maps whereCall to a finish_mode (3000 to 2700, 3001 to 2800
 * and 3002 to 2000), returns it with RESULT_OK and closes. Any other whereCall adds no
 * finish_mode, leaving the intent's existing extras as they are.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ReportDoneClickListener implements View.OnClickListener {
    final ReportAcitivity activity;

    ReportDoneClickListener(ReportAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = activity.getIntent();

        if (activity.whereCall == 3000) {
            i.putExtra("finish_mode", 2700);
        } else if (activity.whereCall == 3001) {
            i.putExtra("finish_mode", 2800);
        } else if (activity.whereCall == 3002) {
            i.putExtra("finish_mode", 2000);
        }

        activity.setResult(Activity.RESULT_OK, i);

        activity.finish();
    }
}
