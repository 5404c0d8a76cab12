package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerel.business.MicroCardTemplateActivity;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

/**
 * 新建名片: 保存为人脉, 服务器同时生成一张微名片(frm 为 1)
 */
public class CreateCardActivity extends BaseActivity {
	/** 新建成功时返回给调用页面的 resultCode */
	public static int RESULT_CODE_CHANGED = 2;
	/** 新建成功后置为 true, 人脉列表回到前台时据此刷新 */
	public static boolean hasChanged = false;
	/**
	 * Request code for the template picker result.
	 */
	private static final int REQUEST_TEMPLATE = 1;

	private EditText et_name;
	private EditText et_company;
	private EditText et_position;
	private EditText et_phone;
	private EditText et_fixed_tel;
	private EditText et_email;
	private TextView tv_card_template;
	private int selectId = -1;// 选中的模板, -1 为未选

	@Override
	public void initView() {
		setContentView(R.layout.activity_create_card);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_card_template)).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_company = (EditText) findViewById(R.id.et_company);
		et_position = (EditText) findViewById(R.id.et_position);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_fixed_tel = (EditText) findViewById(R.id.et_fixed_tel);
		et_email = (EditText) findViewById(R.id.et_email);
		tv_card_template = (TextView) findViewById(R.id.tv_card_template);
		initQueue(this);
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_card_template:// 选择名片模板
			startActivityForResult(new Intent(this, MicroCardTemplateActivity.class)
					.putExtra("selectId", selectId), REQUEST_TEMPLATE);
			break;
		case R.id.btn_submit:
			// The name is the only required field. It is trimmed first, so a name of only spaces
			// counts as empty.
			if (Utils.isEmpty(et_name.getText().toString().trim())) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage("请输入姓名")
						.setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			buildHttpParams();
			volleyRequest("syt/operation_contactor.php", mMap);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TEMPLATE && resultCode == RESULT_OK && data != null) {
			// The picked index is 0-based and the label is 1-based: selectId 0 shows as template
			// 1.
			selectId = data.getIntExtra("selectId", 0);
			tv_card_template.setText("模板" + (selectId + 1));
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("minfo", "Android");
		// frm "1" is what makes the server also create a micro card.
		mMap.put("frm", "1");
		mMap.put("op_type", "0");
		mMap.put("contactor_id", "0");
		mMap.put("contactor_name", et_name.getText().toString().trim());
		mMap.put("icon_url", "");
		mMap.put("company", et_company.getText().toString().trim());
		mMap.put("department", "");
		mMap.put("position", et_position.getText().toString().trim());
		mMap.put("role", "");
		// 与 AddContactActivity 一样写成 "0:号码"
		mMap.put("mobile", way(et_phone));
		mMap.put("phone", way(et_fixed_tel));
		mMap.put("email", way(et_email));
		// No choice (-1) is sent as "0", the same value as the first template.
		mMap.put("template", selectId == -1 ? "0" : selectId + "");
	}

	/**
	 * An empty field is sent as "" with no prefix. "12345" is sent as "0:12345".
	 */
	private String way(EditText editText) {
		String value = editText.getText().toString().trim();
		return Utils.isEmpty(value) ? "" : "0:" + value;
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			// Set before finish so the contact list sees it when it resumes.
			hasChanged = true;
			setResult(RESULT_CODE_CHANGED);
			finish();
		}
		return true;
	}
}
