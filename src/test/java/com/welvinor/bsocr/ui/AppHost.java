/*
 * Prepares the device and server state that screen tests need. It also advances the main looper in
 * short steps while background work runs on real threads, so tests wait on a condition instead of
 * a fixed delay.
 */
package com.welvinor.bsocr.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welvinor.bsocr.stubs.TagServer;
import com.welvinor.bsocr.util.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** Test helper: runs the main looper while the app's background requests finish. */
final class AppHost {

    /** The server stand-in, and a device whose push token agreed to the terms, with 10 uses left today. */
    static TagServer agreedDevice(String token) throws Exception {
        // The server agrees the same token that is then stored on the device, so the screens'
        // requests find an agreed device.
        TagServer server = TagServer.start();
        server.agree(token);
        device();
        PrefsStore.setPushToken(RuntimeEnvironment.getApplication(), token);
        PrefsStore.setLimitCount(RuntimeEnvironment.getApplication(), 10);
        return server;
    }

    /** The device's part: a back camera, location on, mock locations off. */
    static void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered at camera id 0, so a search for a back-facing camera finds one.
        ShadowCamera.addCameraInfo(0, back);
        location(true);
        mockLocation(AppOpsManager.MODE_ERRORED);
    }

    /** The device's part: location switched on or off (both providers). */
    static void location(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched together, so a check of either one sees the same state.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The device's part: the preview surface comes up. */
    static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Only callbacks already added to the fake holder are told, so call this after the
        // activity has registered its preview callback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The device's part: storage where no folder can be made, a plain file standing in its place; returns the storage it replaced. */
    static File storageUnusable() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // createTempFile makes a real file. Resolving "sdcard" under it gives a path whose parent
        // is a file, so any mkdirs there fails.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath().resolve("sdcard"));
        return storage;
    }

    /** Sets the device's mock-location setting for this app. */
    static void mockLocation(int mode) {
        Context context = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), context.getPackageName(), mode);
    }

    /** Runs the main looper until the condition holds; false after 20 seconds. */
    static boolean runUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because background requests run on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round runs 100 ms of main-looper time and then checks, so the first check comes
            // only after one idle step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep lets background threads make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the next activity the app starts; null when none starts. */
    static Intent nextStarted() {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent. getNextStartedActivity removes it
        // from the queue, so each started activity is returned only once.
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Creates, starts and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name an explicit component. Its class is loaded so setup runs
            // create, start and resume on the real activity type.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
