/*
 * Hands the decoder one rectangle of a camera frame's Y plane, either one row at a time or as a
 * packed width×height matrix, and can draw that rectangle as a greyscale Bitmap. Each crop row is
 * read from the full frame at stride dataWidth, shifted by top and left. The constructor stores
 * the caller's array as given, so the frame must stay unchanged while the source is in use.
 */
package com.zxing.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y plane) of a camera preview frame, cropped to a rectangle.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

	private final byte[] yuvData;
	private final int dataWidth;
	private final int left;
	private final int top;

	/**
	 * The crop (left, top, width, height) must lie inside the dataWidth-wide frame, or the
	 * arraycopy calls in getRow and getMatrix throw.
	 */
	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
			int left, int top, int width, int height) {
		super(width, height);
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		// A caller's buffer is reused when it is large enough, and only its first width bytes are
		// overwritten.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// With dataWidth 8, top 0 and left 1, row 1 starts at index (1+0)*8+1 = 9.
		System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		byte[] matrix = new byte[width * getHeight()];
		for (int y = 0; y < getHeight(); y++) {
			System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
		}
		return matrix;
	}

	public Bitmap renderCroppedGreyscaleBitmap() {
		byte[] matrix = getMatrix();
		int[] pixels = new int[matrix.length];
		for (int i = 0; i < pixels.length; i++) {
			// Masking with 0xff keeps bytes above 127 from going negative, and multiplying by
			// 0x010101 copies the value into red, green and blue, so 0x11 becomes 0xff111111.
			pixels[i] = 0xff000000 | (matrix[i] & 0xff) * 0x010101;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		return bitmap;
	}
}
