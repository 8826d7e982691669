package com.evratec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageListTest {

	@Before
	public void server() throws Exception {
		Phone.startServer();
	}

	private ViewAcitvity open(String category, String view) throws Exception {
		Intent intent = new Intent(Phone.app(), ViewAcitvity.class).putExtra("category", category).putExtra("view", view);
		ViewAcitvity activity = Robolectric.buildActivity(ViewAcitvity.class, intent).setup().get();
		Phone.waitFor(() -> activity.strArr_nameArr != null && (!"worship".equals(category) || activity.strArr_nameEngArr != null));
		return activity;
	}

	@Test
	public void eachCategoryAndWorshipViewListsItsOwnImages() throws Exception {
		String[][] lists = { { "jane", null, "6" }, { "dundun", null, "1" }, { "calendar", null, "5" },
				{ "anniv", null, "7" }, { "worship", "faith", "1" }, { "worship", "blessing", "2" },
				{ "worship", "thank", "3" }, { "worship", "love", "4" } };
		for (String[] list : lists) {
			ViewAcitvity activity = open(list[0], list[1]);
			assertEquals(list[0], "w" + list[2] + "_1.png", activity.strArr_nameArr[0]);
			if (list[1] != null)
				assertEquals(list[1], "w" + (20 + Integer.parseInt(list[2])) + "_1.png", activity.strArr_nameEngArr[0]);
		}
	}

	@Test
	public void listsTwoImagesARowUnderItsTitle() throws Exception {
		ViewAcitvity activity = open("jane", null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_title_jane).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.top_title_dundun).getVisibility());

		ListView list = (ListView) activity.findViewById(R.id.list_setting_image);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		View lastRow = adapter.getView(2, null, list);
		assertEquals(View.VISIBLE, lastRow.findViewById(R.id.view_image_01).getVisibility());
		assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.view_iamge_02).getVisibility());
	}

	@Test
	public void aTapOpensTheViewerOnThatImageWithBothSets() throws Exception {
		ViewAcitvity activity = open("worship", "thank");
		ListView list = (ListView) activity.findViewById(R.id.list_setting_image);
		list.getAdapter().getView(0, null, list).findViewById(R.id.view_iamge_02).performClick();

		Intent next = Phone.nextStarted();
		assertEquals(Detailview.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("PAGERINDEX", -1));
		assertEquals("worship", next.getStringExtra("category"));
		assertEquals("thank", next.getStringExtra("view"));
		assertEquals("w3_2.png", next.getStringExtra("filename"));
		assertArrayEquals(new String[] { "w3_1.png", "w3_2.png" }, next.getStringArrayExtra("ARRNAME"));
		assertArrayEquals(new String[] { "/d.png", "/a.png" }, next.getStringArrayExtra("ARRURL"));
		assertArrayEquals(new String[] { "w23_1.png", "w23_2.png" }, next.getStringArrayExtra("ARRENGNAME"));
	}
}
