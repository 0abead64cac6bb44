/*
 * Keeps link navigation inside the sub view's WebView: each clicked URL is loaded into the same
 * view, and returning true tells the WebView the app handled it.
 */
package com.welvinor.bsocr.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SubViewWebViewClient extends WebViewClient {
    final NaviMenu_SubView_Activity activity;

    SubViewWebViewClient(NaviMenu_SubView_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
