/*
 * Robolectric tests for reporting a suspect tag and for the image loader the report screens use.
 * The report flow runs from the result screen to the report screen, which starts the camera
 * screen. The camera saves a shot and starts a preview, and a commit on the preview sends the
 * picture back. Robolectric does not pass activity results on by itself, so the tests hand each
 * screen's result to its caller with receiveResult. The form checks each field in turn before
 * anything is sent to the server stub. The loader tests use a loopback socket that drops
 * mid-response and the stub's stored image, to check the memory, file and placeholder paths.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import app.imageloader.FileCache;
import app.imageloader.ImageLoader;

import com.welvinor.bsocr.https.AbstractRequest;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;
import com.welvinor.bsocr.util.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class ReportTest {
    private TagServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.agreedDevice("report-token");
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the field text directly, without key events, which is enough for the form checks that
     * read it on send.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void reportWithNewPhotoIsSent() throws Exception {
        // Certifying a code the server does not know yields a result screen with the report
        // button.
        ShowResultActivity result = ResultScreenTest.certify("TAGZZZZZZZZZZZZZ");
        result.findViewById(R.id.btnSendReport).performClick();
        ReportAcitivity report = AppHost.open(shadowOf(result).getNextStartedActivity());

        // Opening the report screen starts the camera screen at once, so its next started activity
        // is the camera.
        Report_TakePic_Activity camera = AppHost.open(shadowOf(report).getNextStartedActivity());
        // The preview view gets its surface before the shutter button is pressed.
        AppHost.createSurface(camera.findViewById(R.id.vv_preview));
        TagReaderMainTest.pictureOf("SUSPECT", "PRODUCT", 320, 240);
        camera.findViewById(R.id.btnTakePicture).performClick();
        Intent previewIntent = AppHost.nextStarted();
        assertEquals(Report_PicPreview_Activity.class.getName(), previewIntent.getComponent().getClassName());
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(previewIntent.getStringExtra("READ_VALUE_BITMAP_PATH"));
        // The source given to pictureOf is 320 by 240, yet the saved file is expected to be 240
        // pixels wide.
        assertEquals(240, saved.getWidth());

        Report_PicPreview_Activity preview = AppHost.open(previewIntent);
        preview.findViewById(R.id.btn_commit).performClick();
        // The preview's result goes to the camera screen, which finishes in response. The camera's
        // own result then goes to the report screen, which shows the picture.
        shadowOf(camera).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        shadowOf(report).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertNotNull(((ImageView) report.findViewById(R.id.iv_report_pic_preview)).getDrawable());

        // The checks run in order: contact first, then email present, then email format. Each
        // failing send only shows a toast, so the server still has no reports.
        report.findViewById(R.id.btnReportSend).performClick();
        assertEquals(context.getString(R.string.report_check_field_contact_msg), ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_contacts, "010-1234-5678");
        report.findViewById(R.id.btnReportSend).performClick();
        assertEquals(context.getString(R.string.report_check_field_email_msg), ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_email, "buyer@");
        report.findViewById(R.id.btnReportSend).performClick();
        assertEquals(context.getString(R.string.report_invalid_email_address_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(server.reports.isEmpty());

        type(report, R.id.et_email, "buyer@example.com");
        type(report, R.id.et_report_desc, "Label looks printed at home");
        report.findViewById(R.id.btnReportSend).performClick();
        // A successful send is confirmed by an alert dialog rather than a toast.
        assertEquals(context.getString(R.string.report_commit_success_msg), ReviewTest.dialogMessage());
        JSONObject sent = server.reports.get(0);
        assertEquals("TAGZZZZZZZZZZZZZ", sent.getString("random"));
        assertEquals("buyer@example.com", sent.getString("email"));
        // imageUrl points to the tag picture the earlier certification uploaded. pictureUrl names
        // the new photo, which the server must hold.
        assertEquals("images/1.png", sent.getString("imageUrl"));
        assertNotNull(server.image(sent.getString("pictureUrl")));
    }

    @Test
    public void failedReportShowsFailDialog() throws Exception {
        ShowResultActivity result = ResultScreenTest.certify("TAGZZZZZZZZZZZZZ");
        result.findViewById(R.id.btnSendReport).performClick();
        ReportAcitivity report = AppHost.open(shadowOf(result).getNextStartedActivity());
        // Clearing the push token, with no photo taken, makes the send fail after the field checks
        // pass.
        PrefsStore.setPushToken(context, "");
        type(report, R.id.et_contacts, "010-1234-5678");
        type(report, R.id.et_email, "buyer@example.com");
        report.findViewById(R.id.btnReportSend).performClick();
        assertEquals(context.getString(R.string.report_fail_msg), ReviewTest.dialogMessage());
    }

    @Test
    public void historyReportWithoutNewPhotoLoadsStoredImage() throws Exception {
        ResultScreenTest.certify("TAGZZZZZZZZZZZZZ");
        // The report screen is opened directly with these extras, and the certification above has
        // stored one record.
        Intent intent = new Intent(context, ReportAcitivity.class).putExtra("WHERE_CALL", 3000).putExtra("SELECT_LIST_ITEM", 1);
        ReportAcitivity report = Robolectric.buildActivity(ReportAcitivity.class, intent).setup().get();
        Intent camera = shadowOf(report).getNextStartedActivity();
        assertEquals(Report_TakePic_Activity.class.getName(), camera.getComponent().getClassName());
        // Cancelling the camera makes the report screen show a stored image instead. That image
        // arrives later, so the test waits for a BitmapDrawable.
        shadowOf(report).receiveResult(camera, Activity.RESULT_CANCELED, camera);
        ImageView picture = report.findViewById(R.id.iv_report_pic_preview);
        assertTrue(AppHost.runUntil(() -> picture.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void pictureThatCannotBeWrittenOpensNoPreview() throws Exception {
        // A folder stands where the picture is written, so the file can't be opened.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".BS_S_TEMP/PROD.png").mkdirs());
        Report_TakePic_Activity camera = Robolectric.buildActivity(Report_TakePic_Activity.class).setup().get();
        AppHost.createSurface(camera.findViewById(R.id.vv_preview));
        TagReaderMainTest.pictureOf("SUSPECT", "PRODUCT", 320, 240);
        camera.findViewById(R.id.btnTakePicture).performClick();
        // After the failed save the shutter button is enabled again, and no preview is started.
        assertTrue(AppHost.runUntil(() -> camera.findViewById(R.id.btnTakePicture).isEnabled()));
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void imageLoaderKeepsNoDownloadCutShort() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 takes any free port, and the backlog of 1 is enough for the single request.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The peer's connection drops partway through the picture.
            new Thread(() -> {
                try (Socket peer = socket.accept()) {
                    // The request is read once so the peer has consumed it before the reply is
                    // written.
                    peer.getInputStream().read(new byte[8192]);
                    // The chunk-size line announces 0x1000, that is 4096 bytes, but only the start
                    // of a PNG signature follows before the socket closes. The body is therefore
                    // cut short.
                    peer.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n\u0089PNG\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort() + "/cut.png";
            ImageView view = new ImageView(activity);
            new ImageLoader(activity).display(url, R.drawable.logo_android_1080, view);
            // The drawable is captured right after display, so any later change means the load has
            // ended.
            Drawable placeholder = view.getDrawable();
            assertTrue(AppHost.runUntil(() -> view.getDrawable() != placeholder));
            // The cut download ends on the placeholder resource again, and no cache file is left
            // for the URL.
            assertEquals(R.drawable.logo_android_1080, shadowOf(view.getDrawable()).getCreatedFromResId());
            assertFalse(new FileCache(activity).getFile(url).exists());
        }
    }

    @Test
    public void imageLoaderCachesInMemoryAndOnFile() throws Exception {
        // Certifying uploads the 40 by 20 picture from ResultScreenTest.review, so images/1.png is
        // 40 pixels wide.
        ResultScreenTest.certify("TAGZZZZZZZZZZZZZ");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = AbstractRequest.getBaseUrl() + "images/1.png";
        ImageLoader loader = new ImageLoader(activity);
        ImageView first = new ImageView(activity);
        loader.display(url, R.drawable.logo_android_1080, first);
        assertTrue(AppHost.runUntil(() -> first.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 40));
        ImageView second = new ImageView(activity);
        loader.display(url, R.drawable.logo_android_1080, second);
        // The second view on the same loader is checked without waiting, so its bitmap came from
        // that loader's memory.
        assertTrue(((BitmapDrawable) second.getDrawable()).getBitmap().getWidth() == 40);

        server.reset();
        ImageView fromFile = new ImageView(activity);
        // A new loader starts without the first loader's memory. After the server reset it still
        // gets the 40-pixel picture, which the test takes from the file the first load wrote.
        new ImageLoader(activity).display(url, R.drawable.logo_android_1080, fromFile);
        assertTrue(AppHost.runUntil(() -> fromFile.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) fromFile.getDrawable()).getBitmap().getWidth() == 40));

        ImageView missing = new ImageView(activity);
        new ImageLoader(activity).display(AbstractRequest.getBaseUrl() + "images/none.png", R.drawable.logo_android_1080, missing);
        // A path the server has no image for ends on the placeholder resource.
        assertTrue(AppHost.runUntil(() -> shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.logo_android_1080));
    }
}
