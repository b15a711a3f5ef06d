package com.milavo.taobao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavo.taobao.utils.Logger;

final class NetWorkWebViewClient extends WebViewClient {

	final NetWork activity;
	
	NetWorkWebViewClient(NetWork netWork) {
		super();
		activity = netWork;
	}
		
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.debug("onPageFinished==>", "url==>" + url);
		activity.progressBar.setVisibility(View.GONE);
	}
	
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("setWebViewClient==>", "onPageStarted");
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
		Logger.debug("onPageStarted==>", "url==>" + url);
	}
	
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.debug("onReceivedError", "errorCode==>" + errorCode + "==description===>"+ description);
		activity.receivedError = true;
		Message msg = activity.messageHandler.obtainMessage();
		msg.what = 404;
		activity.messageHandler.sendMessage(msg);
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Logger.debug("onReceivedSslError", "onReceivedSslError");
		handler.cancel();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Logger.debug("正常的url==>", "=====>" + url);
			// Map the old web path to the current one before loading.
			url = url.replace("/zzgdweb/","/mjzlweb/");
			view.loadUrl(url);
		} catch (Exception ex) {
			Logger.error("NetWork", "setWebViewClient==>", ex);
		}
		return true;
	}
}
