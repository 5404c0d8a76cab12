package com.talnerel.businessopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.talnerel.business.InviteNumberActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Contact;
import com.talnerel.businessopen.entity.TopBean;
import com.talnerel.businessopen.service.DownloadAppService;
import com.talnerel.businessopen.utils.ContactUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Start, log in, register, guest prompts, account tab, settings and account management. */
public class AccountJobsTest extends AppTest {

	@Test
	public void splashLogsInWithSavedCredentialsAndOffersTheNewerVersionForDownload() throws Exception {
		// A version on the server newer than the app's makes the splash offer an update.
		server.store.version.newVersionCode = "2";
		server.store.version.newVersionName = "2.0";
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		assertTrue(Constant.isLogin);
		// These values come from the login reply for 13800000001.
		assertEquals("1", Constant.accountid);
		assertEquals(1, Constant.corp_flag);
		assertEquals(1, Constant.businessFlag);
		assertTrue(server.store.user("13800000001").logged_in);

		UpgradeDialog upgrade = next(tabs, UpgradeDialog.class);
		assertTrue(shadowOf(upgrade.alertDialog).getMessage().toString().contains("最新版本: 2.0"));
		upgrade.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the button click posted, so the dialog activity can finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(upgrade.isFinishing());
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadAppService.class.getName(), download.getComponent().getClassName());
		assertEquals(server.url() + "download/businessopen.apk", download.getStringExtra("downLoadUrl"));
		// as on a device, the app's external files dir lies in the external storage
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		// The service is built and started directly, because Robolectric only records
		// startService.
		Robolectric.buildService(DownloadAppService.class, download).create().startCommand(0, 1);
		// lastNotification gives the text of the last notification listed.
		assertTrue(idleUntil(() -> "下载完成".equals(lastNotification()), 5000));
		// the saved package goes to the system's installer
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's content URI must serve the bytes the service saved.
		assertEquals("stand-in package businessopen.apk\n", new String(RuntimeEnvironment.getApplication()
				.getContentResolver().openInputStream(install.getData()).readAllBytes(), "UTF-8"));
	}

	@Test
	public void splashShowsARefusedLoginThenOpensLogin() {
		// Saved credentials with a wrong password. "isfirst" false skips the introduction.
		prefs().edit().putBoolean("isfirst", false).putString("username", "13800000001")
				.putString("password", "654321").putString("businesspass_app", "1").commit();
		TalnerelActivity splash = start(TalnerelActivity.class);
		assertTrue(idleUntil(() -> "用户名或密码错误".equals(alertText()), 10000));
		confirm();
		LoginActivity login = next(splash, LoginActivity.class);
		// Login keeps the saved user name.
		assertEquals("13800000001", text(login.getWindow().getDecorView(), R.id.name));
		assertFalse(Constant.isLogin);
		assertFalse(server.store.user("13800000001").logged_in);
	}

	@Test
	public void loginChecksTheFieldsAndThePasswordThenOpensTheTabs() {
		prefs().edit().putBoolean("isfirst", false).putString("username", "13800000002").commit();
		LoginActivity login = next(start(TalnerelActivity.class), LoginActivity.class);
		click(login, R.id.btn_landing);
		// An empty password is refused with an alert.
		assertEquals("请输入密码", alertText());
		type(login, R.id.password, "000000");
		click(login, R.id.btn_landing);
		assertTrue(idleUntil(() -> "用户名或密码错误".equals(alertText()), 5000));
		assertFalse(Constant.isLogin);

		type(login, R.id.password, "123456");
		click(login, R.id.btn_landing);
		TabActivity tabs = next(login, TabActivity.class);
		assertTrue(Constant.isLogin);
		assertEquals("2", Constant.accountid);
		assertEquals(0, Constant.corp_flag);
		// The password is saved once the login succeeds.
		assertEquals("123456", prefs().getString("password", ""));
		assertTrue(server.store.user("13800000002").logged_in);
		assertTrue(tabs.findViewById(R.id.grid_top).isShown());
	}

	@Test
	public void registerWithAnSmsCodeAndAnInvitationCodeEndsLoggedInOnTheTabs() {
		TabActivity guest = startAsGuest();
		click(guest, R.id.tab_contact);
		click(guest, R.id.Login_Contact);
		LoginActivity login = next(guest, LoginActivity.class);
		click(login, R.id.btn_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		String phone = "13900000009";
		type(register, R.id.phone, phone);
		click(register, R.id.getcode);
		assertTrue(idleUntil(() -> "验证码已发送".equals(alertText()), 5000));
		String code = server.store.smsCodes.get(phone);
		// Always differs from the server's code: "000000" unless that is the real code.
		type(register, R.id.code, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.submit);
		assertTrue(idleUntil(() -> "验证码错误".equals(alertText()), 5000));
		// A wrong code starts no further screen.
		assertNull(shadowOf(register).peekNextStartedActivity());

		type(register, R.id.code, code);
		click(register, R.id.submit);
		RegisterPasswordActivity password = next(register, RegisterPasswordActivity.class);
		type(password, R.id.name, "赵敏");
		type(password, R.id.password, "654321");
		type(password, R.id.yaoqingma, "YQ1");
		click(password, R.id.submit);
		assertTrue(idleUntil(() -> "邀请码上传成功".equals(alertText()), 5000));
		Store.User user = server.store.user(phone);
		assertEquals("赵敏", user.realname);
		assertEquals("654321", user.password);
		assertEquals("YQ1", user.bound_code);
		confirm();
		next(password, TabActivity.class);
		assertTrue(password.isFinishing());
		assertTrue(Constant.isLogin);
		assertEquals(phone, prefs().getString("username", ""));
	}

	/** The account exists once registered, so a refused invitation code still opens the tabs */
	@Test
	public void refusedInvitationCodeShowsTheServersMessageThenTheTabs() {
		String phone = "13912345679";
		// The phone counts as verified, so the password screen can be opened straight away with it
		// as "phone".
		server.store.verifiedPhones.add(phone);
		RegisterPasswordActivity password = start(RegisterPasswordActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), RegisterPasswordActivity.class).putExtra("phone", phone));
		type(password, R.id.name, "赵敏");
		type(password, R.id.password, "654321");
		type(password, R.id.yaoqingma, "YQ999");
		click(password, R.id.submit);
		assertTrue(idleUntil(() -> "邀请码无效".equals(alertText()), 5000));
		confirm();
		next(password, TabActivity.class);
		assertTrue(Constant.isLogin);
		// A refused code leaves bound_code empty.
		assertEquals("", server.store.user(phone).bound_code);
	}

	@Test
	public void guestPromptsLeadToLogin() {
		TabActivity tabs = startAsGuest();
		clickTile(tabs, "手机微站");
		NowLoginActivity now = next(tabs, NowLoginActivity.class);
		click(now, R.id.login);
		// Guest prompts from tiles and tabs open login with type "1". The account rows below use
		// type "2".
		assertEquals("1", next(now, LoginActivity.class).getIntent().getStringExtra("type"));
		click(tabs, R.id.tab_contact);
		click(tabs, R.id.Login_Contact);
		assertEquals("1", next(tabs, LoginActivity.class).getIntent().getStringExtra("type"));
		click(tabs, R.id.tab_calendar);
		click(tabs, R.id.Login_Bussiness);
		assertEquals("1", next(tabs, LoginActivity.class).getIntent().getStringExtra("type"));
		click(tabs, R.id.tab_account);
		for (int row : new int[] { R.id.rl_my_company, R.id.accontset, R.id.verifphone, R.id.verifmail,
				R.id.cominfo, R.id.rl_yaoqingma }) {
			click(tabs, row);
			Intent started = shadowOf(tabs).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
			assertEquals("2", started.getStringExtra("type"));
		}
	}

	@Test
	public void tabsSwitchReadThePhoneBookOnTheFirstRunAndAskBeforeLeaving() {
		// Answers the contacts queries made by the first-run phone book import.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		IntroductActivity intro = next(start(TalnerelActivity.class), IntroductActivity.class);
		for (int i = 0; i < 3; i++) {
			click(intro, R.id.start);
		}
		TabActivity tabs = next(intro, TabActivity.class);
		// The first run is recorded, so the introduction is not shown again.
		assertFalse(prefs().getBoolean("isfirst", true));
		// The import runs in the background. "139-0000-0001" must be stored as "13900000001",
		// without the dashes.
		assertTrue(idleUntil(() -> {
			for (Contact c : ContactUtil.getAllBeansFromLocal()) {
				if ("王芳".equals(c.name) && "13900000001".equals(c.phone0)) {
					return true;
				}
			}
			return false;
		}, 5000));

		click(tabs, R.id.tab_contact);
		assertTrue(tabs.findViewById(R.id.Contact_LinearLayout_Unlogin).isShown());
		click(tabs, R.id.tab_calendar);
		assertTrue(tabs.findViewById(R.id.Busi_LinearLayout_Unlogin).isShown());
		click(tabs, R.id.tab_account);
		assertTrue(tabs.findViewById(R.id.rl_title).isShown());
		assertEquals("账户", text(tabs.getWindow().getDecorView(), R.id.title));
		click(tabs, R.id.tab_home);
		assertTrue(tabs.findViewById(R.id.grid_top).isShown());
		assertFalse(tabs.findViewById(R.id.rl_title).isShown());

		// Back on the tabs asks first. The activity finishes only after confirming.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("确定要退出生意号吗？", alertText());
		assertFalse(tabs.isFinishing());
		confirm();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void accountTabGreetsWithTheCompanyAndOpensEachRow() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		// Changed after login, so the greeting shows it only if the account tab fetches the
		// company again.
		server.store.corps.get(0).contact_person = "张伟伟";
		click(tabs, R.id.tab_account);
		assertTrue(idleUntil(() -> "张伟伟".equals(text(tabs.getWindow().getDecorView(), R.id.name)), 5000));
		assertEquals("杭州华机机械有限公司", text(tabs.getWindow().getDecorView(), R.id.companyname));
		assertTrue(prefs().getString("myCorpInfo", "").contains("张伟伟"));
		// rows and screens pair by index, so both arrays must have the same length.
		int[] rows = { R.id.rl_my_company, R.id.accontset, R.id.verifphone, R.id.verifmail, R.id.cominfo,
				R.id.rl_yaoqingma, R.id.set };
		Class<?>[] screens = { MicroStationActivity.class, AccontManagerActivity.class,
				AccountVerifyMobileActivity.class, AccountVerifyMailActivity.class, CorpActivity.class,
				InviteNumberActivity.class, SetIndexActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(tabs, rows[i]);
			assertEquals(screens[i].getName(),
					shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void accountTabOfAUserWithoutACompanyGreetsAndAsksForTheCompany() {
		TabActivity tabs = startLoggedIn("13800000002", "123456");
		click(tabs, R.id.tab_account);
		// Waits until the company info has been cached, then expects the generic greeting.
		assertTrue(idleUntil(() -> !prefs().getString("myCorpInfo", "").isEmpty(), 5000));
		assertEquals("亲爱的用户", text(tabs.getWindow().getDecorView(), R.id.companyname));
		assertEquals("您好！", text(tabs.getWindow().getDecorView(), R.id.name));
		click(tabs, R.id.rl_my_company);
		next(tabs, PerfectCorpinfoActivity.class);
	}

	@Test
	public void settingsShowTheVersionIntroductionUpdateCheckAndLogOut() {
		SetIndexActivity set = settings();
		// The expected text has two spaces before "1.0".
		assertEquals("生意号ver  1.0", text(set.getWindow().getDecorView(), R.id.version));
		click(set, R.id.gongneng);
		next(set, GongnengActivity.class);
		click(set, R.id.version_update);
		assertTrue(idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Already up to date: a toast only, and no screen is started.
		assertNull(shadowOf(set).peekNextStartedActivity());

		click(set, R.id.quit);
		assertEquals("确定要退出当前账号吗？", alertText());
		confirm();
		LoginActivity login = next(set, LoginActivity.class);
		assertTrue(set.isFinishing());
		assertFalse(Constant.isLogin);
		assertFalse(server.store.user("13800000001").logged_in);
		// The default "x" tells a cleared password from a missing one.
		assertEquals("", prefs().getString("password", "x"));
		assertEquals("13800000001", text(login.getWindow().getDecorView(), R.id.name));
	}

	@Test
	public void pushMessagesTurnOffAndOnAndAreRemembered() {
		SetIndexActivity set = settings();
		click(set, R.id.push_message_set);
		MessagePushSetActivity push = next(set, MessagePushSetActivity.class);
		click(push, R.id.mCheckSwithcButton1);
		// Turning the toggle off stops push and saves "openJpush" as false.
		assertTrue(JPushInterface.stopped);
		assertFalse(prefs().getBoolean("openJpush", true));
		click(push, R.id.back);
		click(set, R.id.push_message_set);
		push = next(set, MessagePushSetActivity.class);
		ToggleButton toggle = (ToggleButton) push.findViewById(R.id.mCheckSwithcButton1);
		// A reopened screen reads the saved setting.
		assertFalse(toggle.isChecked());
		click(push, R.id.mCheckSwithcButton1);
		assertFalse(JPushInterface.stopped);
		assertTrue(prefs().getBoolean("openJpush", false));
	}

	@Test
	public void changePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
		AccontManagerActivity manager = accountRow(R.id.accontset, AccontManagerActivity.class);
		click(manager, R.id.changepw);
		ChangePasswordActivity change = next(manager, ChangePasswordActivity.class);
		type(change, R.id.password, "123456");
		type(change, R.id.newpassword, "abcdef");
		type(change, R.id.repassword, "abcdeg");
		click(change, R.id.submit);
		// The mismatch is caught before the old password is checked.
		assertEquals("两次输入密码不一致，请重新输入", alertText());
		// Matching new passwords with a wrong old one: the server refuses and keeps "123456".
		type(change, R.id.password, "111111");
		type(change, R.id.repassword, "abcdef");
		click(change, R.id.submit);
		assertTrue(idleUntil(() -> "原密码错误".equals(alertText()), 5000));
		assertEquals("123456", server.store.user("13800000001").password);

		type(change, R.id.password, "123456");
		click(change, R.id.submit);
		assertTrue(idleUntil(() -> "密码已修改".equals(alertText()), 5000));
		assertEquals("abcdef", server.store.user("13800000001").password);
		// The new password is also saved locally, so the saved login stays valid.
		assertEquals("abcdef", prefs().getString("password", ""));
	}

	@Test
	public void changeTheContactNameAndVerifyTheMobileAndTheMail() {
		TabActivity tabs = accountTab();
		AccontManagerActivity manager = row(tabs, R.id.accontset, AccontManagerActivity.class);
		click(manager, R.id.changeper);
		ChangeNameActivity name = next(manager, ChangeNameActivity.class);
		type(name, R.id.name, "张卫");
		click(name, R.id.submit);
		assertTrue(idleUntil(() -> "联系人已修改".equals(alertText()), 5000));
		assertEquals("张卫", server.store.user("13800000001").realname);
		// The new contact name goes both to the user and to the company.
		assertEquals("张卫", server.store.corps.get(0).contact_person);

		AccountVerifyMobileActivity mobile = row(tabs, R.id.verifphone, AccountVerifyMobileActivity.class);
		type(mobile, R.id.tel, "13900000007");
		click(mobile, R.id.getcode);
		assertTrue(idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(mobile, R.id.code, server.store.smsCodes.get("13900000007"));
		click(mobile, R.id.submit);
		assertTrue(idleUntil(() -> "手机号码验证成功".equals(alertText()), 5000));
		confirm();
		assertTrue(mobile.isFinishing());
		assertEquals("13900000007", server.store.user("13800000001").mobile);

		AccountVerifyMailActivity mail = row(tabs, R.id.verifmail, AccountVerifyMailActivity.class);
		type(mail, R.id.mail, "zw@example.com");
		click(mail, R.id.submit);
		assertTrue(idleUntil(() -> "验证邮件已发送，请登录邮箱完成验证".equals(alertText()), 5000));
		confirm();
		assertTrue(mail.isFinishing());
		// The mail address is stored when the verification mail is sent.
		assertEquals("zw@example.com", server.store.user("13800000001").email);
	}

	@Test
	public void invitationCodeShowsTheUsersOwnCode() {
		InviteNumberActivity invite = accountRow(R.id.rl_yaoqingma, InviteNumberActivity.class);
		assertTrue(idleUntil(() -> "YQ1".equals(text(invite.getWindow().getDecorView(), R.id.tv_invite_number)), 5000));
	}

	/** A login reply whose flags cannot be read is no login: the splash screen opens login */
	@Test
	public void splashTakesAnUnreadableLoginReplyAsAFailedLogin() {
		// An empty application_flag makes the login reply unreadable to the app.
		server.store.user("13800000001").application_flag = "";
		prefs().edit().putBoolean("isfirst", false).putString("username", "13800000001")
				.putString("password", "123456").putString("businesspass_app", "1").commit();
		LoginActivity login = next(start(TalnerelActivity.class), LoginActivity.class);
		assertEquals("1", login.getIntent().getStringExtra("type"));
		assertFalse(Constant.isLogin);
		// Neither Constant.isLogin nor the saved "isLogin" flag is set.
		assertFalse(prefs().getBoolean("isLogin", false));
	}

	/** The settings screen stops its location updates when it closes */
	@Test
	public void settingsStopsItsLocationUpdatesWhenItCloses() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		ActivityController<SetIndexActivity> set = Robolectric.buildActivity(SetIndexActivity.class).setup();
		// setup() registers a listener, and destroy must remove it.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		set.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	// ---- helpers

	/** the phone book of the device: one contact with a phone number */
	public static class PhoneBook extends AppTest.QueryProvider {

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// Values come in a fixed order whatever the projection. MatrixCursor throws when the
			// row length differs from the column count, so the app must ask for six columns in
			// this order.
			c.addRow(new Object[] { "1", "11", Phone.CONTENT_ITEM_TYPE, "王芳", "139-0000-0001", null });
			return c;
		}
	}

	private static SharedPreferences prefs() {
		// The preferences file "userInfo" is where these tests read and seed saved settings.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private TabActivity startAsGuest() {
		// No saved credentials and no introduction: the splash opens the tabs as a guest.
		prefs().edit().putBoolean("isfirst", false).commit();
		return next(start(TalnerelActivity.class), TabActivity.class);
	}

	private SetIndexActivity settings() {
		return accountRow(R.id.set, SetIndexActivity.class);
	}

	/** logged in as 13800000001, on the account tab */
	private TabActivity accountTab() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		click(tabs, R.id.tab_account);
		return tabs;
	}

	private static <T extends Activity> T row(TabActivity tabs, int row, Class<T> screen) {
		click(tabs, row);
		return next(tabs, screen);
	}

	private <T extends Activity> T accountRow(int row, Class<T> screen) {
		return row(accountTab(), row, screen);
	}

	private static void clickTile(TabActivity tabs, String tile) {
		GridView grid = (GridView) tabs.findViewById(R.id.grid_top);
		// Presses every matching tile, and does nothing when none matches.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (tile.equals(((TopBean) grid.getAdapter().getItem(i)).getDescription())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** the positive button of the latest alert */
	private static void confirm() {
		// Idles the main looper so the button's handler has run before the test goes on.
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertText() {
		AlertDialog d = alert();
		// Null when there is no alert or it has no message, so idleUntil can poll it.
		return d == null || shadowOf(d).getMessage() == null ? null : shadowOf(d).getMessage().toString();
	}

	private static String lastNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = null;
		// Keeps the last notification's text, null when there is none. Missing text becomes
		// "null".
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return text;
	}
}
