/*
 * Checks the two image viewers, DetailActivity and Detail2Activity, after the splash has loaded
 * the gallery lists. open builds a viewer from the length, position and int7 extras a gallery cell
 * sends, and touch sends one down and one up event at given x positions. The helpers swipes,
 * switchesAndTaps and saves build on these to check paging, switching between the two image sets,
 * toggling the panels and saving the image on screen.
 */
package com.evratec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {

	@Before
	public void galleriesLoaded() throws Exception {
		Phone.splash();
		Phone.pass(3000);
		Phone.nextStarted();
	}

	/** The viewer as a gallery cell opens it. */
	private static <T extends Activity> T open(Class<T> viewer, String length, String position, String int7) {
		Intent intent = new Intent(Phone.app(), viewer).putExtra("length", length).putExtra("position", position)
				.putExtra("int7", int7);
		return Robolectric.buildActivity(viewer, intent).setup().get();
	}

	/** A finger put down at x=from and lifted at x=to. */
	private static void touch(View view, float from, float to) {
		// Both events share y=100 and the up comes 10 ms after the down, so only the x distance
		// tells a swipe from a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 100, 0));
	}

	/** Opens at the tapped image; a swipe left shows and loads the next one, a swipe right the one before. */
	private static void swipes(Activity viewer, ImageView[] images, int start) throws Exception {
		ViewFlipper flipper = (ViewFlipper) viewer.findViewById(R.id.viewFlipper);
		// The viewer opens at position minus one: position "2" shows child 1, position "1" child
		// 0.
		assertEquals(start, flipper.getDisplayedChild());
		Phone.waitFor(() -> images[start].getDrawable() != null);
		assertNotNull(images[start].getDrawable());

		// A finger moving from 300 to 100 goes left and must show and load the next child; 100 to
		// 300 must go back.
		touch(flipper, 300, 100);
		assertEquals(start + 1, flipper.getDisplayedChild());
		Phone.waitFor(() -> images[start + 1].getDrawable() != null);
		assertNotNull(images[start + 1].getDrawable());
		touch(flipper, 100, 300);
		assertEquals(start, flipper.getDisplayedChild());
	}

	@Test
	public void viewersOpenAtTheTappedImageAndSwipeToTheNextAndPrevious() throws Exception {
		DetailActivity detail = open(DetailActivity.class, "7", "2", "11");
		swipes(detail, detail.image, 1);
		Detail2Activity detail2 = open(Detail2Activity.class, "2", "1", "55");
		swipes(detail2, detail2.image, 0);
	}

	/** The side button shows the other set and back; a tap hides the panels and the next shows them. */
	private static void switchesAndTaps(Activity viewer) {
		View flipper = viewer.findViewById(R.id.viewFlipper);
		View flipper2 = viewer.findViewById(R.id.viewFlipper2);
		// bt2 flips between viewFlipper and viewFlipper2, hiding one and showing the other on each
		// press.
		viewer.findViewById(R.id.bt2).performClick();
		assertEquals(View.GONE, flipper.getVisibility());
		assertEquals(View.VISIBLE, flipper2.getVisibility());
		viewer.findViewById(R.id.bt2).performClick();
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertEquals(View.GONE, flipper2.getVisibility());

		// A 10-pixel move counts as a tap: it sets both panels ll1 and ll2 INVISIBLE, and a second
		// tap shows them again.
		touch(flipper, 200, 210);
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ll1).getVisibility());
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ll2).getVisibility());
		touch(flipper, 200, 190);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll1).getVisibility());
	}

	@Test
	public void theSideButtonSwitchesToTheRightHandSetAndATapTogglesThePanels() {
		DetailActivity detail = open(DetailActivity.class, "7", "1", "11");
		// With int7 11 the two sets start at b.png and d.png, the first entries the splash gives
		// s_str11 and s_str1e.
		assertEquals("b.png", detail.arr[0]);
		assertEquals("d.png", detail.arr3[0]);
		switchesAndTaps(detail);

		Detail2Activity detail2 = open(Detail2Activity.class, "2", "1", "77");
		// For int7 77 each name of s_str77 gets L_ or R_ before its file name: p/q/r/s/t/e1.png
		// becomes p/q/r/s/t/L_e1.png in the left set and p/q/r/s/t/R_e1.png in the right.
		assertArrayEquals(new String[] { "p/q/r/s/t/L_e1.png", "p/q/r/s/t/L_e2.png" }, detail2.arr);
		assertArrayEquals(new String[] { "p/q/r/s/t/R_e1.png", "p/q/r/s/t/R_e2.png" }, detail2.arr3);
		switchesAndTaps(detail2);
	}

	/** Save, confirmed, writes the original image of the one on screen under /sdcard/Evratec. */
	private static void saves(Activity viewer, String name) throws Exception {
		File saved = new File("/sdcard/Evratec/" + name);
		// Deleting the target and resetting toasts first keeps an earlier file or toast from
		// passing this check.
		saved.delete();
		ShadowToast.reset();
		viewer.findViewById(R.id.bt3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Saving starts only from the dialog's positive button; the toast marks completion, and
		// the written bytes must equal the stub image of the same name.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> ShadowToast.showedToast("파일저장 완료"));
		assertTrue(ShadowToast.showedToast("파일저장 완료"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/img/" + name).toPath()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void saveWritesTheOriginalImage() throws Exception {
		// Each viewer saves the image at its position: c.png here, b.png for the Detail2Activity
		// case.
		saves(open(DetailActivity.class, "2", "1", "33"), "c.png");
		saves(open(Detail2Activity.class, "2", "2", "66"), "b.png");
	}
}
