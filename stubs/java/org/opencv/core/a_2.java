// Stand-in for OpenCV's CvType: only the 8-bit four-channel type the app reads.
package org.opencv.core;

public class a_2 {
    public static final int c = 24;
}
