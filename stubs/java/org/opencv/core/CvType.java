// Stand-in for OpenCV's CvType: only the 8-bit four-channel type the app reads.
package org.opencv.core;

public class CvType {
    public static final int CV_8UC4 = 24;
}
