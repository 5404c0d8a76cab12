/*
 * Lets a logged-in user view and edit up to five subscription keywords. The subscribe field sets
 * the mode: at 0 a list reply fills the boxes and builds one clickable tag per keyword. At 1 an
 * add reply shows the server message, and confirming it registers push tags from set, resets the
 * mode to 0 and fetches the list again. pressEvent routes clicks: tags open the keyword list
 * screen, submit joins the boxes into one comma-separated keyword string, and the other buttons
 * switch panels, clear the boxes or close the screen.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talnerel.business.utils.view.PredicateLayout;
import com.talnerel.businessopen.LoginActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessSubscribeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The five input boxes, also held in list in the same order, so index i of the server data
	 * maps to box i.
	 */
	EditText et_subscribe1, et_subscribe2, et_subscribe3, et_subscribe4,
			et_subscribe5;
	PredicateLayout pl_subscribe;
	TextView tv_subscribe;
	LinearLayout ll_subscribe1, ll_subscribe2;
	Button back, btn_submit, btn_again, btn_modify;
	/**
	 * Comma-joined keywords from the last submit, sent as the keyword parameter when subscribe is
	 * 1.
	 */
	String keyword;
	/**
	 * Maximum characters per keyword box, applied to each box as a length filter in initView.
	 */
	int limitNum = 20;
	/**
	 * Request mode: 0 means the next request and reply are a keyword list fetch, 1 means a keyword
	 * add; buildHttpParams and onSuccessResponse both branch on it.
	 */
	int subscribe = 0;
	/**
	 * Push tags built at submit, one per distinct keyword, read later in the add-reply dialog.
	 */
	private Set<String> set;
	List<EditText> list = new ArrayList<EditText>();

	@Override
	public void initView() {
		setContentView(R.layout.business_subscribe);
		et_subscribe1 = (EditText) findViewById(R.id.et_subscribe1);
		et_subscribe2 = (EditText) findViewById(R.id.et_subscribe2);
		et_subscribe3 = (EditText) findViewById(R.id.et_subscribe3);
		et_subscribe4 = (EditText) findViewById(R.id.et_subscribe4);
		et_subscribe5 = (EditText) findViewById(R.id.et_subscribe5);
		list.add(et_subscribe1);
		list.add(et_subscribe2);
		list.add(et_subscribe3);
		list.add(et_subscribe4);
		list.add(et_subscribe5);
		et_subscribe1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
		et_subscribe2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
		et_subscribe3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
		et_subscribe4.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
		et_subscribe5.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
		ll_subscribe1 = (LinearLayout) findViewById(R.id.ll_subscribe1);
		ll_subscribe2 = (LinearLayout) findViewById(R.id.ll_subscribe2);
		pl_subscribe = (PredicateLayout) findViewById(R.id.pl_subscribe);
		tv_subscribe = (TextView) findViewById(R.id.tv_subscribe);
		back = (Button) findViewById(R.id.back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_again = (Button) findViewById(R.id.btn_again);
		btn_modify = (Button) findViewById(R.id.btn_modify);

		back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_again.setOnClickListener(this);
		btn_modify.setOnClickListener(this);

		// The request queue and progress dialog are set up here, before the first volleyRequest
		// below.
		initQueue(this);
		initLoadProgressDialog();
		// Logged-out users get the empty edit panel and no request; submit then sends them to
		// login.
		if (Constant.isLogin) {
			buildHttpParams();
			volleyRequest("app/business/subscribe_keyword_list.php", mMap);
		} else {
			tv_subscribe.setText(R.string.no_subscribe);
			ll_subscribe1.setVisibility(View.VISIBLE);
			ll_subscribe2.setVisibility(View.GONE);
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// super fills mMap first; username goes in both modes and keyword only for an add, so
		// keyword must be set before this runs with subscribe at 1.
		if (subscribe == 0) {
			mMap.put("username", Constant.userName);
		} else if (subscribe == 1) {
			mMap.put("username", Constant.userName);
			mMap.put("keyword", keyword);
		}
	}

	@Override
	public boolean onSuccessResponse(String response) {
		// Parsing happens only when the base class accepts the reply; the method returns true on
		// every path.
		if (super.onSuccessResponse(response)) {
			try {
				JSONObject jobj = new JSONObject(response);
				String msg = jobj.getString("msg");
				if (subscribe == 0) {
					JSONArray data = jobj.getJSONArray("data");
					// The boxes show exactly the server's keywords, the rest empty.
					for (EditText et : list) {
						et.setText("");
					}
					// For example, a reply with two keywords fills boxes one and two, leaves three
					// to five empty and shows two tags; an empty array switches back to the edit
					// panel.
					if (data.length() > 0) {
						tv_subscribe.setText(R.string.have_subscribe);
						ll_subscribe1.setVisibility(View.GONE);
						ll_subscribe2.setVisibility(View.VISIBLE);
						// Old tags are removed so a refetch after an add does not duplicate them.
						pl_subscribe.removeAllViews();
						for (int i = 0; i < data.length(); i++) {
							JSONObject jo = (JSONObject) data.get(i);
							TextView textView = new TextView(
									BusinessSubscribeActivity.this);
							String keyWord = (String) jo.get("key_word");
							// The index is shared with list, which has five entries. A sixth
							// keyword from the server gets a tag but no box.
							if (i < list.size())
								list.get(i).setText(keyWord);
							textView.setGravity(Gravity.CENTER_HORIZONTAL);
							// Keywords longer than 14 characters show on one line with an
							// ellipsis; the box still holds the full text.
							if (keyWord.length() > 14) {
								textView.setSingleLine(true);
								textView.setEllipsize(TextUtils.TruncateAt.END);
							}
							textView.setText(keyWord);
							textView.setTextSize(20);
							// Keyword tags get ids 100 + index, handled in pressEvent
							textView.setId(100 + i);
							textView.setPadding(10, 5, 10, 5);
							textView.setBackgroundResource(R.drawable.btn_press_selector);
							textView.setTextColor(getResources().getColor(R.color.text_black));
							textView.setOnClickListener(this);
							pl_subscribe.addView(textView);
						}
						return true;
					} else {
						tv_subscribe.setText(R.string.no_subscribe);
						ll_subscribe1.setVisibility(View.VISIBLE);
						ll_subscribe2.setVisibility(View.GONE);
					}
				} else if (subscribe == 1) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.alert_title)
							.setMessage(msg)
							.setPositiveButton(
									R.string.alert_positive,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The mode is reset before buildHttpParams so the
											// refetch sends only the username and its reply is
											// parsed as a list.
											subscribe = 0;
											// Registers the set built at submit as push tags, with
											// the account id as alias; the callback only logs the
											// tags and the result code.
											JPushInterface.setAliasAndTags(
													BusinessSubscribeActivity.this,
													Constant.accountid,
													set, new TagAliasCallback() {

														@Override
														public void gotResult(
																int arg0,
																String arg1,
																Set<String> arg2) {

															UtilsLog.i("demo", set
																	.toString());

															UtilsLog.i(
																	"demo",
																	arg0
																			+ "-->如果为0则设置别名和标签成功！");
														}
													});
											buildHttpParams();
											volleyRequest(
													"app/business/subscribe_keyword_list.php",
													mMap);
										}
									}).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public void pressEvent(int id) {
		// The intent is prepared for every id but started only for tag ids.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),
				BusinessKeywordListActivity.class);
		// The base class handles the id before the switch runs, for every id.
		super.pressEvent(id);
		switch (id) {
		// Ids 100 to 104 are the first five tags built in onSuccessResponse; each passes its tag's
		// text as keyWord to BusinessKeywordListActivity.
		case 100:
			intent.putExtra("keyWord", ((TextView) findViewById(100)).getText());
			startActivity(intent);
			break;
		case 101:
			intent.putExtra("keyWord", ((TextView) findViewById(101)).getText());
			startActivity(intent);
			break;
		case 102:
			intent.putExtra("keyWord", ((TextView) findViewById(102)).getText());
			startActivity(intent);
			break;
		case 103:
			intent.putExtra("keyWord", ((TextView) findViewById(103)).getText());
			startActivity(intent);
			break;
		case 104:
			intent.putExtra("keyWord", ((TextView) findViewById(104)).getText());
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.btn_submit:
			if (Constant.isLogin) {
				subscribe = 1;
				StringBuffer buffer = new StringBuffer();
				// When every box is empty, an alert is shown and no request is sent.
				if (Utils.isEmpty(et_subscribe1.getText().toString())
						&& Utils.isEmpty(et_subscribe2.getText().toString())
						&& Utils.isEmpty(et_subscribe3.getText().toString())
						&& Utils.isEmpty(et_subscribe4.getText().toString())
						&& Utils.isEmpty(et_subscribe5.getText().toString())) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.alert_title)
							.setMessage(R.string.edit_subscribe1)
							.setPositiveButton(R.string.alert_positive, null)
							.show();
					break;
				}
				// Each non-empty box appends its text and a comma, in box order.
				if (!Utils.isEmpty(et_subscribe1.getText().toString()))
					buffer.append(et_subscribe1.getText() + ",");
				if (!Utils.isEmpty(et_subscribe2.getText().toString()))
					buffer.append(et_subscribe2.getText() + ",");
				if (!Utils.isEmpty(et_subscribe3.getText().toString()))
					buffer.append(et_subscribe3.getText() + ",");
				if (!Utils.isEmpty(et_subscribe4.getText().toString()))
					buffer.append(et_subscribe4.getText() + ",");
				if (!Utils.isEmpty(et_subscribe5.getText().toString()))
					buffer.append(et_subscribe5.getText() + ",");
				// Drops the trailing comma: boxes "shoes", empty, "bags" give buffer "shoes,bags,"
				// and keyword "shoes,bags".
				if (buffer.length() > 0) {
					keyword = buffer.substring(0, buffer.length() - 1);
				}
				String[] array = keyword.split(",");
				// One tag per keyword, from Utils.MD5 of the URL-encoded text; the HashSet keeps
				// one tag for repeated keywords, while the keyword string still lists each repeat.
				set = new HashSet<String>();
				for (int i = 0; i < array.length; i++) {
					set.add(Utils.MD5(URLEncoder.encode(array[i])));
				}
				// buildHttpParams reads keyword and subscribe, so it runs only after both are set
				// above.
				buildHttpParams();
				volleyRequest("app/business/subscribe_keyword_add.php", mMap);
			} else {
				// Without a login, opens the login screen with type "2" instead of sending.
				startActivity(new Intent(this, LoginActivity.class).putExtra("type", "2"));
			}
			break;
		case R.id.btn_modify:
			// Shows the edit panel; the boxes still hold the keywords loaded by the last list
			// reply.
			tv_subscribe.setText(R.string.modify_subscribe);
			ll_subscribe1.setVisibility(View.VISIBLE);
			ll_subscribe2.setVisibility(View.GONE);
			break;
		case R.id.btn_again:
			// Clears the boxes only; nothing is sent until submit.
			et_subscribe1.setText("");
			et_subscribe2.setText("");
			et_subscribe3.setText("");
			et_subscribe4.setText("");
			et_subscribe5.setText("");
			break;
		}

	}
}
