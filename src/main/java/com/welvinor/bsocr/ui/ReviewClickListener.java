/*
 * Routes the review screen's three buttons. Each press disables the other two before acting:
 * certify shows progress and starts the certificate request, modify opens the modify screen, and
 * retake ends the activity with RESULT_OK plus finish_mode 1001 and finish_flag true.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class ReviewClickListener implements View.OnClickListener {
    final ReviewActivity activity;

    ReviewClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnCert) {
            // The pressed button itself stays enabled; only the other two are locked while its
            // action runs.
            this.activity.modifyButton.setEnabled(false);
            this.activity.reTakeButton.setEnabled(false);
            this.activity.progressLayout.setVisibility(View.VISIBLE);
            this.activity.requestCertificate();
        } else if (v.getId() == R.id.btnModify) {
            this.activity.certButton.setEnabled(false);
            this.activity.reTakeButton.setEnabled(false);
            this.activity.openModify();
        } else if (v.getId() == R.id.btnReTake) {
            this.activity.certButton.setEnabled(false);
            this.activity.modifyButton.setEnabled(false);
            Intent intent = this.activity.getIntent();
            intent.putExtra("finish_mode", 1001);
            intent.putExtra("finish_flag", true);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
