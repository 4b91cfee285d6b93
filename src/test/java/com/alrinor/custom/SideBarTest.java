/*
 * Checks that a touch on SideBar maps its y coordinate to a letter, asks the list adapter's
 * SectionIndexer for that letter's position and selects that row, shifted past the header. Letters
 * holds three brands and answers -1 for a letter with no brand. RecordingList only records
 * setSelection, so the test reads the chosen row without any scrolling.
 */
package com.alrinor.custom;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	/** Brands "A","B","D"; '#' maps to 0 as in BrandListAdapter, a missing letter to -1. */
	static class Letters extends ArrayAdapter<String> implements SectionIndexer {
		Letters() {
			super(RuntimeEnvironment.getApplication(), 0, Arrays.asList("A", "B", "D"));
		}

		public Object[] getSections() {
			return null;
		}

		public int getPositionForSection(int section) {
			// Section numbers are character codes: '#' gives 0, and any other letter is looked up
			// among the items, so 'D' gives 2 and 'C' gives -1 from ArrayAdapter.getPosition.
			return section == '#' ? 0 : getPosition(String.valueOf((char) section));
		}

		public int getSectionForPosition(int position) {
			return 0;
		}
	}

	static class RecordingList extends ListView {
		/**
		 * -1 until the bar calls setSelection.
		 */
		int selected = -1;

		RecordingList() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void setSelection(int position) {
			selected = position;
		}
	}

	@Test
	public void aTouchSelectsTheRowOfItsLetterBelowTheHeader() {
		RecordingList list = new RecordingList();
		list.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
		list.setAdapter(new Letters());
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		bar.setListView(list);
		bar.layout(0, 0, 20, 270); // 27 letters "#A..Z", 10 px each

		// y 45 at 10 px per letter is index 4, which after '#', 'A', 'B' and 'C' is 'D'.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 45, 0)); // "D"
		assertEquals(3, list.selected); // brand 2 plus one header row

		// A -1 position leaves the earlier selection in place.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 35, 0)); // "C": no brand
		assertEquals(3, list.selected);

		// A negative y is taken as the first letter, '#', whose position 0 plus the header row
		// gives 1.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, -8, 0)); // above the top: "#"
		assertEquals(1, list.selected);
	}
}
