/*
 * Loads images from URLs into ImageViews. display checks the memory cache; on a miss it shows the
 * placeholder and queues a LoadTask on a five-thread pool. downloadBitmap reads the file cache
 * first, then fetches over HTTP into the cache file and decodes that file. imageViews maps each
 * view to its latest URL, so isViewReused lets tasks drop results meant for a view that was
 * rebound.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	MemoryCache memoryCache;
	FileCache fileCache;
	private Map imageViews;
	int placeholderResId;
	ExecutorService executor;

	public ImageLoader(Context context) {
		memoryCache = new MemoryCache();
		// Weak keys let views that are gone drop out of the map; it is synchronized because worker
		// threads read it while the UI thread writes it.
		this.imageViews = Collections.synchronizedMap(new WeakHashMap());
		this.fileCache = new FileCache(context);
		this.executor = Executors.newFixedThreadPool(5);
	}

	private Bitmap decodeFile(File file) {

		Bitmap b = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			b = BitmapFactory.decodeStream(fileInputStream, null, options);
		} catch (IOException e) {
		}

		return b;
	}

	Bitmap downloadBitmap(String url) {
		File f = fileCache.getFile(url);
		Bitmap bitmap = decodeFile(f);

		if (bitmap == null) {
			try {

				URL myURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myURL
						.openConnection();

				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				try (InputStream inputStream = conn.getInputStream();
						OutputStream os = new FileOutputStream(f)) {
					StreamUtils.copy(inputStream, os);
				} finally {
					conn.disconnect();
				}
				// Decodes from the file just written, so what is shown is the same bytes the file
				// cache will serve next time.
				bitmap = decodeFile(f);

			} catch (Exception ex) {
				bitmap = null;
				// A download cut short must not stay in the file cache.
				f.delete();
				ex.printStackTrace();

			}
		}

		return bitmap;

	}

	private void submitLoad(String url, ImageView imageView) {
		ImageRequest request = new ImageRequest(this, url, imageView);
		executor.submit(new LoadTask(this, request));
	}

	public void display(String url, int placeHolder, ImageView imageView) {
		// Shared by all requests, so a pending BitmapDisplayer shows the placeholder from the
		// latest display call.
		placeholderResId = placeHolder;
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			submitLoad(url, imageView);
			imageView.setImageResource(placeHolder);
		}
	}

	/**
	 * True when the view has no URL or a different one; e.g. a view asked for A and then B makes
	 * A's task see true.
	 */
	boolean isViewReused(ImageRequest request) {
		String tag = (String) imageViews.get(request.view);
		if (tag == null || !tag.equals(request.url))
			return true;
		return false;
	}

}
