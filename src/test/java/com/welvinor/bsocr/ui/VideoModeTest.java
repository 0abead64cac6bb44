/*
 * Tests the video read path of TagReader_Main_Activity against TagServer. setUp makes an agreed
 * device through AppHost, opens the activity and switches it to video mode. showTag then feeds
 * NV21 preview frames of a drawn tag into the shadow camera until a test's condition holds. Each
 * test checks what reached the server's certifications list, together with the toast, dialog or
 * screen the app shows. Some tests first change storage, the remaining uses, the network or
 * location.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.widget.Switch;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;
import com.welvinor.bsocr.util.PrefsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class VideoModeTest {
    /**
     * The server returned by AppHost.agreedDevice; its certifications list holds every
     * certification request that reached it.
     */
    private TagServer server;
    private Context context;
    private TagReader_Main_Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHost.agreedDevice("video-token");
        context = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(TagReader_Main_Activity.class).setup().get();
        AppHost.createSurface(activity.findViewById(R.id.vv_preview));
        ((Switch) activity.findViewById(R.id.swt_readMode)).setChecked(false);
        // Waits until the switch is enabled again and videoMode is set, so every test starts in a
        // settled video mode.
        assertTrue(AppHost.runUntil(() -> activity.readModeSwitch.isEnabled() && activity.videoMode));
    }

    /** The device's part: preview frames of the tag, in NV21 at the preview size. */
    private boolean showTag(String first, String second, java.util.function.BooleanSupplier until) throws Exception {
        assertTrue(AppHost.runUntil(() -> activity.cameraManager.getCamera() != null));
        Camera camera = activity.cameraManager.getCamera();
        // Frames use the preview size, not the picture size, because preview callbacks carry
        // preview-sized buffers.
        Camera.Size size = camera.getParameters().getPreviewSize();
        TagReaderMainTest.pictureOf(first, second, size.width, size.height);
        // pictureOf writes to the file named by standin.camera.picture, so decoding it here gives
        // the drawn tag as a bitmap.
        byte[] frame = nv21(BitmapFactory.decodeFile(System.getProperty("standin.camera.picture")));
        return AppHost.runUntil(() -> {
            Camera current = activity.cameraManager.getCamera();
            if (current != null) {
                // Robolectric's ShadowCamera throws when an autofocus callback is invoked with
                // none requested, so focus is answered only when asked for; the camera is fetched
                // anew on each poll and may be null.
                if (shadowOf(current).hasRequestedAutoFocus()) {
                    shadowOf(current).invokeAutoFocusCallback(true, current);
                }
                shadowOf(current).invokePreviewCallback(frame);
            }
            return until.getAsBoolean();
        });
    }

    /**
     * Converts to NV21 with integer BT.601 coefficients: a full-size Y plane, then one interleaved
     * V,U pair per 2x2 block. A 640x480 frame is 307200 Y bytes plus 153600 V/U bytes, 460800 in
     * all.
     */
    static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                // Video-range luma, with alpha dropped: white gives ((220*255 + 128) >> 8) + 16 =
                // 235, and black gives 16.
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    // Each chroma row is w bytes wide and holds w/2 pairs, so for an even x the
                    // pair starts at column x of row y/2. With w = 4 and h = 2, the pixel at y =
                    // 0, x = 2 maps to 8 + 0 + 2 = 10.
                    int uv = w * h + (y / 2) * w + x;
                    // V comes first in NV21, then U; for white or black both come out as 128.
                    out[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    @Test
    public void videoReadCertifiesAndShowsResult() throws Exception {
        PrefsStore.setVibeEnabled(context, true);
        Intent[] result = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in the array
        // for the checks after the wait.
        assertTrue(showTag("TAG4K7M2", "PQ8HX3WN", () -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(ShowResultActivity.class.getName(), result[0].getComponent().getClassName());
        JSONObject sent = server.certifications.get(0);
        // The request carries the two lines joined, with mode V.
        assertEquals("TAG4K7M2PQ8HX3WN", sent.getString("random"));
        assertEquals("V", sent.getString("mode"));
        // Expects one use taken from a count of 10, the dailyLimit that TagServer.reset sets.
        assertEquals(9, PrefsStore.getLimitCount(context));
        assertEquals(400, shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ShowResultActivity screen = AppHost.open(result[0]);
        assertEquals(context.getString(R.string.result_state_success), ((android.widget.TextView) screen.findViewById(R.id.tv_verf_result_title)).getText().toString());
    }

    @Test
    public void readWithNoPlaceToKeepItsPictureStartsReadingAgain() throws Exception {
        // storageUnusable returns the storage directory it replaced, and that directory is put
        // back before the second read.
        java.io.File storage = AppHost.storageUnusable();
        assertTrue(showTag("TAG4K7M2", "PQ8HX3WN", () -> context.getString(R.string.read_fail_please_retry_msg).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppHost.runUntil(() -> activity.progressLayout.getVisibility() == android.view.View.GONE));
        assertTrue(server.certifications.isEmpty());

        // With storage back, the same tag must now go through, which shows that reading started
        // again after the failure.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        assertTrue(showTag("TAG4K7M2", "PQ8HX3WN", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null));
        assertEquals(1, server.certifications.size());
    }

    @Test
    public void noUsesLeftShowsLimitDialog() throws Exception {
        // With no uses left, the limit dialog must appear before anything is sent.
        PrefsStore.setLimitCount(context, 0);
        assertTrue(showTag("TAG4K7M2", "PQ8HX3WN", () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.cert_limit_alert_msg), shadowOf(dialog).getMessage().toString());
        assertTrue(server.certifications.isEmpty());

        // OK starts reading again: the next tag shown meets the limit again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends only when a dialog other than the first one appears.
        assertTrue(showTag("TAG8XC3L", "U2ZD7EAS", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
        assertEquals(context.getString(R.string.cert_limit_alert_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.certifications.isEmpty());
    }

    @Test
    public void noNetworkShowsNetworkDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(showTag("TAG4K7M2", "PQ8HX3WN", () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(context.getString(R.string.network_not_enable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.certifications.isEmpty());

        // With the network back, OK starts reading again and the next tag shown is certified.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(showTag("TAG8XC3L", "U2ZD7EAS", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null));
        // Index 0 is the second tag, because the first read never reached the server.
        assertEquals("TAG8XC3LU2ZD7EAS", server.certifications.get(0).getString("random"));
    }

    @Test
    public void locationOffShowsLocationDialog() throws Exception {
        AppHost.location(false);
        assertTrue(showTag("TAG4K7M2", "PQ8HX3WN", () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(context.getString(R.string.gps_disable_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(-1.0, com.welvinor.bsocr.paparecipes.ApplicationClass.latitude, 0);
        assertTrue(server.certifications.isEmpty());
    }
}
