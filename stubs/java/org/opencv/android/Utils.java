// Stand-in for OpenCV's Android Utils: copies pixels between a Bitmap and the Mat stand-in.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {
    /**
     * Keeps packed ARGB ints, where OpenCV fills an RGBA CV_8UC4 Mat.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        mat.put(w, h, pixels);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        bitmap.setPixels(mat.pixels, 0, mat.width, 0, 0, mat.width, mat.height);
    }
}
