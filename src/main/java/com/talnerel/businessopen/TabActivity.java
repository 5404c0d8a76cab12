/*
 * Runs the app's main screen, a bottom bar of four text tabs that swap fragments in R.id.content
 * and reset the shared title bar. initView builds the screen and then clicks the home tab so that
 * the first state is set the same way a tap would set it. pressEvent does each switch in one
 * transaction: it detaches every other tab fragment, then attaches the chosen one or creates it on
 * the first visit. The business tab's inner list fragment is detached along with its parent. The
 * static clickType lets a later resume jump straight to the business tab. Back key presses are
 * turned into an exit confirmation.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.ContactUtil;

/**
 * TAB底部切换界面
 */
@SuppressWarnings("deprecation")
public class TabActivity extends BaseActivity {
	/**
	 * Reassigned at the start of each switch. All tab fragments and the business tab's inner
	 * fragment are handled through this one manager.
	 */
	private FragmentManager fragmentManager;
	private TextView tab_home;
	private TextView tab_contact;
	private TextView tab_account;
	private TextView tab_calendar;
	private RelativeLayout rl_title;
	/**
	 * Read on each resume. A value of 3 opens the business tab once and is then put back to 1, so
	 * later resumes keep whichever tab is showing.
	 */
	public static int clickType = 1;

	/**
	 * The four tab fragments are created lazily and are kept after they are detached. Their fields
	 * hold their state between switches, and only their views are rebuilt.
	 */
	private TabHomeFragment homeFra;
	private TabContactTabFragment contactFra;
	private TabBusinessTabFragment businessFra;
	private TabAccountFragment mineFra;

	private TextView titleText;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_container);
		// Runs before any view is found. It only starts a background load and writes a preference.
		readContact();
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		titleText = (TextView) findViewById(R.id.title);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		homeFra = new TabHomeFragment();
		transaction.add(R.id.content, homeFra);
		// homeFra is committed here, before the click below. This means the home branch finds it
		// non-null and attaches it rather than adding a second copy.
		transaction.commit();
		tab_home = (TextView) findViewById(R.id.tab_home);
		tab_contact = (TextView) findViewById(R.id.tab_contact);
		tab_calendar = (TextView) findViewById(R.id.tab_calendar);
		tab_account = (TextView) findViewById(R.id.tab_account);

		tab_home.setOnClickListener(this);
		tab_contact.setOnClickListener(this);
		tab_calendar.setOnClickListener(this);
		tab_account.setOnClickListener(this);
		// Runs the click listener set above, so the home icons, colours and title are applied by
		// the same code as a tap.
		tab_home.performClick();

		initQueue(TabActivity.this);
	}

	@Override
	public void onResume() {
		// The business tab is switched to before super.onResume. The switch goes through a click
		// on tab_calendar, just as it does from goBusinessFragment.
		if (clickType == 3) {
			clickType = 1;
			goBusinessFragment();
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed here and never reaches the default finish. The activity
		// closes only through the dialog's positive button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出程序
	 */
	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(TabActivity.this);
		ad.setTitle(R.string.alert_title);
		ad.setMessage(R.string.exit_app);
		ad.setPositiveButton(R.string.alert_positive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						TabActivity.this.finish();
					}
				});
		// A null listener makes the negative button only dismiss the dialog, so the app stays
		// open.
		ad.setNegativeButton(R.string.alert_negative, null);
		ad.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the sharing SDK when this activity is destroyed, after the base class has run its
		// own teardown.
		ShareSDK.stopSDK(this);
	}

	@Override
	public void pressEvent(int id) {
		// The transaction is begun after the base handling. An id that matches no case still
		// reaches the commit, with an empty transaction.
		super.pressEvent(id);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (id) {
		case R.id.tab_home:
			// Sends an analytics event named for the tab, with its label and a count of 1. Each
			// branch logs its own event.
			StatService.onEvent(this, "tab_home", "主页", 1);
			// Each branch sets all four icons and text colours, not just the two that change. This
			// way the bar looks the same whatever tab was shown before.
			tab_home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home), null, null);
			tab_contact.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.contact), null, null);
			tab_calendar.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.business), null,
					null);
			tab_account.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.my), null, null);
			tab_home.setTextColor(getResources().getColor(R.color.title_bar));
			tab_contact.setTextColor(getResources().getColor(R.color.home_text));
			tab_calendar.setTextColor(getResources()
					.getColor(R.color.home_text));
			tab_account.setTextColor(getResources().getColor(R.color.home_text));
			titleText.setText("主页");
			// The home, contact and business tabs hide the shared title bar; the account tab never
			// hides it: it shows the bar with its own title.
			rl_title.setVisibility(View.GONE);
			if (contactFra != null)
				transaction.detach(contactFra);
			if (businessFra != null) {
				transaction.detach(businessFra);
				// The business tab's inner list fragment sits in the same manager as its parent,
				// so detaching the parent alone would leave it attached. For this reason each
				// branch that leaves the business tab detaches both.
				transaction.detach(businessFra.businessFrag);
			}
			if (mineFra != null)
				transaction.detach(mineFra);
			if (homeFra != null)
				transaction.attach(homeFra);
			else {
				homeFra = new TabHomeFragment();
				transaction.add(R.id.content, homeFra);
			}
			break;
		case R.id.tab_contact:
			StatService.onEvent(this, "tab_contact", "联系人", 1);
			tab_home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home2), null, null);
			tab_contact.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.contact2), null,
					null);
			tab_calendar.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.business), null,
					null);
			tab_account.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.my), null, null);
			tab_home.setTextColor(getResources().getColor(R.color.home_text));
			tab_calendar.setTextColor(getResources()
					.getColor(R.color.home_text));
			tab_contact.setTextColor(getResources()
					.getColor(R.color.title_bar));
			tab_account.setTextColor(getResources().getColor(R.color.home_text));
			rl_title.setVisibility(View.GONE);
			if (homeFra != null)
				transaction.detach(homeFra);
			if (businessFra != null) {
				transaction.detach(businessFra);
				transaction.detach(businessFra.businessFrag);
			}
			if (mineFra != null)
				transaction.detach(mineFra);
			if (contactFra != null)
				transaction.attach(contactFra);
			else {
				contactFra = new TabContactTabFragment();
				transaction.add(R.id.content, contactFra);
			}
			break;
		case R.id.tab_calendar:
			StatService.onEvent(this, "tab_calendar", "商机", 1);
			tab_home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home2), null, null);
			tab_contact.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.contact), null, null);
			tab_calendar.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.business2), null,
					null);
			tab_account.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.my), null, null);
			tab_home.setTextColor(getResources().getColor(R.color.home_text));
			tab_calendar.setTextColor(getResources().getColor(R.color.title_bar));
			tab_contact.setTextColor(getResources()
					.getColor(R.color.home_text));
			tab_account.setTextColor(getResources().getColor(R.color.home_text));
			rl_title.setVisibility(View.GONE);
			if (homeFra != null)
				transaction.detach(homeFra);
			if (contactFra != null)
				transaction.detach(contactFra);
			if (mineFra != null)
				transaction.detach(mineFra);
			// Only the parent is attached here. When its view is rebuilt it clicks its own first
			// sub-tab, and that click attaches the inner list fragment again.
			if (businessFra != null)
				transaction.attach(businessFra);
			else {
				businessFra = new TabBusinessTabFragment();
				transaction.add(R.id.content, businessFra);
			}
			break;
		case R.id.tab_account:
			StatService.onEvent(this, "tab_account", "我的", 1);
			tab_home.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.home2), null, null);
			tab_contact.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.contact), null, null);
			tab_calendar.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.business), null,
					null);
			tab_account.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.my2), null, null);
			tab_home.setTextColor(getResources().getColor(R.color.home_text));
			tab_contact.setTextColor(getResources().getColor(R.color.home_text));
			tab_calendar
					.setTextColor(getResources().getColor(R.color.home_text));
			tab_account.setTextColor(getResources().getColor(R.color.title_bar));
			titleText.setText("账户");
			rl_title.setVisibility(View.VISIBLE);
			if (homeFra != null)
				transaction.detach(homeFra);
			if (contactFra != null)
				transaction.detach(contactFra);
			if (businessFra != null) {
				transaction.detach(businessFra);
				transaction.detach(businessFra.businessFrag);
			}
			if (mineFra != null)
				transaction.attach(mineFra);
			else {
				mineFra = new TabAccountFragment();
				transaction.add(R.id.content, mineFra);
			}
			break;
		}
		/*
		 * 此处不用commit因为如果宿主Activity在 Activity.onSaveInstanceState(Bundle)
		 * 之后被销毁，而用到commit无法将FragmentTransaction放入栈中进行管理
		 */
		transaction.commitAllowingStateLoss();
	}

	private void readContact() {
		// Mode 0 is a private preference file. A missing "isfirst" key counts as a first launch.
		SharedPreferences sharedPre = getSharedPreferences("userInfo", 0);
		boolean isfirst = sharedPre.getBoolean("isfirst", true);
		if (isfirst) {
			// The contact load runs off the main thread so the screen is not held up while it
			// runs.
			new Thread() {
				@Override
				public void run() {
					ContactUtil.getAllBeans();
				}
			}.start();
			SharedPreferences.Editor editor = sharedPre.edit();
			// The flag is written as soon as the thread starts, not when it ends. A load that is
			// cut short is therefore not tried again on a later launch.
			editor.putBoolean("isfirst", false);
			editor.commit();
		}
	}

	/**
	 * 跳转到商机界面
	 */
	public void goBusinessFragment() {
		// Routed through a click so that the business tab gets the same icons, analytics event and
		// fragment switch as a tap.
		tab_calendar.performClick();
	}

	/**
	 * 跳转到首页
	 */
	public void goHomeFragment() {
		tab_home.performClick();
	}
}
