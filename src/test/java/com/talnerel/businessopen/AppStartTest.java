package com.talnerel.businessopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTest {

	@Test
	public void firstRunShowsTheIntroductionThenTheHomeTab() {
		// The first start always opens the introduction, because startServer sets Constant.isFirst
		// and no "isfirst" preference is stored yet.
		IntroductActivity intro = next(start(TalnerelActivity.class), IntroductActivity.class);
		// The install id is stored once the server's reply arrives, so wait for businesspass_app
		// to be non-empty.
		assertTrue(idleUntil(() -> !RuntimeEnvironment.getApplication()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("businesspass_app", "").isEmpty(), 5000));
		assertEquals(server.store.installs.get(server.store.installs.size() - 1).id,
				RuntimeEnvironment.getApplication().getSharedPreferences("userInfo",
						Context.MODE_PRIVATE).getString("businesspass_app", ""));
		// Three taps of start get through the introduction to the tabs.
		for (int i = 0; i < 3; i++) {
			click(intro, R.id.start);
		}
		TabActivity tabs = next(intro, TabActivity.class);
		assertNotNull(tabs.findViewById(R.id.grid_top));
	}

	@Test
	public void laterRunWithoutLoginGoesToTheTabsAsAGuest() {
		// With "isfirst" false and no saved username, the splash goes straight to the tabs with no
		// login.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.edit().putBoolean("isfirst", false).commit();
		TabActivity tabs = next(start(TalnerelActivity.class), TabActivity.class);
		assertNotNull(tabs.findViewById(R.id.grid_top));
	}
}
