/*
 * Holds app-wide constants and two mutable static values: preference key names, the intro delay,
 * feature flags, a database path, server addresses, a running flag and a shared list of Dictionary
 * records. Because they are static, isRunningPackage and mTotalDic are shared by every class that
 * reads or writes them.
 */
package com.evratec.common;

import java.util.ArrayList;

public class Global {
	public static boolean isRunningPackage = false;
	public final static String TAG = "pppdw";
	
	// SharedPerferenced
	public final static String SHARED_IDX = "shared_idx";
	public final static String SHARED_FAITH = "shared_faith";
	public final static String SHARED_LOVE = "shared_love";
	public final static String SHARED_HELLO = "shared_hello";
	public final static String SHARED_THANK = "shared_thank";
	public final static String SHARED_BLESSING = "shared_blessing";
	public final static String SHARED_DUNDUN = "shared_dundun";
	public final static String SHARED_ANNIV = "shared_anniv";
	public final static String SHARED_CALENDAR = "shared_calendar";
	
	// 인트로 시간
	public final static int INTRO_TIME = 1000;
	
	// 데이터베이스
	public static final boolean DB_CHECK = false;
	public final static String DB_PATH = "/data/data/com.ssoft.evratec/databases//";
	/**
	 * This mutable list starts empty and any code may add to it or clear it; nothing here guards
	 * concurrent access.
	 */
	public static ArrayList<Dictionary> mTotalDic = new ArrayList<Dictionary>();
	
	// 푸쉬 메시지
	public static final boolean PUSH_CHECK = false;
	
	// 버전체크
	public static final boolean VERSION_CHECK = true;
	
	// 서버 주소
	public final static String SERVER_URL = "http://app-server.example/evratec";
	/**
	 * Holds only a path with no host part.
	 */
	public final static String SERVER_VERSION_CHECK_URL = "/mobile/xml_version_info.php";
	public static final String IMAGE_URL = "http://app-server.example";
	
}
