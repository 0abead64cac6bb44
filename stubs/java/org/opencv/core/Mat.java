// Stand-in for OpenCV's Mat: a plain Java holder of ARGB pixels, with only the members the app
// calls. getNativeObjAddr() is the handle the native preparation code receives.
package org.opencv.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Mat {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Mat> LIVE = new ConcurrentHashMap<>();

    private final long handle = NEXT.getAndIncrement();
    public int width;
    public int height;
    public int[] pixels = new int[0];

    public Mat() {
        LIVE.put(handle, this);
    }

    /**
     * Takes width first and ignores type, unlike OpenCV's Mat(rows, cols, type), which takes the
     * row count first.
     */
    public Mat(int width, int height, int type) {
        this();
        put(width, height, new int[width * height]);
    }

    /** The Mat behind a handle, as native code sees it; null once released. */
    public static Mat of(long handle) {
        return LIVE.get(handle);
    }

    public void put(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public long getNativeObjAddr() {
        return handle;
    }

    public int cols() {
        return width;
    }

    public int rows() {
        return height;
    }

    /** Number of pixels held; 0 when empty. */
    public long total() {
        return pixels.length;
    }

    public Mat clone() {
        Mat copy = new Mat();
        copy.put(width, height, pixels.clone());
        return copy;
    }

    public void release() {
        LIVE.remove(handle);
        put(0, 0, new int[0]);
    }
}
