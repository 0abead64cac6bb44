/*
 * Handles the server's reply to a certification request made for a captured image in
 * TagReader_Main_Activity. A valid reply is parsed into CertResponseData, and codes 1000 to 1999
 * count as success. On success the cert result decides between a retry dialog and storing the
 * capture in the history database before the result screen opens. Other codes go to showError as
 * in AdminRegResponseHandler, and a missing or invalid reply shows a server-error toast and
 * finishes the activity with RESULT_OK.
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
import java.util.Date;

class CertRequestHandler implements ResultCallback {
    /**
     * Path of the captured image file; it is decoded again on success so its pixels can be stored
     * in the history row.
     */
    final String imagePath;
    final TagReader_Main_Activity activity;

    CertRequestHandler(TagReader_Main_Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onResult(String result) {
        Logger.logError("HCI", "CertRequest > " + result);
        // Progress is hidden before the reply is checked, so every path below leaves it off.
        activity.showProgressOnUi(false);
        if (result != null && result.length() > 0 && ResponseValidator.isValid(result)) {
            CertResponseData o = new CertResponseData();
            o.parseJson(result);
            ResultValue value = o.getResult();

            if (value.getCode() >= 1000 && value.getCode() < 2000) {
                // A cert result of 500 opens a dialog that neither an outside touch nor back can
                // close, so one of its buttons must decide; RetryClickListener restarts
                // recognition.
                if (o.getCertResult() == 500) {
                    activity.overlay = new ImageAlertDialog(activity, R.string.cert_result_invaild_msg, R.drawable.logo_android_1080, new DismissClickListener(this), new RetryClickListener(this));
                    activity.overlay.setCanceledOnTouchOutside(false);
                    activity.overlay.setCancelable(false);
                    activity.overlay.show();
                } else {
                    // One use is taken off the stored limit count only when no admin is
                    // registered; admin devices keep their count.
                    if (!PrefsStore.isAdminRegistered(activity)) {
                        PrefsStore.setLimitCount(activity, PrefsStore.getLimitCount(activity) - 1);
                    }

                    // 자격정보 만료일 설정.
                    long expiredTime = 0;
                    // expiredTime stays 0 when the server sends no expiry or it fails to parse.
                    // The first eight characters are read as four year, two month and two day
                    // digits and rejoined with slashes for the yyyy/MM/dd parser; a value shorter
                    // than eight characters throws StringIndexOutOfBoundsException, which this
                    // method does not catch.
                    String exD = o.getExpiredDate();
                    if (exD != null && !exD.isEmpty()) {
                        String expired = String.format("%s/%s/%s", exD.substring(0, 4), exD.substring(4, 6), exD.substring(6, 8));
                        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy/MM/dd");
                        try {
                            Date to = transFormat.parse(expired);
                            expiredTime = to.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The image is re-encoded as PNG, which is lossless, so the quality argument 0
                    // does not change the bytes.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);

                    byte[] datas = stream.toByteArray();
                    // Stays 0 if the insert throws SQLException, and that 0 is what
                    // openResultScreen then receives.
                    long reserved = 0L;
                    HistoryDbAdapter adapter = new HistoryDbAdapter(activity);
                    try {
                        adapter.open();
                        // The row keeps the server's image URL and detail, the locally read value,
                        // the current time, the expiry and the application's stored coordinates.
                        reserved = adapter.insertHistory(o.getImageUrl(), datas, o.getCertResultDetail(), activity.readValue, System.currentTimeMillis(), expiredTime, ApplicationClass.latitude, ApplicationClass.longitude);
                        adapter.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    activity.openResultScreen(reserved, o);
                }
            } else if (value.getCode() >= 2000 && value.getCode() < 9000) {
                // Same mapping as the admin handler: 8100 to 8103 give showError(value, false,
                // false), and other codes up to 8999 give (true, false).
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
                // Codes of 9000 or more, and those below 1000, both reach showError(value, true,
                // true).
                activity.showError(value, true, true);
            } else {
                activity.showError(value, true, true);
            }
        } else {
            // The toast is posted to the UI thread, and the activity returns RESULT_OK with
            // finish_mode 1002 and finish_flag true on its own intent.
            activity.runOnUiThread(new ServerErrorToast(this));
            Intent data = activity.getIntent();
            data.putExtra("finish_mode", 1002);
            data.putExtra("finish_flag", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
