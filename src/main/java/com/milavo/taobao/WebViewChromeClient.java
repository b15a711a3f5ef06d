package com.milavo.taobao;

import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.milavo.mjzl.R;
import com.milavo.taobao.utils.Logger;

final class WebViewChromeClient extends WebChromeClient {
	
	WebViewChromeClient(WebViewToolbar wvt) {
		toolbar = wvt;
	}
	
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		result.confirm();
		return true;
	}
	
	public final void onProgressChanged(WebView view, int progress) {
		Logger.debug("setWebChromeClient==>", "onProgressChanged==>" + progress);
		if (progress == 100) {
			toolbar.progress = 100;
			if (toolbar.receivedError) {
				toolbar.receivedError = false;
				Message message = toolbar.handler.obtainMessage();
				message.what = 404;
				toolbar.handler.sendMessage(message);
			} else {
				toolbar.webView.setVisibility(View.VISIBLE);
				toolbar.webView.requestFocus();
				toolbar.progressBar.setVisibility(View.GONE);
			}
		} else {
			toolbar.progressBar.setProgress(progress);
			toolbar.progress = progress;
		}
	}
	
	public final void onReceivedTitle(WebView view, String title) {
		TextView tv = (TextView) toolbar.findViewById(R.id.webview_title);
		tv.setText(title);
		super.onReceivedTitle(view, title);
	}
	
	final WebViewToolbar toolbar;
}
