/*
 * The constructor prepares everything one frame needs: a Tesseract engine, the crop rect, two
 * output Mats and the native library set to that crop. AsyncTask then runs onPreExecute on the UI
 * thread, which raises isRunning and shows progress. Next it runs recognize on a worker thread.
 * Last it runs finishTask on the UI thread, which clears isRunning and drops the activity. On
 * every path past its opening check, recognize releases the engine, the Mats and the result bitmap
 * before it returns. The activity hears back only through resumePreview or openReviewScreen.
 */
package com.welvinor.bsocr.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.welvinor.android.bss_serial_lib.BssSerialLib;
import com.welvinor.bsocr.log.ImageSaver;
import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.ui.TagReader_Main_Activity;
import com.welvinor.bsocr.util.CropRectUtils;

import java.io.File;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Single-use background task: decodes one encoded image frame, runs the native preprocessing and
 * Tesseract on it, and opens the review screen only when exactly 16 characters are read. Any other
 * outcome resumes the camera preview.
 */
public class PictureOcrTask extends AsyncTask<byte[], Void, Void> {
    /**
     * Built and configured in the constructor, then cleared, ended and set to null at the end of
     * recognize.
     */
    private TessBaseAPI tessApi;
    private BssSerialLib serialLib;
    private TagReader_Main_Activity activity;
    private Bitmap resultBitmap;

    private Rect cropRect;

    /**
     * processedMat and outputMat are allocated in the constructor and filled by the native
     * prepareOCRImage_picture call in recognize.
     */
    private Mat processedMat;
    private Mat outputMat;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Mat srcMat;

    /**
     * True from onPreExecute until finishTask or onCancelled clears it; recognize also clears it
     * when it returns early.
     */
    public boolean isRunning = false;

    public PictureOcrTask(TagReader_Main_Activity _activity, int _screenWidth, int _screenHeight) {
        activity = _activity;
        screenWidth = _screenWidth;
        screenHeight = _screenHeight;

        tessApi = new TessBaseAPI();
        // Loads the named traineddata from ApplicationClass.tempDir and uses the legacy Tesseract
        // engine only.
        tessApi.init(ApplicationClass.tempDir, "eng_ocra_160712_1845", TessBaseAPI.OEM_TESSERACT_ONLY);
        // Sparse-text mode finds scattered text with no fixed reading order.
        tessApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SPARSE_TEXT);
        // Characters in this blacklist are excluded from recognition results.
        tessApi.setVariable("tessedit_char_blacklist", "9BFIJORV");

        // On screens of at least 1920x1080 the crop is a centred square whose side is 0.4741 of
        // the height. For example, 1920x1080 gives a side of 512 and the rect
        // (704,284)-(1216,796).
        if (screenWidth >= 1920 && screenHeight >= 1080) {
            int size = (int) (screenHeight * 0.4741);
            cropRect = new Rect(
                    screenWidth / 2 - size / 2,
                    screenHeight / 2 - size / 2,
                    screenWidth / 2 - size / 2 + size,
                    screenHeight / 2 - size / 2 + size);
        } else {
            // Height and width are passed to the displayWidth and displayHeight parameters in that
            // order, so the box size there scales with screenHeight.
            cropRect = CropRectUtils.computeCropRect(activity, screenHeight, screenWidth, 500, 500);
        }

        processedMat = new Mat();
        outputMat = new Mat();

        serialLib = new BssSerialLib();
        // The native library gets the crop's top-left corner recomputed from the screen centre,
        // plus its width and height. For the large-screen square this equals cropRect's own left
        // and top.
        serialLib.initialize(
                screenWidth / 2 - cropRect.width() / 2,
                screenHeight / 2 - cropRect.height() / 2,
                cropRect.width(),
                cropRect.height());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This must be set before doInBackground runs, because recognize returns at once while
        // isRunning is false.
        isRunning = true;
        activity.setProgressVisible(true);
    }

    @Override
    protected Void doInBackground(byte[]... params) {
        // Runs on the worker thread; params[0] holds the encoded image bytes.
        return recognize(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        isRunning = false;
    }

    protected Void recognize(byte[]... params) {
        // The cancel flag is checked only here, so a cancel issued during recognition takes effect
        // only after the frame is done.
        if (isCancelled() || !isRunning) {
            isRunning = false;
            return null;
        }

        // Only the first array is decoded; any further arrays are ignored.
        Bitmap srcBitmap = BitmapFactory.decodeByteArray(params[0], 0, params[0].length);
        srcMat = new Mat(srcBitmap.getWidth(), srcBitmap.getHeight(), CvType.CV_8UC4);
        Utils.bitmapToMat(srcBitmap, srcMat);
        if (null != srcBitmap) {
            srcBitmap.recycle();
        }

        // processedMat receives the image given to Tesseract and outputMat the image saved for
        // review. A false result or a non-positive total() on processedMat goes straight back to
        // the preview.
        boolean result = serialLib.prepareOCRImage_picture(srcMat.getNativeObjAddr(), processedMat.getNativeObjAddr(), outputMat.getNativeObjAddr(), screenWidth, screenHeight);
        // srcMat is no longer needed after the native call, so it is released at once.
        srcMat.release();
        srcMat = null;

        if (!result || processedMat.total() <= 0) {
            activity.resumePreview();
        } else {
            // The bitmap takes processedMat's size, with cols as width and rows as height, as
            // matToBitmap expects.
            resultBitmap = Bitmap.createBitmap(processedMat.cols(), processedMat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(processedMat, resultBitmap);

            // getUTF8Text triggers recognition. Its return value is discarded because the text is
            // rebuilt symbol by symbol from the result iterator below.
            tessApi.setImage(resultBitmap);
            tessApi.getUTF8Text();

            String text = "";
            // The iterator walks the symbols from the recognition just run; begin places it on the
            // first one.
            ResultIterator iterator = tessApi.getResultIterator();
            iterator.begin();

            List<Pair<String, Double>> wordConfidences;
            // Starts at 0, so the first symbol never adds a space. For lefts of 10, 40 and then 5,
            // a space goes before the third symbol.
            int lastLeft = 0;
            // This is a do-while, so the first symbol is read before next is called; next returns
            // false after the last symbol.
            do {
                wordConfidences = iterator.getChoicesAndConfidence(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);
                Rect box = iterator.getBoundingRect(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);
                // A symbol starting left of the previous one begins a new line, so a space
                // separates the lines.
                if (box.left < lastLeft)
                    text += " ";
                lastLeft = box.left;

                // only the first (best) choice of each symbol is used
                int confIndex = 0;
                for (Pair<String , Double> pair : wordConfidences) {
                    String wordString = pair.first;
                    if (confIndex == 0)
                        text += wordString;
                    confIndex++;
                }

                wordConfidences.clear();
            } while (iterator.next(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL));

            wordConfidences.clear();

            // Frees the native iterator, which is not used after this.
            iterator.delete();

            // remove unwanted characters
            text = text.replaceAll("[^A-Z0-9]+", " ").trim();
            // This also removes the spaces left by the previous step, including those that joined
            // lines. For example, "AB-12 cd" becomes "AB 12" there and then "AB12" here.
            text = text.replaceAll("\\p{Z}", "");
            // remove new line
            text = text.replace(System.getProperty("line.separator"), "");

            // Only a result of exactly 16 characters is accepted.
            if (text.length() == 16) {
                // The .BS_S_TEMP folder sits at the root of external storage and is made on first
                // use.
                File dir = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");
                if (!dir.exists() && !dir.mkdirs()) {
                    Logger.logDebug("HCI", "failed to create directory");
                    // Without a place for its picture the read can't be reviewed, so the preview
                    // resumes; the buffers are released below.
                    activity.resumePreview();
                } else {
                    // Built from outputMat, the review image, not from processedMat, which went to
                    // Tesseract.
                    Bitmap outputBitmap = Bitmap.createBitmap(outputMat.cols(), outputMat.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(outputMat, outputBitmap);

                    // Every accepted read overwrites the same RANDOM.png in .BS_S_TEMP, and that same
                    // path is handed to the review screen.
                    File imagePath = new File(dir.getPath() + File.separator + "RANDOM" + ".png");
                    ImageSaver.save(outputBitmap, imagePath);
                    // ImageSaver logs a failed write instead of throwing, so the review screen
                    // still opens.
                    activity.openReviewScreen(text, dir.getPath() + File.separator + "RANDOM" + ".png");

                    outputBitmap.recycle();
                    // Released and nulled here so that the common cleanup below skips it.
                    outputMat.release();
                    outputMat = null;
                }
            } else {
                activity.resumePreview();
            }
        }
        // Tesseract, processedMat and an unused outputMat are released here, so one instance
        // handles one frame only.
        serialLib = null;
        // clear drops the image and the results; end frees the engine, after which it can't be
        // used.
        tessApi.clear();
        tessApi.end();
        tessApi = null;
        processedMat.release();
        processedMat = null;
        if (null != outputMat) {
            outputMat.release();
            outputMat = null;
        }
        // Only set when processedMat held an image.
        if (null != resultBitmap) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        // Called on every path past the opening check.
        cleanup();
        return null;
    }

    /**
     * Asks for garbage collection and finalization after the native buffers are released. Any
     * Throwable is only printed.
     */
    private void cleanup() {
        try {
            finalize();
            System.gc();
            System.runFinalization();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute; a cancelled task gets onCancelled instead, which
     * clears only isRunning.
     */
    protected void finishTask(Void UnUsed) {
        super.onPostExecute(UnUsed);
        isRunning = false;
        activity.setProgressVisible(false);
        // Dropping the activity reference keeps the finished task from holding the activity.
        activity = null;
    }
}
