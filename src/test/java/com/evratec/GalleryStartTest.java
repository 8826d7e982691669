/*
 * Covers the start of the gallery part: the splash that loads gallery lists into DefaultActivity's
 * static fields, the menu GraceActivityActivity it opens, and the TabbarActivity that menu opens
 * for each gallery. The menu is started only once Phone.pass has moved time 3000 ms past the
 * splash.
 */
package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest {

	@Test
	public void splashLoadsTheGalleriesThenOpensTheMenu() throws Exception {
		// Seeded with another value so the check below proves the splash wrote the field.
		DefaultActivity.s_str1 = "left.png";
		Phone.splash();
		assertTrue(DefaultActivity.s_result.contains("gallery/2"));
		// The four lists are one cycle a, b, c, d read seven long from successive starts: s_str1
		// from a, s_str11 from b, s_str111 from c and s_str1e from d.
		assertEquals("a.png,b.png,c.png,d.png,a.png,b.png,c.png", DefaultActivity.s_str1);
		assertEquals("b.png,c.png,d.png,a.png,b.png,c.png,d.png", DefaultActivity.s_str11);
		assertEquals("c.png,d.png,a.png,b.png,c.png,d.png,a.png", DefaultActivity.s_str111);
		assertEquals("d.png,a.png,b.png,c.png,d.png,a.png,b.png", DefaultActivity.s_str1e);
		assertEquals("p/q/r/s/t/e1.png,p/q/r/s/t/e2.png", DefaultActivity.s_str77);
		assertEquals("a.png,b.png", DefaultActivity.s_str777);
		// Loading alone starts nothing; the menu follows only after the delay below.
		assertNull(Phone.nextStarted());

		Phone.pass(3000);
		assertEquals(GraceActivityActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
	}

	@Test
	public void menuOpensTheLinksAndTheGalleryTabsAndAsksBeforeClosing() {
		GraceActivityActivity activity = Robolectric.buildActivity(GraceActivityActivity.class).setup().get();
		int[] links = { R.id.img1, R.id.img2, R.id.img3 };
		String[] pages = { "http://www.company.example", "https://twitter.com/example_account",
				"http://www.facebook.com/examplepage" };
		for (int i = 0; i < links.length; i++) {
			activity.findViewById(links[i]).performClick();
			Intent next = Phone.nextStarted();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(pages[i], next.getDataString());
		}
		int[] galleries = { R.id.img4, R.id.img5, R.id.img6, R.id.img7 };
		for (int i = 0; i < galleries.length; i++) {
			activity.findViewById(galleries[i]).performClick();
			Intent next = Phone.nextStarted();
			assertEquals(TabbarActivity.class.getName(), next.getComponent().getClassName());
			// The tab extra is a string: img4 to img7 send "0" to "3".
			assertEquals(String.valueOf(i), next.getStringExtra("tab"));
		}

		// onKeyDown returns false for a key it does not handle, so volume up passes through.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Back is consumed and raises a confirmation dialog instead of finishing; the screen stays
		// open until it is answered.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("어플을 종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tabBarHoldsTheFiveTabsAndShowsTheAskedOne() {
		Intent intent = new Intent(Phone.app(), TabbarActivity.class).putExtra("tab", "2");
		TabHost tabs = Robolectric.buildActivity(TabbarActivity.class, intent).setup().get().getTabHost();
		Class<?>[] contents = { Tab01Activity.class, Tab02Activity.class, Tab03Activity.class, Tab04Activity.class,
				Tab5Activity.class };
		for (int i = 0; i < contents.length; i++) {
			// Tabs are tagged Group1 to Group5, and each tag must hold the activity at the same
			// index of contents.
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag("Group" + (i + 1));
			assertEquals(contents[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		// The "2" extra selects the third tab, index 2.
		assertEquals(2, tabs.getCurrentTab());
	}
}
