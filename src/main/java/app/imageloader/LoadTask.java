/*
 * Worker job that downloads one request's bitmap, caches it in memory even when null, and posts a
 * BitmapDisplayer to the view's Activity.
 */
package app.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;

class LoadTask implements Runnable {
	final ImageLoader loader;
	ImageRequest request;

	LoadTask(ImageLoader loader, ImageRequest request) {
		this.loader = loader;
		this.request = request;
	}

	public void run() {
		if (loader.isViewReused(request))
			return;
		Bitmap bmp = loader.downloadBitmap(request.url);
		loader.memoryCache.put(request.url, bmp);
		// Checked again because display may have rebound the view during the download.
		if (loader.isViewReused(request))
			return;
		BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, request);
		Activity activity = (Activity) request.view.getContext();
		activity.runOnUiThread(bd);
	}
}
