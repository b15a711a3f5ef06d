/*
 * Runs a barcode scan. Once the preview surface exists, the camera is opened on it, and a
 * CaptureActivityHandler starts decoding frames. A decoded result is shown, sent to the active
 * NetWork, and the activity then finishes. The surface may appear before or after onResume, so
 * hasSurface decides whether onResume opens the camera itself or waits for surfaceCreated. onPause
 * stops decoding before the shared CameraManager releases the camera.
 */
package com.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.Result;
import com.milavo.mjzl.R;
import com.milavo.taobao.NetWork;
import com.milavo.taobao.utils.Logger;
import com.zxing.camera.CameraManager;
import com.zxing.config.ViewFinderConfig;

/**
 * The barcode scanner: the camera preview, decoded frame by frame; the text goes to the page.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	/**
	 * Set once the surface exists and cleared by surfaceDestroyed.
	 */
	private boolean hasSurface = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(ViewFinderConfig.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			// The callback calls surfaceCreated when the surface is ready, and that opens the
			// camera.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Decoding stops before the camera is released below; the null handler makes the next
			// resume build a new one.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (Exception e) {
			Logger.error("CaptureActivity", "initCamera", e);
			// If the camera cannot open, no preview or handler starts and the scanner stays idle.
			return;
		}
		CameraManager.get().startPreview();
		// A handler that still exists keeps its decode thread; after onPause it is null, so each
		// resume builds a new one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/** Shows the decoded text, hands it to the page and closes the scanner. */
	void handleDecode(Result result) {
		((TextView) findViewById(ViewFinderConfig.txtResult)).setText(result.getText());
		// The scan text is dropped when no NetWork is active.
		if (NetWork.activeInstance != null) {
			NetWork.activeInstance.notifyScanId(result.getText());
		}
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera a second time if the callback repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
