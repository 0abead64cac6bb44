/*
 * One-shot AsyncTask that reads a single preview frame for a 16-character code. The constructor
 * sets up Tesseract, a centred region and the native library. onPreExecute sets running, and
 * doInBackground hands the frame to recognize, which prepares the image natively, joins
 * Tesseract's symbols into a word and reports a 16-character word to the activity. recognize then
 * frees every resource, and onCancelled frees them when recognize has not done so.
 */
package com.welvinor.bsocr.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Pair;

import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.welvinor.android.bss_serial_lib.BssSerialLib;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.ui.TagReader_Main_Activity;
import com.welvinor.bsocr.util.CropRectUtils;

import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class OcrTask extends AsyncTask<Object, Integer, Void> {
	private TagReader_Main_Activity activity;	

	private Mat frameMat;
	private Mat resultMat;
	private TessBaseAPI tessApi;
	private BssSerialLib serialLib;
	private Rect roi;
	private Bitmap bitmap;

	public boolean running = false;
	private int frameWidth;
	private int frameHeight;


	public OcrTask(TagReader_Main_Activity activity, int w, int h) {
		this.activity = activity;
		this.frameWidth = w;
		this.frameHeight = h;		
		
		tessApi = new TessBaseAPI();
		tessApi.init(ApplicationClass.tempDir, "eng_ocra_160712_1845", TessBaseAPI.OEM_TESSERACT_ONLY);
		// The blacklist keeps these characters out of results.
		tessApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SPARSE_TEXT);				
		tessApi.setVariable("tessedit_char_blacklist", "9BFIJORV");
		// Frames of at least 1920x1080 get a centred square whose side is 0.4741 of the frame
		// height; e.g. 1920x1080 gives side 512 at x 704, y 284.
		if (frameWidth >= 1920 && frameHeight >= 1080) {
			final double ROI_PERCENTAGE_TO_SCREEN = 0.4741; 

			int roiWidth = (int) (frameHeight * ROI_PERCENTAGE_TO_SCREEN);
			int roiHeight = (int) (frameHeight * ROI_PERCENTAGE_TO_SCREEN);
			int roiX = frameWidth / 2 - roiWidth / 2;
			int roiY = frameHeight / 2 - roiHeight / 2;
			roi = new Rect(roiX, roiY,
					roiX + roiWidth, roiY + roiHeight);
			
		} else {
			roi = CropRectUtils.computeCropRect(activity, frameHeight,
					frameWidth, 500, 500);
		}

		frameMat = new Mat();
		resultMat = new Mat();

		serialLib = new BssSerialLib();

		// Passes the region's top-left, recomputed as centred in the frame, with its size; for
		// 1920x1080 that is 704, 284, 512, 512.
		serialLib.initialize(frameWidth / 2 - roi.width() / 2, frameHeight / 2
				- roi.height() / 2, roi.width(), roi.height());
	}

	private void releaseResources() {
		try {
			finalize();
			System.gc();
			System.runFinalization();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected Void recognize(byte[]... frames) {

		// Work happens only once onPreExecute has set running and the task is not cancelled.
		if (!isCancelled() && running == true) {
			String word = "";
			// frames[0] must be the frame bytes of frameWidth x frameHeight.
			boolean success = serialLib.prepareOCRImage_video(frames[0],
					frameMat.getNativeObjAddr(), resultMat.getNativeObjAddr(), frameWidth,
					frameHeight);
			boolean foundGoodData = false;
			
			if (success && frameMat.total() > 0) {				
				bitmap = Bitmap.createBitmap(frameMat.cols(),
						frameMat.rows(), Bitmap.Config.ARGB_8888);				
				Utils.matToBitmap(frameMat, bitmap);
											
				tessApi.setImage(bitmap);

				// Runs the recognition so the result iterator is filled
				tessApi.getUTF8Text();
				ResultIterator it = tessApi.getResultIterator();			
				int newWordStartX = 0;
				it.begin();
				List<Pair<String, Double>> results;
				do {
					results = it.getChoicesAndConfidence(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);

					Rect symbolBox = it.getBoundingRect(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);
					// A box starting left of the previous one begins a new word
					if (symbolBox.left < newWordStartX) {
						word += " ";
					}
					newWordStartX = symbolBox.left;
					// Only the first alternative for each symbol is appended.
					int i = 0;
					for (Pair<String, Double> p : results) {
						String symbolText = p.first;				
						if (i == 0) {
							word += symbolText;
						}
						i++;
					}					
					results.clear();
				} while (it.next(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL));
				results.clear();
				it.delete();
				// Runs of characters other than A-Z and 0-9 become one space, then the word is
				// trimmed and all space separators are removed; e.g. "AB-12 CD" becomes "AB12CD".
				word = word.replaceAll("[^A-Z0-9]+", " ").trim()
						.replaceAll("\\p{Z}", "")
						.replace(System.getProperty("line.separator"), "");			
				
				// From a watch count of 2, a clone of resultMat is handed over before the original
				// is released; the word is added as watched either way.
				if (word.length() == 16 && running == true
						&& activity.isWatching() == true) {
					foundGoodData = true;
					if (activity.getWatchCount() >= 2) {
					
						activity.setReadData(word, resultMat.clone());
						resultMat.release();
						resultMat = null;
					}
					activity.addWatchedItem(word);				
				}
			}			

			// The instance is spent after one frame: the engine, mats, native handle and activity
			// reference are dropped here.
			activity = null;
			serialLib = null;
			tessApi.clear();
			tessApi.end();
			tessApi = null;
			frameMat.release();
			frameMat = null;
			if (resultMat != null) {
				resultMat.release();
				resultMat = null;
			}

			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			releaseResources();

			if (foundGoodData == false || success == false) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			// Cleared last, so a caller polling running sees false only after cleanup and any
			// pause.
			running = false;

		} else {
			running = false;
		}
		return null;
			
	}
	
	@Override
    protected Void doInBackground(Object... frames) {		
		// params[0] must be a byte[] frame; any other type fails the cast.
		return recognize((byte[]) frames[0]);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
		// A task cancelled before its frame was read still holds what its constructor made.
		if (tessApi != null) {
			tessApi.end();
			tessApi = null;
			frameMat.release();
			resultMat.release();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set on the UI thread before doInBackground, which does nothing unless it is true.
		running = true;
	}
}
