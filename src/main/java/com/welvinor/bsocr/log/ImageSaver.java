/*
 * Compresses a bitmap as PNG straight into a file stream, which try-with-resources closes on every
 * path.
 */
package com.welvinor.bsocr.log;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file as PNG; a failed write is logged and leaves no exception.
 */
public final class ImageSaver {

    public static void save(Bitmap bitmap, File file) {
        // Opening the stream replaces any existing file; a missing parent folder throws
        // FileNotFoundException, which the catch handles.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.logError("HCI", "save image : " + e.getMessage());
        }
    }
}
