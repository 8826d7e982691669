package com.evratec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.evratec.common.Util;
import com.evratec.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * What the tests need of the phone: the server stand-in up, network refused on the main thread as a
 * phone refuses it, and time passing on the main thread.
 */
class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void startServer() throws Exception {
		StubServer.start();
		ProxySelector.setDefault(MAIN_THREAD_REFUSED);
	}

	private static final ProxySelector DIRECT = ProxySelector.getDefault();

	/**
	 * The phone refuses network on the main thread, as Android does. Every connection, of
	 * HttpURLConnection and of a plain socket alike, asks the proxy selector first.
	 */
	private static final ProxySelector MAIN_THREAD_REFUSED = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			if (Looper.getMainLooper().isCurrentThread())
				throw new NetworkOnMainThreadException();
			return DIRECT.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			DIRECT.connectFailed(uri, address, e);
		}
	};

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

	/** What the server stand-in answers for that address, as text, read off the main thread. */
	static String fetch(String url) throws Exception {
		FutureTask<String> read = new FutureTask<String>(() -> {
			try (InputStream in = new URL(url).openStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		});
		new Thread(read).start();
		return read.get();
	}

	/** Runs the splash, as the app's start does, until the last gallery of the stand-in has both images. */
	static void splash() throws Exception {
		startServer();
		Robolectric.buildActivity(DefaultActivity.class).setup();
		waitFor(() -> DefaultActivity.s_str777.contains(","));
	}
}
