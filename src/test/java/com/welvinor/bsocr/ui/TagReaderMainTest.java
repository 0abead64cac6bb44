/*
 * Exercises the photo path of TagReader_Main_Activity in Robolectric. setUp starts TagServer,
 * builds the activity and gives its preview view a surface through AppHost. Each test then writes
 * a drawn tag picture to the file named by standin.camera.picture and presses the shutter button.
 * Results are read back from the next started intent, the latest toast and the shadow camera, with
 * AppHost.runUntil polling for work the activity finishes later.
 */
package com.welvinor.bsocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.stubs.HostRunner;
import com.welvinor.bsocr.stubs.TagServer;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class TagReaderMainTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<TagReader_Main_Activity> controller;
    private TagReader_Main_Activity activity;

    @Before
    public void setUp() throws Exception {
        TagServer.start();
        AppHost.device();
        controller = Robolectric.buildActivity(TagReader_Main_Activity.class).setup();
        activity = controller.get();
        AppHost.createSurface(activity.findViewById(R.id.vv_preview));
    }

    /** Writes the picture the camera stand-in hands over: text in two lines on white, centred. */
    static void pictureOf(String first, String second, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);
        // Sizes follow the height: with a height of 1400 the text is 100 px, the first baseline
        // sits at 700 - 35 = 665 and the second at 700 + 100 = 800, so the two lines never overlap
        // at any picture size.
        paint.setTextSize(height / 14f);
        canvas.drawText(first, width / 2f, height / 2f - height / 40f, paint);
        canvas.drawText(second, width / 2f, height / 2f + height / 14f, paint);
        // VideoModeTest decodes this same file back into preview frames.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("standin.camera.picture"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void takePicture(String first, String second) throws Exception {
        // The picture is drawn at the size the camera parameters report, so the saved image
        // matches the camera's configured picture size.
        Camera.Size size = activity.cameraManager.getCamera().getParameters().getPictureSize();
        pictureOf(first, second, size.width, size.height);
        activity.findViewById(R.id.btnTakePicture).performClick();
    }

    @Test
    public void pictureOfTagOpensReviewWithItsCode() throws Exception {
        takePicture("TAG4K7M2", "PQ8HX3WN");
        Intent review = AppHost.nextStarted();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // The two printed lines come back joined with no separator, 8 + 8 characters giving the
        // 16-character value.
        assertEquals("TAG4K7M2PQ8HX3WN", review.getStringExtra("READ_VALUE_DATA"));
    }

    @Test
    public void pictureWithoutCodeResumesPreview() throws Exception {
        // A four-character first line and an empty second line give no full code, so a retry
        // toast, an enabled shutter and a running preview are expected.
        takePicture("TAG4", "");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.runUntil(() -> context.getString(R.string.read_fail_please_retry_msg).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.findViewById(R.id.btnTakePicture).isEnabled());
        assertTrue(shadowOf(activity.cameraManager.getCamera()).isPreviewing());
    }

    @Test
    public void tagWithNoPlaceToKeepItsPictureResumesPreview() throws Exception {
        // Storage is made unusable before the shot, so the tag is read but its picture cannot be
        // kept, and no review screen may open.
        AppHost.storageUnusable();
        takePicture("TAG4K7M2", "PQ8HX3WN");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.runUntil(() -> context.getString(R.string.read_fail_please_retry_msg).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shadowOf(activity.cameraManager.getCamera()).isPreviewing());
    }

    @Test
    public void resumeWhenCameraCannotOpenKeepsScreen() {
        controller.pause();
        // With the camera info cleared, no camera can be opened on resume; the camera must stay
        // null and the screen stay open.
        ShadowCamera.clearCameraInfo();
        controller.resume();
        assertNull(activity.cameraManager.getCamera());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraControls() {
        Camera camera = activity.cameraManager.getCamera();
        ((android.widget.CheckBox) activity.findViewById(R.id.ckb_FlashSwitch)).setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        ((android.widget.CheckBox) activity.findViewById(R.id.ckb_FlashSwitch)).setChecked(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Robolectric's ShadowCamera accepts this only after autoFocus() was called, and it clears
        // the pending request, so hasRequestedAutoFocus below can only come from the tap.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // A finger tap in the middle of the preview, down then up through the window.
        android.view.View center = activity.findViewById(R.id.rl_center_area);
        int[] at = new int[2];
        // The decor view takes window coordinates, so the centre is the view's window position
        // plus half its size; the up event follows 10 ms after the down.
        center.getLocationInWindow(at);
        float x = at[0] + center.getWidth() / 2f;
        float y = at[1] + center.getHeight() / 2f;
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        ((android.widget.Switch) activity.findViewById(R.id.swt_readMode)).setChecked(false);
        // Unchecking the read-mode switch enters video mode, where the shutter button is hidden.
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.btnTakePicture).getVisibility() == android.view.View.INVISIBLE));
        assertTrue(activity.videoMode);
        ((android.widget.Switch) activity.findViewById(R.id.swt_readMode)).setChecked(true);
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.btnTakePicture).isEnabled()));
        assertEquals(false, activity.videoMode);

        // The first back press only toasts and keeps the screen; a second one finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.backpress_finish_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
