/*
 * Background loop that decides when live reading has settled on one value. It sets the static
 * watching flag and polls every 100 ms while that flag stays true. Under the activity's lock, it
 * accepts a reading once the watch list holds readValue at least three times; it then stops the
 * camera and both OCR tasks, saves the recognized image as PNG and calls submitRecognition. After
 * every 10 seconds without acceptance, it discards the readings and the image and restarts the
 * window from startTime.
 */
package com.welvinor.bsocr.ui;

import android.graphics.Bitmap;
import android.os.Environment;

import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.ImageSaver;
import com.welvinor.bsocr.log.Logger;

import java.io.File;
import java.util.Collections;

import org.opencv.android.Utils;

class RecognitionLoop implements Runnable {
    final TagReader_Main_Activity activity;

    RecognitionLoop(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TagReader_Main_Activity.watching = true;
        // Setting watching false elsewhere, as PreviewModeHandler does for picture mode, ends this
        // thread at its next pass.
        while (TagReader_Main_Activity.watching) {
            synchronized (activity.lock) {
                // Fewer than three readings can never reach three matches, so the count is skipped
                // until then.
                if (activity.watchList != null && activity.watchList.size() >= 3) {
                    // 판독 값이 없으면 대기 없이 다시 검사한다.
                    if (activity.readValue == null) {
                        continue;
                    }
                    // Example: a list of A, B, A, A with readValue A gives a frequency of 3 and is
                    // accepted; A, B, C has three entries but a frequency of 1, so reading goes
                    // on.
                    if (Collections.frequency(activity.watchList, activity.readValue) >= 3) {
                        // Watching is cleared first so PreviewFrameCallback starts no new OCR task
                        // while the capture is being finished.
                        TagReader_Main_Activity.watching = false;
                        activity.showProgressOnUi(true);
                        // 리코그니션 결과 판정.

                        // 카메라 리소스를 직접 해제한다.
                        activity.cameraManager.release();
                        if (activity.reader != null) {
                            // running is cleared as well as cancelling the task, since
                            // PreviewFrameCallback decides by running, not by the cancel state.
                            activity.reader.running = false;
                            activity.reader.cancel(true);
                            activity.reader = null;
                        }

                        if (activity.secondReader != null) {
                            activity.secondReader.running = false;
                            activity.secondReader.cancel(true);
                            activity.secondReader = null;
                        }

                        if (PrefsStore.isVibeEnabled(activity)) {
                            activity.runOnUiThread(new VibrateRunnable(this));
                        }

                        File sdcard = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");

                        // have the object build the directory structure, if needed.
                        if (!sdcard.exists()) {
                            if (!sdcard.mkdirs()) {
                                Logger.logDebug("HCI", "failed to create directory");
                                // If the directory cannot be made, nothing is saved or submitted:
                                // the read is dropped and reading starts again on the preview.
                                activity.watchList.clear();
                                TagReader_Main_Activity.watching = true;
                                activity.cameraManager.setPreviewCallback(activity.previewCallback);
                                activity.showProgressOnUi(false);
                                activity.resumePreview();
                                continue;
                            }
                        }

                        Bitmap bmp = Bitmap.createBitmap(activity.recognizedMat.cols(), activity.recognizedMat.rows(), Bitmap.Config.ARGB_8888);
                        Utils.matToBitmap(activity.recognizedMat, bmp);
                        // The file name is fixed, so each accepted reading overwrites the previous
                        // image at that path.
                        ImageSaver.save(bmp, new File(sdcard.getPath() + File.separator + "RANDOM" + ".png"));
                        // The bitmap is needed only for the save, so its pixels are freed right
                        // away.
                        bmp.recycle();

                        activity.watchList.clear();

                        if (activity.recognizedMat != null) {
                            Logger.logError("HCI", "m_Reconize_Mat.release() 3");
                            activity.recognizedMat.release();
                            activity.recognizedMat = null;
                        }

                        activity.collectGarbage();
                        // Called while the lock is still held, after the readings and the Mat have
                        // been cleared.
                        activity.submitRecognition();
                    }
                }
            }

            /**
             * 10초 후에 전체 데이터 클리어.
             */
            if (TagReader_Main_Activity.watching) {
                // Example: with startTime at 0 and no acceptance, the check passes once 10000 ms
                // have gone by; startTime is then reset, so the next purge comes 10 s later.
                if (System.currentTimeMillis() >= (activity.startTime + 10000)) {
                    activity.readValue = "";

                    // Under the lock, as the readers hand on their data under it.
                    synchronized (activity.lock) {
                        if (activity.watchList != null && !activity.watchList.isEmpty()) {
                            activity.watchList.clear();
                        }

                        if (activity.recognizedMat != null) {
                            Logger.logError("HCI", "m_Reconize_Mat.release() 2");
                            activity.recognizedMat.release();
                            activity.recognizedMat = null;
                        }
                    }

                    activity.collectGarbage();
                    Logger.logError("HCI_Read_Count", "10 second scheduled thread : Recognized Text Queue Purge! ");

                    activity.startTime = System.currentTimeMillis();
                }
            } else {
                // Watching turned false, after an accepted reading or from elsewhere, so the
                // thread returns.
                break;
            }

            try {
                // The 100 ms pause limits polling to about ten checks a second.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
