/*
 * Lets the user view and edit the company profile held in the shared Constant.corpInfo object,
 * then send it to the server. initDatas fills the form from corpInfo, turning stored ids into
 * display names through lookup tables that doGetDate parses from the company_data.xml asset.
 * Tapping a selectable row opens a wheel dialog built from the same asset, which also records
 * name-to-id pairs in mCitisDatasMap; buildHttpParams later turns each row's text back into an id
 * through that map. After a successful reply, onSuccessResponse writes the form back into
 * corpInfo, saves it as JSON in preferences and closes once the user confirms.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.WheelViewDate;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.view.wheelview.WheelView;
import com.talnerel.businessopen.utils.view.wheelview.adapter.ArrayWheelAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountManageDetailActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	Button submit, back;

	TextView tv_companystyle, tv_managemodle, tv_yiyee, tv_output,
			tv_Salesarea, tv_Plantarea, tv_sumpeople;

	EditText et_faren, et_zijin, et_companyweb, et_video;

	WheelView wv_wheelview;

	/**
	 * Index of the wheel row chosen in the most recently confirmed dialog.
	 */
	int pCurrent;

	/**
	 * Entry being filled between a matching start tag and its end tag in doGetDate; set back to
	 * null after each one is added to the list.
	 */
	WheelViewDate mWheelViewDate;
	/**
	 * Entries of the element last parsed, in document order; a new list is created at the start of
	 * each parse.
	 */
	ArrayList<WheelViewDate> mWheelviewDates;

	/**
	 * Stream of the asset being parsed; doGetDate closes it after reading to the end of the
	 * document.
	 */
	InputStream input;

	/**
	 * Display names from the last doGetDate call, in the same order as the wheel rows; the OK
	 * handler in showDialog reads the chosen name from here.
	 */
	String[] mWheelDatas;

	ToggleButton mCheckSwithcButton1;

	/**
	 * Holds "0" or "1", kept in step with the toggle by onCheckedChanged and sent as the oem
	 * parameter.
	 */
	String oem = "0";
	
	/**
	 * Name-to-id pairs gathered from every wheel dialog opened on this screen; entries are added
	 * and never removed, so a row's name resolves to an id only if some dialog has loaded that
	 * name.
	 */
	protected Map<String, String> mCitisDatasMap = new HashMap<String, String>();
	protected Map<String, String> companyType = new HashMap<String, String>();
	protected Map<String, String> manageModle = new HashMap<String, String>();
	/**
	 * Id-to-name tables that initDatas uses to show stored ids; turnover and exports share
	 * yearEarn because both come from the YearEarnExport element.
	 */
	protected Map<String, String> yearEarn = new HashMap<String, String>();
	protected Map<String, String> yearExport = new HashMap<String, String>();
	protected Map<String, String> bizMarket = new HashMap<String, String>();
	protected Map<String, String> area = new HashMap<String, String>();
	protected Map<String, String> employeeNum = new HashMap<String, String>();

	@Override
	public void initView() {
		setContentView(R.layout.account_manage_detail);
		et_faren = (EditText) findViewById(R.id.et_faren);
		et_zijin = (EditText) findViewById(R.id.et_zijin);
		et_companyweb = (EditText) findViewById(R.id.et_companyweb);
		et_video = (EditText) findViewById(R.id.et_video);
		tv_companystyle = (TextView) findViewById(R.id.tv_companystyle);
		tv_managemodle = (TextView) findViewById(R.id.tv_managemodle);
		tv_yiyee = (TextView) findViewById(R.id.tv_yiyee);
		tv_output = (TextView) findViewById(R.id.tv_output);
		tv_Salesarea = (TextView) findViewById(R.id.tv_Salesarea);
		tv_Plantarea = (TextView) findViewById(R.id.tv_Plantarea);
		tv_sumpeople = (TextView) findViewById(R.id.tv_sumpeople);
		submit = (Button) findViewById(R.id.submit);
		back = (Button) findViewById(R.id.back);
		mCheckSwithcButton1 = (ToggleButton) findViewById(R.id.mCheckSwithcButton1);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		tv_companystyle.setOnClickListener(this);
		tv_managemodle.setOnClickListener(this);
		tv_yiyee.setOnClickListener(this);
		tv_output.setOnClickListener(this);
		tv_Salesarea.setOnClickListener(this);
		tv_Plantarea.setOnClickListener(this);
		tv_sumpeople.setOnClickListener(this);
		mCheckSwithcButton1.setOnCheckedChangeListener(this);
		// The request queue and loading dialog are set up here, before any submit can reach
		// volleyRequest.
		initQueue(this);
		initLoadProgressDialog();
		initDatas();
	}

	/**
	 * Copies the non-empty fields of Constant.corpInfo into the form. Text fields show their
	 * stored values directly, and company type and business mode are shown as their stored names
	 * after the label. The other selectable rows hold ids, shown by looking each id up in a table
	 * parsed for its element. For example, a stored employee-number id of "2" is shown as the
	 * label followed by employeeNum.get("2").
	 */
	private void initDatas() {
		if (!Utils.isEmpty(Constant.corpInfo.getOwner())) {
			et_faren.setText(Constant.corpInfo.getOwner());
		}
		if (!Utils.isEmpty(Constant.corpInfo.getReg_capital())) {
			et_zijin.setText(Constant.corpInfo.getReg_capital());
		}
		if (!Utils.isEmpty(Constant.corpInfo.getDic_corpType())) {
			tv_companystyle.setText("公司类型：" + Constant.corpInfo.getDic_corpType());
		}
		if (!Utils.isEmpty(Constant.corpInfo.getBiz_mode())) {
			tv_managemodle.setText("经营模式：" + Constant.corpInfo.getBiz_mode());
		}
		// Parsed unconditionally, because both the turnover row and the export row read from this
		// one table.
		doGetDate("company_data.xml", "YearEarnExport", yearEarn, true);
		if (!Utils.isEmpty(Constant.corpInfo.getYear_earn())) {
			tv_yiyee.setText("年营业额："
					+ yearEarn.get(Constant.corpInfo.getYear_earn()));
		}
		if (!Utils.isEmpty(Constant.corpInfo.getYear_export())) {
			tv_output.setText("年出口额："
					+ yearEarn.get(Constant.corpInfo.getYear_export()));
		}
		// The remaining tables are parsed only when their field has a stored value.
		if (!Utils.isEmpty(Constant.corpInfo.getBiz_market())) {
			doGetDate("company_data.xml", "BizMarket", bizMarket, true);
			tv_Salesarea.setText("主要销售区域："
					+ bizMarket.get(Constant.corpInfo.getBiz_market()));
		}
		if (!Utils.isEmpty(Constant.corpInfo.getArea())) {
			doGetDate("company_data.xml", "FactArea", area, true);
			tv_Plantarea.setText("厂房面积：" + area.get(Constant.corpInfo.getArea()));
		}
		if (!Utils.isEmpty(Constant.corpInfo.getEmployee_num())) {
			doGetDate("company_data.xml", "StaffNum", employeeNum, true);
			tv_sumpeople.setText("员工人数："
					+ employeeNum.get(Constant.corpInfo.getEmployee_num()));
		}
		// Checking the toggle here also fires onCheckedChanged, which sets oem to "1" as well.
		if (!Utils.isEmpty(Constant.corpInfo.getOem())) {
			oem = Constant.corpInfo.getOem();
			if ("1".equals(oem)) {
				mCheckSwithcButton1.setChecked(true);
			}
		}
		if (!Utils.isEmpty(Constant.corpInfo.getWeb_site())) {
			et_companyweb.setText(Constant.corpInfo.getWeb_site());
		}
		if (!Utils.isEmpty(Constant.corpInfo.getVideo())) {
			et_video.setText(Constant.corpInfo.getVideo());
		}
	}

	/**
	 * Each selectable row opens a wheel dialog for its XML element with its own label prefix. That
	 * prefix ends in a full-width colon, which buildHttpParams and onSuccessResponse split on to
	 * get the chosen name back.
	 */
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_companystyle:
			showDialog("CorpType", tv_companystyle, "公司类型：");
			break;
		case R.id.tv_managemodle:
			showDialog("ManagerType", tv_managemodle, "经营模式：");
			break;
		case R.id.tv_yiyee:
			showDialog("YearEarnExport", tv_yiyee, "年营业额：");
			break;
		case R.id.tv_output:
			showDialog("YearEarnExport", tv_output, "年出口额：");
			break;
		case R.id.tv_Salesarea:
			showDialog("BizMarket", tv_Salesarea, "主要销售区域：");
			break;
		case R.id.tv_Plantarea:
			showDialog("FactArea", tv_Plantarea, "厂房面积：");
			break;
		case R.id.tv_sumpeople:
			showDialog("StaffNum", tv_sumpeople, "员工人数：");
			break;
		case R.id.submit:
			Utils.hideSoftKeyBoard(this);
			// mMap must be filled before the request that sends it.
			buildHttpParams();
			volleyRequest("syt/platform/setting/operate.php", mMap);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the form to mMap after the base step runs. Free-text fields are sent as typed, even
	 * when empty. Each selectable row's text is split on the full-width colon; if a name follows
	 * and mCitisDatasMap knows it, its id is sent, otherwise the parameter is left out. For
	 * example, a row showing the label and a name loaded with id "3" sends "3", while a row whose
	 * text has no full-width colon splits into one part and is skipped.
	 */
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("owner", et_faren.getText().toString());
		mMap.put("reg_capital", et_zijin.getText().toString());
		String[] typeids = tv_companystyle.getText().toString().split("：");
		if (typeids.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(typeids[1]))) {
			mMap.put("typeid", mCitisDatasMap.get(typeids[1]));
		}
		String[] bizModes = tv_managemodle.getText().toString().split("：");
		if (bizModes.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(bizModes[1]))) {
			mMap.put("biz_mode", mCitisDatasMap.get(bizModes[1]));
		}
		String[] yearEarns = tv_yiyee.getText().toString().split("：");
		if (yearEarns.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(yearEarns[1]))) {
			mMap.put("year_earn", mCitisDatasMap.get(yearEarns[1]));
		}
		String[] yearExports = tv_output.getText().toString().split("：");
		if (yearExports.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(yearExports[1]))) {
			mMap.put("year_export", mCitisDatasMap.get(yearExports[1]));
		}
		String[] bizMarkeys = tv_Salesarea.getText().toString().split("：");
		if (bizMarkeys.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(bizMarkeys[1]))) {
			mMap.put("biz_market", mCitisDatasMap.get(bizMarkeys[1]));
		}
		String[] areas = tv_Plantarea.getText().toString().split("：");
		if (areas.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(areas[1]))) {
			mMap.put("area", mCitisDatasMap.get(areas[1]));
		}
		String[] employees = tv_sumpeople.getText().toString().split("：");
		if (employees.length > 1
				&& !Utils.isEmpty(mCitisDatasMap.get(employees[1]))) {
			mMap.put("employee_num", mCitisDatasMap.get(employees[1]));
		}
		mMap.put("oem", oem);
		mMap.put("web_site", et_companyweb.getText().toString());
		mMap.put("video", et_video.getText().toString());
	}

	/**
	 * Opens a wheel picker listing the name of every element tag in company_data.xml, and on OK
	 * writes str plus the chosen name into textview. Parsing with keyIsId false also stores each
	 * name's id in mCitisDatasMap for buildHttpParams and onSuccessResponse.
	 */
	public void showDialog(String element, final TextView textview,
			final String str) {
		final AlertDialog dlg = new AlertDialog.Builder(AccountManageDetailActivity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.wheelview_dialog);
		// wv_wheelview is a field, so the OK handler reads the wheel of the most recently opened
		// dialog.
		wv_wheelview = (WheelView) window.findViewById(R.id.wv_wheelview);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		// This call also replaces mWheelDatas, which both the adapter and the OK handler index
		// into.
		doGetDate("company_data.xml", element, mCitisDatasMap, false);
		wv_wheelview.setViewAdapter(new ArrayWheelAdapter<String>(
				AccountManageDetailActivity.this, mWheelDatas));
		wv_wheelview.setVisibleItems(7);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// The wheel index matches mWheelDatas because the adapter was built from that same
				// array.
				pCurrent = wv_wheelview.getCurrentItem();
				textview.setText(str + mWheelDatas[pCurrent]);
			}
		});
	}

	/**
	 * Reads the named asset with a pull parser and collects, in document order, the name and id
	 * attributes of every tag called element. The names become mWheelDatas. map receives
	 * id-to-name pairs when keyIsId is true and name-to-id pairs otherwise. For example, a tag
	 * with name "A" and id "5" adds "5" to "A" or "A" to "5". Existing map entries stay, and a
	 * repeated key takes the later value. Parse and I/O errors are only printed.
	 */
	public void doGetDate(String filename, String element,
			Map<String, String> map, boolean keyIsId) {
		AssetManager asset = getAssets();
		try {
			input = asset.open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(input, "UTF-8");
			int nowEventType = parser.getEventType();

			while (nowEventType != XmlPullParser.END_DOCUMENT) {
				switch (nowEventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created here, so each parse starts with a new one.
					mWheelviewDates = new ArrayList<WheelViewDate>();
					break;
				case XmlPullParser.START_TAG:
					// Tags with other names are ignored; only a matching tag's attributes are
					// read.
					if (element.equals(parser.getName())) {
						mWheelViewDate = new WheelViewDate();
						mWheelViewDate.setName(parser
								.getAttributeValue("", "name"));
						mWheelViewDate
								.setId(parser.getAttributeValue("", "id"));
					}
					break;
				case XmlPullParser.END_TAG:
					// The entry is added on the end tag; a self-closing tag still counts, since
					// the pull parser reports both a start and an end event for it.
					if (element.equals(parser.getName())) {
						mWheelviewDates.add(mWheelViewDate);
						mWheelViewDate = null;
					}
					break;
				default:
					break;
				}
				nowEventType = parser.next();
			}
			input.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mWheelDatas = new String[mWheelviewDates.size()];
		for (int i = 0; i < mWheelviewDates.size(); i++) {
			mWheelDatas[i] = mWheelviewDates.get(i).getName();
			if (keyIsId)
				map.put(mWheelviewDates.get(i).getId(), mWheelviewDates.get(i)
						.getName());
			else
				map.put(mWheelviewDates.get(i).getName(), mWheelviewDates.get(i)
						.getId());
		}
	}
	/**
	 * The profile is updated only when the base check returns true, yet this method returns true
	 * either way. Company type and business mode go into corpInfo as display names. Turnover,
	 * exports, market, area and staff go in as ids looked up in mCitisDatasMap, matching how
	 * initDatas reads them back. Empty text fields leave their stored values unchanged.
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			if (!Utils.isEmpty(et_faren.getText().toString())) {
				Constant.corpInfo.setOwner(et_faren.getText().toString());
			}
			if (!Utils.isEmpty(et_zijin.getText().toString())) {
				Constant.corpInfo.setReg_capital(et_zijin.getText().toString());
			}
			String[] companyStyles = tv_companystyle.getText().toString().split("：");
			if (companyStyles.length > 1) {
				if(!Utils.isEmpty(companyStyles[1]))
					Constant.corpInfo.setDic_corpType(companyStyles[1]);
			}
			String[] manageModles = tv_managemodle.getText().toString().split("：");
			if (manageModles.length > 1) {
				Constant.corpInfo.setBiz_mode(manageModles[1]);
			}
			String[] yiyees = tv_yiyee.getText().toString().split("：");
			if (yiyees.length > 1 && !Utils.isEmpty(mCitisDatasMap.get(yiyees[1]))) {
				Constant.corpInfo.setYear_earn(mCitisDatasMap.get(yiyees[1]));
			}
			String[] outputs = tv_output.getText().toString().split("：");
			if (outputs.length > 1 && !Utils.isEmpty(mCitisDatasMap.get(outputs[1]))) {
				Constant.corpInfo.setYear_export(mCitisDatasMap.get(outputs[1]));
			}
			String[] saleAreas = tv_Salesarea.getText().toString().split("：");
			if (saleAreas.length > 1 && !Utils.isEmpty(mCitisDatasMap.get(saleAreas[1]))) {
				Constant.corpInfo.setBiz_market(mCitisDatasMap.get(saleAreas[1]));
			}
			String[] plantArea = tv_Plantarea.getText().toString().split("：");
			if (plantArea.length > 1 && !Utils.isEmpty(mCitisDatasMap.get(plantArea[1]))) {
				Constant.corpInfo.setArea(mCitisDatasMap.get(plantArea[1]));
			}
			String[] sumPeoples = tv_sumpeople.getText().toString().split("：");
			if (sumPeoples.length > 1 && !Utils.isEmpty(mCitisDatasMap.get(sumPeoples[1]))) {
				Constant.corpInfo.setEmployee_num(mCitisDatasMap.get(sumPeoples[1]));
			}
			if (!Utils.isEmpty(oem)) {
				Constant.corpInfo.setOem(oem);
			}
			if (!Utils.isEmpty(et_companyweb.getText().toString())) {
				Constant.corpInfo.setWeb_site(et_companyweb.getText().toString());
			}
			if (!Utils.isEmpty(et_video.getText().toString())) {
				Constant.corpInfo.setVideo(et_video.getText().toString());
			}
			// The whole corpInfo is serialized with Gson and saved under myCorpInfo in the
			// userInfo preferences; commit writes synchronously before the dialog appears.
			Gson gson = new Gson();
			String data = gson.toJson(Constant.corpInfo);
			SharedPreferences sharedPre = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putString("myCorpInfo", data);
			editor.commit();	
			// The screen closes only from the dialog's button, so the user sees the confirmation
			// first.
			new AlertDialog.Builder(this).setTitle(R.string.alert_title)
					.setMessage("完善经营信息成功")
					.setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		}
		return true;
	}
	/**
	 * Keeps oem as the string "1" or "0" to match the toggle.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			oem = "1";
		} else {
			oem = "0";
		}
	}
}
