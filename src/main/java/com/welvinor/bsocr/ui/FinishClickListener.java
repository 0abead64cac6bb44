/*
 * Finish button handler that turns the activity's whereCall value into a finish_mode extra, then
 * returns RESULT_OK with the launching intent and closes the activity.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final Report_TakePic_Activity activity;

    FinishClickListener(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = this.activity.getIntent();
        // For example whereCall 3001 gives finish_mode 2800; a value outside 3000–3002 adds no
        // finish_mode extra.
        if (this.activity.whereCall == 3000) {
            intent.putExtra("finish_mode", 2700);
        } else if (this.activity.whereCall == 3001) {
            intent.putExtra("finish_mode", 2800);
        } else if (this.activity.whereCall == 3002) {
            intent.putExtra("finish_mode", 2000);
        }
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
