package com.milavo.taobao.ui;

/**
 * Reports only whether an operation succeeded, with no result data.
 */
public interface ResultCallback {

	public void onResult(boolean success);

}
