/*
 * Collects a product's title, detail, show flag and up to four pictures, uploads the pictures one
 * at a time to an image server, then posts the product together with the returned image ids.
 * Picture state lives in the static members of Bimp: drr holds the picked paths, bmp the decoded
 * bitmaps, max how many paths are decoded so far, and formatdrr the paths to upload. On each
 * resume the grid adapter's loader thread decodes any drr paths past max. Submit chains one
 * UploadTask per formatdrr entry, and each task stores its id in imageIds before starting the
 * next. After the last upload, buildHttpParams and volleyRequest send the product, and
 * onSuccessResponse opens the success screen.
 */
package com.talnerel.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talnerel.businessopen.LoginActivity;
import com.talnerel.businessopen.PicListActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Bimp;
import com.talnerel.businessopen.utils.FileUtils;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSubmitActivity extends BaseActivity {

	private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Path of the file the camera was last told to write; onActivityResult adds it to drr when the
	 * capture succeeds.
	 */
	private String path = "";
	private EditText detailET;
	private EditText titleET;
	private String detail;
	private String title;
	private String keyword;
	private String proid;
	private String category;
	private Button checkedBT;
	/**
	 * Sent as attr2: "1" after nonebg is pressed (the check button shows), "-1" after checked is
	 * pressed (the check button hides).
	 */
	private String isShow = "1";
	private boolean isEdit = false;
	/**
	 * Index into Bimp.formatdrr of the upload in progress.
	 */
	private int count = 0;
	private boolean isReturnHome;

	/**
	 * Request codes for the camera, the success screen and the picture preview, told apart in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	public static final int REQUEST_CODE = 183;
	private static final int PREVIEW_PICTURE = 184;

	/**
	 * One uploaded image id per picture slot, filled in upload order by index; slots never filled
	 * are sent as empty strings. The first index pictures of Bimp.drr are the uploaded ones, and
	 * deletePicture takes a deleted one's id out with it.
	 */
	private String[] imageIds = new String[] { "", "", "", "" };
	/**
	 * Next free slot in imageIds, which is also how many pictures have been uploaded.
	 */
	private int index = 0;
	private boolean isMore = false;
	/**
	 * With isMore set and no edit, isNew starts true so the first resume empties Bimp; each
	 * successful submit sets it again so the next resume starts a blank form.
	 */
	private boolean isNew = true;

	@Override
	public void initView() {
		setContentView(R.layout.product_submit);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.submit)).setOnClickListener(this);
		((Button) findViewById(R.id.nonebg)).setOnClickListener(this);
		checkedBT = (Button) findViewById(R.id.checked);
		checkedBT.setOnClickListener(this);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		titleET = (EditText) findViewById(R.id.ptitle);
		detailET = (EditText) findViewById(R.id.pdetail);

		initData();
		initQueue(this);
		initLoadProgressDialog();
	}

	private void initData() {
		// All inputs come from the starting Intent; proid is only read in edit mode.
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);
		keyword = getIntent().getStringExtra("keyword");
		category = getIntent().getStringExtra("category");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isMore = getIntent().getBooleanExtra("isMore", false);

		if (isEdit) {
			proid = getIntent().getStringExtra("proid");
		}

	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			// In edit mode, back opens the success screen for the current proid instead of
			// closing; the RESULT_OK it sends back is handled in onActivityResult.
			if (isEdit) {
				Intent intent = new Intent();
				intent.setClass(this, ProReleaseSuccessActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("isReturnHome", isReturnHome);
				intent.putExtra("proid", proid);
				startActivityForResult(intent, REQUEST_CODE);
			} else {
				finish();
			}
			break;
		case R.id.submit:

			title = titleET.getText().toString().trim();
			detail = detailET.getText().toString().trim();

			// Title and detail are required after trimming; if either is empty an alert is shown
			// and nothing is uploaded.
			if (Utils.isEmpty(title)) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage("请输入产品标题").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}

			if (Utils.isEmpty(detail)) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage("请输入产品详情").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}

			// When not logged in, the login screen opens with type "2" and the form stays as it
			// is.
			if (Constant.isLogin) {

				showLoading();
				setIsNotCancel();

				// With pictures pending, the uploads go first and onPostExecute posts the product
				// after the last one; otherwise the product is posted at once with imageIds as
				// they stand.
				if (Bimp.formatdrr.size() > 0) {
					UploadTask uploadTask = new UploadTask();
					// count is reset after the last upload; a failed upload takes the uploaded files out
					// of formatdrr and resets it, so a second submit
					// resumes from the current count rather than from the first picture.
					uploadTask.execute(Bimp.formatdrr.get(count));
				} else {
					buildHttpParams();
					volleyRequest("app/product/addProduct.php", mMap);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("type", "2"));
			}

			break;

		case R.id.nonebg:
			isShow = "1";
			checkedBT.setVisibility(View.VISIBLE);
			break;

		case R.id.checked:
			isShow = "-1";
			checkedBT.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("pro_category", category);
		mMap.put("publish_title", title);
		mMap.put("content", detail);
		mMap.put("title", keyword);
		mMap.put("attr2", isShow);
		mMap.put("image_1_id", imageIds[0]);
		mMap.put("image_2_id", imageIds[1]);
		mMap.put("image_3_id", imageIds[2]);
		mMap.put("image_4_id", imageIds[3]);

		if (isEdit) {
			mMap.put("proid", proid);
		}

	}

	@Override
	public boolean onSuccessResponse(String jsonString) {

		if (super.onSuccessResponse(jsonString)) {
			try {

				JSONObject obj = new JSONObject(jsonString);
				JSONObject data = obj.getJSONObject("data");

				String proid = data.getString("proid");
				Intent intent = new Intent();
				intent.setClass(this, ProReleaseSuccessActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("isReturnHome", isReturnHome);
				intent.putExtra("proid", proid);
				startActivityForResult(intent, REQUEST_CODE);

				// The caller sees RESULT_OK once this screen finishes; ProductTypeActivity then
				// closes as well.
				setResult(RESULT_OK);
				if (isMore) {
					isNew = true;
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return false;

	}

	@Override
	public void onResume() {
		super.onResume();

		// Fresh form for another product: drops pictures, ids and the slot counter together so
		// they stay in step.
		if (isMore && !isEdit && isNew) {
			isNew = false;
			clearBimp();
			imageIds = new String[] { "", "", "", "" };
			index = 0;
		}

		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update1();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The cell after the last bitmap is the add button; any other cell offers preview
				// or delete.
				if (position == Bimp.bmp.size()) {
					Utils.hideSoftKeyBoard(ProductSubmitActivity.this);
					new PopupWindows(ProductSubmitActivity.this, noScrollgridview);
				} else {
					String[] item = new String[] { "预览", "删除" };
					new AlertDialog.Builder(ProductSubmitActivity.this).setTitle("").setItems(item, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent intent = new Intent(ProductSubmitActivity.this, PhotoActivity.class);
								// PhotoActivity gets the position as "ID"; if it returns
								// RESULT_OK, onActivityResult deletes the picture at the "ID" it
								// sends back.
								intent.putExtra("ID", position);
								startActivityForResult(intent, PREVIEW_PICTURE);

								break;
							case 1:
								deletePicture(position);
								break;
							}
						}
					}).show();

				}
			}
		});
	}

	/**
	 * Deletes the picture at position (删除 here or in PhotoActivity); an uploaded picture takes its
	 * id along, so the ids stay in the order of the pictures on screen.
	 */
	private void deletePicture(int position) {
		// File name without folder or extension, e.g. "/sd/myimage/123.jpg" gives "123"; the copy
		// the loader saved under that name is deleted with ".JPEG" added.
		String newStr = Bimp.drr.get(position).substring(Bimp.drr.get(position).lastIndexOf("/") + 1, Bimp.drr.get(position).lastIndexOf("."));
		Bimp.bmp.remove(position);
		Bimp.drr.remove(position);
		FileUtils.delFile(newStr + ".JPEG");
		// One decoded bitmap is gone, so max drops with it and stays equal to the size of bmp.
		Bimp.max -= 1;
		// Only the first index pictures were uploaded. For example, with index 3 and position 1,
		// ids [a,b,c,""] become [a,c,"",""] and index becomes 2; a picture past index has no id to
		// move.
		if (position < index) {
			System.arraycopy(imageIds, position + 1, imageIds, position, imageIds.length - position - 1);
			imageIds[imageIds.length - 1] = "";
			index--;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts the camera on a timestamped .jpg under the external storage folder myimage; without
	 * mounted storage only a toast is shown.
	 */
	public void photo() {

		String sDStateString = Environment.getExternalStorageState();

		if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
			File fileDir_videoName = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			if (!fileDir_videoName.exists())
				fileDir_videoName.mkdirs();

			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File tempImageFile = new File(fileDir_videoName, String.valueOf(System.currentTimeMillis()) + ".jpg");

			// Kept so that onActivityResult can add this path to drr when the camera reports
			// success.
			path = tempImageFile.getPath();

			Uri imageUri = Uri.fromFile(tempImageFile);

			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The constructor both builds and shows the popup at the bottom of parent. The camera choice
	 * calls photo(), and the album choice opens PicListActivity without waiting for a result.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			super(mContext);

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable lets outside touches and back dismiss the focusable popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String sDStateString = Environment.getExternalStorageState();

					if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {

						Intent intent = new Intent(ProductSubmitActivity.this, PicListActivity.class);
						startActivity(intent);
						dismiss();
					} else {
						Toast.makeText(ProductSubmitActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
					}
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update1() {
			loading1();
		}

		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);

			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_picture));
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			// The fifth cell is hidden, so when four pictures are present the add cell at position
			// 4 disappears and no more can be added.
			if (position == 4) {
				holder.image.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the main thread when the adapter is built in onResume, so the loader thread's
		 * messages refresh the activity's current adapter on that thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Decodes each drr path from index max onward with Bimp.revitionImageSize, appends the
		 * bitmap to bmp, saves a copy named after the file, and posts a refresh after each
		 * picture.
		 */
		public void loading1() {
			new Thread(new Runnable() {
				public void run() {
					// One loader at a time: the thread of a second resume waits for the first, so no path
					// is decoded twice or skipped.
					synchronized (Bimp.class) {
						while (true) {
							// Ends the loop only when every path has a bitmap; if an IOException
							// occurs, the path that cannot be read is dropped from drr.
							if (Bimp.max == Bimp.drr.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								try {
									// The first path without a bitmap, since max counts the
									// decoded ones.
									String path = Bimp.drr.get(Bimp.max);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
									FileUtils.saveBitmap(bm, "" + newStr);
									Bimp.max += 1;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} catch (IOException e) {
									// Removing the failed path shifts the next one into index max,
									// so the loop tries that one next.
									Bimp.drr.remove(Bimp.max);
									e.printStackTrace();
								}
							}
						}
					}
				}
			}).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A capture is added only while fewer than four paths are held and the camera reported
			// RESULT_OK.
			if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {

				Bimp.drr.add(path);
			}
			break;
		case PREVIEW_PICTURE:
			if (resultCode == RESULT_OK) {
				deletePicture(data.getIntExtra("ID", 0));
			}
			break;
		// The success screen may send back a proid and an edit flag. If data is null, both keep
		// their values; the screen finishes unless it ends up in edit mode.
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {

				if (data != null) {
					proid = data.getStringExtra("proid");
					isEdit = data.getBooleanExtra("isEdit", false);
				}

				if (!isEdit) {
					finish();
				}

			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearBimp();
	}

	/**
	 * Uploads one file, given as the only parameter, as the multipart field "Filedata" with
	 * type=product, and returns the server's text, or null after any exception.
	 */
	public class UploadTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... params) {
			String respanse = null;

			try {

				TreeMap<String, String> tempTm = new TreeMap<String, String>();
				tempTm.clear();
				tempTm.put("type", "product");
				Map<String, Object> paramsPost = new HashMap<String, Object>();
				File file = new File(params[0]);
				paramsPost.put("Filedata", file);

				InputStream isStream = Utils.uploadPostFileStream(Utils.buildurl("http://upload.img.example/user_image_upload.php", tempTm), paramsPost);

				respanse = Utils.inputStream2String(isStream);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respanse;

		}

		protected void onPostExecute(String result) {
			// The loading stays up until an upload fails or the last one's product is sent.
			if (result == null) {
				hideLoading();
				onFailureResponse();
				Bimp.formatdrr.subList(0, count).clear();
				count = 0;
			}

			if (result != null) {
				UtilsLog.i("app_tag", "返回result: " + result);
				// The id is the last "|"-separated piece, e.g. "ok|123" gives "123"; a reply with
				// no "|" is taken whole.
				String[] arr = result.split("\\|");

				if (arr.length > 1) {
					UtilsLog.i("app_tag", "图片id: " + arr[arr.length - 1]);
				}

				imageIds[index] = arr[arr.length - 1];
				index++;

				// Upload the next picture, or submit the product once the last one is done
				if (count < Bimp.formatdrr.size() - 1) {
					count++;
					UploadTask uploadTask = new UploadTask();
					uploadTask.execute(Bimp.formatdrr.get(count));
				} else {
					// For example, with two files, the reply for count 0 starts count 1, and the
					// reply for count 1 matches size minus one, so the product is posted and count
					// is reset.
					if (count == Bimp.formatdrr.size() - 1) {
						hideLoading();
						buildHttpParams();
						volleyRequest("app/product/addProduct.php", mMap);
						FileUtils.deleteDir();
						count = 0;
					}
				}

			}
		}

		protected void onCancelled() {
			super.onCancelled();
			cancel(true);

		}
	}

	/**
	 * Resets all four shared Bimp members together so max, drr and bmp stay consistent.
	 */
	private void clearBimp() {
		Bimp.max = 0;
		Bimp.drr.clear();
		Bimp.formatdrr.clear();
		Bimp.bmp.clear();
	}

}
