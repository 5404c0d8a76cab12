package com.talnerel.businessopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalnerelApplicationTest {

	@Test
	public void searchHistoryKeepsTheNewestTenAndSurvivesARestart() {
		TalnerelApplication app = (TalnerelApplication) RuntimeEnvironment.getApplication();
		// A new word is added; the same word again is refused.
		assertTrue(app.updateRecord("轴承", 0));
		assertFalse(app.updateRecord("轴承", 0));
		// Eleven words in all: only the newest ten stay, oldest first.
		for (int i = 1; i <= 10; i++) {
			app.updateRecord("词" + i, 0);
		}
		assertEquals(10, app.searchRecordsForProduct.size());
		assertEquals("词1", app.searchRecordsForProduct.get(0));
		app.updateRecord("钢材", 2);

		// Clearing memory and reading back proves both histories were stored.
		app.searchRecordsForProduct.clear();
		app.searchRecordsForBusiness.clear();
		app.readRecord();
		assertEquals(10, app.searchRecordsForProduct.size());
		assertEquals("词10", app.searchRecordsForProduct.get(9));
		assertEquals(Arrays.asList("钢材"), app.searchRecordsForBusiness);

		// A null word gives false and empties only the stored product history.
		assertFalse(app.updateRecord(null, 0));
		app.searchRecordsForBusiness.clear();
		app.readRecord();
		assertTrue(app.searchRecordsForProduct.isEmpty());
		assertEquals(Arrays.asList("钢材"), app.searchRecordsForBusiness);
	}
}
