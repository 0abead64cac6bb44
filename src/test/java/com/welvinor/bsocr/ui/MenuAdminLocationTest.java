/*
 * Robolectric tests for the side menu, the hidden admin registration form, the location service
 * and the location checks on forms. All start from a device that has agreed and has 10 uses left.
 * openMenu reaches the menu by tapping the main screen's navigation button and opening the intent
 * it starts. Location tests feed fixes through the shadow LocationManager and idle the main looper
 * so the service handles them.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.LocationService.BSLocationService;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;
import com.welvinor.bsocr.util.PrefsStore;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class MenuAdminLocationTest {
    private TagServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.agreedDevice("menu-token");
        context = RuntimeEnvironment.getApplication();
    }

    private NaviMenu_Activity openMenu() {
        // setup runs the full path from create to resume, so the navigation button is wired before
        // the tap.
        TagReader_Main_Activity main = Robolectric.buildActivity(TagReader_Main_Activity.class).setup().get();
        main.findViewById(R.id.btnNavi).performClick();
        return AppHost.open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sideMenuOpensPagesAndStoresVibration() throws Exception {
        NaviMenu_Activity menu = openMenu();
        // The menu shows the app version, and turning the switch on stores vibration at once.
        assertEquals("Version 01.01.03", ((TextView) menu.findViewById(R.id.txtAppVer)).getText().toString());
        ((Switch) menu.findViewById(R.id.swt_vibe)).setChecked(true);
        assertTrue(PrefsStore.isVibeEnabled(context));

        menu.findViewById(R.id.ll_navi_menu_agree).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        String url = context.getString(R.string.navi_sub_menu_page_url_policy);
        // The policy item passes its page URL as SHOW_URL, and the sub view loads exactly that URL
        // in its WebView.
        assertEquals(url, page.getStringExtra("SHOW_URL"));
        NaviMenu_SubView_Activity subView = AppHost.open(page);
        assertEquals(url, shadowOf((WebView) subView.findViewById(R.id.webView)).getLastLoadedUrl());
        // The same URL is then opened over HTTPS through AbstractRequest to check that the page is
        // served.
        HttpsURLConnection served = AbstractRequest.openConnection(url);
        assertEquals(200, served.getResponseCode());
    }

    @Test
    public void eightQuickTapsOpenAdminRegistration() {
        NaviMenu_Activity menu = openMenu();
        for (int i = 0; i < 7; i++) {
            menu.findViewById(R.id.btnHidden).performClick();
        }
        // Seven taps start nothing; the eighth opens the registration screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.btnHidden).performClick();
        assertEquals(Hidden_AdminReg_Acitivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminRegistrationChecksFieldsAndShowsReply() throws Exception {
        Hidden_AdminReg_Acitivity admin = Robolectric.buildActivity(Hidden_AdminReg_Acitivity.class).setup().get();
        admin.findViewById(R.id.btnSubmit).performClick();
        // Fields are checked in the order name, organization, contact, with one toast per missing
        // field. Nothing reaches the server until all three are filled.
        assertEquals(context.getString(R.string.hidden_check_field_name_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) admin.findViewById(R.id.edt_name)).setText("Kim");
        admin.findViewById(R.id.btnSubmit).performClick();
        assertEquals(context.getString(R.string.hidden_check_field_organization_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) admin.findViewById(R.id.edt_company)).setText("Welvinor Foods");
        admin.findViewById(R.id.btnSubmit).performClick();
        assertEquals(context.getString(R.string.hidden_check_field_contact_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(server.adminRequests.isEmpty());

        ((EditText) admin.findViewById(R.id.edt_contact)).setText("010-1234-5678");
        admin.findViewById(R.id.btnSubmit).performClick();
        // The dialog shows the server's reply text.
        assertEquals("Your admin request has been received.", ReviewTest.dialogMessage());
        // The request is stored under the device's push token, with the organization as
        // companyName.
        assertEquals("Welvinor Foods", server.adminRequests.get("menu-token").getString("companyName"));
        admin.findViewById(R.id.btnSubmit).performClick();
        // A second submit for the same token gets the pending reply.
        assertEquals("Your admin request is already waiting for approval.", ReviewTest.dialogMessage());
    }

    @Test
    public void locationServiceKeepsBetterFixAndRequestsCarryIt() throws Exception {
        TagReader_Main_Activity main = Robolectric.buildActivity(TagReader_Main_Activity.class).setup().get();
        // Creating the main screen starts BSLocationService. The test builds that service from the
        // same intent and sends it a start command.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(BSLocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<BSLocationService> service = Robolectric.buildService(BSLocationService.class, started).create().startCommand(0, 1);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The first fix, from the network with accuracy 50, is taken because there is none yet.
        shadowOf(locations).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 37.5, 127.0, 50, 100000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, ApplicationClass.latitude, 0);
        // A GPS fix 10000 later but 450 less accurate is rejected, so latitude stays 37.5.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.1, 129.0, 500, 110000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, ApplicationClass.latitude, 0);
        // A GPS fix with accuracy 10 replaces it.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.2, 129.1, 10, 120000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35.2, ApplicationClass.latitude, 0);
        // The newest broadcast carries the kept fix on the service's action.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("paparecipe_ocr_service", broadcast.getAction());
        assertEquals(129.1, broadcast.getDoubleExtra("Longitude", 0), 0);

        ResultScreenTest.certify(ResultScreenTest.GENUINE);
        // A certification then sends that fix in its gps object.
        JSONObject gps = server.certifications.get(0).getJSONObject("gps");
        assertEquals(35.2, gps.getDouble("latitude"), 0);
        assertEquals(129.1, gps.getDouble("longitude"), 0);

        // Screens start the service on each resume; once destroyed it leaves no listener behind.
        service.startCommand(0, 2);
        service.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    static Location fix(String provider, double lat, double lng, float accuracy, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(time);
        // elapsedRealtimeNanos comes from the same time, scaled from milliseconds to nanoseconds,
        // so both clocks of a fix agree.
        location.setElapsedRealtimeNanos(time * 1000000);
        return location;
    }

    @Test
    public void locationOffDialogOpensSettingsOrLeaves() {
        // With both providers off, the main screen shows the location dialog during setup.
        AppHost.location(false);
        TagReader_Main_Activity main = Robolectric.buildActivity(TagReader_Main_Activity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.gps_disable_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Positive sends the user to the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        TagReader_Main_Activity again = Robolectric.buildActivity(TagReader_Main_Activity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.runUntil(again::isFinishing));
        // Negative on a second screen finishes it with finish_mode 1002 in its result.
        assertEquals(1002, shadowOf(again).getResultIntent().getIntExtra("finish_mode", 0));
    }

    @Test
    public void formsSentWithLocationOffShowDialogOnly() throws Exception {
        // The certification runs while location is on; location is switched off only afterwards.
        ResultScreenTest.certify("TAGZZZZZZZZZZZZZ");
        AppHost.location(false);
        String gpsOff = context.getString(R.string.gps_disable_msg);

        Hidden_AdminReg_Acitivity admin = Robolectric.buildActivity(Hidden_AdminReg_Acitivity.class).setup().get();
        ((EditText) admin.findViewById(R.id.edt_name)).setText("Kim");
        ((EditText) admin.findViewById(R.id.edt_company)).setText("Welvinor Foods");
        ((EditText) admin.findViewById(R.id.edt_contact)).setText("010-1234-5678");
        admin.findViewById(R.id.btnSubmit).performClick();
        // With location off, a fully filled admin form shows the location dialog.
        assertEquals(gpsOff, ReviewTest.dialogMessage());

        Intent intent = new Intent(context, ReportAcitivity.class).putExtra("WHERE_CALL", 3000).putExtra("SELECT_LIST_ITEM", 1);
        ReportAcitivity report = Robolectric.buildActivity(ReportAcitivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.et_contacts)).setText("010-1234-5678");
        ((EditText) report.findViewById(R.id.et_email)).setText("buyer@example.com");
        report.findViewById(R.id.btnReportSend).performClick();
        // The report form shows the same dialog.
        assertEquals(gpsOff, ReviewTest.dialogMessage());
        assertTrue(server.adminRequests.isEmpty());
        // Neither form reached the server.
        assertTrue(server.reports.isEmpty());
    }
}
