/*
 * Places children in a horizontal row one layout width apart and shows the current page by
 * scrolling. The touch handler keeps currentPage between gestures, and onLayout scrolls back to
 * that page after every layout.
 */
package com.milavo.taobao.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages side by side, each the size of this layout; a horizontal swipe moves one page, and a
 * swipe past the last page reports onResult(true).
 */
public class NavigationLayout extends ViewGroup {

	private ResultCallback resultCallback;
	private int currentPage = 0;
	private float downX;

	public NavigationLayout(Context context) {
		super(context);
	}

	public void setResultCallback(ResultCallback callback) {
		resultCallback = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to exactly this layout's measured size.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// A swipe counts only when it goes past a quarter of the width; on a 1080-pixel
			// layout, dx must go beyond 270 pixels either way.
			int minSwipe = getWidth() / 4;
			if (dx < -minSwipe) {
				if (currentPage == getChildCount() - 1) {
					if (resultCallback != null) {
						resultCallback.onResult(true);
					}
					// On the last page, a left swipe reports the result, and the page stays put
					// without a scroll.
					return true;
				}
				currentPage++;
			} else if (dx > minSwipe && currentPage > 0) {
				currentPage--;
			}
			scrollTo(currentPage * getWidth(), 0);
			break;
		}
		// Returning true claims every touch, so ACTION_UP reaches this method after ACTION_DOWN.
		return true;
	}
}
