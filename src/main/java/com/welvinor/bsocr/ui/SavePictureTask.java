/*
 * Saves one captured frame off the UI thread: the bytes are decoded, rotated a quarter turn,
 * written as PROD.png in the .BS_S_TEMP folder on external storage, and on success the path is
 * stored in the activity and the preview opened. onPreExecute shows the progress overlay, and
 * onPostExecute, through onSaveDone, hides it and enables the capture button again, so the button
 * stays disabled for the whole save. Only data[0] is read, and each run overwrites the same file.
 */
package com.welvinor.bsocr.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.welvinor.bsocr.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePictureTask extends AsyncTask<byte[], Void, Void> {
    final Report_TakePic_Activity activity;
    /**
     * Picture size taken from the camera parameters, used here only for logging.
     */
    Camera.Size pictureSize = null;

    public SavePictureTask(Report_TakePic_Activity activity, Camera.Size pictureSize) {
        this.activity = activity;
        this.pictureSize = pictureSize;
    }

    /**
     * Called from doInBackground on the worker thread; it returns null on every path.
     */
    protected Void savePicture(byte[]... data) {

        Logger.logDebug("HCI", "onPictureTaken - jpeg");

        Logger.logDebug("HCI", "Picture Size : " + pictureSize.width +" X "+pictureSize.height);

        Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);

        // Rotate the captured frame to portrait
        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        // The rotation swaps width and height, e.g. a 4000x3000 frame becomes a 3000x4000 bitmap.
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        Logger.logError("HCI", bitmap.getWidth() + " X " + bitmap.getHeight());

        File dir = new File(Environment.getExternalStorageDirectory(), "/.BS_S_TEMP");
        // mkdirs runs only when the folder is missing; if it also fails, nothing is written and no
        // preview opens.
        if (dir.exists() || dir.mkdirs()) {
            File copyfile = new File(dir.getPath() + File.separator + "PROD.png");

            if (copyfile != null) {
                try {
                    FileOutputStream out = new FileOutputStream(copyfile);
                    // PNG is lossless, so 100 does not change the output; a false return marks the
                    // file as not written.
                    if (!bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        copyfile = null;
                    }
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    copyfile = null;
                } catch (IOException e) {
                    copyfile = null;
                }
            }

            // Both bitmaps are released after the write attempt, whether it worked or not; neither
            // is used afterwards.
            bitmap.recycle();
            bm.recycle();

            // A picture that could not be written opens no preview; the capture can be taken again.
            if (copyfile != null) {
                // imagePath changes only after a successful write, so a failed save keeps the
                // earlier path.
                this.activity.imagePath = dir.getPath() + File.separator + "PROD.png";

                this.activity.openPreview(this.activity.imagePath);
            }

        } else {
            Logger.logDebug("HCI", "failed to create directory");
        }

        return null;
    }

    protected void onSaveDone(Void v) {
        super.onPostExecute(v);
        // Hides progress and allows the next capture.
        this.activity.progressLayout.setVisibility(View.GONE);
        this.activity.takePictureButton.setEnabled(true);
    }

    protected Void doInBackground(byte[]... params) {
        return savePicture(params);
    }

    protected void onPostExecute(Void result) {
        onSaveDone(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background save starts.
        this.activity.progressLayout.setVisibility(View.VISIBLE);
    }
}
