package com.evratec;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evratec.common.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void server() throws Exception {
		Phone.startServer();
	}

	@Test
	public void storesEveryTabsNewFlagFromTheServer() throws Exception {
		Phone.device("home");
		Phone.fetch("http://api.example/mobile/set_photo_log.php?IDX=home&TAB=3");
		Robolectric.buildActivity(MainActivity.class).setup();
		Phone.waitFor(() -> Util.loadSharedPreferences(Phone.app(), "shared_love") != null);

		for (String tab : new String[] { "hello", "dundun", "faith", "blessing", "thank", "love", "anniv" })
			assertEquals(tab, "1", Util.loadSharedPreferences(Phone.app(), "shared_" + tab));
		assertEquals("0", Util.loadSharedPreferences(Phone.app(), "shared_calendar"));
	}

	@Test
	public void categoryButtonsOpenTheCategoryScreenAndLinkButtonsTheirPages() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] categories = { R.id.btn_goJane, R.id.btn_goDundun, R.id.btn_goCalendar, R.id.btn_goAnniv };
		for (int i = 0; i < categories.length; i++) {
			activity.findViewById(categories[i]).performClick();
			Intent next = Phone.nextStarted();
			assertEquals(JaneActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(i + 1, next.getIntExtra("CATEGORY", 0));
		}

		int[] links = { R.id.btn_goFacebook, R.id.btn_goBlog, R.id.btn_goHp };
		String[] pages = { "http://www.facebook.com/examplebrand", "http://blog.naver.com/examplebrand",
				"http://www.brand.example" };
		for (int i = 0; i < links.length; i++) {
			activity.findViewById(links[i]).performClick();
			Intent next = Phone.nextStarted();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(pages[i], next.getDataString());
		}
	}
}
