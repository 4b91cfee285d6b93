/*
 * Opens the city database through CityDBHelper and checks two lookups by parent code: the shown
 * cities of province 440000 and the areas of city 440300. names drains a cursor's first column
 * into a list and closes the cursor.
 */
package com.alrinor.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityDBHelperTest {

	@Test
	public void aProvinceListsItsShownCitiesAndACityItsAreas() {
		SQLiteDatabase db = new CityDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// No ORDER BY is given, so the expected order is the table's row order; only rows with
		// IsShow "1" count.
		assertEquals(Arrays.asList("广州市", "深圳市"), names(db.query("city", new String[] { "CityName" },
				"father = ? and IsShow = ?", new String[] { "440000", "1" }, null, null, null)));
		assertEquals(Arrays.asList("南山区"), names(db.query("area", new String[] { "area" },
				"father = ?", new String[] { "440300" }, null, null, null)));
		db.close();
	}

	private static List<String> names(Cursor cursor) {
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}
}
