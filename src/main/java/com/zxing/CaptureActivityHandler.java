/*
 * Builds and starts a DecodeThread, then requests the first preview frame. A success goes to the
 * activity. A miss or restart asks the camera for one more frame, so frames are decoded one at a
 * time.
 */
package com.zxing;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.config.ViewFinderConfig;
import com.zxing.decodeing.DecodeThread;

/**
 * The scanner's handler on the main thread: results and misses of the decode thread.
 */
public final class CaptureActivityHandler extends Handler {

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;

	CaptureActivityHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity);
		decodeThread.start();
		// The first frame request goes straight to the decode thread's handler.
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case ViewFinderConfig.decode_succeeded:
			// No new frame is requested after a success, since handleDecode finishes the activity.
			activity.handleDecode((Result) message.obj);
			break;
		case ViewFinderConfig.decode_failed:
		case ViewFinderConfig.restart_preview:
			restartPreviewAndDecode();
			break;
		}
	}

	/** Stops the preview and ends the decode thread. */
	void quitSynchronously() {
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), ViewFinderConfig.quit).sendToTarget();
		try {
			// Waits at most half a second for the decode thread to end.
			decodeThread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops results the decode thread posted before quitting, so none of them reaches a paused
		// activity.
		removeMessages(ViewFinderConfig.decode_succeeded);
		removeMessages(ViewFinderConfig.decode_failed);
	}

	private void restartPreviewAndDecode() {
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewFinderConfig.decode);
	}
}
