/*
 * Processes the server reply to the review screen's certificate request. After a progress-hide
 * task is posted, a nonempty reply accepted by ResponseValidator is parsed into CertResponseData
 * and dispatched on its result code: 1000–1999 either shows the cert-result-500 dialog or spends
 * one use, stores a history record and opens the result screen, while other codes go to showError
 * with flags chosen by range. Anything else produces a server-error toast and ends the activity
 * with finish_mode 1002. bitmapPath and resultText come from the activity, and resultInputView is
 * written back to it.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.https.ResultCallback;
import com.welvinor.bsocr.https.response.CertResponseData;
import com.welvinor.bsocr.https.response.ResultValue;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.ui.element.ImageAlertDialog;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

import java.io.ByteArrayOutputStream;
import android.database.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

class ReviewCertResponseCallback implements ResultCallback {
    final ReviewActivity activity;

    ReviewCertResponseCallback(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onResult(String result) {
        Logger.logError("HCI", "CertRequest > " + result);
        // Posted before any branching so the spinner is hidden whatever the reply turns out to be.
        this.activity.runOnUiThread(new ReviewProgressHideRunnable(this));
        // A null, empty or validator-rejected reply skips parsing and takes the final else branch.
        if (result != null && result.length() > 0 && ResponseValidator.isValid(result)) {
            CertResponseData certData = new CertResponseData();
            certData.parseJson(result);
            ResultValue resultValue = certData.getResult();
            // Result codes 1000-1999 mean success
            if (resultValue.getCode() >= 1000 && resultValue.getCode() < 2000) {
                // Cert result 500 shows the image dialog with both buttons dismissing it; no use
                // is spent and no history is stored.
                if (certData.getCertResult() == 500) {
                    this.activity.resultInputView = new ImageAlertDialog(this.activity, R.string.cert_result_invaild_msg, R.drawable.logo_android_1080, new DismissClickListener(this), new DismissClickListener(this));
                    this.activity.resultInputView.show();
                } else {
                    // Only installs without a registered admin spend a use, e.g. a stored count of
                    // 3 drops to 2.
                    if (!PrefsStore.isAdminRegistered(this.activity)) {
                        int count = PrefsStore.getLimitCount(this.activity);
                        PrefsStore.setLimitCount(this.activity, count - 1);
                    }
                    long mExpiredTime = 0;
                    String expired_date = certData.getExpiredDate();
                    // An eight-character yyyyMMdd value is split into year, month and day and
                    // rejoined with slashes to match yyyy/MM/dd; fewer than eight characters make
                    // substring throw, and a ParseException keeps mExpiredTime at 0.
                    if (!(expired_date == null || expired_date.isEmpty())) {
                        String expiredString = String.format("%s/%s/%s", new Object[]{expired_date.substring(0, 4), expired_date.substring(4, 6), expired_date.substring(6, 8)});
                        try {
                            mExpiredTime = new SimpleDateFormat("yyyy/MM/dd").parse(expiredString).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.logError("HCi", "expired_date : " + mExpiredTime);
                    // The saved capture is decoded from bitmapPath and re-encoded to PNG bytes,
                    // where the quality argument has no effect.
                    Bitmap productImage = BitmapFactory.decodeFile(this.activity.bitmapPath);
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    productImage.compress(Bitmap.CompressFormat.PNG, 0, outStream);
                    byte[] imageByteArray = outStream.toByteArray();
                    HistoryDbAdapter mHistoryDbAdapter = new HistoryDbAdapter(this.activity);
                    long mRowId = 0;
                    // If a SQLException is thrown, mRowId stays 0 and the result screen still
                    // opens with it.
                    try {
                        mHistoryDbAdapter.open();
                        mRowId = mHistoryDbAdapter.insertHistory(certData.getImageUrl(), imageByteArray, certData.getCertResultDetail(), this.activity.resultText, System.currentTimeMillis(), mExpiredTime, ApplicationClass.latitude, ApplicationClass.longitude);
                        mHistoryDbAdapter.close();
                    } catch (SQLException e2) {
                        e2.printStackTrace();
                    }
                    this.activity.openResult(mRowId, certData);
                }
            } else if (resultValue.getCode() < 2000 || resultValue.getCode() >= 9000) {
                if (resultValue.getCode() >= 9000) {
                    this.activity.showError(resultValue, true, true);
                } else {
                    this.activity.showError(resultValue, true, true);
                }
            } else {
                // Covers 2000–8999: 8100 through 8103 use false, false and every other code true,
                // false.
                switch (resultValue.getCode()) {
                    case 8100:
                    case 8101:
                    case 8102:
                    case 8103:
                        this.activity.showError(resultValue, false, false);
                        return;
                    default:
                        this.activity.showError(resultValue, true, false);
                        return;
                }
            }
        } else {
            // The toast goes to the UI thread, while setResult and finish run on the current
            // thread.
            this.activity.runOnUiThread(new ReviewServerErrorToastRunnable(this));
            Intent intent = this.activity.getIntent();
            intent.putExtra("finish_mode", 1002);
            intent.putExtra("finish_flag", true);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
