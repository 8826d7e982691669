package com.evratec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evratec.stubs.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests need of the phone: the server stand-in up, and time passing on the main thread. */
class Phone {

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

	static android.content.Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
