/*
 * Activity that reuses the shared Main startup unchanged by subclassing it.
 */
package com.milavo.mjzl;

import android.os.Bundle;

public class Main extends com.milavo.taobao.Main {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
