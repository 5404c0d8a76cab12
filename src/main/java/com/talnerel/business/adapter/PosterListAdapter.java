/*
 * Lists posters given as JSON objects, each row showing a share image, a name, and share and
 * preview buttons. getView reuses rows through a ViewHolder, reads share_img and name from the
 * row's object, and attaches new click listeners that capture that object. Share passes the
 * object's share_title, view_url, share_desc and share_img to Utils.showShare, and preview hands
 * the same fields to the activity's preview method.
 */
package com.talnerel.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.business.PosterListActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterListAdapter extends BaseAdapter {

	private PosterListActivity activity;
	private LayoutInflater inflater;
	private List<JSONObject> datas;
	private VolleyImageLoader imageLoader ;

	public PosterListAdapter(PosterListActivity activity,
			LayoutInflater inflater, List<JSONObject> datas) {
		this.activity = activity;
		this.inflater = inflater;
		this.datas = datas;
		imageLoader = new VolleyImageLoader(activity);
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.poster_list_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.postericon);
			holder.title = (TextView) convertView
					.findViewById(R.id.postertitle);
			holder.share = (TextView) convertView.findViewById(R.id.share);
			holder.preview = (TextView) convertView.findViewById(R.id.preview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so the listeners created below capture this row's object; they are replaced on
		// each bind, so a recycled row acts on the poster it now shows.
		final JSONObject obj = datas.get(position);
		// If share_img or name is missing, getString throws and nothing after it in this block
		// runs, including the title and listener updates.
		try {
			imageLoader.loadImage(holder.image, 0, 0,
					obj.getString("share_img"));
			holder.title.setText(obj.getString("name"));
			holder.share.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Fields are read at click time, so a missing key fails only that click and is
					// printed, not propagated.
					try {
						Utils.showShare(activity, obj.getString("share_title"), obj.getString("view_url"),
								 obj.getString("share_desc"), R.drawable.icon, "生意号",
								obj.getString("share_img"), (byte) 0, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			holder.preview.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try {
						activity.preview(obj.getString("share_title"), obj.getString("share_desc"), obj.getString("share_img"), obj.getString("view_url"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolder {
		ImageView image;
		TextView title;
		TextView share;
		TextView preview;
	}

}
