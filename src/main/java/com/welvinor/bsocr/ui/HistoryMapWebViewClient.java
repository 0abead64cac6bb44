/*
 * Keeps all navigation inside the detail screen's WebView. After a page finishes loading, it calls
 * the page's loadMap JavaScript with the item's latitude and longitude.
 */
package com.welvinor.bsocr.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvinor.bsocr.log.Logger;

class HistoryMapWebViewClient extends WebViewClient {

	final HistoryDetailViewActvity owner;

	HistoryMapWebViewClient(HistoryDetailViewActvity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.logError("HCI", "onPageFinished >> url : " + url);
		owner.mapView.loadUrl("javascript:loadMap(" + owner.item.latitude + "," + owner.item.longitude + ")");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

}
