package com.talnerel.businessopen.utils.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.talnerel.businessopen.utils.view.wheelview.adapter.ArrayWheelAdapter;

/**
 * 竖向滚轮选择器：中间一行是当前项，上下拖动或甩动换项，停下后对齐到最近的一项。
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/** 当前项离中间行的像素偏移，向下为正 */
	private float mOffset = 0;
	/**
	 * Forty dp per row, so 120 px at density 3. Every offset threshold below is measured against
	 * this height.
	 */
	private int mItemHeight;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller mScroller;
	private int mLastScrollY;
	private GestureDetector mDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(18 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (40 * density);
		mScroller = new Scroller(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// This stops a running fling, so the finger takes over from it at once.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// GestureDetector reports distanceY as previous minus current position. Negating
				// it makes dragging down positive, which matches mOffset.
				scrollItems(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The fling starts from y 0, so the last position is reset to match. computeScroll
				// then feeds only the change since the previous frame.
				mLastScrollY = 0;
				// The bounds are very large, so velocity alone decides how far the fling goes.
				mScroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** 移动 dy 像素，越过半行就换到相邻项，两端不再移动 */
	private void scrollItems(float dy) {
		// Example with a 120 px row: an offset of 70 passes the 60 px half row. The current item
		// moves back by one and the offset becomes -50.
		mOffset += dy;
		while (mOffset > mItemHeight / 2 && mCurrentItem > 0) {
			mCurrentItem--;
			mOffset -= mItemHeight;
		}
		while (mOffset < -mItemHeight / 2 && mCurrentItem < getCount() - 1) {
			mCurrentItem++;
			mOffset += mItemHeight;
		}
		// Past either end the offset in that direction is dropped, so the wheel cannot be dragged
		// beyond its first or last item.
		if ((mCurrentItem == 0 && mOffset > 0)
				|| (mCurrentItem >= getCount() - 1 && mOffset < 0)) {
			mOffset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mDetector.onTouchEvent(event);
		int action = event.getAction();
		// The detector has already seen UP, so a fling may be running. In that case computeScroll
		// does the justify when the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mScroller.isFinished()) {
			justify();
		}
		return handled || super.onTouchEvent(event);
	}

	/** 把偏移滚回 0，让当前项停在中间 */
	private void justify() {
		// The offset is truncated, so a remaining fraction under 1 px is zeroed instead of
		// animated. This lets the justify called from computeScroll stop.
		if ((int) mOffset != 0) {
			mLastScrollY = 0;
			mScroller.startScroll(0, 0, 0, (int) -mOffset);
			invalidate();
		} else {
			mOffset = 0;
		}
	}

	@Override
	public void computeScroll() {
		// The Scroller reports an absolute position. Only the difference from the last frame is
		// applied to the items.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			scrollItems(y - mLastScrollY);
			mLastScrollY = y;
			if (mScroller.isFinished()) {
				justify();
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth() + 6 * mItemHeight, widthMeasureSpec);
		// Example: 5 visible rows of 120 px ask for a height of 600 px.
		int height = resolveSize(mVisibleItems * mItemHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float center = getHeight() / 2f;
		// 中间选中行的上下两条线
		mPaint.setColor(Color.parseColor("#1E88E5"));
		canvas.drawLine(0, center - mItemHeight / 2f, width, center - mItemHeight / 2f, mPaint);
		canvas.drawLine(0, center + mItemHeight / 2f, width, center + mItemHeight / 2f, mPaint);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// This puts the text's vertical middle on y instead of its baseline.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// One extra row is drawn on each side so rows sliding in are already painted. With 5
		// visible rows half is 3, covering current-3 to current+3.
		int half = mVisibleItems / 2 + 1;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			if (i < 0 || i >= getCount()) {
				continue;
			}
			float y = center + (i - mCurrentItem) * mItemHeight + mOffset;
			// 离中间越远颜色越淡
			float distance = Math.min(1f, Math.abs(y - center) / (half * mItemHeight));
			mPaint.setColor(i == mCurrentItem ? Color.BLACK : Color.GRAY);
			// The middle row gets alpha 255. At a distance of one half-window or more the alpha is
			// 76.
			mPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
			canvas.drawText(mAdapter.getItemText(i), width / 2f, y + baseline, mPaint);
		}
	}
}
