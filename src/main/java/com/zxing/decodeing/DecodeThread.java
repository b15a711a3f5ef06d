/*
 * Runs decoding on its own Looper thread, restricted to QR and six linear barcode formats through
 * a hints table. run() prepares the Looper, builds the DecodeHandler on it, releases a latch and
 * then loops. getHandler() waits on that latch, so other threads can call it as soon as start()
 * has been called.
 */
package com.zxing.decodeing;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.zxing.CaptureActivity;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * The decode worker: a Looper thread whose DecodeHandler decodes QR codes and the common
 * product codes.
 */
public final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	/**
	 * Counted down once, in run(), after handler is assigned; this is what makes handler visible
	 * to threads blocked in getHandler().
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;

	public DecodeThread(CaptureActivity activity) {
		this.activity = activity;
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
				BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
				BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
	}

	/** The DecodeHandler, once the thread has made it. */
	public Handler getHandler() {
		try {
			// Blocks until run() has built the handler. If interrupted, it restores the interrupt
			// flag and may return null.
			handlerReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The handler must be created after Looper.prepare() so that it binds to this thread's
		// queue and not to the caller's.
		handler = new DecodeHandler(activity, hints);
		handlerReady.countDown();
		Looper.loop();
	}
}
