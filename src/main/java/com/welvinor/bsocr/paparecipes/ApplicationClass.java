/*
 * Holds process-wide static state: a hidden temp directory path under external storage, and
 * coordinates that start at -1.0.
 */
package com.welvinor.bsocr.paparecipes;

import android.app.Application;
import android.os.Environment;

public class ApplicationClass extends Application {

	public static final String tempDir = Environment.getExternalStorageDirectory().toString() + "/.BS_S_TEMP/";

	public static double latitude = -1.0d;
	public static double longitude = -1.0d;

}
