package com.talnerel.businessopen;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.entity.ImageBucket;
import com.talnerel.businessopen.entity.ImageItem;
import com.talnerel.businessopen.utils.Bimp;
import com.talnerel.businessopen.utils.BitmapCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册选图片 (发布产品用): 先选相册, 再选图片, 完成后把路径加进 Bimp.drr (连同已选的最多4张),
 * ProductSubmitActivity 回来时从 Bimp.max 开始解码
 */
public class PicListActivity extends BaseActivity {
	/**
	 * The cap counts paths already in Bimp.drr plus the current picks. With 2 already in drr, only
	 * 2 more can be selected here.
	 */
	private static final int MAX = 4;

	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** 正在看的相册, null 时显示相册列表 */
	private ImageBucket bucket;
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private Button bt;
	/** 缩略图放进与网络图片共用的内存缓存, 以路径为键 */
	private BitmapCache thumbs = new BitmapCache();

	@Override
	public void initView() {
		loadBuckets();
		showBuckets();
	}

	/** 按相册分组读出手机里的图片, 新的在前 */
	private void loadBuckets() {
		// The cursor is sorted newest first, so LinkedHashMap insertion order puts each album at
		// the position of its newest image.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cur = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves buckets empty, and showBuckets then shows the "no pictures" toast.
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			String path = cur.getString(1);
			// Rows without a path are skipped, so every bucket that gets created holds at least
			// one item. BucketAdapter relies on this when it takes imageList.get(0) as the cover.
			if (path == null) {
				continue;
			}
			ImageBucket b = map.get(cur.getString(2));
			if (b == null) {
				b = new ImageBucket();
				b.bucketName = cur.getString(3);
				b.imageList = new ArrayList<ImageItem>();
				map.put(cur.getString(2), b);
			}
			ImageItem item = new ImageItem();
			item.imageId = cur.getString(0);
			item.imagePath = path;
			// The thumbnail is the full image path; thumb() does the downsampling.
			item.thumbnailPath = path;
			b.imageList.add(item);
			b.count++;
		}
		cur.close();
		buckets.addAll(map.values());
	}

	private void showBuckets() {
		// bucket == null marks the album list, which is how onBackPressed tells the two screens
		// apart.
		bucket = null;
		// Both screens share this activity by swapping layouts. setContentView replaces the views,
		// so back and the grid listeners are bound again on each switch.
		setContentView(R.layout.activity_image_bucket);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new BucketAdapter());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showImages(buckets.get(position));
			}
		});
		if (buckets.isEmpty()) {
			Toast.makeText(this, "手机里没有图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void showImages(ImageBucket b) {
		bucket = b;
		setContentView(R.layout.activity_image_grid);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(this);
		updateButton();
		GridView gridview = (GridView) findViewById(R.id.gridview);
		final ImageGridAdapter adapter = new ImageGridAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item);
				} else if (Bimp.drr.size() + selected.size() < MAX) {
					item.isSelected = true;
					selected.add(item);
				} else {
					Toast.makeText(PicListActivity.this, "最多选择" + MAX + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				updateButton();
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void updateButton() {
		bt.setText("完成(" + (Bimp.drr.size() + selected.size()) + "/" + MAX
				+ ")");
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.bt:
			// Checked again on commit: paths already in drr are skipped, and nothing is added once
			// drr reaches MAX.
			for (ImageItem item : selected) {
				if (Bimp.drr.size() < MAX && !Bimp.drr.contains(item.imagePath)) {
					Bimp.drr.add(item.imagePath);
				}
			}
			// Only finishes. The caller reads the new entries from Bimp.drr when it resumes.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 在图片页时回到相册列表
		if (bucket != null) {
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}

	/** 缩略图, 边长约 200 像素 */
	private Bitmap thumb(String path) {
		Bitmap bm = thumbs.getBitmap(path);
		if (bm == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Doubles while both halved sides stay at least 200, so the shorter side ends between
			// 200 and 399. Example: 3000x2000 gives sample 8, which decodes to 375x250.
			int sample = 1;
			while (options.outWidth / (sample * 2) >= 200
					&& options.outHeight / (sample * 2) >= 200) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bm = BitmapFactory.decodeFile(path, options);
			// A failed decode is not cached, so it is tried again on the next bind.
			if (bm != null) {
				thumbs.putBitmap(path, bm);
			}
		}
		return bm;
	}

	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PicListActivity.this).inflate(
						R.layout.item_image_bucket, parent, false);
			}
			ImageBucket b = buckets.get(position);
			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(thumb(b.imageList
					.get(0).thumbnailPath));
			((TextView) convertView.findViewById(R.id.name)).setText(b.bucketName);
			((TextView) convertView.findViewById(R.id.count)).setText(String
					.valueOf(b.count));
			return convertView;
		}
	}

	/**
	 * Reads the current bucket, so it is only valid while the image screen is showing.
	 */
	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PicListActivity.this).inflate(
						R.layout.item_image_grid, parent, false);
			}
			ImageItem item = bucket.imageList.get(position);
			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(thumb(item.thumbnailPath));
			// Set on every bind because recycled cells may still carry the previous item's mark.
			convertView.findViewById(R.id.isselected).setVisibility(
					item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
