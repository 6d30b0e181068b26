/*
 * Shows a web page inside the app: onCreate sets the title bar from the intent's title extra and
 * loads its url extra into a WebView with JavaScript on, and the title bar's left image closes the
 * screen.
 */
package com.belreza.business.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belreza.business.R;
import com.belreza.business.utils.BaseActivity;

/**
 * 网页页面（如配送状态）：标题取"title"，打开"url"。
 */
public class DispatchWebView extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_webview);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText(getIntent().getStringExtra("title"));

		webView = (WebView) findViewById(R.id.web_view);
		// JavaScript is switched on so script-driven pages work; the lint warning for this call is
		// suppressed on onCreate.
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}
}
