/*
 * Feeds company groups, each holding card items, to a PinnedHeaderExpandableListView and also
 * answers that view's pinned-header queries. Group and child rows are inflated on demand or taken
 * from convertView, and their child views are looked up on every bind. Each bound row is tagged
 * with its group position and its child position, -1 for a group row, under two id keys, so a
 * row's position can be read back from the view. getHeaderState and configureHeader tell the list
 * view how the header behaves and what it shows. groupStatusMap holds a per-group status set and
 * read from outside.
 */
package com.talnerel.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.business.entity.MicroCardCompanyGroup;
import com.talnerel.business.entity.MicroCardListItem;
import com.talnerel.business.utils.view.PinnedHeaderExpandableListView;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderExpandableListView.HeaderAdapter {

	private ArrayList<MicroCardCompanyGroup> list;
	private LayoutInflater inflater;
	private Context context;
	private PinnedHeaderExpandableListView listView;
	private VolleyImageLoader imageLoader;
	/**
	 * Maps group position to a click status; a missing or negative entry reads back as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	public PinnedHeaderExpandableAdapter(ArrayList<MicroCardCompanyGroup> list,
			Context context, PinnedHeaderExpandableListView listView) {
		this.list = list;
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(this.context);
		imageLoader = new VolleyImageLoader(context);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// No ViewHolder here, so findViewById runs for each child view on every bind.
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createChildrenView();
		}
		TextView tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
		TextView tv_card_tel = (TextView) view.findViewById(R.id.tv_card_tel);
		TextView tv_card_company = (TextView) view
				.findViewById(R.id.tv_card_company);
		TextView tv_card_job = (TextView) view.findViewById(R.id.tv_card_job);
		ImageView iv_card_img = (ImageView) view
				.findViewById(R.id.iv_card_img);
		MicroCardListItem data = (MicroCardListItem) list.get(groupPosition).getList()
				.get(childPosition);
		tv_card_name.setText(data.getContact_person());
		tv_card_tel.setText(data.getContact_mobile());
		tv_card_company.setText(data.getCorpname());
		tv_card_job.setText(data.getContact_position());
		// Reset to the placeholder before loading so a reused row never shows the previous child's
		// photo when this item has no image URL.
		iv_card_img.setImageResource(R.drawable.moren1);
		if(!Utils.isEmpty(data.getImg())){
			imageLoader.loadImage(iv_card_img,0,0,data.getImg());
		}
		// Layout ids serve only as tag keys; group rows store -1 under tv_card_name, which tells a
		// group row apart from a child row.
		view.setTag(R.id.tv_group_company_name,groupPosition);
		view.setTag(R.id.tv_card_name,childPosition);
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children; getHeaderState relies on this count too.
		return list.get(groupPosition).getList() == null ? 0 : list.get(
				groupPosition).getList().size();
	}

	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public int getGroupCount() {
		return list.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createGroupView();
		}
		ImageView iv = (ImageView) view.findViewById(R.id.iv_group_state);
		// isExpanded comes from the list view on each call, so the indicator is reset on every
		// bind of a recycled view.
		if (isExpanded) {
			iv.setBackgroundResource(R.drawable.open_state);
		} else {
			iv.setBackgroundResource(R.drawable.close_state);
		}
		TextView name = (TextView) view.findViewById(R.id.tv_group_company_name);
		TextView num =(TextView)view.findViewById(R.id.tv_group_child_num);
		name.setText(list.get(groupPosition).getGroup_name());
		num.setText(list.get(groupPosition).getGroup_num()+"人");
		view.setTag(R.id.tv_group_company_name,groupPosition);
		view.setTag(R.id.tv_card_name,-1);
		return view;
	}

	/**
	 * Ids are plain positions, so they stay stable only while the lists keep their order.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View createChildrenView() {
		return inflater.inflate(R.layout.item_micro_card_child_expendlistview,
				null);
	}

	private View createGroupView() {
		return inflater.inflate(R.layout.item_micro_card_group_expendlistview,
				null);
	}

	/**
	 * Returns 2 for a group's last child, 0 for the group row (childPosition -1) of a collapsed
	 * group, else 1. Example: with 3 children, childPosition 2 gives 2 and 0 gives 1; with 0
	 * children, childCount - 1 is -1, so the group row returns 2 even when collapsed.
	 */
	public int getHeaderState(int groupPosition, int childPosition) {
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Fills the pinned header with the same name and count text as getGroupView, found by the same
	 * view ids, so the header layout must contain tv_group_company_name and tv_group_child_num.
	 */
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		String groupData = list.get(groupPosition).getGroup_name();
		TextView tv = (TextView) header.findViewById(R.id.tv_group_company_name);
		tv.setText(groupData);
		TextView num =(TextView)header.findViewById(R.id.tv_group_child_num);
		num.setText(list.get(groupPosition).getGroup_num()+"人");
	}

    public void setGroupClickStatus(int groupPosition, int status) {
    	UtilsLog.e("setGroupPos", "setGroupPos="+groupPosition+",status="+status);
        
        // Replaces any earlier status for this group.
        groupStatusMap.put(groupPosition, status);
    }

    public int getGroupClickStatus(int groupPosition) {
    	UtilsLog.e("setGroupPos", "setGroupPos="+groupPosition);
    	// Example: after setGroupClickStatus(3, 1) this returns 1 for group 3; for an unset group
    	// or a stored -1 it returns 0.
    	return (groupStatusMap.get(groupPosition)!=null&&groupStatusMap.get(groupPosition)>=0)?groupStatusMap.get(groupPosition):0;
    }
}
