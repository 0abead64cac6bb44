// Stand-in for OpenCV's Core: only the native library name the app reads.
package org.opencv.core;

public class Core {
    public static final String NATIVE_LIBRARY_NAME = "opencv_java3";
}
