package com.talnerel.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时告诉监听者是否已滚到底部的 ScrollView。
 */
public class BottomScrollView extends ScrollView {

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	private OnScrollToBottomListener mListener;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		if (mListener != null && child != null) {
			// Reports on every scroll change, false as well as true. For a 1500px child in a 500px
			// view, t = 1000 reports true.
			mListener.onScrollBottomListener(t + getHeight() >= child.getMeasuredHeight());
		}
	}
}
