/*
 * Runs the company search screen, which has a keyword box, a three-way type picker and two tabs
 * that swap fragments inside R.id.fl. The keyword comes in as the "key" extra. It is shown in
 * keyET and copied into whichever tab fragment is showing. Submitting a keyword from the keyboard,
 * or picking a type while the box has text, finishes this screen and opens the search screen for
 * that type. For companies that is a fresh copy of this activity. Views register this activity as
 * their click listener, and pressEvent handles each view id.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;

public class SearchForCompanyActivity extends BaseActivity {
	
	/**
	 * Shows the label of the current type. initView and the type1 to type3 cases keep it in step
	 * with type.
	 */
	private Button typeBtn;
	private EditText keyET;
	/**
	 * Drop-down list of the three types. It is hidden after any type pick and after any keyboard
	 * submission.
	 */
	public LinearLayout typesLin;
	private FragmentManager manager;
	private EnterpriseInfoFragment enterpriseInfoFragment;
	private BusinessInfoFragment businessInfoFragment; 
	private boolean typeIsShow = false;
	private String key;
	// 0 = product, 1 = company, 2 = business opportunity
	private int type;
	private ImageView iv_company_list,iv_company_check,iv_business_list,iv_business_check;
	private int requestType = 1;
	
	@Override
	public void initView() {
		setContentView(R.layout.search_company);
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		typeBtn = (Button)findViewById(R.id.type);
		typeBtn.setOnClickListener(this);
		// Company is the starting type here, and it matches the label set on the next line.
		type = 1;
		typeBtn.setText("企业");
		
		ImageButton typeListBtn = (ImageButton)findViewById(R.id.typelist);
		typeListBtn.setOnClickListener(this);
		
		// Is null when the intent has no "key" extra. That null goes as is to setText and to the
		// first fragment.
		key = getIntent().getStringExtra("key");
		keyET = (EditText)findViewById(R.id.key);
		keyET.setText(key);
		keyET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Puts the company hint back when the field is cleared only if company is the type
				// picked, so the hint and typeBtn agree.
				if(keyET.getText().toString().trim().equals("")){
					if(type == 1){
						keyET.setHint("搜索企业");
					}
				}
			}
		});
		// Fires for the keyboard's search action or for an Enter key event.
		keyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && 
						event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// A hardware Enter key can reach this listener for both key down and key up.
					// The up event is swallowed here, so one press starts at most one search.
					if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
						return true;
					}
					key = keyET.getText().toString().trim();
					// A blank keyword only shows an alert and leaves the screen and its type as
					// they are.
					if(Utils.isEmpty(key)){
						typesLin.setVisibility(View.GONE);
						new AlertDialog.Builder(SearchForCompanyActivity.this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入关键词")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
					}else{
						// Each branch finishes this activity before starting the target, so this
						// screen is not left beneath the new one. Type 1 restarts this same class
						// with the new keyword.
						switch (type) {
						case 0:
							finish();
							Intent in1 = new Intent(SearchForCompanyActivity.this,SearchForProductActivity.class);
							in1.putExtra("key",key);
							startActivity(in1);
							break;
						case 1:
							finish();
							Intent in2 = new Intent(SearchForCompanyActivity.this,SearchForCompanyActivity.class);
							in2.putExtra("key",key);
							startActivity(in2);
							break;
						case 2:
							finish();
							Intent in3 = new Intent(SearchForCompanyActivity.this,SearchForBusinessActivity.class);
							in3.putExtra("key",key);
							startActivity(in3);
							break;
						}
						
						typesLin.setVisibility(View.GONE);
					}
					// True in both the blank and the filled case, so the editor treats the action
					// as consumed.
					handled = true;
				}
				return handled;
			}
		});
		
		// The editor listener above reads typesLin only when it fires, and by then this assignment
		// has run.
		typesLin = (LinearLayout)findViewById(R.id.types);
		LinearLayout type1 = (LinearLayout)findViewById(R.id.type1);
		type1.setOnClickListener(this);
		LinearLayout type2 = (LinearLayout)findViewById(R.id.type2);
		type2.setOnClickListener(this);
		LinearLayout type3 = (LinearLayout)findViewById(R.id.type3);
		type3.setOnClickListener(this);
		
		
		// Adds the company fragment with the incoming key straight away, so R.id.fl has content
		// before any tab is touched.
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		enterpriseInfoFragment = new EnterpriseInfoFragment();
		enterpriseInfoFragment.key = key;
		transaction.add(R.id.fl, enterpriseInfoFragment);
		transaction.commitAllowingStateLoss();
		
		iv_company_list = (ImageView)findViewById(R.id.iv_company_list);
		iv_company_check = (ImageView)findViewById(R.id.iv_company_check);
		iv_business_list = (ImageView)findViewById(R.id.iv_business_list);
		iv_business_check = (ImageView)findViewById(R.id.iv_business_check);
		
		iv_company_list.setOnClickListener(this);
		iv_business_list.setOnClickListener(this);
		// Delivers a click to the listener set above, so the company tab begins in the state a tap
		// gives it. Because enterpriseInfoFragment already exists, that path attaches it rather
		// than adding a second copy.
		iv_company_list.performClick();
		
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		// A transaction is opened for every id, but only the two tab cases commit it.
		FragmentTransaction transaction = manager.beginTransaction();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.typelist:
		case R.id.type:
			// typeIsShow is only updated here. Other paths hide typesLin without clearing it, so
			// it is read back from the list's visibility first, and it takes one
			// tap to show the list.
			typeIsShow = typesLin.getVisibility() == View.VISIBLE;
			if(typeIsShow){
				typesLin.setVisibility(View.GONE);
				typeIsShow = false;
			}else{
				typesLin.setVisibility(View.VISIBLE);
				typeIsShow = true;
			}
			break;
		// Type 1 to type 3 share one pattern: set type, hint and label, hide the list, then search
		// if the box has text. The inner switch reads the type set just above, so only one branch
		// can run. Here type becomes 0, so it always opens SearchForProductActivity.
		case R.id.type1:
			type = 0;
			keyET.setHint("搜索产品");
			typeBtn.setText("产品");
			typesLin.setVisibility(View.GONE);
			key = keyET.getText().toString().trim();
			if(!Utils.isEmpty(key)){
				switch (type) {
				case 0:
					finish();
					Intent in1 = new Intent(SearchForCompanyActivity.this,SearchForProductActivity.class);
					in1.putExtra("key",key);
					startActivity(in1);
					break;
				case 1:
					finish();
					Intent in2 = new Intent(SearchForCompanyActivity.this,SearchForCompanyActivity.class);
					in2.putExtra("key",key);
					startActivity(in2);
					break;
				case 2:
					finish();
					Intent in3 = new Intent(SearchForCompanyActivity.this,SearchForBusinessActivity.class);
					in3.putExtra("key",key);
					startActivity(in3);
					break;
				}
			}
			
			break;
		// With text in the box this restarts the company screen with that text. With an empty box
		// only the hint and label change.
		case R.id.type2:
			type = 1;
			keyET.setHint("搜索企业");
			typeBtn.setText("企业");
			typesLin.setVisibility(View.GONE);
			key = keyET.getText().toString().trim();
			if(!Utils.isEmpty(key)){
				switch (type) {
				case 0:
					finish();
					Intent in1 = new Intent(SearchForCompanyActivity.this,SearchForProductActivity.class);
					in1.putExtra("key",key);
					startActivity(in1);
					break;
				case 1:
					finish();
					Intent in2 = new Intent(SearchForCompanyActivity.this,SearchForCompanyActivity.class);
					in2.putExtra("key",key);
					startActivity(in2);
					break;
				case 2:
					finish();
					Intent in3 = new Intent(SearchForCompanyActivity.this,SearchForBusinessActivity.class);
					in3.putExtra("key",key);
					startActivity(in3);
					break;
				}
			}
			break;
		case R.id.type3:
			type = 2;
			keyET.setHint("搜索商机");
			typeBtn.setText("商机");
			typesLin.setVisibility(View.GONE);
			key = keyET.getText().toString().trim();
			if(!Utils.isEmpty(key)){
				switch (type) {
				case 0:
					finish();
					Intent in1 = new Intent(SearchForCompanyActivity.this,SearchForProductActivity.class);
					in1.putExtra("key",key);
					startActivity(in1);
					break;
				case 1:
					finish();
					Intent in2 = new Intent(SearchForCompanyActivity.this,SearchForCompanyActivity.class);
					in2.putExtra("key",key);
					startActivity(in2);
					break;
				case 2:
					finish();
					Intent in3 = new Intent(SearchForCompanyActivity.this,SearchForBusinessActivity.class);
					in3.putExtra("key",key);
					startActivity(in3);
					break;
				}
			}
			break;
		// Detaching keeps the other fragment in the manager, so switching back attaches the same
		// instance instead of creating a new one.
		case R.id.iv_company_list:// 企业信息
			iv_company_check.setVisibility(View.VISIBLE);
			iv_business_check.setVisibility(View.INVISIBLE);
			
			iv_company_list.setBackgroundResource(R.drawable.clickenterprise_information_button);
			iv_business_list.setBackgroundResource(R.drawable.business_information_button);
			if(businessInfoFragment != null){
				transaction.detach(businessInfoFragment);
			}
			if (enterpriseInfoFragment != null) {
				transaction.attach(enterpriseInfoFragment);
			}else{
				enterpriseInfoFragment = new EnterpriseInfoFragment();
				transaction.add(R.id.fl, enterpriseInfoFragment);
			}
			// The current key is copied on every tab switch, so a keyword stored by the editor or
			// a type pick is handed along.
			enterpriseInfoFragment.key = key;
			transaction.commit();
			break;
		case R.id.iv_business_list:// 商机信息
			iv_company_check.setVisibility(View.INVISIBLE);
			iv_business_check.setVisibility(View.VISIBLE);
			
			iv_company_list.setBackgroundResource(R.drawable.enterprise_information_button);
			iv_business_list.setBackgroundResource(R.drawable.clickbusiness_information_button);
			if(enterpriseInfoFragment != null){
				transaction.detach(enterpriseInfoFragment);
			}
			if (businessInfoFragment == null) {
				businessInfoFragment = new BusinessInfoFragment();
				transaction.add(R.id.fl, businessInfoFragment);
			} else {
				transaction.attach(businessInfoFragment);
			}
			businessInfoFragment.key = key;
			transaction.commit();
			break;
		default:
			break;
		}
	}
	
}
