/*
 * Handles the server's reply to an admin registration request for Hidden_AdminReg_Acitivity. The
 * progress indicator is hidden first. A reply that passes ResponseValidator is parsed into
 * AskForAdminResponse, and its result code picks the arguments for showError. A null, empty or
 * invalid reply shows a server-error toast and closes the activity with RESULT_OK.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;

import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.https.response.AskForAdminResponse;
import com.welvinor.bsocr.https.response.ResultValue;

class AdminRegResponseHandler implements ResultCallback {
    final Hidden_AdminReg_Acitivity activity;

    AdminRegResponseHandler(Hidden_AdminReg_Acitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // Posted before the reply is checked, so the progress indicator goes away on every path
        // below.
        activity.runOnUiThread(new AdminRegHideProgressRunnable(this));
        if (result != null && result.length() > 0 && ResponseValidator.isValid(result)) {
            AskForAdminResponse res = new AskForAdminResponse();
            res.parseJson(result);
            ResultValue value = res.getResult();

            // Codes 2000 to 8999 split further: 8100 to 8103 give showError(value, false, false),
            // and any other, such as 8200, gives (true, false).
            if (value.getCode() >= 2000 && value.getCode() < 9000) {
                switch (value.getCode()) {
                    case 8100:
                    case 8101:
                    case 8102:
                    case 8103:
                        activity.showError(value, false, false);
                        break;
                    default:
                        activity.showError(value, true, false);
                        break;
                }
            } else if (value.getCode() >= 9000) {
                // Codes of 9000 or more, and codes below 2000, both end in showError(value, true,
                // true).
                activity.showError(value, true, true);
            } else {
                activity.showError(value, true, true);
            }
        } else {
            // A null, empty or invalid reply takes this path; finish_mode 1002 and finish_flag
            // true are written onto the activity's own intent and handed back as its result.
            activity.runOnUiThread(new AdminRegServerErrorToastRunnable(this));
            Intent data = activity.getIntent();
            data.putExtra("finish_mode", 1002);
            data.putExtra("finish_flag", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
