/*
 * Manages an app's promotion keywords through a single endpoint, where the op field picks the
 * action: M lists keywords, S checks a keyword's popularity, D adds it and C deletes it. initView
 * starts with a list request. The add button sends an S check, and its reply opens a dialog whose
 * confirm button sends D. The adapter's delete callback opens a confirm dialog that sends C. After
 * a D or C succeeds, the list is cleared and fetched again with M. op and keyWord are shared
 * across these steps, and each reply is interpreted by whichever op was set last.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnerel.business.adapter.AppKeywordListAdapter;
import com.talnerel.business.entity.AppKeyWord;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyWordActivity extends BaseActivity implements
		OnClickListener {
	Button back;
	Button btn_add;
	ListView lv_list;
	EditText tv_keyword;
	AppKeywordListAdapter appKeywordListAdapter;
	/**
	 * Keywords currently shown. M replies fill it, and it is cleared before each relist after an
	 * add or delete, because the M handler only appends.
	 */
	List<AppKeyWord> appList;
	/**
	 * Keyword being checked, added or deleted; buildHttpParams sends it for every op except M.
	 */
	String keyWord;
	TextView tv_note;
	/**
	 * Current operation code; it selects both the parameters buildHttpParams sends and how
	 * onSuccessResponse reads the next reply.
	 */
	String op;

	@Override
	public void initView() {

		setContentView(R.layout.appkeyword);
		back = (Button) findViewById(R.id.back);
		btn_add = (Button) findViewById(R.id.btn_add);
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_keyword = (EditText) findViewById(R.id.tv_keyword);
		tv_note = (TextView) findViewById(R.id.tv_note);
		back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		appList = new ArrayList<AppKeyWord>();
		initQueue(this);
		initLoadProgressDialog();
		// The first load lists the existing keywords with op M.
		op = "M";
		buildHttpParams();
		volleyRequest("app/popularize/keyword.php", mMap);

	}

	private class onDeleteListen implements AppKeywordListAdapter.OnDeleteListener {

		@Override
		public void onDelete(String keyword) {
			// No request is sent yet; op C and the keyword are stored, and the delete goes out
			// only when the dialog's confirm button is pressed.
			op = "C";
			keyWord = keyword;
			showDialog("确认", op, "确认删除此关键词吗？", true);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_add:
			Utils.hideSoftKeyBoard(AppKeyWordActivity.this);
			keyWord = tv_keyword.getText().toString();
			if (Utils.isEmpty(keyWord)) {
				new AlertDialog.Builder(AppKeyWordActivity.this)
						.setTitle(R.string.alert_title)
						.setMessage("关键词不能为空！")
						.setPositiveButton(R.string.alert_positive, null)
						.create().show();
			} else {
				// S only asks the server about the keyword; the actual add happens later with op D
				// from the dialog.
				op = "S";
				buildHttpParams();
				volleyRequest("app/popularize/keyword.php", mMap);
			}
			break;
		}

	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// M sends an empty keyword and every other op sends the stored keyWord, so keyWord must be
		// set before op becomes S, C or D.
		if (op.equals("M")) {
			mMap.put("username", Constant.userName);
			mMap.put("op", op);
			mMap.put("keyword", "");
		} else {
			mMap.put("username", Constant.userName);
			mMap.put("op", op);
			mMap.put("keyword", keyWord);
		}

	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean isResult = super.onSuccessResponse(jsonString);
		try {
			if (isResult) {
				JSONObject jobj = new JSONObject(jsonString);
				if (op.equals("M")) {
					JSONArray data = jobj.getJSONArray("data");
					// The note text differs for an empty and a non-empty keyword list.
					if (data.length() == 0) {
						tv_note.setText(getResources().getString(
								R.string.keyword_five));
					} else
						tv_note.setText(getResources().getString(
								R.string.keyword_six));

					Gson gson = new Gson();
					// Each entry is appended, so appList must be cleared before a relist or
					// entries would repeat.
					for (int i = 0; i < data.length(); i++) {
						AppKeyWord appKeyWord = new AppKeyWord();
						appKeyWord = gson.fromJson(data.getJSONObject(i)
								.toString(), AppKeyWord.class);
						appList.add(appKeyWord);
					}
					// The adapter is built on the first list reply; later replies reuse it and
					// only notify it of the changed list.
					if (appKeywordListAdapter == null) {
						appKeywordListAdapter = new AppKeywordListAdapter(
								AppKeyWordActivity.this, getLayoutInflater(),
								appList, new onDeleteListen());
						lv_list.setAdapter(appKeywordListAdapter);
					} else {
						appKeywordListAdapter.notifyDataSetChanged();
					}
				} else if (op.equals("C")) {
					Toast.makeText(AppKeyWordActivity.this, "删除成功！",
							Toast.LENGTH_SHORT).show();
					// After a delete or add, the list is emptied and fetched again with op M so
					// the view matches the server.
					appList.clear();
					op = "M";
					buildHttpParams();
					volleyRequest("app/popularize/keyword.php", mMap);
				} else if (op.equals("D")) {
					tv_keyword.setText("");
					Toast.makeText(AppKeyWordActivity.this, "添加成功！",
							Toast.LENGTH_SHORT).show();
					appList.clear();
					op = "M";
					buildHttpParams();
					volleyRequest("app/popularize/keyword.php", mMap);
				} else if (op.equals("S")) {
					// With three keywords already listed, the check result is ignored and a limit
					// dialog without an add button is shown.
					if (appList.size() == 3) {
						showDialog("", op, "对不起，每个APP最多设置三个关键词！", false);
					} else {
						String count = jobj.getJSONObject("data").getString(
								"count");
						// count arrives as a string and is parsed. A value of 10 gives a dialog
						// with no add button, 0 and 1 to 9 offer the add button, and any other
						// value shows nothing.
						if (Integer.parseInt(count) == 10) {
							String str = getResources().getString(
									R.string.keyword_three)
									+ keyWord
									+ getResources().getString(
											R.string.keyword_four);
							SpannableStringBuilder style = new SpannableStringBuilder(
									str);
							// The red colour starts at character 7 and spans keyWord's length, so
							// it lands on the keyword only when the leading resource string is
							// seven characters long; for keyword "abc" the span covers characters
							// 7 to 10.
							style.setSpan(new ForegroundColorSpan(Color.RED), 7,
									7 + keyWord.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							showDialog("", op, style, false);
						} else if (Integer.parseInt(count) == 0) {
							String str = getResources().getString(
									R.string.keyword_one)
									+ keyWord
									+ getResources().getString(
											R.string.keyword_two);
							SpannableStringBuilder style = new SpannableStringBuilder(
									str);
							style.setSpan(new ForegroundColorSpan(Color.RED), 7,
									7 + keyWord.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							showDialog("立即添加", op, style, true);
						} else if (Integer.parseInt(count) > 0
								&& Integer.parseInt(count) < 10) {
							// For count 4, the text says four clients have set this keyword and
							// that adding now places you fifth, from count + 1.
							String str = getResources().getString(
									R.string.keyword_one)
									+ keyWord
									+ "现已有"
									+ count
									+ "家客户设置，立即设置您可以排在第"
									+ (Integer.parseInt(count) + 1) + "的位置。";
							SpannableStringBuilder style = new SpannableStringBuilder(
									str);
							style.setSpan(new ForegroundColorSpan(Color.RED), 7,
									7 + keyWord.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							showDialog("立即添加", op, style, true);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * left is the confirm button's label, opration is the op captured for its click, and flag
	 * decides whether that button is visible.
	 */
	public void showDialog(String left, final String opration,
			CharSequence text, boolean flag) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, since the window and its
		// views are used right after.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置对话框的内容布局
		window.setContentView(R.layout.appkeyword_dialog_layout);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		// Width is 85% of the display width, for example 918 pixels on a screen 1080 pixels wide.
		lParams.width = (int) (display.getWidth() * 0.85); // 设置宽度
		window.setAttributes(lParams);
		Button btn_add = (Button) window.findViewById(R.id.btn_add);
		ImageButton iv_guanbi = (ImageButton) window
				.findViewById(R.id.iv_guanbi);
		TextView tv_text = (TextView) window.findViewById(R.id.tv_text);
		if (flag)
			btn_add.setVisibility(View.VISIBLE);
		else
			btn_add.setVisibility(View.GONE);
		btn_add.setText(left);
		tv_text.setText(text);
		// Confirm uses the op passed in, not the field. An S dialog switches op to D to add
		// keyWord, and a C dialog resends with op C and the keyword already stored by the delete
		// listener.
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (opration.equals("S")) {
					op = "D";
					buildHttpParams();
					volleyRequest("app/popularize/keyword.php", mMap);
				} else if (opration.equals("C")) {
					buildHttpParams();
					volleyRequest("app/popularize/keyword.php", mMap);
				}
				dlg.dismiss();
			}
		});
		iv_guanbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
}
