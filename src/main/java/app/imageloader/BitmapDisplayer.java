package app.imageloader;

import android.graphics.Bitmap;

class BitmapDisplayer implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;

	public BitmapDisplayer(ImageLoader imageLoader, Bitmap b,
			ImageRequest photoToLoad) {
		loader = imageLoader;
		bitmap = b;
		request = photoToLoad;
	}

	/**
	 * Runs on the UI thread; it checks again because the view may have been rebound while this was
	 * queued.
	 */
	public void run() {
		if (loader.isViewReused(request))
			return;
		if (bitmap != null) {
			request.view.setImageBitmap(bitmap);
		} else {
			request.view.setImageResource(loader.placeholderResId);
		}
	}

}
