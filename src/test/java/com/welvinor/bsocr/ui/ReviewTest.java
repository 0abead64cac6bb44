/*
 * Robolectric tests for the review screen's Cert button and the checks around it. Each test opens
 * the review screen through ResultScreenTest.review, sets one condition on the device, preferences
 * or server stub, and reads the dialog or stored state that follows. dialogMessage waits for an
 * alert, returns its text and clears Robolectric's record of alerts, so each call sees only the
 * next dialog. historyRows counts the stored history to show whether a certification was saved.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvinor.bsocr.history.HistoryDbAdapter;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;
import com.welvinor.bsocr.util.PrefsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(HostRunner.class)
public class ReviewTest {
    private TagServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.agreedDevice("review-token");
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the history database, counts all rows and closes both the cursor and the adapter
     * before returning.
     */
    private int historyRows() {
        HistoryDbAdapter db = new HistoryDbAdapter(context).open();
        android.database.Cursor cursor = db.getAllHistory();
        int rows = cursor.getCount();
        cursor.close();
        db.close();
        return rows;
    }

    /** The message of the next alert dialog shown. */
    static String dialogMessage() {
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Without this reset, the next call could return the same dialog again before a new one is
        // shown.
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void certifyStoresHistoryAndOpensResult() throws Exception {
        ReviewActivity review = ResultScreenTest.review(ResultScreenTest.GENUINE);
        // The review screen spreads the code over 16 fields: the first is T and the sixteenth is N
        // for GENUINE.
        assertEquals("T", ((TextView) review.findViewById(R.id.et_result_num01)).getText().toString());
        assertEquals("N", ((TextView) review.findViewById(R.id.et_result_num16)).getText().toString());
        assertTrue(((ImageView) review.findViewById(R.id.iv_preview_picture)).getDrawable() != null);

        review.findViewById(R.id.btnCert).performClick();
        Intent result = AppHost.nextStarted();
        assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject sent = server.certifications.get(0);
        assertEquals(ResultScreenTest.GENUINE, sent.getString("random"));
        // A certification from the review screen is sent with mode "P".
        assertEquals("P", sent.getString("mode"));
        assertEquals(1, historyRows());
        // A successful certification stores one history row and lowers the local limit count from
        // 10 to 9.
        assertEquals(9, PrefsStore.getLimitCount(context));
        assertTrue(server.image("images/1.png") != null);
    }

    @Test
    public void appNotGenuineShowsInvalidDialogAndStoresNothing() throws Exception {
        // A server token that does not match makes the server treat the app as not genuine. The
        // answer is shown in resultInputView.
        server.appToken = "another-build";
        ReviewActivity review = ResultScreenTest.review(ResultScreenTest.GENUINE);
        review.findViewById(R.id.btnCert).performClick();
        assertTrue(AppHost.runUntil(() -> review.resultInputView != null && review.resultInputView.isShowing()));
        assertEquals(0, historyRows());
        // Nothing is stored, and the limit count stays at 10.
        assertEquals(10, PrefsStore.getLimitCount(context));
        review.resultInputView.findViewById(R.id.btn_img_dlg_ok).performClick();
        // OK in that dialog only closes it.
        assertTrue(!review.resultInputView.isShowing());
    }

    @Test
    public void serverErrorCodesShowTheirMessage() throws Exception {
        ReviewActivity review = ResultScreenTest.review("TAG4K7M2PQ8HX3W-");
        review.findViewById(R.id.btnCert).performClick();
        // A code ending in '-' reaches the server, which answers with this error text.
        assertEquals("The code must be 16 letters and digits.", dialogMessage());

        // The server's own daily limit is a plain error: OK leaves the screen and opens no store.
        server.dailyLimit = 0;
        ReviewActivity limited = ResultScreenTest.review(ResultScreenTest.GENUINE);
        limited.findViewById(R.id.btnCert).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Today's certifications are used up.", shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for the screen to finish after OK. It opens nothing afterwards.
        assertTrue(AppHost.runUntil(limited::isFinishing));
        assertEquals(null, shadowOf(limited).getNextStartedActivity());
        ShadowAlertDialog.reset();

        // A push token the server never saw agree is answered with the terms message, and no
        // history is stored.
        PrefsStore.setPushToken(context, "never-agreed");
        ResultScreenTest.review(ResultScreenTest.GENUINE).findViewById(R.id.btnCert).performClick();
        assertEquals("Please agree to the terms of service first.", dialogMessage());
        assertEquals(0, historyRows());
    }

    @Test
    public void checksBeforeSendingShowTheirDialogs() throws Exception {
        // With the local limit at 0, the limit alert shows before anything is sent.
        PrefsStore.setLimitCount(context, 0);
        ResultScreenTest.review(ResultScreenTest.GENUINE).findViewById(R.id.btnCert).performClick();
        assertEquals(context.getString(R.string.cert_limit_alert_msg), dialogMessage());

        // GPS alone (device-only mode) is location on, so the limit check is reached again.
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ResultScreenTest.review(ResultScreenTest.GENUINE).findViewById(R.id.btnCert).performClick();
        assertEquals(context.getString(R.string.cert_limit_alert_msg), dialogMessage());

        // The limit is still 0 here, so this dialog shows the location check runs before the limit
        // check.
        AppHost.location(false);
        ResultScreenTest.review(ResultScreenTest.GENUINE).findViewById(R.id.btnCert).performClick();
        assertEquals(context.getString(R.string.gps_disable_msg), dialogMessage());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network types cleared, the network dialog is shown even though location is off
        // and the limit is 0. Connectivity is therefore checked first.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ResultScreenTest.review(ResultScreenTest.GENUINE).findViewById(R.id.btnCert).performClick();
        assertEquals(context.getString(R.string.network_not_enable), dialogMessage());
        // None of these checks let a request reach the server.
        assertTrue(server.certifications.isEmpty());
    }

    @Test
    public void modifyOpensCorrectionAndRetakeReturns() throws Exception {
        ReviewActivity review = ResultScreenTest.review(ResultScreenTest.GENUINE);
        review.findViewById(R.id.btnModify).performClick();
        Intent modify = shadowOf(review).getNextStartedActivity();
        assertEquals(Review_ModifyActivity.class.getName(), modify.getComponent().getClassName());
        // The correction screen receives the same code the review screen shows.
        assertEquals(ResultScreenTest.GENUINE, modify.getStringExtra("READ_VALUE_DATA"));

        review.findViewById(R.id.btnReTake).performClick();
        assertTrue(review.isFinishing());
        // Retake finishes the review screen with finish_mode 1001, as the result screen's Retake
        // does.
        assertEquals(1001, shadowOf(review).getResultIntent().getIntExtra("finish_mode", 0));
    }
}
