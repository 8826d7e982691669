package com.evratec.common;

import android.util.Log;

public class MLog {
	/*
	 * If we do want to turn off all logs in debugging,
	 * to enhance performance
	 */
	private static boolean debug = false;
	
	public MLog() {
	}
	
	/**
	 * Logging for verbose
	 */
	public static void v(String strTag, String strDesc) {
		if (debug) Log.v(strTag, strDesc);
	}
	
	/**
	 * Logging for debug
	 */
	public static void d(String strTag, String strDesc) {
		if (debug) Log.d(strTag, strDesc);
	}
	
	/**
	 * Logging for Information
	 */
	public static void i(String strTag, String strDesc) {
		if (debug) Log.i(strTag, strDesc);
	}
	
	/**
	 * Logging for warning
	 */
	public static void w(String strTag, String strDesc) {
		if (debug) Log.w(strTag, strDesc);
	}
	
	/**
	 * Same as w, also logging the throwable's stack trace.
	 */
	public static void w(String strTag, String strDesc, Throwable throwable) {
		if (debug) Log.w(strTag, strDesc, throwable);
	}
	
	/**
	 * Logging for error
	 */
	public static void e(String strTag, String strDesc) {
		if (debug) Log.e(strTag, strDesc);
	}
	
	/**
	 * @param debug the debug to set
	 */
	public void setDebug(boolean debug) {
		MLog.debug = debug;
	}
	
}
