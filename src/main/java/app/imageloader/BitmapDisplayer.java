/*
 * Runs on the UI thread to show a loaded bitmap, or the shared placeholder when loading gave null,
 * unless the view has since been given another URL.
 */
package app.imageloader;

import android.graphics.Bitmap;

class BitmapDisplayer implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;

	public BitmapDisplayer(ImageLoader imageLoader, Bitmap bitmap,
			ImageRequest request) {
		loader = imageLoader;
		this.bitmap = bitmap;
		this.request = request;
	}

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
