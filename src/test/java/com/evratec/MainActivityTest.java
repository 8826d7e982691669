package com.evratec;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeShowsItsSevenButtons() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.btn_goJane, R.id.btn_goDundun, R.id.btn_goCalendar, R.id.btn_goAnniv,
				R.id.btn_goFacebook, R.id.btn_goBlog, R.id.btn_goHp })
			assertNotNull(activity.findViewById(id));
	}
}
