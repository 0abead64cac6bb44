/*
 * Binds native routines that prepare camera frames for OCR, taking OpenCV Mat addresses for
 * output; the static block loads both shared libraries and ignores load failures.
 */
package com.welvinor.android.bss_serial_lib;

public class BssSerialLib {
	static {
		try {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("serial_bss_lib");
		} catch (UnsatisfiedLinkError e) {
		} catch (Exception e) {
		}
	}

  public native String getValue();
  public native boolean prepareOCRImage_video(byte[] frameData,  long frameAddr,  long resultAddr, int width, int height);
  public native boolean prepareOCRImage_picture(long imageAddr,  long frameAddr,  long resultAddr, int width, int height);
  public native boolean initialize(int roi1_x, int roi1_y, int width, int height);
}
