package com.talnerel.business.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：底部是 setBottomTextList 的标签，每个标签上方一个 setDataList 的数值点，相邻点连线。
 * setDrawEnable(false) 时不画折线；setShowYCoordinate 控制左边是否标出刻度值。
 */
public class LineView extends View {

	/**
	 * Four intervals, so five horizontal lines from 0 up to max.
	 */
	private static final int Y_LINES = 4;

	private ArrayList<String> mBottomTexts = new ArrayList<String>();
	private ArrayList<Integer> mData = new ArrayList<Integer>();
	private boolean mDrawEnable = false;
	private boolean mShowYCoordinate = true;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(11 * mDensity);
	}

	public void setDrawEnable(boolean enable) {
		mDrawEnable = enable;
		invalidate();
	}

	public void setShowYCoordinate(boolean show) {
		mShowYCoordinate = show;
		invalidate();
	}

	public void setBottomTextList(ArrayList<String> list) {
		// Kept by reference and must not be null, since onDraw calls size() on it.
		mBottomTexts = list;
		invalidate();
	}

	public void setDataList(ArrayList<Integer> list) {
		mData = list;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 200dp of height when the parent leaves it open.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (200 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Starting at 1 keeps the scale at least 1. The divisions below then never hit zero with
		// empty, zero or negative data.
		int max = 1;
		for (int i = 0; i < mData.size(); i++) {
			max = Math.max(max, mData.get(i));
		}
		// 纵轴最大值取能被格数整除的整数
		max = (max + Y_LINES - 1) / Y_LINES * Y_LINES;
		float textHeight = mPaint.getTextSize();
		// 左右留出半个底部标签的宽度，左边再留出刻度值
		float half = 0;
		for (int i = 0; i < mBottomTexts.size(); i++) {
			half = Math.max(half, mPaint.measureText(mBottomTexts.get(i)) / 2);
		}
		// Side margin of half the widest bottom label plus 6dp, so end labels are not clipped.
		float side = half + 6 * mDensity;
		// The left margin also fits the widest scale value (max) plus 10dp when the scale is
		// shown.
		float left = mShowYCoordinate ? Math.max(side, mPaint.measureText(String.valueOf(max))
				+ 10 * mDensity) : side;
		float right = getWidth() - side;
		float top = textHeight + 8 * mDensity;
		float bottom = getHeight() - textHeight - 10 * mDensity;

		// 横向刻度线和刻度值
		mPaint.setStrokeWidth(1);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= Y_LINES; i++) {
			// i = 0 is the bottom line and i = Y_LINES is the top.
			float y = bottom - (bottom - top) * i / Y_LINES;
			mPaint.setColor(Color.parseColor("#E0E0E0"));
			canvas.drawLine(left, y, right, y, mPaint);
			if (mShowYCoordinate) {
				mPaint.setColor(Color.parseColor("#666666"));
				// Integer division is exact because max is a multiple of Y_LINES. For max 16 the
				// values are 0, 4, 8, 12, 16.
				canvas.drawText(String.valueOf(max * i / Y_LINES), left - 4 * mDensity,
						y + textHeight / 3, mPaint);
			}
		}

		int n = mBottomTexts.size();
		if (n == 0) {
			return;
		}
		// A single label has step 0 and is centred between the margins.
		float step = n > 1 ? (right - left) / (n - 1) : 0;
		float startX = n > 1 ? left : (left + right) / 2;
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++) {
			canvas.drawText(mBottomTexts.get(i), startX + step * i, getHeight() - 6 * mDensity,
					mPaint);
		}
		if (!mDrawEnable) {
			return;
		}

		// 折线和数值点
		mPaint.setColor(Color.parseColor("#1E88E5"));
		mPaint.setStrokeWidth(2 * mDensity);
		// Only indexes that have both a label and a value are drawn. Extra values are ignored.
		int count = Math.min(n, mData.size());
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < count; i++) {
			float x = startX + step * i;
			float y = bottom - (bottom - top) * mData.get(i) / max;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, mPaint);
			}
			canvas.drawCircle(x, y, 3 * mDensity, mPaint);
			canvas.drawText(String.valueOf(mData.get(i)), x, y - 6 * mDensity, mPaint);
			lastX = x;
			lastY = y;
		}
	}
}
