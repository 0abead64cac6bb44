/*
 * Returns a random per-installation identifier, kept in a file named INSTALLATION in the app's
 * files directory. The first call creates the file if it is absent, reads it back and caches the
 * text in a static field. The method is synchronized, so concurrent first calls in one process
 * cannot both create the file.
 */
package com.welvinor.bsocr.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    /**
     * Stays null until a read succeeds; after that the file is not read again in this process.
     */
    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                cachedId = readFile(installation);
            } catch (Exception e) {
                // A failed write or read is rethrown unchecked and leaves cachedId null, so the
                // next call tries again.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        // The same default-charset encoding is used by readFile, so the UUID text reads back
        // unchanged.
        out.write(id.getBytes());
        out.close();
    }
}
