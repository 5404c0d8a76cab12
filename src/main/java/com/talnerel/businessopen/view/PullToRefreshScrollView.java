package com.talnerel.businessopen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnerel.businessopen.R;

/**
 * 底部可上拉的 ScrollView：内容下方接一行 refreshscroll_footer，滚到底后继续上拉超过
 * 这一行的高度再松手，就通知监听者，然后自己复位。
 */
public class PullToRefreshScrollView extends ScrollView {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshScrollView view);
	}

	private OnFooterRefreshListener mListener;
	private View mFooter;
	private TextView mFooterText;
	private View mContent;
	private float mLastY = -1;
	private float mPull = 0;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mListener = l;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 把布局里的唯一子视图和底部一起放进一个竖向 LinearLayout
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		// ScrollView allows only one child. The layout's child is moved into the wrapper so the
		// footer sits directly below it.
		View child = getChildAt(0);
		if (child != null) {
			removeView(child);
			content.addView(child, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mFooter = LayoutInflater.from(getContext()).inflate(R.layout.refreshscroll_footer,
				content, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.pull_to_load_text);
		content.addView(mFooter);
		addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent = content;
	}

	private boolean isAtBottom() {
		// This is false until inflation has built mContent.
		return mContent != null && getScrollY() + getHeight() >= mContent.getHeight();
	}

	private void setPull(float pull) {
		// Negative pulls clamp to 0. The content is shifted up by the pull, which shows the footer
		// beneath it.
		mPull = pull < 0 ? 0 : pull;
		mContent.setTranslationY(-mPull);
		mFooterText.setText(mPull > mFooter.getHeight() ? R.string.refreshscroll_footer_hint_ready
				: R.string.refreshscroll_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContent == null) {
			return super.onTouchEvent(ev);
		}
		// -1 means no gesture is being tracked. The first event seen sets a start point even if
		// DOWN never reached this view.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up.
			float dy = mLastY - ev.getRawY();
			mLastY = ev.getRawY();
			// Once a pull has started, moving back down still goes through here. That shrinks the
			// pull to 0 instead of scrolling.
			if (isAtBottom() && (mPull > 0 || dy > 0)) {
				// 在底部继续上拉：内容上移拉动距离的一半
				setPull(mPull + dy / 2);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPull > 0) {
				// ready is read before setPull(0) resets mPull. The listener is called only after
				// the content has been put back.
				boolean ready = mPull > mFooter.getHeight();
				setPull(0);
				if (ready && mListener != null) {
					mListener.onFooterRefresh(this);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
