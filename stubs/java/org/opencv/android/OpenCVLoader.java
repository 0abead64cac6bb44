// Stand-in for OpenCV's static loader: the Java stand-in needs no native library, so it reports
// the library as loaded.
package org.opencv.android;

public class OpenCVLoader {
    public static boolean initDebug() {
        return true;
    }
}
