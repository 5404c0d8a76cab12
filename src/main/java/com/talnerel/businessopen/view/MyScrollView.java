package com.talnerel.businessopen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚到底部时通知监听者的 ScrollView。
 */
public class MyScrollView extends ScrollView {

	public interface OnBorderListener {
		void onBottom();
	}

	private OnBorderListener mListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** l 可为 null，取消监听 */
	public void setOnBorderListener(OnBorderListener l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A ScrollView holds at most one child, so its measured height is the full scroll range.
		View child = getChildAt(0);
		// This fires only while scrolling down with the bottom edge at or past the child's end. It
		// can fire again on each further downward change there.
		if (mListener != null && child != null && t > oldt
				&& t + getHeight() >= child.getMeasuredHeight()) {
			mListener.onBottom();
		}
	}
}
