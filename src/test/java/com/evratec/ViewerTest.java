package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evratec.common.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/** The viewer as ViewAcitvity opens it on the second image of the worship "faith" list. */
	private Detailview open() {
		Intent intent = new Intent(Phone.app(), Detailview.class).putExtra("category", "worship")
				.putExtra("view", "faith").putExtra("PAGERINDEX", 1)
				.putExtra("ARRNAME", new String[] { "w1_1.png", "w1_2.png", "w1_3.png" })
				.putExtra("ARRNUM", new String[] { "101", "102", "103" })
				.putExtra("ARRURL", new String[] { "/b.png", "/c.png", "/d.png" })
				.putExtra("ARRENGNAME", new String[] { "w21_1.png", "w21_2.png", "w21_3.png" })
				.putExtra("ARRENGNUM", new String[] { "118", "119", "120" })
				.putExtra("ARRENGURL", new String[] { "/b.png", "/c.png", "/d.png" });
		return Robolectric.buildActivity(Detailview.class, intent).setup().get();
	}

	private int visibility(Detailview activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void opensOnTheTappedImageAndSwapsToTheEnglishSetAndBack() {
		Detailview activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_detail_view);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertEquals(2, activity.pagerIndex);

		assertEquals(View.VISIBLE, visibility(activity, R.id.btn_niv_change));
		activity.findViewById(R.id.btn_niv_change).performClick();
		assertSame(activity.mEngDic, Global.mTotalDic);
		assertEquals("w21_3.png", Global.mTotalDic.get(activity.pagerIndex).getString("name"));
		activity.findViewById(R.id.btn_niv_change).performClick();
		assertSame(activity.mKorDic, Global.mTotalDic);
	}

	@Test
	public void aPageTapTogglesTheBar() {
		Detailview activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_detail_view);
		pager.getChildAt(0).performClick();
		assertEquals(View.GONE, visibility(activity, R.id.ll_download));
		pager.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_download));
	}

	@Test
	public void withoutTheStoragePermissionSavingAsksForIt() {
		Detailview activity = open();
		activity.findViewById(R.id.btn_down).performClick();
		activity.findViewById(R.id.btn_download_save).performClick();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void savingDownloadsTheImageAndTheDonePanelGivesWayToTheBar() {
		shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Detailview activity = open();
		activity.findViewById(R.id.btn_down).performClick();
		assertEquals(View.GONE, visibility(activity, R.id.ll_download));
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_download_choice));
		activity.findViewById(R.id.btn_download_save).performClick();

		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = null;
		for (long id = 0; request == null; id++)
			request = downloads.getRequest(id);
		assertEquals("http://images.example/c.png", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("download/w1_2.png"));

		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Phone.pass(0);
		assertEquals(View.GONE, visibility(activity, R.id.ll_download_choice));
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_download_ok));
		Phone.pass(1000);
		assertEquals(View.GONE, visibility(activity, R.id.ll_download_ok));
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_download));
	}
}
