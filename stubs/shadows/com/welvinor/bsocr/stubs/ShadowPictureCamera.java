// Stand-in for the camera device's still capture: Robolectric's ShadowCamera hands no picture to
// the JPEG callback, so this one hands it the bytes of the picture file named by the system
// property "standin.camera.picture" (JPEG or PNG).
package com.welvinor.bsocr.stubs;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

    /**
     * Unlike the platform camera, which calls back after takePicture returns, this calls shutter
     * and jpeg at once and never calls raw or postview.
     */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(Paths.get(System.getProperty("standin.camera.picture"))), camera);
            } catch (IOException e) {
                jpeg.onPictureTaken(null, camera);
            }
        }
    }
}
