package com.milavo.taobao;

import android.content.Context;

import com.milavo.taobao.bean.ProjectBean;
import com.milavo.taobao.db.AccountModel;

import java.util.HashMap;
import java.util.Map;

public final class App {

	public static int appMode = 1;
	
	public static String homeUrl = "http://m.app-server.example/c/indexs";
	public static String signalUrl = "http://m.app-server.example/c/signalasync";
	public static String defaultUrl = "http://m.app-server.example/c/indexs";
	public static String editErrorUrl = "http://m.app-server.example/c/editerror";
	public static String pushUrl="http://pnew.app-server.example/pushs";
	
	
	public static String gdConfigFile = "gd_config";
	public static String guidConfigFile = "guid_config";
	public static String loginNameConfigFile = "loginname_config";
	public static String purlConfigFile = "purl_config";
	public static String soundsConfigFile = "sounds_config";
	public static String shocksConfigFile = "shocks_config";
	
	public static Map sessionParams = new HashMap();	
	
	public static String windowShownKey = "isThisWindowShow";
	public static String pendingUrl = null;
	public static String blankText = "";
	public static boolean netChecked = false;
	public static Main mainActivity = null;
	public static NetWork netWorkActivity = null;
	public static String currentPage = null;
	public static String appVersion = "2.0.1";
	public static String extraUrl = null;
	public static String authUrl = null;
	public static String loginUrl = null;
	public static String accountName = null;
	
	public static int screenWidth = 320;
	public static int screenHeight = 480;
	public static String signKey = "YOUR_SIGN_KEY";
	public static Context appContext = null;
	public static AccountModel currentAccount = null;
	public static int sessionTimeoutMs = 2 * 60 * 1000;


	public static ProjectBean dbManager = null;
	public static String pendingData = "";
	public static String pendingExtra = "";
	public static String requestUrlKey = "requesturl";
	public static String centerUrlKey = "centerurl";
	public static int checksumSeed = -1737485772;
	public static int magicNumber = 0x12345678;
	public static int retryIntervalMs = 30000;
	public static int updateIntervalMs = 5 * 60 * 1000;

	public static String deviceId = "";
	public static String operatorName = "";
	public static String networkType = "";
	public static String platformTag = "";
	public static String prefName = "id_config";
	public static String prefKey = "id";
	public static String prefValue = "";
	public static boolean backgroundStarted = false;
}
