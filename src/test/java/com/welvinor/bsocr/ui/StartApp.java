/*
 * Drives the app from its first screen with no taps. It starts TagServer, prepares the device
 * through AppHost and creates IntroActivity. It then repeatedly takes the next activity the
 * application queued, opens it with AppHost.open and records it. The walk ends when an activity
 * starts nothing more.
 */
package com.welvinor.bsocr.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the server stand-in, launches the manifest's launcher activity in Robolectric,
 * follows every activity the app opens until it settles, prints each one and saves a screenshot
 * of it under target/start/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(HostRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TagServer.start();
        AppHost.device();
        Activity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int step = 1; activity != null; step++) {
            // The peek leaves the queued intent in place for getNextStartedActivity below. The
            // result of runUntil is ignored, so a screen that starts nothing simply makes the next
            // intent null and ends the loop.
            AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            System.out.println("Reached: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            screenshot(activity, step);
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            activity = next == null ? null : AppHost.open(next);
        }
    }

    private static void screenshot(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which a decor view that is not yet
        // laid out reports, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
