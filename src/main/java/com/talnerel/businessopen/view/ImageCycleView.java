package com.talnerel.businessopen.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnerel.businessopen.R;

import java.util.ArrayList;

/**
 * 轮播图：ViewPager 加底部圆点，每隔几秒自动翻到下一张，手指按住时停下。
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		/** 把 url 的图片显示到 v 上 */
		void displayImage(String url, ImageView v);

		void onImageClick(int position, View v);

		/** 可改 ViewPager 的布局参数（如高度） */
		void setViewPagerParams(ViewPager vp, ViewGroup.LayoutParams lp);
	}

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager mPager;
	private LinearLayout mDots;
	private ArrayList<String> mUrls = new ArrayList<String>();
	private ImageCycleViewListener mListener;
	private Handler mHandler = new Handler();
	/**
	 * The runnable reposts itself only while there are at least two images. After the last page it
	 * wraps to 0; with three images, page 2 goes to 0.
	 */
	private Runnable mCycle = new Runnable() {
		public void run() {
			if (mUrls.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
				mHandler.postDelayed(mCycle, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mPager = (ViewPager) findViewById(R.id.adv_pager);
		mDots = (LinearLayout) findViewById(R.id.ll_dots);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mDots.getChildCount(); i++) {
					((ImageView) mDots.getChildAt(i)).setImageResource(i == position
							? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
				}
			}
		});
	}

	/** 显示 urls 里的图片（复制一份，调用方之后改动列表不影响轮播） */
	public void setImageResources(ArrayList<String> urls, ImageCycleViewListener l) {
		// l must not be null, because it is called straight away and again for every page created.
		mListener = l;
		mUrls = new ArrayList<String>(urls);
		mListener.setViewPagerParams(mPager, mPager.getLayoutParams());
		mDots.removeAllViews();
		// A 4 dp gap on each side of every dot.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mUrls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			// Only the first dot starts focused, matching the adapter's starting page 0.
			dot.setImageResource(i == 0 ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			mDots.addView(dot, lp);
		}
		mPager.setAdapter(new CycleAdapter());
		startCycle();
	}

	private void startCycle() {
		// Pending posts are removed first, so repeated calls never leave two cycles running.
		mHandler.removeCallbacks(mCycle);
		mHandler.postDelayed(mCycle, CYCLE_DELAY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are caught at dispatch, so the cycle pauses even when the pager consumes the
		// event. It restarts on release.
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mCycle);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startCycle();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mUrls.size() > 1) {
			startCycle();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Posts are dropped on detach, so the handler stops turning pages on a view that is off
		// screen. Attaching again restarts the cycle.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a plain identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// position is captured when the page is built, so each page always reports its
					// own index.
					mListener.onImageClick(position, v);
				}
			});
			container.addView(iv);
			mListener.displayImage(mUrls.get(position), iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
