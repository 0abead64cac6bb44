// Stand-in for the maker's native library serial_bss_lib behind BssSerialLib: a Robolectric shadow
// that keeps the square region set by initialize, crops it from the picture (a Mat of RGBA pixels)
// or from the NV21 preview frame, gives Tesseract a black-on-white copy and keeps the colour crop
// for review. getValue returns the app token that the server stand-in checks.
package com.welvinor.bsocr.stubs;

import com.welvinor.android.bss_serial_lib.BssSerialLib;

import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BssSerialLib.class)
public class ShadowBssSerialLib {
    /** The token a genuine build of the app reports. */
    public static final String APP_TOKEN = "stand-in-app-token";

    private int roiX;
    private int roiY;
    private int roiWidth;
    private int roiHeight;

    @Implementation
    protected String getValue() {
        return APP_TOKEN;
    }

    @Implementation
    protected boolean initialize(int x, int y, int width, int height) {
        roiX = x;
        roiY = y;
        roiWidth = width;
        roiHeight = height;
        return true;
    }

    @Implementation
    protected boolean prepareOCRImage_picture(long imageAddr, long frameAddr, long resultAddr, int width, int height) {
        Mat image = Mat.of(imageAddr);
        return image != null && image.total() > 0 && prepare(image.pixels, image.width, image.height, width, height, frameAddr, resultAddr);
    }

    @Implementation
    protected boolean prepareOCRImage_video(byte[] frameData, long frameAddr, long resultAddr, int width, int height) {
        if (frameData == null || frameData.length < width * height * 3 / 2) {
            return false;
        }
        return prepare(nv21ToArgb(frameData, width, height), width, height, width, height, frameAddr, resultAddr);
    }

    /** Crops the region, scaled from the caller's size to the image's, into both result Mats. */
    private boolean prepare(int[] pixels, int imageWidth, int imageHeight, int width, int height, long frameAddr, long resultAddr) {
        Mat frame = Mat.of(frameAddr);
        Mat result = Mat.of(resultAddr);
        int left = Math.max(0, roiX * imageWidth / width);
        int top = Math.max(0, roiY * imageHeight / height);
        int cropWidth = Math.min(imageWidth - left, roiWidth * imageWidth / width);
        int cropHeight = Math.min(imageHeight - top, roiHeight * imageHeight / height);
        if (frame == null || result == null || cropWidth <= 0 || cropHeight <= 0) {
            return false;
        }
        int[] colour = new int[cropWidth * cropHeight];
        int[] mono = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            for (int x = 0; x < cropWidth; x++) {
                int p = pixels[(top + y) * imageWidth + left + x];
                int luma = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
                colour[y * cropWidth + x] = p;
                mono[y * cropWidth + x] = luma < 128 ? 0xff000000 : 0xffffffff;
            }
        }
        frame.put(cropWidth, cropHeight, mono);
        result.put(cropWidth, cropHeight, colour);
        return true;
    }

    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(luma + (int) (1.402f * v));
                int g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                int b = clamp(luma + (int) (1.772f * u));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
