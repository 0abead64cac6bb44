/*
 * Receives the response text, timeout marker or null on the main thread.
 */
package com.welvinor.bsocr.https;

public interface ResultCallback {
	void onResult(String result);
}
