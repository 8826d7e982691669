package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.evratec.common.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

	@Test
	public void specialCharacterCheckFindsOneAnywhereInTheText() {
		assertTrue(Util.checkSpecialCharacter("ab#"));
		assertTrue(Util.checkSpecialCharacter("#"));
		assertFalse(Util.checkSpecialCharacter("제인 Jane 2015"));
	}

	@Test
	public void decimalsAreCutToTheAskedDigitsAndAShorterFractionStaysWhole() {
		assertEquals("3.14", Util.getStringToFloat("3.14159", 2));
		assertEquals("3.1", Util.getStringToFloat("3.1", 2));
	}

	@Test
	public void ageCountsFromThisYearForBirthsInEitherCentury() {
		int year = LocalDate.now().getYear();
		assertEquals(String.valueOf(year - 1985), Util.getBirthToAge("851203", 0));
		assertEquals(String.valueOf(year - 2005), Util.getBirthToAge("050317", 0));
	}

	@Test
	public void optionDialogCancelsWithoutACallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.optionDialog(activity, "title", new String[] { "ok" }, new String[] { "one", "two" }, 0, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.cancel();
		Phone.pass(0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aSmallerImageIsCentredInsideTheRect() {
		Bitmap target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		Util.drawRectImage(new Canvas(target), image, new Rect(10, 10, 20, 20));
		assertEquals(Color.RED, target.getPixel(14, 14));
		assertEquals(0, target.getPixel(4, 4));
	}

	/** Each download started while the others are still waiting for their answer gets its own image. */
	@Test
	public void overlappingDownloadsEachGetTheirOwnImage() throws Exception {
		String[] names = { "a.png", "b.png", "c.png", "d.png", "a.png", "b.png", "c.png", "d.png" };
		CountDownLatch allAsked = new CountDownLatch(names.length);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			allAsked.countDown();
			try {
				allAsked.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] png = Files.readAllBytes(Paths.get("stubs/img" + exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			Bitmap[] got = new Bitmap[names.length];
			AtomicInteger done = new AtomicInteger();
			for (int i = 0; i < names.length; i++) {
				int n = i;
				Util.getImageFromURL("http://127.0.0.1:" + server.getAddress().getPort() + "/" + names[i], null, (view, bitmap) -> {
					got[n] = bitmap;
					done.incrementAndGet();
				});
			}
			Phone.waitFor(() -> done.get() == names.length);
			for (int i = 0; i < names.length; i++) {
				byte[] png = Files.readAllBytes(Paths.get("stubs/img/" + names[i]));
				assertTrue(names[i], BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(got[i]));
			}
		} finally {
			server.stop(0);
		}
	}
}
