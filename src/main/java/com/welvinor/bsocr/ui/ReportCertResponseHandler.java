/*
 * Handles the server's reply to a report submission. It first hides the progress layout, then
 * shows a non-cancelable success dialog for a valid reply with a code from 1000 to 1999, whose OK
 * button runs ReportSuccessDialogListener. Every other reply, whether invalid or carrying another
 * code, goes to showReportFailDialog with false.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;

import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.response.ReportResponse;
import com.welvinor.bsocr.https.response.ResultValue;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.log.Logger;

class ReportCertResponseHandler implements ResultCallback {
    final ReportAcitivity activity;

    ReportCertResponseHandler(ReportAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        Logger.logError("HCI", "CertRequest > " + response);

        // Hidden before any branch, so the progress layout goes away on success and failure alike;
        // runOnUiThread is used because view changes belong on the UI thread.
        activity.runOnUiThread(new HideProgressRunnable(this));

        if (response != null && response.length() > 0
                && ResponseValidator.isValid(response)) {

            ReportResponse responseData = new ReportResponse();
            responseData.parseJson(response);

            ResultValue rv = responseData.getResult();
            if (rv.getCode() >= 1000 && rv.getCode() < 2000) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // Not cancelable, so the dialog can only be left through OK, which sets the result
                // and finishes.
                builder.setCancelable(false);
                builder.setMessage(R.string.report_commit_success_msg);
                builder.setPositiveButton(
                        activity.getString(R.string.default_btn_ok),
                        new ReportSuccessDialogListener(this));
                builder.create().show();
            } else { // 에러 처리
                activity.showReportFailDialog(false);
            }
        } else {
            activity.showReportFailDialog(false);
        }
    }
}
