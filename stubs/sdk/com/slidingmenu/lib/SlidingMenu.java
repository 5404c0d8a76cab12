/*
 * Stand-in for the SlidingMenu library (no registry serves it): a left side menu laid over the
 * activity's content. showMenu() shows the menu view with its shadow and a dimmed rest of the
 * screen, showContent() or a tap on the dimmed part hides it again.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private LinearLayout row;
	private View shadow;
	private View rest;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		row = new LinearLayout(context);
		shadow = new View(context);
		rest = new View(context);
		rest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		row.addView(shadow, new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT));
		row.addView(rest, new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1));
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	public void setMode(int mode) {
	}

	/**
	 * Ignored, unlike SlidingMenu, where it sets where a swipe opens the menu; this stub never
	 * opens on a swipe.
	 */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		rest.setBackgroundColor(Color.argb((int) (255 * degree), 0, 0, 0));
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity
				.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		menu.setClickable(true);
		row.addView(menu, 0, new LinearLayout.LayoutParams(width,
				LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void showMenu() {
		setVisibility(VISIBLE);
		bringToFront();
	}

	public void showContent() {
		setVisibility(GONE);
	}
}
