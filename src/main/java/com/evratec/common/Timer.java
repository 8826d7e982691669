package com.evratec.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener once, on the main thread, after the given number of milliseconds.
 */
public class Timer {

	public interface TimerListener {
		public void onTick();
	}

	/**
	 * Nothing keeps the posted runnable, so the timer cannot be cancelled once made. A delay of
	 * zero runs the listener on the next turn of the main loop.
	 */
	public Timer(final TimerListener listener, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onTick();
			}
		}, delayMillis);
	}
}
