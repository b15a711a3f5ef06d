package com.milavo.taobao;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milavo.taobao.utils.Logger;

final class NetWorkChromeClient extends WebChromeClient {
		
		NetWorkChromeClient(NetWork netWork) {
			super();
			activity = netWork;
		}
		
		public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
					.setPositiveButton("ok", new ConfirmClickListener(this, result));
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		}
		
		public final void onProgressChanged(WebView view, int progress) {
			try {
				Logger.debug("setWebChromeClient==>", "onProgressChanged==>" + progress);
				if (progress == 100) {
					activity.loadProgress = 100;
					Logger.debug("isReceivedError==>", "isReceivedError==>" + activity.receivedError);
					if (activity.receivedError) {
						activity.receivedError = false;
						Message msg = activity.messageHandler.obtainMessage();
						msg.what = 404;
						activity.messageHandler.sendMessage(msg);
					} else {
						Logger.debug("webview==>", "webview==>" + activity.webView);						
						if(activity.webView != null){
							 activity.webView.setVisibility(View.VISIBLE);
							 activity.webView.requestFocus();
						}
						Logger.debug("ts==>", "ts==>" + activity.timeoutLayout);						
						if(activity.timeoutLayout != null){
							activity.timeoutLayout.setVisibility(View.GONE);
						}
						Logger.debug("nofound==>", "nofound==>" + activity.notFoundLayout);
						if (activity.notFoundLayout != null) {
							activity.notFoundLayout.setVisibility(View.GONE);
						}
						Logger.debug("mProgressBar==>", "mProgressBar==>" + activity.progressBar);						
						if (activity.progressBar != null) {
							activity.progressBar.setVisibility(View.GONE);
						}
					}
				} else {
					activity.progressBar.setProgress(progress);
					activity.loadProgress = progress;
				}
			} catch (Exception ex) {
				Logger.error("onProgressChanged", "onProgressChanged==>", ex);
			}
		}
		
		final NetWork activity;
	}
