package com.talnerel.business.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 组头固定在顶部的 ExpandableListView。适配器实现 HeaderAdapter，按第一可见行给出状态：
 * 0 不显示，1 固定显示在顶部，2 被下一组顶上去；点击固定的组头展开或收起该组。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	public interface HeaderAdapter {
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private HeaderAdapter mAdapter;
	private boolean mHeaderDown;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is its own scroll listener. Another setOnScrollListener would replace it and
		// freeze the pinned header.
		setOnScrollListener(this);
		// 组的展开状态记到适配器里：1 展开，0 收起
		setOnGroupExpandListener(new OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				if (mAdapter != null) {
					mAdapter.setGroupClickStatus(groupPosition, 1);
				}
			}
		});
		setOnGroupCollapseListener(new OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				if (mAdapter != null) {
					mAdapter.setGroupClickStatus(groupPosition, 0);
				}
			}
		});
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Without a HeaderAdapter, mAdapter is null and no header is ever shown.
		mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Also recomputed after every layout, not only on scroll, so expanding or collapsing
		// updates the header.
		configureHeaderView(getFirstVisiblePosition());
	}

	/** 按第一可见行所在的组和子项摆放、填写固定组头 */
	private void configureHeaderView(int firstVisiblePosition) {
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		// The first visible row belongs to no group, for example a list header, so nothing is
		// pinned.
		if (group < 0) {
			mHeaderVisible = false;
			return;
		}
		switch (mAdapter.getHeaderState(group, child)) {
		case 1:
			mAdapter.configureHeader(mHeaderView, group, child, 255);
			layoutHeader(0);
			mHeaderVisible = true;
			break;
		case 2:
			// 本组最后一行的底边高于组头底边时，组头随它上移
			int height = Math.max(mHeaderView.getHeight(), 1);
			int bottom = getChildAt(0).getBottom();
			// Header 60px high and first row bottom at 20px gives y = -40 and alpha 255 * 20 / 60
			// = 85. At 60px or lower, y is 0 and alpha is 255.
			int y = bottom < height ? bottom - height : 0;
			mAdapter.configureHeader(mHeaderView, group, child, 255 * (height + y) / height);
			layoutHeader(y);
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
	}

	/** 组头不在列表的子视图里，内容或宽度变了要自己量、自己摆 */
	private void layoutHeader(int y) {
		// The header is not a child of the list, so it is measured here at the list's width
		// whenever asked or when the width changes.
		boolean remeasure = mHeaderView.isLayoutRequested() || mHeaderView.getWidth() != getWidth();
		if (remeasure) {
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		if (remeasure || mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, getWidth(), y + mHeaderView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows so it covers the first visible row.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches on the header never reach the rows. Down then up inside it toggles the group,
		// and leaving it cancels the press.
		if (mHeaderVisible && ev.getY() >= mHeaderView.getTop()
				&& ev.getY() <= mHeaderView.getBottom()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHeaderDown = true;
				return true;
			case MotionEvent.ACTION_UP:
				if (mHeaderDown) {
					mHeaderDown = false;
					toggleHeaderGroup();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mHeaderDown) {
					return true;
				}
				break;
			default:
				// Cancel and other actions drop the pending press.
				mHeaderDown = false;
				break;
			}
		} else if (mHeaderDown) {
			mHeaderDown = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 点击固定组头：展开的组收起并回到组头所在行，收起的组展开 */
	private void toggleHeaderGroup() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (group < 0) {
			return;
		}
		// The status is kept by the expand and collapse listeners set in the constructor.
		// Replacing them leaves this stale.
		if (mAdapter.getGroupClickStatus(group) == 1) {
			collapseGroup(group);
			// After collapsing, scroll back so the group's own row is at the top.
			setSelectedGroup(group);
		} else {
			expandGroup(group);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The header follows the first visible row on every scroll step.
		configureHeaderView(firstVisibleItem);
	}
}
