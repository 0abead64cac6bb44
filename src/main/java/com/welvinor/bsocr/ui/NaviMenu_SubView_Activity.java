/*
 * Shows a web page in a WebView under a title bar with a close button. onCreate reads the URL from
 * the SHOW_URL extra before initWebView loads it, with JavaScript on and the cache and history
 * cleared first.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.log.Logger;

public class NaviMenu_SubView_Activity extends Activity{	
	private WebView webView;
	private String url;
	private RelativeLayout topArea;
	
	private void applyTitleColor() {
		topArea.setBackgroundColor (getResources().getColor(R.color.common_title_bg));
	}
	
	public void initWebView() {		
		ImageButton mHiddenButton = (ImageButton) findViewById(R.id.btnClose);
		mHiddenButton.setOnClickListener (new SubViewCloseListener(this));
		
		this.topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
		
		this.webView = (WebView) findViewById(R.id.webView);
		// Cache and history are cleared before the load, so each opening fetches the page fresh
		// and has no back history.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.clearCache(true);
		this.webView.clearHistory();
		this.webView.loadUrl(this.url);
		this.webView.setWebViewClient(new SubViewWebViewClient(this));
		
		applyTitleColor();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_navi_subview_web);
		
		// This must be read before initWebView, which loads this.url.
		this.url = getIntent().getStringExtra("SHOW_URL");
		Logger.logError("HCI", "Show URL : " + this.url);
		
		initWebView();
	}	
}
