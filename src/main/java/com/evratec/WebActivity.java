/*
 * Full-screen page that loads the URL from the "web" intent extra into a WebView, with JavaScript
 * on, images loaded automatically and the cache bypassed.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {
	private WebView			_webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent intent = getIntent();
		
		if (intent != null) {
			_webview = (WebView) findViewById(R.id.webview);
			_webview.getSettings().setJavaScriptEnabled(true);
			
			String url = intent.getStringExtra("web");
			_webview.loadUrl(url);
			
			WebSettings webSettings = _webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app, and the WebChromeClient is set on the same view.
			_webview.setWebViewClient(new WebViewClient());
	        //스크롤바 안보이게 하는것
	        _webview.setHorizontalScrollBarEnabled(false);
	        _webview.setVerticalScrollBarEnabled(false);
	        _webview.setWebChromeClient(new WebChromeClient());
		}
	}
}
