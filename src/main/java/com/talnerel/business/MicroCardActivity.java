/*
 * Shows a user's micro cards in one list sorted by the pinyin spelling of each contact person.
 * initView sets up the views and shows either the company-group entry or the login prompt,
 * depending on Constant.isLogin. It then posts the username straight away, and onSuccessResponse
 * parses the "data.result" array with Gson, gives each item a sort key, sorts microCardListItems
 * and binds it to the list. A tap opens a web preview of the card, and a long press opens a dialog
 * to call the contact or share the card. Both handlers read microCardListItems, which the response
 * handler fills.
 */
package com.talnerel.business;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.adapter.MicroCardListAdapter;
import com.talnerel.business.entity.MicroCardListItem;
import com.talnerel.businessopen.CreateCardActivity;
import com.talnerel.businessopen.LoginActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.HanziToPinyin;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroCardActivity extends BaseActivity implements XListView.IXListViewListener{

	private ImageView btn_back;// 返回
	private TextView tv_card_company_group;// 企业群
	private TextView tv_add; // 创建
	private Button btn_creat;

	private XListView xlv_micro_card_list;// micro card look list;
	private MicroCardListAdapter cardListAdapter;

	private ArrayList<MicroCardListItem> microCardListItems;
	private PinyinComparator pinyinComparator;

	private LinearLayout company_group;// 群名片
	private LinearLayout microstation_login;// 登录微名片
	private LinearLayout ll_no_data_group;
	private ImageView login;

	/**
	 * Maps a tapped row back to its card and passes the whole item as an extra, so
	 * MicroCardListItem has to be Serializable or Parcelable for putExtra to accept it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// the list view's header occupies position 0
			MicroCardListItem item = microCardListItems.get(position-1);
			if (item != null) {
				Intent intent = new Intent(MicroCardActivity.this,PreviewMicroCardWebViewActivity.class);
				intent.putExtra("MicroCardListItem", item);
				startActivity(intent);
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_micro_card);
		btn_back = (ImageView) findViewById(R.id.back);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_card_company_group = (TextView) findViewById(R.id.tv_contact_group);
		company_group = (LinearLayout) findViewById(R.id.company_group);
		microstation_login = (LinearLayout) findViewById(R.id.microstation_login);
		login = (ImageView) findViewById(R.id.login);
		login.setOnClickListener(this);

		ll_no_data_group = (LinearLayout) findViewById(R.id.ll_no_data_group);
		ll_no_data_group.setVisibility(View.GONE);

		btn_creat = (Button) findViewById(R.id.btn_creat);
		btn_creat.setOnClickListener(this);

		xlv_micro_card_list = (XListView) findViewById(R.id.xlv_micro_card_list);
		xlv_micro_card_list.setXListViewListener(this);
		xlv_micro_card_list.setPullRefreshEnable(false);
		xlv_micro_card_list.setPullLoadEnable(false);
		xlv_micro_card_list.setOnItemLongClickListener(itemLongClickListener);
		xlv_micro_card_list.setOnItemClickListener(itemClickListener);

		btn_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_card_company_group.setOnClickListener(this);

		microCardListItems = new ArrayList<MicroCardListItem>();
		pinyinComparator = new PinyinComparator();

		// The company-group panel and the add button appear only when logged in; otherwise the
		// login panel takes their place.
		if (Constant.isLogin) {
			company_group.setVisibility(View.VISIBLE);
			microstation_login.setVisibility(View.GONE);
			tv_add.setVisibility(View.VISIBLE);
		} else {
			company_group.setVisibility(View.GONE);
			microstation_login.setVisibility(View.VISIBLE);
			tv_add.setVisibility(View.GONE);
		}
		// The queue and loading dialog are set up first, then buildHttpParams fills mMap, which
		// volleyRequest sends; the reply comes back through onSuccessResponse.
		initQueue(MicroCardActivity.this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("app/tools/card2_list.php", mMap);
	}

	/**
	 * Orders cards by cardSort and puts the "#" key after letter keys; for example ("#", "BAI")
	 * returns 1 and ("AN", "CHEN") returns a negative String.compareTo result. It relies on every
	 * key being non-null, which onSuccessResponse ensures.
	 */
	class PinyinComparator implements Comparator<MicroCardListItem> {

		@Override
		public int compare(MicroCardListItem o1, MicroCardListItem o2) {
			if (o2.getCardSort().equals("#")) {
				return -1;
			} else if (o1.getCardSort().equals("#")) {
				return 1;
			} else {
				return o1.getCardSort().compareTo(o2.getCardSort());
			}
		}
	}

	/**
	 * Handles clicks on views registered with setOnClickListener(this); the add text and the
	 * create button lead to the same screen, and the login button passes type "1" to
	 * LoginActivity.
	 */
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_add:
		case R.id.btn_creat:
			startActivity(new Intent(MicroCardActivity.this, CreateCardActivity.class));
			break;
		case R.id.login:
			startActivity(new Intent(MicroCardActivity.this, LoginActivity.class).putExtra("type", "1"));
			break;
		case R.id.tv_contact_group:
			startActivity(new Intent(MicroCardActivity.this, MicroCardCompanyGroupActivity.class));
			
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the username to the base parameters in mMap, which initView then sends to the card list
	 * endpoint.
	 */
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
	}

	/**
	 * Uses the same header offset as the tap handler, and returns true to consume the long press
	 * so onItemClick does not fire as well.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			MicroCardListItem item = microCardListItems.get(position-1);
			if (item != null) {
				showDialog(item);
			}
			return true;
		}
	};

	/**
	 * Builds the call, share and cancel dialog for one card. The call row names the contact person
	 * when one is set. Tapping call with an empty mobile number does nothing and leaves the dialog
	 * open. Share passes the card's title, URL and image.
	 */
	protected void showDialog(final MicroCardListItem item) {
		final Dialog dialog = new Dialog(this, R.style.app_dialog);
		View v = getLayoutInflater()
				.inflate(R.layout.dialog_micro_card_view, null);
		TextView tv_micro_card_call = (TextView) v
				.findViewById(R.id.tv_micro_card_call);
		TextView tv_micro_card_share = (TextView) v
				.findViewById(R.id.tv_micro_card_share);
		TextView tv_micro_card_cancel = (TextView) v
				.findViewById(R.id.tv_micro_card_cancel);
		if (!Utils.isEmpty(item.getContact_person()))
			tv_micro_card_call.setText("拨打电话给" + item.getContact_person());
		tv_micro_card_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isEmpty(item.getContact_mobile())) {
					Utils.call(MicroCardActivity.this.getApplicationContext(),
							item.getContact_mobile());
					dialog.dismiss();
				}
			}
		});
		tv_micro_card_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showShare(MicroCardActivity.this, item.getTitle(),
						item.getUrl(), item.getTitle(), R.drawable.icon, "生意号",
						item.getImg(), (byte) 5, "");
				dialog.dismiss();
			}
		});
		tv_micro_card_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * Parses the reply only when the base handler accepts it and "no" equals "1". Items are
	 * appended to microCardListItems, which is not cleared here. A JSONException is only printed,
	 * and the method returns true in every case.
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean bool = super.onSuccessResponse(jsonString);
		try {
			if (bool) {
				JSONObject jobj = new JSONObject(jsonString);
				String no = jobj.getString("no");
				if ("1".equals(no)) {
					JSONObject data = jobj.getJSONObject("data");

					JSONArray list = data.getJSONArray("result");

					Gson gson = new Gson();
					if (list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							MicroCardListItem item = new MicroCardListItem();
							item = gson.fromJson(list.getJSONObject(i)
									.toString(), MicroCardListItem.class);

							// The key is the uppercased pinyin of the contact person; for example
							// a spelling of "zhang" becomes "ZHANG", which keeps its key because
							// it starts with A–Z.
							item.setCardSort(HanziToPinyin.getInstance()
									.getSpelling(item.getContact_person())
									.toUpperCase());

							// entries not starting with a Latin letter are sorted last
							if (item.getCardSort() != null
									&& item.getCardSort().length() > 1) {
								if (item.getCardSort().substring(0, 1).matches("[A-Z]")) {
									
								} else {
									item.setCardSort("#");
								}
							} else {
								// A null key, or one only one character long, is replaced by "#",
								// so such cards sort with the non-letter ones.
								item.setCardSort("#");
							}
							microCardListItems.add(item);
						}

						if (microCardListItems.size() > 0) {
							Collections.sort(microCardListItems, pinyinComparator);
						}

						UtilsLog.e("list.length=", "len="+microCardListItems.size());

						// A new adapter is created over the full list on every successful reply.
						cardListAdapter = new MicroCardListAdapter(MicroCardActivity.this, getLayoutInflater(),microCardListItems);
						xlv_micro_card_list.setAdapter(cardListAdapter);
						ll_no_data_group.setVisibility(View.GONE);
						tv_add.setVisibility(View.VISIBLE);
					} else {

						// An empty result array shows the no-data panel and hides the add button.
						ll_no_data_group.setVisibility(View.VISIBLE);
						tv_add.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Pull-to-refresh and load-more are both disabled in initView, so these listener callbacks are
	 * left empty.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
