/*
 * Shows one of four category screens, chosen by the integer CATEGORY extra, each made of a header
 * with one view button plus an auto-advancing banner pager filled from a server list. onCreate
 * binds the tab bar, sets the "new" badges from shared preferences, then inflates the chosen
 * header into llDetail and requests its banners. The response fills mDic and calls
 * viewPagerSetting, which starts a Handler loop that moves the pager every BANNER_TIME
 * milliseconds until onDestroy clears it. Header buttons log a tab code to the server, store "0"
 * as that category's badge flag and open ViewAcitvity, while tab buttons reopen this activity with
 * another CATEGORY and finish the current one.
 */
package com.evratec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.HttpRequest;
import com.evratec.common.HttpRequest.HttpRequestListener;
import com.evratec.common.MLog;
import com.evratec.common.Util;
import com.evratec.common.Util.DialogCallBack;
import com.evratec.widget.ViewPagerAdapter;
import com.evratec.widget.ViewPagerAdapter.onClickList;
import com.evratec.widget.ViewPagerNewSmooth;

import java.net.URLDecoder;
import java.util.ArrayList;

/* 제인과, 둔둔이 담당할 액티비티 */
public class JaneActivity extends Activity implements OnClickListener{

	LayoutInflater inflator;
	View vHeader;
	Button btnTabJane, btnTabDundun, btnTabCalendar, btnTabAnniv, btnTabNotice, btnTabWorship;
	ImageView imgTabNewJane, imgTabNewDundun, imgTabNewCalendar, imgTabNewAnniv, imgTabNewWorship;
	
	/**
	 * Receives the single header inflated for the current category; bound in viewSetting.
	 */
	LinearLayout llDetail;
	
	/* 제인과 액티비티의 viewpager Data를 담는 ArrayList */
	ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
	
	/**
	 * Milliseconds between automatic banner moves. It is static and is overwritten from the
	 * server's showtime, so a value set by one instance stays in force for later instances in the
	 * same process.
	 */
	private static int BANNER_TIME = 6000;
	
	ViewPagerAdapter mPagerAdapter;
	ViewPagerNewSmooth mViewPager;
	
	/**
	 * Any value other than 1 to 4 leaves llDetail empty and requests no banners, so the
	 * auto-advance loop never starts.
	 */
	int category;
	
	/**
	 * Pager position the next automatic move goes to; set in viewPagerSetting, advanced by the
	 * Handler loop and overwritten by onPageSelected when the user swipes.
	 */
	private int viewPagerCount = 0;
	/**
	 * Three page-indicator buttons, looked up in viewSetting as btn_main01 plus 0 to 2, which
	 * relies on those ids being consecutive.
	 */
	Button[] btnBanner = new Button[3];
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int CODE_JANE_FINISH = 10000;
	private static final int CODE_WORSHIP_FINISH = 10001;
	private static final int CODE_CALEANDAR_FINISH = 10002;
	private static final int CODE_ANNIV_FINISH = 10003;
	
	
	/**
	 * @functionName : onCreate
	 * @param savedInstanceState 이전에 액티비티가 종료되었다가 다시 시작될 시 이전 상태를 가지는 꾸러미
	* @Description : xml과 코드 setting
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jane);
		/* 상태바 없애기 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* 버튼 설정 */
		viewSetting();
		// init and the layout methods below read views that viewSetting has just bound, so this
		// order must be kept.
		init();
		
		// Must be set before any layout method runs, since each inflates its header through it.
		inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* 각 카테고리 별 선택한 버튼 */
		category = getIntent().getExtras().getInt("CATEGORY");

		// 1 : jane, 2 : dundun, 3 : calendar, 4 : anniv
		if(category == 1){
			helloJaneLayoutSet();
		}else if(category == 2){
			dundunLayoutSet();
		}else if(category == 3){
			calendarLayoutSet();
		}else if(category == 4){
			annivLayoutSet();
		}
	}
	
	/**
	 * @functionName : helloJaneLayoutSet
	* @Description : 제인과 화면 setting
	 */
	private void helloJaneLayoutSet(){
		vHeader = inflator.inflate(R.layout.header_jane, null);
		btnJane_janeView = (Button)vHeader.findViewById(R.id.btn_jane_view);
		btnJane_janeView.setOnClickListener(onClickJane);
		// Starts unselected; the click listener selects it and onResume clears it again when the
		// user comes back.
		btnJane_janeView.setSelected(false);
		llDetail.addView(vHeader);
		// A selected tab makes onClick ignore taps on it and tells onResume which header button to
		// reset.
		btnTabJane.setSelected(true);
		/* banner data get */
		setHttpRequest(1);
	}
	
	/**
	 * @functionName : worshipLayoutSet
	* @Description : 예배 처소 화면 setting
	 */
	private void worshipLayoutSet(){
		vHeader = inflator.inflate(R.layout.header_worship, null);
		// Looks buttons up as btn_worship01 plus i, so the four ids must be consecutive; all four
		// share onClickWorship.
		for(int i = 0 ; i<btnWorship_btnArr.length ; i++){
			btnWorship_btnArr[i] = (Button)vHeader.findViewById(R.id.btn_worship01+i);
			btnWorship_btnArr[i].setOnClickListener(onClickWorship);
			btnWorship_btnArr[i].setSelected(false);
		}
		llDetail.addView(vHeader);
		btnTabWorship.setSelected(true);
		/* banner data get */
		setHttpRequest(2);
	}
	
	/**
	 * @functionName : dundunLayoutSet
	* @Description : 둔둔이 화면 setting
	 */
	private void dundunLayoutSet(){
		vHeader = inflator.inflate(R.layout.header_dundun, null);
		btnDundun_dundunView = (Button)vHeader.findViewById(R.id.btn_dundun_view);
		btnDundun_dundunView.setOnClickListener(onClickDundun);
		btnDundun_dundunView.setSelected(false);
		llDetail.addView(vHeader);
		btnTabDundun.setSelected(true);
		/* banner data get */
		setHttpRequest(2);
	}
	
	/**
	 * @functionName : calendarLayoutSet
	* @Description : 컬렁더 화면 setting
	 */
	private void calendarLayoutSet(){
		vHeader = inflator.inflate(R.layout.header_calendar, null);
		btnCalendar_calendarView = (Button)vHeader.findViewById(R.id.btn_calendar_view);
		btnCalendar_calendarView.setOnClickListener(onClickCalendar);
		btnCalendar_calendarView.setSelected(false);
		llDetail.addView(vHeader);
		btnTabCalendar.setSelected(true);
		/* banner data get */
		setHttpRequest(3);
	}

	/**
	 * @functionName : annivLayoutSet
	* @Description : 기념일 화면 setting
	 */
	private void annivLayoutSet(){
		vHeader = inflator.inflate(R.layout.header_anniv, null);
		btnAnniv_annivView = (Button)vHeader.findViewById(R.id.btn_anniv_view);
		btnAnniv_annivView.setOnClickListener(onClickAnniv);
		btnAnniv_annivView.setSelected(false);
		llDetail.addView(vHeader);
		btnTabAnniv.setSelected(true);
		/* banner data get */
		setHttpRequest(4);
	}

	/* 제인과 tab */
	Button btnJane_janeView;
	/* 둔둔이 tab */
	Button btnDundun_dundunView;
	
	/* 캘린더 tab */
	Button btnCalendar_calendarView;
	
	/* 기념일 tab */
	Button btnAnniv_annivView;
	
	/**
	 * @functionName : init
	* @Description : 온것을 확인할 메소드
	 */
	private void init() {
		
		// A badge shows only when the stored flag is exactly "1"; "1".equals returns false for
		// null, so a missing key hides it. The click listeners write "0" to turn a badge off.
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_HELLO))){
			imgTabNewJane.setVisibility(View.VISIBLE);
		}else{
			imgTabNewJane.setVisibility(View.GONE);
		}
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_DUNDUN))){
			imgTabNewDundun.setVisibility(View.VISIBLE);
		}else{
			imgTabNewDundun.setVisibility(View.GONE);
		}
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_CALENDAR))){
			imgTabNewCalendar.setVisibility(View.VISIBLE);
		}else{
			imgTabNewCalendar.setVisibility(View.GONE);
		}
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_ANNIV))){
			imgTabNewAnniv.setVisibility(View.VISIBLE);
		}else{
			imgTabNewAnniv.setVisibility(View.GONE);
		}
	}

	/* 예배 처소 tab */
	Button[] btnWorship_btnArr = new Button[4];
	
	/* 제인과 tab의 버튼 이벤트 처리 Listener */
	private OnClickListener onClickJane = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Stays null for any id not handled below, so nothing is launched.
			Intent intent = null;
			switch(v.getId()){
				case R.id.btn_jane_view:
					btnJane_janeView.setSelected(true);
					/* jane 로그 요청 */
					setHttpRequestLog(1);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_HELLO, "0");
					// Started with plain startActivity, so closing ViewAcitvity from here never
					// reaches onActivityResult.
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("category", "jane");
					break;
			}
			if(intent != null){
				startActivity(intent);
			}
		}
	};
	
	/* 둔둔이 tab의 버튼 이벤트 처리 Listener */ 		
	private OnClickListener onClickDundun = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch(v.getId()){
				case R.id.btn_dundun_view:
					btnDundun_dundunView.setSelected(true);
					/* dundun 로그 요청 */
					setHttpRequestLog(2);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_DUNDUN, "0");
					// Like the jane listener, launched without a request code, so the child's
					// result is not observed.
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("category", "dundun");
					break;
			}
			if(intent != null){
				startActivity(intent);
			}
		}
	};
	
	/* 예배 처소 tab의 버튼 이벤트 처리 Listener */
	private OnClickListener onClickWorship = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch(v.getId()){
				// Each of the four buttons sends its own log code, clears its own badge flag and
				// passes a "view" extra naming the subpage, all under category "worship".
				case R.id.btn_worship01:
					btnWorship_btnArr[0].setSelected(true);
					/* worship 로그 요청 */
					setHttpRequestLog(2);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_FAITH, "0");
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("view", "faith");
					intent.putExtra("category", "worship");
					break;
				case R.id.btn_worship02:
					btnWorship_btnArr[1].setSelected(true);
					/* blessing 로그 요청 */
					setHttpRequestLog(5);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_BLESSING, "0");
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("view", "blessing");
					intent.putExtra("category", "worship");
					break;
				case R.id.btn_worship03:
					btnWorship_btnArr[2].setSelected(true);
					/* thank 로그 요청 */
					setHttpRequestLog(6);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_THANK, "0");
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("view", "thank");
					intent.putExtra("category", "worship");
					break;
				case R.id.btn_worship04:
					btnWorship_btnArr[3].setSelected(true);
					/* love 로그 요청 */
					setHttpRequestLog(7);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_LOVE, "0");
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("view", "love");
					intent.putExtra("category", "worship");
					break;
			}
			if(intent != null){
				// Started for a result: a RESULT_OK from the child makes onActivityResult finish
				// this screen as well.
				startActivityForResult(intent, CODE_WORSHIP_FINISH);
			}
		}
	};
	
	/* 컬렁더 tab의 버튼 이벤트 처리 Listener */
	private OnClickListener onClickCalendar = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch(v.getId()){
				case R.id.btn_calendar_view:
					btnCalendar_calendarView.setSelected(true);
					/* calendar 로그 요청 */
					setHttpRequestLog(3);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_CALENDAR, "0");
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("category", "calendar");
					break;
			}
			if(intent != null){
				// Same result handling as the worship buttons, matched under
				// CODE_CALEANDAR_FINISH.
				startActivityForResult(intent, CODE_CALEANDAR_FINISH);
			}
		}
	};
	
	/* 기념일 tab의 버튼 이벤트 처리 Listener */
	private OnClickListener onClickAnniv = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch(v.getId()){
				case R.id.btn_anniv_view:
					btnAnniv_annivView.setSelected(true);
					/* anniv 로그 요청 */
					setHttpRequestLog(4);
					/* 처음 들어온 것에 대한 new를 지움 */
					Util.saveSharedPreferences_string(JaneActivity.this, Global.SHARED_ANNIV, "0");
					intent = new Intent(JaneActivity.this, ViewAcitvity.class);
					intent.putExtra("category", "anniv");
					break;
			}
			if(intent != null){
				// Matched in onActivityResult under CODE_ANNIV_FINISH.
				startActivityForResult(intent, CODE_ANNIV_FINISH);
			}
		}
	};
	
	/**
	 * @functionName : viewPagerSetting
	* @Description : 배너 setting
	 */
	private void viewPagerSetting(){
		// Runs from the banner response after mDic has been refilled, so the adapter is built on
		// the repeated banner list.
		mViewPager = (ViewPagerNewSmooth) findViewById(R.id.jane_pager);
		
		mPagerAdapter = new ViewPagerAdapter(getApplicationContext(), mDic, new onClickList() {
			/* viewpager body click */
			@Override
			public void onClickBody(int position) {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				try{
					// out_link is URL-decoded as EUC_KR before parsing; any failure, such as a
					// malformed link or no app able to open it, is swallowed and the tap does
					// nothing.
					viewIntent.setData(Uri.parse(URLDecoder.decode(mDic.get(position).getString("out_link"), "EUC_KR")));
					startActivity(viewIntent);
				}catch(Exception e){
				}
			}
		});

		mViewPager.setAdapter(mPagerAdapter);
		
		// Starts deep inside the repeated list so the user can swipe backward as well as forward.
		// With three banners, 9999 % 3 == 0 shows the first banner and lights the first indicator.
		viewPagerCount = 9999;
		
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				viewPagerCount = pos;
				// Indicator index is the position modulo 3, one per btnBanner button; for pos
				// 10000 it is 1, so the second button lights.
				if(viewPagerCount % 3 == 0){
					btnBanner[0].setSelected(true);
					btnBanner[1].setSelected(false);
					btnBanner[2].setSelected(false);
				}else if(viewPagerCount % 3 == 1){
					btnBanner[0].setSelected(false);
					btnBanner[1].setSelected(true);
					btnBanner[2].setSelected(false);
				}else{
					btnBanner[0].setSelected(false);
					btnBanner[1].setSelected(false);
					btnBanner[2].setSelected(true);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		mViewPager.setCurrentItem(viewPagerCount, true);
		// After the jump to 9999 the counter becomes 10000, the page the first timer tick shows.
		viewPagerCount++;
		
		// The first tick fires after BANNER_TIME and hands over to mHandler, which then keeps
		// rescheduling itself.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, BANNER_TIME);
	}
	
	/**
	 * Each message shows viewPagerCount, then schedules a runnable that moves the counter on and
	 * sends the next message, giving one move every BANNER_TIME ms.
	 */
	private Handler mHandler = new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(viewPagerCount, true);
			
			mHandler.postDelayed(new Runnable() {
			
				@Override
				public void run() {
					// The counter climbs while below mDic.size() and returns to 0 once it reaches
					// it; with 3 banners repeated 20000 times it reaches 60000, then restarts at
					// 0.
					if(viewPagerCount < mDic.size()){
						 viewPagerCount++;
					}else{
						viewPagerCount = 0;
					}
					mHandler.sendEmptyMessage(0);				
				}
			}, BANNER_TIME);
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Description : 메인의 배너를 얻기 위한 데이터 통신
	 * @param code
	 */
	private void setHttpRequest(int code){
		// KIND carries the code passed in, e.g. KIND=1 from helloJaneLayoutSet.
		String urlLink = new StringBuffer()
		.append("http://app-server.example/evratec/mobile/xml_banner_list.php")
		.append("?")
		.append("KIND").append("=").append(code).toString();

		MLog.d("URL", "URL : "+urlLink);
		new HttpRequest(new HttpRequestListener() {
			
			@Override
			public void httpRequestError() {
				// This path does not call viewPagerSetting, so after a failure the pager and its
				// timer are not set up.
				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> dicArr,
					boolean nextPageCheckListCount) {
				// Cleared first so a repeated response replaces the banners instead of appending
				// to them.
				mDic.clear();
				if(dicArr != null && dicArr.size() > 0){
					// The server list is repeated 20000 times so the pager can keep moving
					// forward; 3 banners become 60000 pages.
					for(int i = 0 ; i<20000 ; i++){
						for (Dictionary dic : dicArr){
							mDic.add(dic);
						}
					}
					try{
						// showtime in the first entry is read as seconds: "5" gives 5000 ms. The
						// upper bound keeps showtime*1000 within int range; zero, negative, too
						// large or non-numeric values keep the previous BANNER_TIME.
						int showtime = Integer.parseInt(mDic.get(0).getString("showtime"));
						if(showtime > 0 && showtime <= Integer.MAX_VALUE / 1000){
							BANNER_TIME = showtime*1000;
						}
					}catch(NumberFormatException e){
					}
				}
				// Called even for a null or empty list, so the pager and the timer loop are still
				// set up.
				viewPagerSetting();
			}
		}, urlLink, "list");
	}
	

	/**
	 * Description : 각 탭에 대한 log를 보내기 위한 데이터 통신
	 * @param code
	 */
	private void setHttpRequestLog(int code){
		// Sends the stored IDX with the TAB code chosen by the clicked button; the response is not
		// used.
		String urlLink = new StringBuffer()
		.append("http://app-server.example/evratec/mobile/set_photo_log.php")
		.append("?")
		.append("IDX").append("=").append(Util.loadSharedPreferences(JaneActivity.this, Global.SHARED_IDX))
		.append("&")
		.append("TAB").append("=").append(code)
		.toString();

		MLog.d("URL", "URL : "+urlLink);
		new HttpRequest(new HttpRequestListener() {
			
			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> dicArr,
					boolean nextPageCheckListCount) {
				if(dicArr != null && dicArr.size() > 0){
					
				}
			}
		}, urlLink, "list");
	}
	
	/**
	 * @functionName : onActivityResult
	* @Description : 하위 activity가 종료될 시 실행될 callback
	* @param requestCode startActivity를 할 때 request code
	* @param resultCode 하위 activity가 종료될 때 result code
	* @param data 결과를 담은 intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from a child started under one of these codes closes this screen as well; any
		// other result leaves it open.
		switch (requestCode) {
			case CODE_WORSHIP_FINISH:
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
			case CODE_CALEANDAR_FINISH:
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
			case CODE_ANNIV_FINISH:
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
			case CODE_JANE_FINISH:
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
		}
	}
	
	/**
	 * @functionName : onClick
	* @Description : tab 버튼 event 처리 Listener
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
			case R.id.btn_tab_jane:
				// Tapping the tab already selected does nothing; another tab relaunches this
				// activity with that CATEGORY and finishes the current one.
				if(!btnTabJane.isSelected()){
					findViewById(R.id.btn_tab_jane).setSelected(true);
					intent = new Intent(JaneActivity.this, JaneActivity.class);
					intent.putExtra("CATEGORY", 1);
				}
				break;
			case R.id.btn_tab_dundun:
				if(!btnTabDundun.isSelected()){
					findViewById(R.id.btn_tab_dundun).setSelected(true);
					intent = new Intent(JaneActivity.this, JaneActivity.class);
					intent.putExtra("CATEGORY", 2);
				}
				break;
			case R.id.btn_tab_calendar:
				if(!btnTabCalendar.isSelected()){
					findViewById(R.id.btn_tab_calendar).setSelected(true);
					intent = new Intent(JaneActivity.this, JaneActivity.class);
					intent.putExtra("CATEGORY", 3);
				}
				break;
			case R.id.btn_tab_anniv:
				if(!btnTabAnniv.isSelected()){
					findViewById(R.id.btn_tab_anniv).setSelected(true);
					intent = new Intent(JaneActivity.this, JaneActivity.class);
					intent.putExtra("CATEGORY", 4);
				}
				break;
			// The notice tab has no selected check and always opens NoticeActivity.
			case R.id.btn_tab_notice:
				findViewById(R.id.btn_tab_notice).setSelected(true);
				/* Notice activity */
				intent = new Intent(JaneActivity.this, NoticeActivity.class);
				break;
		}
		
		if(intent != null){
			if(v.getId() == R.id.btn_jane_view){
				startActivityForResult(intent, CODE_JANE_FINISH);
			}else{
				startActivity(intent);
				// Finishing replaces this screen with the new one rather than leaving it
				// underneath.
				finish();
			}
		}
	}
	
	/**
	 * @functionName : viewSetting
	* @Description : xml의 각 버튼에 대한 setting.
	 */
	private void viewSetting(){
		for(int i =0 ; i<btnBanner.length; i++){
			btnBanner[i] = (Button)findViewById(R.id.btn_main01 + i);
		}
		btnTabJane = (Button)findViewById(R.id.btn_tab_jane);
		btnTabDundun = (Button)findViewById(R.id.btn_tab_dundun);
		btnTabCalendar = (Button)findViewById(R.id.btn_tab_calendar);
		btnTabAnniv = (Button)findViewById(R.id.btn_tab_anniv);
        btnTabNotice = (Button)findViewById(R.id.btn_tab_notice);
        
        imgTabNewJane = (ImageView)findViewById(R.id.tab_new_jane);
        imgTabNewDundun = (ImageView)findViewById(R.id.tab_new_dundun);
        imgTabNewCalendar = (ImageView)findViewById(R.id.tab_new_calendar);
        imgTabNewAnniv = (ImageView)findViewById(R.id.tab_new_anniv);
        
        llDetail = (LinearLayout)findViewById(R.id.ll_detail);
        
        btnTabJane.setOnClickListener(this);
        btnTabDundun.setOnClickListener(this);
        btnTabCalendar.setOnClickListener(this);
        btnTabAnniv.setOnClickListener(this);
        btnTabNotice.setOnClickListener(this);
	}
	
	private void httpRequestErrorMsg(){
		/* activity state check */
		if(isFinishing() == false){
			Util.showDialog(this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new DialogCallBack() {
				
				@Override
				public void onOk() {
				}
			});
		}
	}
	
	/**
	 * @functionName : onResume
	* @Description : 액티비티가 보여지기 바로 전 resume state
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Passing 0 for both animations removes the transition when the screen comes back.
		overridePendingTransition(0,0);
		// Resets the pressed state set by the header listener after returning from ViewAcitvity;
		// only the current tab's header button was inflated, so each check keeps the other, unset
		// fields from being touched.
		if(btnTabJane.isSelected()){
			/* new icon off  */
			btnJane_janeView.setSelected(false);
		}
		if(btnTabDundun.isSelected()){
			/* new icon off  */
			btnDundun_dundunView.setSelected(false);
		}
		if(btnTabCalendar.isSelected()){
			/* new icon off  */
			btnCalendar_calendarView.setSelected(false);
		}
		if(btnTabAnniv.isSelected()){
			btnAnniv_annivView.setSelected(false);
		}
		// Repeats the init badge logic so a badge cleared by a click before opening the child
		// disappears on return.
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_HELLO))){
			imgTabNewJane.setVisibility(View.VISIBLE);
		}else{
			imgTabNewJane.setVisibility(View.GONE);
		}
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_DUNDUN))){
			imgTabNewDundun.setVisibility(View.VISIBLE);
		}else{
			imgTabNewDundun.setVisibility(View.GONE);
		}
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_CALENDAR))){
			imgTabNewCalendar.setVisibility(View.VISIBLE);
		}else{
			imgTabNewCalendar.setVisibility(View.GONE);
		}
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_ANNIV))){
			imgTabNewAnniv.setVisibility(View.VISIBLE);
		}else{
			imgTabNewAnniv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// A null token removes every queued runnable and message of this handler, both the delayed
		// advance runnable and any pending message 0.
		mHandler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}
}
