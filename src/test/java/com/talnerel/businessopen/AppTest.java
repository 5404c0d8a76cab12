package com.talnerel.businessopen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;

/**
 * Base of the job tests: a fresh replacement server and a fresh app state for each test, and the
 * steps that walk the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Server server;

	@Before
	public void startServer() {
		// Constant and BaseActivity.activityList are static, so they keep one test's server
		// address, login and screens for the next unless they are reset here.
		server = Server.start(0);
		Constant.serverRoot = server.url();
		Constant.userName = "";
		Constant.password = "";
		Constant.isLogin = false;
		Constant.isFirst = true;
		Constant.accountid = "";
		Constant.corpInfo = null;
		Constant.corp_flag = 0;
		Constant.businessFlag = 0;
		Constant.applicationFlag = 0;
		Constant.imgUploadType = "";
		Constant.dialogShow = true;
		BaseActivity.activityList.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idle the main looper until the condition holds, for at most timeoutMs of real time (Volley replies arrive on it). */
	protected static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
		long deadline = System.nanoTime() + timeoutMs * 1000000L;
		while (System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				// The sleep gives network threads real time to post their replies, which run on
				// the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return done.getAsBoolean();
	}

	protected static void idle(long ms) {
		// The condition is never true, so this always idles for the full ms.
		idleUntil(() -> false, ms);
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen that `from` started next, waited for and set up, as the app would show it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// The started intent is kept in an array so the lambda can set it. getNextStartedActivity
		// removes the intent it returns, so each started screen is taken only once.
		Intent[] started = new Intent[1];
		if (!idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 10000)) {
			throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
		}
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		// Builds a new activity from the app's own intent, with its extras, and runs it through
		// setup.
		return start(expected, started[0]);
	}

	/** Log in from the app's start: saved credentials, the splash screen, then the tabs. */
	protected TabActivity startLoggedIn(String user, String password) {
		// businesspass_app is set non-empty, the state the first run reaches once its install id
		// is stored.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.edit().putBoolean("isfirst", false).putString("username", user)
				.putString("password", password).putString("businesspass_app", "1").commit();
		return next(start(TalnerelActivity.class), TabActivity.class);
	}

	/** The newest alert shown that is not a loading dialog (those are AlertDialogs too), or null. */
	public static AlertDialog alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog. ProgressDialog is a subclass of AlertDialog, so it has
		// to be excluded by name.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A provider that only answers queries, standing in for the phone book or the albums. */
	public abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
