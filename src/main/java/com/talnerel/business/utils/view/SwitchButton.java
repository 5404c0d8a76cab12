package com.talnerel.business.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：自己画底槽和圆形滑块，打开时滑块在右、底槽为绿色，点击切换。
 */
public class SwitchButton extends CompoundButton {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CompoundButton toggles the checked state on click only when the view is clickable.
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Forces a redraw so the track color and thumb position follow the new state.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52x30dp. resolveSize lets an exact size from the layout override it.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// r is half the height so the track ends are fully round. The thumb radius is r - h/10:
		// with h=60, r=30 and the thumb radius is 24.
		float r = h / 2;
		// 底槽：开为绿色，关为灰色
		mPaint.setColor(isChecked() ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块：开在右，关在左
		float inset = h / 10;
		float cx = isChecked() ? w - r : r;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - inset, mPaint);
	}
}
