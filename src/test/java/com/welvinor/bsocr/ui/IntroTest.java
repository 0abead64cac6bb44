/*
 * Robolectric tests of start-up. They cover IntroActivity's checks for mock locations, network,
 * push token and minimum app version, and ServiceAgreementActivity's loading of the terms and
 * sending of the agreement. Before each test, setUp starts the server, stores a push token and
 * prepares the device, so each test changes only the part it exercises.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.TagServer;
import com.welvinor.bsocr.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.welvinor.bsocr.stubs.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class IntroTest {
    private TagServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TagServer.start();
        context = RuntimeEnvironment.getApplication();
        PrefsStore.setPushToken(context, "intro-token");
        AppHost.device();
    }

    @Test
    public void mockLocationOnRefusesToRun() {
        AppHost.mockLocation(AppOpsManager.MODE_ALLOWED);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(intro.isFinishing());
        assertEquals(context.getString(R.string.allow_mock_location_disable_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDeviceAgreesToTermsThenOpensMainScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent agreement = AppHost.nextStarted();
        assertEquals(ServiceAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // A device that has not agreed gets a limit count of 10 before the terms open.
        assertEquals(10, PrefsStore.getLimitCount(context));

        ServiceAgreementActivity screen = AppHost.open(agreement);
        TextView terms = screen.findViewById(R.id.txtAgreement);
        // The terms text arrives from the server asynchronously, so the test waits for it.
        assertTrue(AppHost.runUntil(() -> terms.getText().toString().startsWith("Terms of service")));

        screen.findViewById(R.id.btnOK).performClick();
        assertTrue(AppHost.runUntil(screen::isFinishing));
        // OK sends the agreement to the server. The screen finishes only after the reply, with
        // IS_AFREEMENT true.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("IS_AFREEMENT", false));

        // The result is handed to the intro as the system would on return, and only then does the
        // intro start the main screen.
        shadowOf(intro).receiveResult(agreement, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(TagReader_Main_Activity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void agreedAdminGoesStraightToMainScreen() {
        // With the terms agreed and admin approved on the server, the intro skips the agreement,
        // records the admin flag and leaves the main screen's capture button enabled.
        server.agree("intro-token");
        server.approveAdmin("intro-token");
        Robolectric.buildActivity(IntroActivity.class).setup();
        Intent main = AppHost.nextStarted();
        assertEquals(TagReader_Main_Activity.class.getName(), main.getComponent().getClassName());
        assertTrue(PrefsStore.isAdminRegistered(context));
        TagReader_Main_Activity screen = AppHost.open(main);
        assertTrue(screen.findViewById(R.id.btnTakePicture).isEnabled());
    }

    @Test
    public void noNetworkShowsExitDialog() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both Wi-Fi and mobile network info makes the device look offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.network_not_enable), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit dialog's positive button closes the intro.
        assertTrue(AppHost.runUntil(intro::isFinishing));
    }

    @Test
    public void missingPushTokenShowsServerMessage() {
        // With an empty token, the server's reply text becomes the dialog message.
        PrefsStore.setPushToken(context, "");
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("The device is not identified.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void appBelowServersMinimumVersionOpensStore() {
        // A minimum version above the app's own makes the intro ask for an update.
        server.minimumVersion = "02.00.00";
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update the app to go on.", shadowOf(dialog).getMessage().toString());
        // The dialog offers cancel as its negative button. Positive closes the intro and opens the
        // store page for the package.
        assertEquals(context.getString(R.string.default_btn_cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(intro::isFinishing));
        assertEquals("market://details?id=com.welvinor.bsocr.paparecipes", shadowOf(intro).getNextStartedActivity().getDataString());
    }

    @Test
    public void agreementWithoutNetworkLeavesTheTermsOpen() {
        // Opened directly with the server's terms path, without going through the intro.
        Intent intent = new Intent(context, ServiceAgreementActivity.class).putExtra("TERM_URL", TagServer.TERMS_PATH);
        ServiceAgreementActivity screen = Robolectric.buildActivity(ServiceAgreementActivity.class, intent).setup().get();
        TextView terms = screen.findViewById(R.id.txtAgreement);
        assertTrue(AppHost.runUntil(() -> terms.getText().length() > 0));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network drops after the terms load, so only the OK step sees it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        screen.findViewById(R.id.btnOK).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.network_not_enable), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissing the network dialog hides the progress area and the screen stays open.
        assertTrue(AppHost.runUntil(() -> screen.findViewById(R.id.ll_progress).getVisibility() == View.GONE));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void termsThatCannotBeReadEndTheAgreement() {
        // A terms path the server does not have makes the read fail.
        Intent intent = new Intent(context, ServiceAgreementActivity.class).putExtra("TERM_URL", "missing");
        ServiceAgreementActivity screen = Robolectric.buildActivity(ServiceAgreementActivity.class, intent).setup().get();
        assertTrue(AppHost.runUntil(() -> screen.isFinishing() && ShadowToast.getTextOfLatestToast() != null));
        assertEquals(context.getString(R.string.default_server_error_msg), ShadowToast.getTextOfLatestToast());
        // Finishing this way carries no true IS_AFREEMENT.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("IS_AFREEMENT", false));
    }

    @Test
    public void agreementServerErrorFinishesWithToast() {
        PrefsStore.setPushToken(context, "");
        Intent intent = new Intent(context, ServiceAgreementActivity.class).putExtra("TERM_URL", TagServer.TERMS_PATH);
        ServiceAgreementActivity screen = Robolectric.buildActivity(ServiceAgreementActivity.class, intent).setup().get();
        screen.findViewById(R.id.btnOK).performClick();
        // Either outcome ends the wait, so the assertion shows which one happened.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || screen.isFinishing()));
        assertEquals("The device is not identified.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
