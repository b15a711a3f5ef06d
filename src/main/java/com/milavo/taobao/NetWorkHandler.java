package com.milavo.taobao;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.db.AppModel;
import com.milavo.taobao.utils.Logger;

final class NetWorkHandler extends Handler {

	final NetWork activity;
	
	NetWorkHandler(NetWork netWork) {
		super();
		activity = netWork;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 0:
				if (msg.obj != null)
					Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 2:
				if (activity.webView != null) {
					activity.webView.stopLoading();
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
			case 5:
				if (activity.webView != null) {
					activity.webView.reload();
					activity.progressBar.setVisibility(View.VISIBLE);
				}
				break;
			case 6:
				Logger.debug("handlemessage==>", "NetWork.netWork==>"
						+ NetWork.activeInstance);
				activity.showLogoutDialog();
				break;
			case 7:
				if (App.currentAccount != null) {
					String url = (String) msg.obj;
					String sql = "select * from AppModel where accountid="+ App.currentAccount.getId();
					AppModel appModel = (AppModel) AppManagerSqlDao.getInstance().getInfobySql(sql, new String[0],
							AppModel.class);
					if (appModel != null && appModel.getSessionkey() != null) {
						url += appModel.getSessionkey();
					}
					Logger.debug("NetWork.ACTION_REFRESH_PAGE==>", "Config.url"+ url);
					if (activity.webView != null)
						activity.webView.loadUrl(url);
				}
				break;
			case 8:
				String backUrl = (String) msg.obj;
				if (backUrl != null && activity.webView != null) {
					activity.webView.loadUrl(backUrl);
				}
				break;
			case 9:
				if (activity.progressDialog == null) {
					activity.progressDialog = new ProgressDialog(activity.appContext);
					activity.progressDialog.setTitle("提示");
					activity.progressDialog.setMessage("正在加载数据请稍候...");
					activity.progressDialog.setCancelable(true);
					activity.progressDialog.setCanceledOnTouchOutside(false);
					activity.progressDialog.show();
				} else {
					activity.progressDialog.show();
				}
				break;
			case 10:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				break;
			case 11:
				activity.showModifyFailedDialog();
				break;
			case 1:
				boolean canBack = false;
				if (activity.webView != null && activity.webView.canGoBack()) {
					canBack = true;
				}
				if (canBack) {
					String backUrl1 = (String) App.sessionParams.get("backurl");
					if (backUrl1 == null || backUrl1.length() == 0) {
						if (activity.webView != null && activity.webView.canGoBack())
							activity.webView.goBack();
					} else {
						backUrl1 = backUrl1 + "&rndtst=" + System.currentTimeMillis();
						if (activity.webView != null)
							activity.webView.loadUrl(backUrl1);
						App.sessionParams.remove("backurl");
					}
				}
				break;
			case 404:
				if(activity.webView != null){
					activity.webView.setVisibility(View.GONE);
					activity.webView.requestFocus();
				}
				if(activity.timeoutLayout != null){
					activity.timeoutLayout.setVisibility(View.GONE);
				}
				if(activity.notFoundLayout != null){
					activity.notFoundLayout.setVisibility(View.VISIBLE);
				}
				if(activity.progressBar != null){
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
			}
		} catch (Exception e) {
			Logger.error("GDERROR", "handler", e);
		}
	}
}
