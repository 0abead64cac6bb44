/*
 * Pairs a URL with the ImageView it is meant for, plus the loader, as carried by LoadTask and
 * BitmapDisplayer.
 */
package app.imageloader;

import android.widget.ImageView;

class ImageRequest {
    final ImageLoader loader;
    public String url;

    public ImageView view;

    public ImageRequest(ImageLoader imageLoader, String url, ImageView view) {
        loader = imageLoader;
        this.url = url;
        this.view = view;
    }
}
