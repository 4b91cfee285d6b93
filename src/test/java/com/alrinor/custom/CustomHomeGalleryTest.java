/*
 * Checks the wrap-around paging of CustomHomeGallery, its timed auto-advance and its tap callback
 * on a three-item ArrayAdapter, reading its fields position, viewNumber and singleView directly.
 * The gallery keeps three slot views: viewNumber is the slot shown now, and the slots one and two
 * after it, modulo 3, hold the right and left neighbours. The listeners record each change and
 * each click in lists that the tests compare.
 */
package com.alrinor.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrinor.bean.HomeTopicBean;
import com.alrinor.info.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomHomeGalleryTest {

	private CustomHomeGallery gallery;
	private List<Integer> changes = new ArrayList<Integer>();
	private List<Integer> clicks = new ArrayList<Integer>();

	@Before
	public void setUp() {
		gallery = new CustomHomeGallery(RuntimeEnvironment.getApplication(), null, null);
		gallery.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		// Gives the gallery its size before any move; it is never attached to a window.
		gallery.layout(0, 0, 300, 100);
		gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {
			public void change(int position) {
				changes.add(position);
			}
		});
		gallery.setOnItemClick(new CustomHomeGallery.OnItemClick() {
			public void click(int position) {
				clicks.add(position);
			}
		});
	}

	private String shown(int slot) {
		return ((TextView) gallery.singleView[slot].getChildAt(0)).getText().toString();
	}

	@Test
	public void positionWrapsAroundBothWaysAndTheNeighboursFollow() {
		// Going back from item 0 of 3 wraps to 2, so the left neighbour becomes item 1, "b".
		gallery.moveTo(-1);
		assertEquals(2, gallery.position);
		assertEquals("b", shown((gallery.viewNumber + 2) % 3)); // new left neighbour
		// Two moves forward: 2 wraps to 0, then goes to 1, so the right neighbour of 1 is item 2,
		// "c".
		gallery.moveTo(1);
		gallery.moveTo(1);
		assertEquals(1, gallery.position);
		assertEquals("c", shown((gallery.viewNumber + 1) % 3)); // new right neighbour
		// One change is reported for each move, carrying the new position.
		assertEquals(Arrays.asList(2, 0, 1), changes);
	}

	@Test
	public void timerAdvancesOnlyOnceTheImageIsLoadedAndATapReportsTheItem() {
		HomeTopicBean first = new HomeTopicBean();
		// Each topic has its own load flag; while the first is not loaded, the timer fires but
		// position stays 0.
		gallery.setFocusTopicList(new ArrayList<HomeTopicBean>(Arrays.asList(first, new HomeTopicBean(), new HomeTopicBean())));
		gallery.startTimer();
		// Runs the main looper for one AUTO_SHOW_TIME period plus a 500 ms margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.AUTO_SHOW_TIME + 500));
		assertEquals(0, gallery.position);

		// Once the shown item's image counts as loaded, the next tick moves to position 1.
		first.isLoadImageOk = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.AUTO_SHOW_TIME + 500));
		assertEquals(1, gallery.position);
		// Stopped so that no tick moves the gallery between the touch events below.
		gallery.cancelTimer();

		// A down and an up at the same point 10 ms apart make a tap on the shown item, reported as
		// position 1.
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(Arrays.asList(1), clicks);
	}
}
