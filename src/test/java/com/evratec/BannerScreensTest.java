/*
 * Checks the calendar, anniversary and worship banner screens, and the category screen
 * JaneActivity, through Robolectric activities and the Phone helpers, with a server started before
 * each test. The helper open builds a screen and returns only once its pager's adapter counts five
 * pages, so later assertions see a filled pager. Each test walks a table of screens, pager ids and
 * expected values, and uses the screen's simple name as a failure message where it can.
 */
package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerScreensTest {

	@Before
	public void server() throws Exception {
		Phone.startServer();
	}

	/**
	 * Builds and sets up the screen, then waits in Phone.waitFor until the adapter of the pager
	 * with the given id counts five pages.
	 */
	private static <T extends Activity> T open(Class<T> screen, int pagerId) throws Exception {
		T activity = Robolectric.buildActivity(screen).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		Phone.waitFor(() -> pager.getAdapter().getCount() == 5);
		return activity;
	}

	@Test
	public void eachScreenFillsItsPagerWithEveryBannerAndAdvancesIt() throws Exception {
		Class<?>[] screens = { CalendarActivity.class, AnnivActivity.class, WorshipActivity.class };
		int[] pagers = { R.id.calendar_pager, R.id.anniv_pager, R.id.worship_pager };
		for (int i = 0; i < screens.length; i++) {
			Activity activity = open(screens[i].asSubclass(Activity.class), pagers[i]);
			ViewPager pager = (ViewPager) activity.findViewById(pagers[i]);
			assertEquals(5, pager.getAdapter().getCount());
			// A new screen starts at the first banner; after Phone.pass(10000) it must stand on
			// the second, so rotation moves one page in that span.
			assertEquals(0, pager.getCurrentItem());
			Phone.pass(10000);
			assertEquals(screens[i].getSimpleName(), 1, pager.getCurrentItem());
		}
	}

	@Test
	public void aClosedScreenStopsRotatingItsBanners() throws Exception {
		// Each row holds the screen, its pager id and the page count to wait for; the category
		// screen counts 40000 pages.
		Object[][] cases = { { CalendarActivity.class, R.id.calendar_pager, 5 }, { AnnivActivity.class, R.id.anniv_pager, 5 },
				{ WorshipActivity.class, R.id.worship_pager, 5 }, { JaneActivity.class, R.id.jane_pager, 40000 } };
		for (Object[] c : cases) {
			Class<? extends Activity> type = ((Class<?>) c[0]).asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric
					.buildActivity(type, new Intent(Phone.app(), type).putExtra("CATEGORY", 1)).setup();
			ViewPager pager = (ViewPager) screen.get().findViewById((Integer) c[1]);
			// Unlike open, this checks the adapter for null, since it may not be set yet when the
			// first poll runs.
			Phone.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == (Integer) c[2]);
			// Time passes before closing so the rotation has started; after destroy and another
			// pass, the main looper must hold no task, which Robolectric reports as Duration.ZERO.
			Phone.pass(12000);
			screen.pause().stop().destroy();
			Phone.pass(12000);
			assertEquals(type.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		}
	}

	@Test
	public void viewButtonsOpenTheirImagesAndAResultOkClosesTheScreen() throws Exception {
		// Row layout: screen, pager id, view button, expected category and view extras, and
		// request code; only the worship screen sends a view extra, "thank".
		Object[][] cases = { { CalendarActivity.class, R.id.calendar_pager, R.id.btn_calendar_view, "calendar", null, 299 },
				{ AnnivActivity.class, R.id.anniv_pager, R.id.btn_anniv_view, "anniv", null, 399 },
				{ WorshipActivity.class, R.id.worship_pager, R.id.btn_worship03, "worship", "thank", 199 } };
		for (Object[] c : cases) {
			Activity activity = open(((Class<?>) c[0]).asSubclass(Activity.class), (Integer) c[1]);
			activity.findViewById((Integer) c[2]).performClick();
			ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(ViewAcitvity.class.getName(), next.intent.getComponent().getClassName());
			assertEquals(c[3], next.intent.getStringExtra("category"));
			assertEquals(c[4], next.intent.getStringExtra("view"));
			assertEquals(c[5], next.requestCode);
			// Returning RESULT_OK for the started request must make the screen finish itself.
			shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void tabsSwitchScreensAndTheJaneTabOpensCategoryOne() throws Exception {
		Object[][] cases = { { CalendarActivity.class, R.id.calendar_pager, R.id.btn_tab_anniv, AnnivActivity.class },
				{ AnnivActivity.class, R.id.anniv_pager, R.id.btn_tab_calendar, CalendarActivity.class },
				{ WorshipActivity.class, R.id.worship_pager, R.id.btn_tab_notice, NoticeActivity.class } };
		for (Object[] c : cases) {
			Activity activity = open(((Class<?>) c[0]).asSubclass(Activity.class), (Integer) c[1]);
			activity.findViewById((Integer) c[2]).performClick();
			// A tab tap starts the other screen and finishes this one, so a fresh screen is opened
			// before the category tab is tried.
			assertEquals(((Class<?>) c[3]).getName(), Phone.nextStarted().getComponent().getClassName());
			assertTrue(activity.isFinishing());

			activity = open(((Class<?>) c[0]).asSubclass(Activity.class), (Integer) c[1]);
			activity.findViewById(R.id.btn_tab_jane).performClick();
			Intent jane = Phone.nextStarted();
			assertEquals(JaneActivity.class.getName(), jane.getComponent().getClassName());
			// getIntExtra falls back to 0, so an absent CATEGORY extra fails this check as well as
			// a wrong one.
			assertEquals(1, jane.getIntExtra("CATEGORY", 0));
		}
	}
}
