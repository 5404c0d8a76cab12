package com.talnerel.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局：子视图从左到右排，一行放不下就换到下一行。
 */
public class PredicateLayout extends ViewGroup {

	private int mSpacing;

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One 8dp gap is used both between items in a row and between rows. At density 2.0 that is
		// 16px.
		mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit every child fits on one line. A quarter of Integer.MAX_VALUE
			// leaves room for x plus a child width without overflow.
			width = Integer.MAX_VALUE >> 2;
		}
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		// Children are measured at their natural height.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int maxRight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			// A line breaks only when x > 0. A child wider than the whole line still gets a line
			// to itself instead of wrapping onto an empty line forever.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			// maxRight is taken before the spacing is added, so the measured width has no trailing
			// gap.
			maxRight = Math.max(maxRight, x);
			x += mSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(
				resolveSize(maxRight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// This must use the same wrap rule as onMeasure. Otherwise children are placed on
			// different lines than the ones the height was measured for.
			if (x > 0 && x + w > width) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
