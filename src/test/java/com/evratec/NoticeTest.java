package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Before
	public void server() throws Exception {
		Phone.startServer();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheNoticesNewestFirstAndARowOpensItsContent() throws Exception {
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_setting_notice);
		Phone.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("새 배경화면", text(first, R.id.txt_notice_title));
		assertEquals("2015-03-10", text(first, R.id.txt_notice_day));

		list.getAdapter().getView(1, null, list).findViewById(R.id.ll_body).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ContentAcitivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals("2", next.intent.getStringExtra("num"));
		shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	private ContentAcitivity content(String num) throws Exception {
		Intent intent = new Intent(Phone.app(), ContentAcitivity.class).putExtra("num", num);
		ContentAcitivity activity = Robolectric.buildActivity(ContentAcitivity.class, intent).setup().get();
		Phone.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txt_notice_content_title).length() > 0);
		return activity;
	}

	@Test
	public void contentShowsTheDecodedTextAndOnlyThePartsTheNoticeHas() throws Exception {
		ContentAcitivity full = content("2");
		View screen = full.getWindow().getDecorView();
		assertEquals("Opening hours", text(screen, R.id.txt_notice_content_title));
		assertEquals("2015-03-05", text(screen, R.id.txt_notice_content_day));
		assertEquals("Open 9 to 6 & closed on Sundays.", text(screen, R.id.txt_notice_content1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_notice_content1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_notice_content2).getVisibility());
		assertEquals("See you soon!", text(screen, R.id.txt_notice_content2));

		screen = content("3").getWindow().getDecorView();
		assertEquals("이번 주 새 배경화면 + 달력", text(screen, R.id.txt_notice_content1));
		assertEquals(View.GONE, screen.findViewById(R.id.img_notice_content1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.img_notice_content2).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.txt_notice_content2).getVisibility());
	}

	@Test
	public void aTabClosesTheContentWithResultOk() throws Exception {
		ContentAcitivity activity = content("1");
		activity.findViewById(R.id.btn_tab_calendar).performClick();
		Intent next = Phone.nextStarted();
		assertEquals(JaneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("CATEGORY", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
