/*
 * Handles the server's reply to the authorization request made from IntroActivity. A reply that
 * passes ResponseValidator is parsed into an AgreementResponse, stored on the activity, and its
 * result code picks the path. Codes 1000 to 1999 save the admin flag and the daily limit count to
 * PrefsStore, open the agreement screen when needed, and set the activity's agreed flag, which
 * IntroHandler polls. Other codes go to showError, and an empty or invalid reply shows a toast and
 * closes the activity.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;

import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.response.AgreementResponse;
import com.welvinor.bsocr.https.response.ResultValue;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class AuthResponseHandler implements ResultCallback {
    final IntroActivity activity;

    AuthResponseHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        boolean hasError = false;

        Logger.logError("HCI", "AuthResponse > " + response);
        if (response != null && response.length() > 0
                && ResponseValidator.isValid(response)) {
            activity.authResponse = new AgreementResponse();

            activity.authResponse.parseJson(response);

            ResultValue rv = activity.authResponse.getResult();
            // Success range. The admin flag is true only when the field is exactly "Y"; any other
            // value, including lowercase "y", stores false.
            if (rv.getCode() >= 1000 && rv.getCode() < 2000) {
                PrefsStore.setAdminRegistered(activity, activity.authResponse
                        .getAdminYn().equals("Y") ? true : false);
                Logger.logError("HCI", " << Admin Reg : "
                        + PrefsStore.isAdminRegistered(activity));

                long tLimit_date = PrefsStore.getLimitUpdateDate(activity);
                // Formatting now as yyyyMMdd and parsing it back drops the time of day, so
                // nowDateF is local midnight of today.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String nowDate = dateFormat.format(new Date(System
                        .currentTimeMillis()));

                Date nowDateF = null;
                try {
                    nowDateF = dateFormat.parse(nowDate);
                } catch (ParseException e) {
                }

                Logger.logError("HCI", " << tLimit_date : " + tLimit_date);
                Logger.logError("HCI", " << SaveDate : " + new Date(tLimit_date));
                Logger.logError("HCI", " >> NowDate : " + nowDateF);

                // Refreshes the limit count at most once per calendar day, and -1 means no date
                // was stored yet. Example: with midnight of day D stored, a second reply on day D
                // gives a nowDateF equal to it, not after it, so nothing changes; the first reply
                // on day D+1 stores the new count and that day's midnight.
                if (tLimit_date == -1
                        || (tLimit_date != -1 && nowDateF.after(new Date(
                        tLimit_date)))) {
                    PrefsStore.setLimitCount(activity,
                            activity.authResponse.getLimitCount());
                    PrefsStore.setLimitUpdateDate(activity, nowDateF.getTime());
                }

                // Either a changed agreement or a refused one opens the agreement screen; agreed
                // is set to true afterwards in both branches.
                if (activity.authResponse.getChangeYn().equals("Y")
                        || activity.authResponse.getAgreeYn().equals("N")) {
                    Logger.logError("HCI", "tAuthRespData.isAgreements_changed()");

                    activity.openAgreement();

                    activity.agreed = true;
                } else {
                    activity.agreed = true;
                }
            } else if (rv.getCode() >= 2000 && rv.getCode() < 9000) {
                // Codes 8100 to 8103 and 8200 pass false as the second argument, and every other
                // code from 2000 to 8999 passes true.
                switch (rv.getCode()) {
                    case 8100:
                    case 8101:
                    case 8102:
                    case 8103:
                    case 8200:
                        activity.showError(rv, false, false);
                        break;
                    default:
                        activity.showError(rv, true, false);
                        break;
                }
            } else if (rv.getCode() >= 9000) {
                activity.showError(rv, true, true);
            } else {
                activity.showError(rv, true, true);
            }
        } else {
            // server connect error
            activity.runOnUiThread(new ServerErrorToastRunnable(this));

            // Only this branch sets hasError, so replies that carry an error code never reach the
            // finish step below.
            hasError = true;
        }

        // Returns the launching intent with finish_mode 1002 and finish_flag true as a RESULT_OK
        // result; setResult comes before finish so the caller receives it.
        if (hasError) {
            Intent i = activity.getIntent();
            i.putExtra("finish_mode", 1002);
            i.putExtra("finish_flag", true);
            activity.setResult(Activity.RESULT_OK, i);

            activity.finish();
        }
    }
}
