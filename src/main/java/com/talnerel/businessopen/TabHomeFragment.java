/*
 * Builds the home tab: a banner carousel, a grid of feature shortcuts and a left sliding menu of
 * industry categories. Each of these opens another screen and logs a StatService event. Data
 * arrives through a chain of Volley requests that share one field, flag, which chooses both the
 * parameters buildHttpParams adds and the way onSuccessResponse parses the reply. onCreateView
 * sends the banner request (1). When logged in, its reply sends the company info request (3), and
 * that reply sends the personal setting request (4), which rebuilds the grid from screen_setting.
 * Any caller must set flag before calling buildHttpParams and volleyRequest.
 */
package com.talnerel.businessopen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.talnerel.business.BusinessSubscribeActivity;
import com.talnerel.business.LoanServiceActivity;
import com.talnerel.business.MicroCardActivity;
import com.talnerel.business.PosterListActivity;
import com.talnerel.business.PublishActivity;
import com.talnerel.business.TouristActivity;
import com.talnerel.business.WeixinClientManagerActivity;
import com.talnerel.businessopen.adpter.TopAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.CorpInfo;
import com.talnerel.businessopen.entity.LunBo;
import com.talnerel.businessopen.entity.TopBean;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.ImageCycleView;
import com.talnerel.businessopen.view.MyGridView;
import com.talnerel.businessopen.view.MyScrollView;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabHomeFragment extends BaseFragment {
	/**
	 * Rows of the sliding menu. Seven of them open a category screen and one only closes the menu.
	 */
	private RelativeLayout slidingmenu_zonghe, slidingmenu_jixie,
			slidingmenu_jiancai, slidingmenu_dianqi, slidingmenu_huagong,
			slidingmenu_wujin, slidingmenu_shangji, slidingmenu_qiehuan;

	private MyScrollView scrollView;

	private int slidingmenu_background1 = 0;
	private int slidingmenu_background2 = 0;
	/**
	 * Value sent as the "category" extra, set to 1 through 7 by the menu row that was tapped.
	 */
	private int category = 1;
	private View view, slidemenuView;
	private VolleyImageLoader imageLoader;

	private MyGridView mGridView;
	private TopAdapter mTopAdapter;
	/**
	 * Items shown in the shortcut grid. The same list is handed to TopAdapter, so a grid position
	 * indexes straight into it.
	 */
	private List<TopBean> mData = new ArrayList<TopBean>();
	private ImageButton ib_slidemenu;
	private SlidingMenu slidingMenu;
	private String w_id;
	/**
	 * Filled in step with mImageUrl from the banner reply, so a carousel position indexes both
	 * lists alike.
	 */
	private List<LunBo> linboLists;

	private LinearLayout ll_search;
	private ImageCycleView vp_head_pic;

	/**
	 * Comma-separated item names that set the grid order. Empty means the default eight items.
	 * Only a non-blank value from the request 4 reply replaces it.
	 */
	private String screen_setting = "";

	private ArrayList<String> mImageUrl = null;

	/**
	 *
	 * 1: linbo 2: goto weizhan 3: get corp info 4: get screen
	 * setting
	 */
	private int flag = 1;

	/**
	 * Request code for the grid order screen, matched in onActivityResult.
	 */
	private static int SORT_NUM = 101;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tab_home, null);
		slidemenuView = inflater.inflate(R.layout.sliding_menu, null);

		// initialize view
		initView();
		initQueue(getActivity());
		initLoadProgressDialog();
		imageLoader = new VolleyImageLoader(getActivity());

		// initialize data
		linboLists = new ArrayList<LunBo>();
		mImageUrl = new ArrayList<String>();

		// add sliding menu

		slidingMenu = new SlidingMenu(getActivity());
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置划出后的阴影的宽度
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadowWidth);
		// 设置划出后的阴影
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		// 设置划出后主页面的剩余宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_behindOffset);
		slidingMenu.setFadeDegree(0.35f);
		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 */
		slidingMenu.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(slidemenuView);

		// On first creation screen_setting is still empty, so the default grid is built here. If
		// this instance keeps a non-empty value when its view is recreated, the grid gets no
		// adapter until the request 4 reply arrives.
		String sort = screen_setting.trim();
		if (TextUtils.isEmpty(sort)) {
			if (mData != null) {
				mData.clear();
			}
			// Default ids run 1 to 8, with the order-setting shortcut last.
			mData.add(new TopBean(1, R.drawable.fabu_icon, "发布"));
			mData.add(new TopBean(2, R.drawable.dingyue_icon, "订阅"));
			mData.add(new TopBean(3, R.drawable.shoujiweizhan_icon, "手机微站"));
			mData.add(new TopBean(4, R.drawable.weimingpian_icon, "微名片"));
			mData.add(new TopBean(5, R.drawable.dianzihaibao, "电子海报"));
			mData.add(new TopBean(6, R.drawable.daikuanfuwu_icon, "贷款服务"));
			mData.add(new TopBean(7, R.drawable.caishuibao_icon, "财税保"));
			mData.add(new TopBean(8, R.drawable.shoupingdingzhi, "首屏定制"));

			mTopAdapter = new TopAdapter(getActivity(), mData);
			mTopAdapter.notifyDataSetChanged();
			mGridView.setAdapter(mTopAdapter);
			mGridView.setOnItemClickListener(new SortOnClickListener());

		}

		// flag must be set before buildHttpParams, which reads it to choose the parameters, and
		// before the reply is parsed.
		flag = 1;
		buildHttpParams();
		volleyRequest("syt/get_banner_list.php", mMap);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		// Needs both view and slidemenuView inflated already, which onCreateView does before
		// calling this.
		mGridView = (MyGridView) view.findViewById(R.id.grid_top);
		// 滑动菜单
		slidingmenu_zonghe = (RelativeLayout) slidemenuView
				.findViewById(R.id.zonghe);
		slidingmenu_jixie = (RelativeLayout) slidemenuView
				.findViewById(R.id.jixie);
		slidingmenu_jiancai = (RelativeLayout) slidemenuView
				.findViewById(R.id.jiancai);
		slidingmenu_dianqi = (RelativeLayout) slidemenuView
				.findViewById(R.id.dianqi);
		slidingmenu_huagong = (RelativeLayout) slidemenuView
				.findViewById(R.id.huagong);
		slidingmenu_wujin = (RelativeLayout) slidemenuView
				.findViewById(R.id.wujin);
		slidingmenu_shangji = (RelativeLayout) slidemenuView
				.findViewById(R.id.shangji);
		slidingmenu_qiehuan = (RelativeLayout) slidemenuView
				.findViewById(R.id.qiehuan);
		slidingmenu_background1 = getResources().getColor(R.color.blue1);
		slidingmenu_background2 = getResources().getColor(R.color.black_gray);

		scrollView = (MyScrollView) view.findViewById(R.id.ScrollView);

		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		ib_slidemenu = (ImageButton) view.findViewById(R.id.ib_slidemenu);
		vp_head_pic = (ImageCycleView) view.findViewById(R.id.vp_head_pic);

		// Registers this fragment as the click listener for search, the menu button and all eight
		// menu rows. pressEvent switches on these same ids.
		ll_search.setOnClickListener(this);
		ib_slidemenu.setOnClickListener(this);
		slidingmenu_zonghe.setOnClickListener(this);
		slidingmenu_jixie.setOnClickListener(this);
		slidingmenu_jiancai.setOnClickListener(this);
		slidingmenu_dianqi.setOnClickListener(this);
		slidingmenu_huagong.setOnClickListener(this);
		slidingmenu_wujin.setOnClickListener(this);
		slidingmenu_shangji.setOnClickListener(this);
		slidingmenu_qiehuan.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		// Toggles the menu. The statistics event is logged only when the tap closes it.
		case R.id.ib_slidemenu:
			if (slidingMenu.isMenuShowing()) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_slidemenu", "首页左上角切换按钮", 1);
				slidingMenu.showContent();
			} else {
				slidingMenu.showMenu();
			}
			break;
		case R.id.ll_search:
			startActivity(new Intent(getActivity(), SearchActivity.class)
					.putExtra("type", "0"));
			StatService.onEvent(getActivity().getApplicationContext(),
					"home_search", "首页搜索框", 1);
			break;
		// Each category row follows one pattern: log, close the menu, then open
		// ComprehensiveDetailActivity with category 1 (zonghe) through 7 (shangji).
		case R.id.zonghe:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_zonghe", "侧栏综合", 1);

			slidingMenu.showContent();
			category = 1;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		case R.id.jixie:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_jixie", "侧栏机械", 1);

			slidingMenu.showContent();
			category = 2;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		case R.id.jiancai:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_jiancai", "侧栏建材", 1);

			slidingMenu.showContent();
			category = 3;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		case R.id.dianqi:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_dianqi", "侧栏电气", 1);

			slidingMenu.showContent();
			category = 4;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		case R.id.huagong:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_huagong", "侧栏化工", 1);
			slidingMenu.showContent();
			category = 5;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		case R.id.wujin:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_wujin", "侧栏五金", 1);
			slidingMenu.showContent();
			category = 6;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		case R.id.shangji:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_shagnji", "侧栏商机", 1);
			slidingMenu.showContent();
			category = 7;
			startActivity(new Intent(getActivity(),
					ComprehensiveDetailActivity.class).putExtra("category",
					category));
			break;
		// This row only closes the menu and starts no screen.
		case R.id.qiehuan:
			StatService.onEvent(view.getContext().getApplicationContext(),
					"slidemenu_hui", "侧栏回到首页", 1);
			slidingMenu.showContent();
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		// Keys are added to mMap after the base call, and which keys depends on flag. A flag
		// outside 1 to 4 adds nothing here.
		super.buildHttpParams();
		if (flag == 1) {

			// Banner request: main_page_id "11" selects the page's ads.
			mMap.put("username", Constant.userName);
			mMap.put("minfo", "Android");
			mMap.put("main_page_id", "11");

		} else if (flag == 2) {

			// Request 2, sent from the mobile site shortcut, carries before_date "7".
			mMap.put("username", Constant.userName);
			mMap.put("before_date", "7");

		} else if (flag == 3) {
			mMap.put("username", Constant.userName);

		} else if (flag == 4) {
			mMap.put("username", Constant.userName);
		}
	}

	// A reply is parsed by the flag of the request it answers, even when another request was sent
	// meanwhile (e.g. the w_id request while the banner chain is pending).
	@Override
	protected int requestKind() {
		return flag;
	}

	@Override
	protected void replyKind(int kind) {
		flag = kind;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onSuccessResponse(String jsonString) {
		// Parsing happens only when the base call accepts the reply.
		boolean onSuccessResponse = super.onSuccessResponse(jsonString);
		try {
			if (onSuccessResponse) {
				JSONObject jobj = new JSONObject(jsonString);
				Gson gson = new Gson();
				// Both lists are cleared first, so a repeated banner reply replaces the carousel
				// instead of appending to it. Each "ad" element is parsed with Gson into a LunBo,
				// and its image path is collected in the same order.
				if (flag == 1) {
					linboLists.clear();
					mImageUrl.clear();
					JSONObject data = jobj.getJSONObject("data");
					JSONArray ad = data.getJSONArray("ad");
					for (int i = 0; i < ad.length(); i++) {
						LunBo lunBo = new LunBo();
						lunBo = gson.fromJson(ad.getJSONObject(i).toString(),
								LunBo.class);
						linboLists.add(lunBo);
						mImageUrl.add(lunBo.getImg_path());
					}
					vp_head_pic.setImageResources(mImageUrl,
							mAdCycleViewListener);
					// The chain continues only for a logged-in user. Otherwise requests 3 and 4
					// never run and the grid stays as built in onCreateView.
					if (Constant.isLogin) {
						flag = 3;
						buildHttpParams();
						volleyRequest("syt/platform/corp/getInfo.php", mMap);
					}

					return true;
				} else if (flag == 2) {
					JSONObject data = jobj.getJSONObject("data");
					w_id = data.getString("w_id");
					UtilsLog.i("app_log", "-------w_id: " + w_id);
					// When Utils.isEmpty reports no w_id, a dialog is shown. Otherwise the id is
					// passed on as the "weixinId" extra.
					if (Utils.isEmpty(w_id)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle(R.string.alert_title)
								.setMessage(R.string.weixin_null)
								.setPositiveButton(R.string.alert_positive,
										null).show();
					} else {
						Intent intent = new Intent(getActivity(),
								WeixinClientManagerActivity.class);
						intent.putExtra("weixinId", w_id);
						startActivity(intent);
					}
				} else if (flag == 3) {
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						String no = jsonObject.getString("no");
						// A "no" value of "1" marks success. Any other value ends the chain here,
						// so the grid keeps its current layout.
						if ("1".equals(no)) {
							JSONObject data = jsonObject.getJSONObject("data");
							JSONObject corp = data
									.getJSONObject("corpinfo");
							Constant.corpInfo = gson.fromJson(
									corp.toString(),
									CorpInfo.class);
							// 商机管理页显示的公司名称和所属行业
							Constant.corpname = Constant.corpInfo.getCorpname();
							Constant.biz_industry_name = Constant.corpInfo.getBiz_industry_name();
							// The raw corpinfo JSON is stored under "myCorpInfo" in the "userInfo"
							// preferences. commit writes it synchronously before request 4 is
							// sent.
							SharedPreferences sharedPre = TalnerelApplication.mContext
									.getSharedPreferences("userInfo", 0);
							SharedPreferences.Editor editor = sharedPre.edit();
							editor.putString("myCorpInfo", corp.toString());
							editor.commit();
							flag = 4;
							buildHttpParams();
							volleyRequest("syt/setting/get_person_setting.php",
									mMap);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (flag == 4) {
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						String no = jsonObject.getString("no");
						// When "no" is not "1", the grid is still rebuilt below from the current
						// screen_setting.
						if ("1".equals(no)) {
							JSONObject data = jsonObject.getJSONObject("data");
							JSONObject personal_setting = data
									.getJSONObject("personal_setting");
							String tmp = personal_setting
									.getString("screen_setting");
							// A blank screen_setting in the reply keeps the previous value rather
							// than clearing it.
							if (!tmp.trim().equals("")) {
								screen_setting = tmp;
							}
						}
						init_SortData();
						// The listener is set again here because a grid built by init_SortData
						// alone has no click listener.
						mGridView.setOnItemClickListener(new SortOnClickListener());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every path returns true, including when the base rejected the reply or JSON parsing
		// threw.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rebuilds mData and installs a new adapter, always ending with the order-setting shortcut.
	 * The default branch repeats the eight items from onCreateView.
	 */
	private void init_SortData() {
		if (mData != null) {
			mData.clear();
		}
		String sort = screen_setting.trim();
		if (TextUtils.isEmpty(sort)) {
			mData.add(new TopBean(1, R.drawable.fabu_icon, "发布"));
			mData.add(new TopBean(2, R.drawable.dingyue_icon, "订阅"));
			mData.add(new TopBean(3, R.drawable.shoujiweizhan_icon, "手机微站"));
			mData.add(new TopBean(4, R.drawable.weimingpian_icon, "微名片"));
			mData.add(new TopBean(5, R.drawable.dianzihaibao, "电子海报"));
			mData.add(new TopBean(6, R.drawable.daikuanfuwu_icon, "贷款服务"));
			mData.add(new TopBean(7, R.drawable.caishuibao_icon, "财税保"));
			mData.add(new TopBean(8, R.drawable.shoupingdingzhi, "首屏定制"));

			mTopAdapter = new TopAdapter(getActivity(), mData);
			mTopAdapter.notifyDataSetChanged();
			mGridView.setAdapter(mTopAdapter);

			return;

		} else {
			// Custom order: only the first seven entries (index 0 to 6) are read. Entries must
			// match a name exactly, and unknown names are skipped, so the grid can have fewer
			// items. Each item's id is its index in the string, not the default id. For example,
			// "订阅,发布,惠采购" gives 订阅 (0), 发布 (1), 惠采购 (2), then 首屏定制 (8), four items in all.
			String[] str = sort.split(",");
			for (int i = 0; i < str.length; i++) {
				if (i < 7) {
					if (str[i].equals("发布")) {
						mData.add(new TopBean(i, R.drawable.fabu_icon, "发布"));
					} else if (str[i].equals("订阅")) {
						mData.add(new TopBean(i, R.drawable.dingyue_icon, "订阅"));
					} else if (str[i].equals("手机微站")) {
						mData.add(new TopBean(i, R.drawable.shoujiweizhan_icon,
								"手机微站"));
					} else if (str[i].equals("微名片")) {
						mData.add(new TopBean(i, R.drawable.weimingpian_icon,
								"微名片"));
					} else if (str[i].equals("电子海报")) {
						mData.add(new TopBean(i, R.drawable.dianzihaibao,
								"电子海报"));
					} else if (str[i].equals("贷款服务")) {
						mData.add(new TopBean(i, R.drawable.daikuanfuwu_icon,
								"贷款服务"));
					} else if (str[i].equals("财税保")) {
						mData.add(new TopBean(i, R.drawable.caishuibao_icon,
								"财税保"));
					} else if (str[i].equals("惠采购")) {
						mData.add(new TopBean(i, R.drawable.huicaigou_icon,
								"惠采购"));
					}
				}

			}

			// The order-setting shortcut is always appended last with id 8, so the user can always
			// reach the order screen.
			mData.add(new TopBean(8, R.drawable.shoupingdingzhi, "首屏定制"));
			mTopAdapter = new TopAdapter(getActivity(), mData);
			mTopAdapter.notifyDataSetChanged();
			mGridView.setAdapter(mTopAdapter);

			return;
		}

	}

	/**
	 * 功能 GridView 一级栏目 点击事件
	 */

	private class SortOnClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Dispatches on the item's description text rather than its id or position, so the same
		 * handling works for both default and custom orders.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TopBean top = mData.get(position);
			if (top.getDescription().equals("发布")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_fabu", "首页发布按钮", 1);
				startActivity(new Intent(view.getContext(), PublishActivity.class));
			} else if (top.getDescription().equals("订阅")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_dingyue", "首页订阅按钮", 1);
				startActivity(new Intent(view.getContext(),
						BusinessSubscribeActivity.class));
			} else if (top.getDescription().equals("手机微站")) {
				// Mobile site needs login, then branches on Constant.corp_flag: 0 opens the
				// company info screen, and 1 branches on Constant.businessFlag. Other values do
				// nothing.
				if (!Constant.isLogin) {
					startActivity(new Intent(getActivity(),
							NowLoginActivity.class).putExtra("type", "1"));
				} else {
					StatService.onEvent(view.getContext()
							.getApplicationContext(), "home_weizhan",
							"首页手机微站按钮", 1);
					if (Constant.corp_flag == 0) {
						startActivity(new Intent(view.getContext(),
								PerfectCorpinfoActivity.class));
					} else if (Constant.corp_flag == 1) {
						if (Constant.businessFlag == 1) {
							// Overwrites the shared flag so the reply to this request is parsed by
							// the w_id branch, which opens the client manager or shows the dialog.
							flag = 2;
							buildHttpParams();
							volleyRequest(
									"app/business/corp_traffic_new.php", mMap);
						} else if (Constant.businessFlag == 0) {
							startActivity(new Intent(view.getContext(),
									MicroStationActivity.class));
						}

					}
				}

			} else if (top.getDescription().equals("微名片")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_mingpian", "首页微名片按钮", 1);

				startActivity(new Intent(view.getContext(),
						MicroCardActivity.class));
			} else if (top.getDescription().equals("电子海报")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_haibao", "首页电子海报按钮", 1);

				startActivity(new Intent(view.getContext(),
						PosterListActivity.class));
			} else if (top.getDescription().equals("贷款服务")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_daikuan", "首页贷款按钮", 1);
				startActivity(new Intent(view.getContext(),
						LoanServiceActivity.class));
			} else if (top.getDescription().equals("财税保")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_caishuibao", "首页财税保按钮", 1);

				startActivity(new Intent(view.getContext(),
						TouristActivity.class));
			} else if (top.getDescription().equals("惠采购")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_huicaigou", "首页惠采购按钮", 1);

				startActivity(new Intent(view.getContext(), AdWebActivity.class)
						.putExtra("url", "http://www.procure.example/").putExtra(
								"title", "惠采购"));
			} else if (top.getDescription().equals("首屏定制")) {
				StatService.onEvent(view.getContext().getApplicationContext(),
						"home_shoupingdingzhi", "首屏定制按钮", 1);

				// Opened for a result so onActivityResult can reload the setting and rebuild the
				// grid after the user changes the order.
				startActivityForResult(new Intent(view.getContext(),
						SortSetActivity.class), SORT_NUM);
			}

		}
	}

	/**
	 * 轮播监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@SuppressLint("NewApi")
		@Override
		public void onImageClick(int position, View imageView) {

			// position comes from the carousel, which was given mImageUrl. Both lists were filled
			// in the same order, so the link matches the tapped image.
			Intent intent = new Intent();
			intent.setClass(getActivity(), AdWebActivity.class);
			intent.putExtra("url", linboLists.get(position).getImg_link_url());
			startActivity(intent);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {

			imageLoader.loadImage(imageView, 0, 0, imageURL);
		}

		// 轮播高度设置
		@Override
		public void setViewPagerParams(ViewPager viewPager,
				ViewGroup.LayoutParams params) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Fixes the banner's aspect ratio at 360:160 of screen width. For example, a screen
			// 1080 px wide gives a height of 1080 * 160 / 360 = 480 px.
			params.height = (dm.widthPixels * 160) / 360;
			viewPager.setLayoutParams(params);
			viewPager.invalidate();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from the order screen triggers request 4, whose reply rebuilds the grid
		// from the stored setting.
		if (requestCode == SORT_NUM) {
			flag = 4;
			buildHttpParams();
			volleyRequest("syt/setting/get_person_setting.php", mMap);
		}

	}

}
