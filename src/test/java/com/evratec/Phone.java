package com.evratec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evratec.common.Util;
import com.evratec.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests need of the phone: the server stand-in up, and time passing on the main thread. */
class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void startServer() throws Exception {
		StubServer.start();
	}

	/** Lets the main looper run, and the app's background requests answer, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper's posts, delayed ones too, for that much of the phone's time. */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The device id the app sends, so that each test has view logs of its own on the server. */
	static void device(String idx) {
		Util.saveSharedPreferences_string(app(), "shared_idx", idx);
	}

	/** What the server stand-in answers for that address, as text. */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the splash, as the app's start does, so that the gallery strings hold one load. */
	static void splash() throws Exception {
		for (Field field : DefaultActivity.class.getDeclaredFields())
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				field.setAccessible(true);
				field.set(null, "");
			}
		startServer();
		Robolectric.buildActivity(DefaultActivity.class).setup();
	}
}
