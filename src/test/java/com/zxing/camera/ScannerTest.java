/*
 * Tests the barcode path from camera frame to page, and the luminance crop. A white YUV frame with
 * a centred QR code is fed through the shadow camera's preview callback until CaptureActivity
 * decodes it. The test then checks the result text, the JavaScript URL sent to NetWork, and that
 * the camera is released on pause.
 */
package com.zxing.camera;

import static host.StartApp.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavo.mjzl.R;
import com.milavo.taobao.AppFixture;
import com.milavo.taobao.NetWork;
import com.zxing.CaptureActivity;
import com.zxing.config.ViewFinderConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends AppFixture {

	@Test
	public void frameWithoutCodeAsksForTheNextAndAQrCodeReachesThePage() throws Exception {
		NetWork netWork = Robolectric.buildActivity(NetWork.class).setup().get();
		NetWork.scanId = "item9";
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity capture = controller.get();
		// Calling surfaceCreated by hand opens the camera and starts the preview.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(ViewFinderConfig.preview_view)).getHolder());
		Camera camera = CameraManager.get().camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 frame holds width×height Y bytes plus half as many chroma bytes, and 255
		// everywhere makes it blank white.
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(blank, (byte) 255);
		byte[] frame = blank.clone();
		BitMatrix code = new QRCodeWriter().encode("6901234567892", BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Only the Y plane is drawn, row by row at stride size.width, with dark modules as
				// 0 and light as 255.
				frame[(top + y) * size.width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// A frame with no code must be answered with a request for the next frame, or the frames
		// fed below would never be decoded.
		shadowOf(camera).invokePreviewCallback(blank);
		assertTrue(await(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return capture.isFinishing();
		}));
		assertEquals("6901234567892", ((TextView) capture.findViewById(ViewFinderConfig.txtResult)).getText().toString());
		// The decoded text and the stored scanId reach the page as a showscanid call.
		assertEquals("javascript:showscanid('6901234567892','item9')", shadowOf((WebView) netWork.findViewById(R.id.webview)).getLastLoadedUrl());
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void luminanceIsCroppedToTheCentralRectangle() {
		byte[] data = new byte[8 * 4];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		// An 8×4 frame crops to 6×3, so left is (8-6)/2 = 1 and top is (4-3)/2 = 0, and row 1
		// reads indices 9 to 14.
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, 8, 4);
		assertEquals(6, source.getWidth());
		assertEquals(3, source.getHeight());
		assertArrayEquals(new byte[] { 9, 10, 11, 12, 13, 14 }, source.getRow(1, null));
		// Pixel (0, 2) reads index (2+0)*8+1 = 17, or 0x11, which is drawn as opaque grey
		// 0xff111111.
		assertEquals(0xff111111, source.renderCroppedGreyscaleBitmap().getPixel(0, 2));
	}
}
