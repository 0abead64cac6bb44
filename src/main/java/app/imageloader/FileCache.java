/*
 * Maps each URL to a file in an images folder under the app cache directory, and makes the folder
 * when the cache is built.
 */
package app.imageloader;

import android.content.Context;

import java.io.File;

/**
 * Keeps downloaded images in the app's cache folder, one file per URL.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url) {
		// The name is url.hashCode() in decimal and may start with a minus sign; the file is only
		// named here, not created.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
