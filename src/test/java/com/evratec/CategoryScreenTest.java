/*
 * Drives the category screen JaneActivity with each CATEGORY value from 1 to 4 against the server
 * started before every test. open builds the screen from an intent and waits until its mViewPager
 * field is set; tapPages taps the banner image of every page the pager holds as a child and
 * collects the addresses sent to the browser. The tests check headers, selected tabs, banner
 * links, rotation with its indicator, new badges read from shared preferences, and the flag the
 * view button clears both locally and on the server.
 */
package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evratec.common.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

	private static final String EVENT = "http://www.brand.example/event/";

	@Before
	public void server() throws Exception {
		Phone.startServer();
	}

	/**
	 * Waits on mViewPager being set rather than on a page count, as the banner screen tests do.
	 */
	private JaneActivity open(int category) throws Exception {
		Intent intent = new Intent(Phone.app(), JaneActivity.class).putExtra("CATEGORY", category);
		JaneActivity activity = Robolectric.buildActivity(JaneActivity.class, intent).setup().get();
		Phone.waitFor(() -> activity.mViewPager != null);
		return activity;
	}

	/** The pages a tap can reach now, each tapped: the pages the browser is sent to. */
	private Set<String> tapPages(JaneActivity activity) {
		// A set, so a banner shown on more than one page counts once.
		Set<String> links = new HashSet<String>();
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.jane_pager);
		// Only pages the pager has created as children are tapped, so the result covers what is
		// reachable around the current item.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.view_banner_image).performClick();
			Intent next = Phone.nextStarted();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			links.add(next.getDataString());
		}
		return links;
	}

	@Test
	public void eachCategoryShowsItsHeaderAndTheBannersOfItsKind() throws Exception {
		int[] views = { R.id.btn_jane_view, R.id.btn_dundun_view, R.id.btn_calendar_view, R.id.btn_anniv_view };
		int[] tabs = { R.id.btn_tab_jane, R.id.btn_tab_dundun, R.id.btn_tab_calendar, R.id.btn_tab_anniv };
		String[] kinds = { null, "dundun", "calendar", "anniv" };
		// Category n uses index n-1 of the three arrays; category 1 expects two event links, and
		// categories 2 to 4 one link named after their kind, so category 3 expects EVENT +
		// "calendar".
		for (int category = 1; category <= 4; category++) {
			JaneActivity activity = open(category);
			assertNotNull(activity.findViewById(views[category - 1]));
			assertTrue(activity.findViewById(tabs[category - 1]).isSelected());
			Set<String> expected = new HashSet<String>();
			if (category == 1) {
				expected.add(EVENT + "제인");
				expected.add(EVENT + "jane2");
			} else
				expected.add(EVENT + kinds[category - 1]);
			assertEquals(expected, tapPages(activity));
		}
	}

	@Test
	public void bannerAdvancesAfterItsShowtimeAndTheIndicatorFollows() throws Exception {
		JaneActivity activity = open(1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.jane_pager);
		// The category-one pager opens at item 9999, with the first indicator button selected.
		assertEquals(9999, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.btn_main01).isSelected());

		// After 2000 ms the pager must be one item on, at 10000, and the selection must move from
		// btn_main01 to btn_main02.
		Phone.pass(2000);
		assertEquals(10000, pager.getCurrentItem());
		assertFalse(activity.findViewById(R.id.btn_main01).isSelected());
		assertTrue(activity.findViewById(R.id.btn_main02).isSelected());
	}

	@Test
	public void viewButtonLogsItsTabClearsItsFlagAndOpensItsImages() throws Exception {
		// The device id set here is the IDX=jane value of the count URL read below.
		Phone.device("jane");
		// A stored "1" makes the dundun badge visible when category 2 opens.
		Util.saveSharedPreferences_string(Phone.app(), "shared_dundun", "1");
		JaneActivity activity = open(2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_new_dundun).getVisibility());

		activity.findViewById(R.id.btn_dundun_view).performClick();
		Intent next = Phone.nextStarted();
		assertEquals(ViewAcitvity.class.getName(), next.getComponent().getClassName());
		assertEquals("dundun", next.getStringExtra("category"));
		// The click resets the stored flag to "0" before the server shows the change.
		assertEquals("0", Util.loadSharedPreferences(Phone.app(), "shared_dundun"));
		String count = "http://api.example/mobile/xml_photo_count.php?IDX=jane";
		// The server update lands after the click, so the count URL is polled; a failed fetch
		// counts as not yet done instead of failing the test.
		Phone.waitFor(() -> {
			try {
				return Phone.fetch(count).contains("<dundun>0</dundun>");
			} catch (Exception e) {
				return false;
			}
		});
		String flags = Phone.fetch(count);
		assertTrue(flags.contains("<dundun>0</dundun>"));
		// Only the dundun flag is cleared; hello stays at 1.
		assertTrue(flags.contains("<hello>1</hello>"));
	}

	@Test
	public void tabBarOpensTheOtherScreensAndClosesThisOne() throws Exception {
		JaneActivity activity = open(1);
		// Tapping the tab of the screen already shown starts nothing and keeps the screen open.
		activity.findViewById(R.id.btn_tab_jane).performClick();
		assertNull(Phone.nextStarted());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btn_tab_anniv).performClick();
		Intent next = Phone.nextStarted();
		assertEquals(JaneActivity.class.getName(), next.getComponent().getClassName());
		// The anniversary tab reopens JaneActivity with CATEGORY 4, and this screen finishes.
		assertEquals(4, next.getIntExtra("CATEGORY", 0));
		assertTrue(activity.isFinishing());

		activity = open(3);
		activity.findViewById(R.id.btn_tab_notice).performClick();
		assertEquals(NoticeActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newBadgesFollowTheStoredFlags() throws Exception {
		Util.saveSharedPreferences_string(Phone.app(), "shared_hello", "1");
		Util.saveSharedPreferences_string(Phone.app(), "shared_dundun", "0");
		Util.saveSharedPreferences_string(Phone.app(), "shared_calendar", "1");
		JaneActivity activity = open(4);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_new_jane).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tab_new_dundun).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_new_calendar).getVisibility());
		// shared_anniv is not set in this test, so an unset flag hides its badge just as "0" does;
		// shared_hello drives the jane tab's badge.
		assertEquals(View.GONE, activity.findViewById(R.id.tab_new_anniv).getVisibility());
	}
}
