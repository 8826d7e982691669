/*
 * Exercises the four gallery tab groups and the shop tab after a splash that loads the gallery
 * lists, with time moved on and the started menu drained before each test. Each group is an
 * ActivityGroup whose local activity manager keeps the menu under the group's simple class name
 * and the open gallery under the menu class's simple name; shown tells which activity fills the
 * group's content. Tests cover pushing and popping galleries, thumbnail rows, viewer extras,
 * rotating banners, broken banner feeds, stopping on close, row reuse and the web page.
 */
package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTabsTest {

	private static final String GALLERY = "http://www.brand.example/gallery/";

	@Before
	public void galleriesLoaded() throws Exception {
		Phone.splash();
		Phone.pass(3000);
		// Drains the menu start so later checks of started activities see only their own.
		Phone.nextStarted();
	}

	/**
	 * The group shows one child in android.R.id.content; comparing it with an activity's decor
	 * view tells which activity is on top.
	 */
	private static View shown(ActivityGroup group) {
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Opens the gallery behind the menu's image inside the tab's group, as a tap does. */
	private static Activity openGallery(ActivityGroup group, String menuId, int image, String galleryId) {
		Activity menu = group.getLocalActivityManager().getActivity(menuId);
		// The menu must be showing before the tap, and the gallery must replace it afterwards
		// inside the same group.
		assertSame(menu.getWindow().getDecorView(), shown(group));
		menu.findViewById(image).performClick();
		Activity gallery = group.getLocalActivityManager().getActivity(galleryId);
		assertSame(gallery.getWindow().getDecorView(), shown(group));
		return gallery;
	}

	@Test
	public void eachTabShowsItsMenuPushesItsGalleriesAndTheBackButtonPopsThem() {
		// Rows: group, menu class, menu image ids, and the gallery class each image must open;
		// only the first tab offers four galleries.
		Object[][] tabs = { { Tab01Activity.class, Tab1Activity.class, new int[] { R.id.img1, R.id.img2, R.id.img3, R.id.img4 },
				new Class<?>[] { Tab1_1Activity.class, Tab1_2Activity.class, Tab1_3Activity.class, Tab1_4Activity.class } },
				{ Tab02Activity.class, Tab2Activity.class, new int[] { R.id.img1 }, new Class<?>[] { Tab2_1Activity.class } },
				{ Tab03Activity.class, Tab3Activity.class, new int[] { R.id.img1 }, new Class<?>[] { Tab3_1Activity.class } },
				{ Tab04Activity.class, Tab4Activity.class, new int[] { R.id.img1 }, new Class<?>[] { Tab4_1Activity.class } } };
		for (Object[] tab : tabs) {
			Class<? extends ActivityGroup> type = ((Class<?>) tab[0]).asSubclass(ActivityGroup.class);
			ActivityGroup group = Robolectric.buildActivity(type).setup().get();
			String menuId = type.getSimpleName();
			// Every gallery of a tab is kept under the menu class's simple name, so the class
			// found under that id tells which gallery the tap opened.
			String galleryId = ((Class<?>) tab[1]).getSimpleName();
			assertEquals(tab[1], group.getLocalActivityManager().getActivity(menuId).getClass());
			int[] images = (int[]) tab[2];
			for (int i = 0; i < images.length; i++) {
				Activity gallery = openGallery(group, menuId, images[i], galleryId);
				assertEquals(((Class<?>[]) tab[3])[i], gallery.getClass());
				// bt100 must bring the menu back; the check after the loop confirms it is shown
				// again.
				gallery.findViewById(R.id.bt100).performClick();
			}
			assertSame(group.getLocalActivityManager().getActivity(menuId).getWindow().getDecorView(), shown(group));
		}
	}

	@Test
	public void aGalleryListsItsThumbnailsThreeARowAndACellOpensTheViewer() {
		ActivityGroup group = Robolectric.buildActivity(Tab01Activity.class).setup().get();
		Activity gallery = openGallery(group, "Tab01Activity", R.id.img1, "Tab1Activity");
		ListView list = (ListView) gallery.findViewById(R.id.list);
		// Seven images three to a row give three rows, the last holding only image 7.
		assertEquals(3, list.getAdapter().getCount());
		View lastRow = list.getAdapter().getView(2, null, list);
		// In the last row the second cell's progress view is gone and tapping that cell starts
		// nothing.
		assertEquals(View.GONE, lastRow.findViewById(R.id.pro2).getVisibility());
		lastRow.findViewById(R.id.tv2).performClick();
		assertNull(Phone.nextStarted());
		lastRow.findViewById(R.id.tv1).performClick();
		Intent next = Phone.nextStarted();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		// Position counts from 1 over the whole gallery: row 2, first cell is 2*3+1 = 7, sent with
		// length 7 and this gallery's int7 code 11.
		assertEquals("7", next.getStringExtra("length"));
		assertEquals("7", next.getStringExtra("position"));
		assertEquals("11", next.getStringExtra("int7"));
	}

	@Test
	public void everyGalleryOpensItsViewerAndItsBannerOnScreen() {
		// Rows: group, menu image, expected int7 code and viewer class; the first tab's galleries
		// open DetailActivity, the others Detail2Activity.
		Object[][] galleries = { { Tab01Activity.class, R.id.img2, "22", DetailActivity.class },
				{ Tab01Activity.class, R.id.img3, "33", DetailActivity.class },
				{ Tab01Activity.class, R.id.img4, "44", DetailActivity.class },
				{ Tab02Activity.class, R.id.img1, "55", Detail2Activity.class },
				{ Tab03Activity.class, R.id.img1, "66", Detail2Activity.class },
				{ Tab04Activity.class, R.id.img1, "77", Detail2Activity.class } };
		for (Object[] g : galleries) {
			Class<? extends ActivityGroup> type = ((Class<?>) g[0]).asSubclass(ActivityGroup.class);
			ActivityGroup group = Robolectric.buildActivity(type).setup().get();
			String menuId = type.getSimpleName();
			String galleryId = group.getLocalActivityManager().getActivity(menuId).getClass().getSimpleName();
			Activity gallery = openGallery(group, menuId, (Integer) g[1], galleryId);
			ListView list = (ListView) gallery.findViewById(R.id.list);
			// Each of these galleries has two images, so one row, and the second cell opens
			// position 2 of 2.
			assertEquals(1, list.getAdapter().getCount());
			list.getAdapter().getView(0, null, list).findViewById(R.id.tv2).performClick();
			Intent next = Phone.nextStarted();
			assertEquals(((Class<?>) g[3]).getName(), next.getComponent().getClassName());
			assertEquals("2", next.getStringExtra("length"));
			assertEquals("2", next.getStringExtra("position"));
			assertEquals(g[2], next.getStringExtra("int7"));

			// The banner is tapped 100 ms in and again 2000 ms later; the taps must open gallery 1
			// then gallery 2, so the link follows the banner on screen.
			Phone.pass(100);
			gallery.findViewById(R.id.img1).performClick();
			assertEquals(GALLERY + "1", webOf(Phone.nextStarted()));
			Phone.pass(2000);
			gallery.findViewById(R.id.img1).performClick();
			assertEquals(GALLERY + "2", webOf(Phone.nextStarted()));
			Phone.pass(3000);
		}
	}

	/**
	 * Checks that the intent targets WebActivity and returns the address carried in its web extra.
	 */
	private static String webOf(Intent intent) {
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("web");
	}

	@Test
	public void shopBannerOpensTheOneOnScreenAndNoticesOpenAndCloseTheirContents() throws Exception {
		Tab5Activity shop = Robolectric.buildActivity(Tab5Activity.class).setup().get();
		Phone.pass(100);
		shop.findViewById(R.id.img1).performClick();
		assertEquals(GALLERY + "1", webOf(Phone.nextStarted()));

		ListView list = (ListView) shop.findViewById(R.id.list);
		// The notice list is filled from the server later, so the test waits for its two rows.
		Phone.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Spring sale", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("04-01", ((TextView) row.findViewById(R.id.tv3)).getText().toString());
		TextView contents = (TextView) row.findViewById(R.id.tv4);
		// Tapping a notice's header shows its contents, and a second tap hides them.
		row.findViewById(R.id.ll).performClick();
		assertEquals(View.VISIBLE, contents.getVisibility());
		assertEquals("Everything 10% off this week.", contents.getText().toString());
		row.findViewById(R.id.ll).performClick();
		assertEquals(View.GONE, contents.getVisibility());
	}

	/**
	 * Every gallery screen with a rotating banner, the shop tab included.
	 */
	private static final Class<?>[] BANNER_GALLERIES = { Tab1_1Activity.class, Tab1_2Activity.class, Tab1_3Activity.class,
			Tab1_4Activity.class, Tab2_1Activity.class, Tab3_1Activity.class, Tab4_1Activity.class, Tab5Activity.class };

	@Test
	public void aBannerFeedThatIsEmptyCutShortOrNotJsonLeavesTheGalleryUsable() {
		// Three feeds: an empty content list with an extra key, a list whose second entry holds
		// only an image, and text that is not JSON.
		String[] feeds = { "{\"content\":[],\"more\":\"none\"}",
				"{\"content\":[{\"img_url\":\"a.png\",\"showtime\":\"1\",\"link\":\"" + GALLERY + "1\"},{\"img_url\":\"b.png\"}]}",
				"this banner feed is not JSON" };
		// The splash-loaded feed is kept and restored in finally, so a failing case does not leave
		// a broken feed in the static field.
		String loaded = DefaultActivity.s_result;
		try {
			for (String feed : feeds)
				for (Class<?> type : BANNER_GALLERIES) {
					DefaultActivity.s_result = feed;
					Activity gallery = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
					gallery.findViewById(R.id.img1).performClick();
					// Whatever the feed, tapping the banner must still open the web page.
					assertEquals(WebActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
					// Time is moved on so a feed that breaks the banner's rotation shows up within
					// its own case.
					Phone.pass(5000);
				}
		} finally {
			DefaultActivity.s_result = loaded;
		}
	}

	@Test
	public void aClosedGalleryStopsRotatingItsBanner() throws Exception {
		for (Class<?> type : BANNER_GALLERIES) {
			ActivityController<? extends Activity> gallery = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup();
			ListView list = (ListView) gallery.get().findViewById(R.id.list);
			// The list is waited for so the screen has loaded before time moves on and it is
			// destroyed.
			Phone.waitFor(() -> list.getAdapter().getCount() > 0);
			Phone.pass(3000);
			gallery.pause().stop().destroy();
			Phone.pass(10000);
			// After destroy and 10000 ms the main looper must hold no task, so each closed gallery
			// stops posting its banner timer.
			assertEquals(type.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		}
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnImages() throws Exception {
		String loaded = DefaultActivity.s_str5;
		// Four entries give this gallery two rows, so row 1 can reuse the view built for row 0.
		DefaultActivity.s_str5 = "p/q/r/s/t/e1.png,p/q/r/s/t/e2.png,p/q/r/s/t/e1.png,p/q/r/s/t/e2.png";
		try {
			Activity gallery = Robolectric.buildActivity(Tab2_1Activity.class).setup().get();
			ListView list = (ListView) gallery.findViewById(R.id.list);
			View row = list.getAdapter().getView(0, null, list);
			ImageView second = (ImageView) row.findViewById(R.id.tv2);
			// The first row's second image is loaded before reuse, so a stale drawable would still
			// be there.
			Phone.waitFor(() -> second.getDrawable() != null);
			assertSame(row, list.getAdapter().getView(1, row, list));
			// getView must hand back the same view and clear the second image at once, before any
			// load for the new row.
			assertNull(second.getDrawable());
		} finally {
			DefaultActivity.s_str5 = loaded;
		}
	}

	@Test
	public void webPageLoadsItsAddress() {
		Intent intent = new Intent(Phone.app(), WebActivity.class).putExtra("web", GALLERY + "2");
		WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// The WebView must load exactly the address passed in the web extra.
		assertEquals(GALLERY + "2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
