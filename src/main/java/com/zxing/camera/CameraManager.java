package com.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the scanner: opened on the preview surface, it hands single preview frames
 * to the handler that asks for them.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static final CameraManager cameraManager = new CameraManager();

	Camera camera;
	private Handler previewHandler;
	private int previewMessage;

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
		}
		previewHandler = null;
	}

	/** The next preview frame goes to handler as message: arg1 width, arg2 height, obj the bytes. */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Handler handler = previewHandler;
		if (handler != null) {
			previewHandler = null;
			Camera.Size size = camera.getParameters().getPreviewSize();
			handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
		}
	}

	/** The central framing rectangle, three quarters of the frame each way. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		int frameWidth = width * 3 / 4;
		int frameHeight = height * 3 / 4;
		return new PlanarYUVLuminanceSource(data, width, height,
				(width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth, frameHeight);
	}
}
