package com.milavo.taobao.config;

public final class ServiceMode {

	/** 0: exiting the app also ends its process. */
	public static int mode = 0;
}
