/*
 * Shows the calendar tab screen, with the same tab bar, preference-driven "new" badges and
 * five-second rotating banner pager as the other tab screens. init wires the buttons, sets the
 * badges, fetches the banners into mDic, builds the pager adapter over that list and queues the
 * first rotation message. Tab taps clear the target tab's flag, report the tab number, then open
 * that activity and finish this one. The calendar view button waits for a result under request
 * code 299 and closes this screen on RESULT_OK. onDestroy empties the handler queue so that
 * rotation stops.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.HttpRequest;
import com.evratec.common.MLog;
import com.evratec.common.Util;
import com.evratec.widget.ViewPagerAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;

public class CalendarActivity extends Activity implements View.OnClickListener {
	Button btnTabJane, btnTabWorship, btnTabCalendar, btnTabAnniv, btnTabNotice;
	ViewPager mViewPager;
	ViewPagerAdapter mPagerAdapter;
	/**
	 * Cleared and refilled by the banner callback, read on banner taps, and used by the handler to
	 * find the last page.
	 */
	ArrayList<Dictionary> mDic=new ArrayList<Dictionary>(); //배너 목록 저장
	Button btnCalendarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init();
	}
	
	private void init() {
		btnTabJane = (Button) findViewById(R.id.btn_tab_jane); 
		btnTabJane.setOnClickListener(this); 
		btnTabWorship = (Button) findViewById(R.id.btn_tab_dundun); 
		btnTabWorship.setOnClickListener(this); 
		btnTabCalendar = (Button) findViewById(R.id.btn_tab_calendar); 
		btnTabCalendar.setOnClickListener(this); 
		// Highlights the calendar tab as the current one.
		btnTabCalendar.setSelected(true);
		btnTabAnniv = (Button) findViewById(R.id.btn_tab_anniv); 
		btnTabAnniv.setOnClickListener(this); 
		btnTabNotice = (Button) findViewById(R.id.btn_tab_notice); 
		btnTabNotice.setOnClickListener(this); 	
		
		btnCalendarView = (Button) findViewById(R.id.btn_calendar_view); 
		btnCalendarView.setOnClickListener(this);
		
		tab_new_jane = (ImageView) findViewById(R.id.tab_new_jane);
		tab_new_worship = (ImageView) findViewById(R.id.tab_new_dundun);
		tab_new_calendar = (ImageView) findViewById(R.id.tab_new_calendar);
		tab_new_anniv = (ImageView) findViewById(R.id.tab_new_anniv);
		
		// A badge is visible only for a stored value of exactly "1"; anything else, null included,
		// hides it.
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_HELLO))) tab_new_jane.setVisibility(View.VISIBLE);
		else                                                             tab_new_jane.setVisibility(View.GONE);
		
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_CALENDAR))) tab_new_calendar.setVisibility(View.VISIBLE);
		else                                                                tab_new_calendar.setVisibility(View.GONE);
		
		
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_ANNIV))) tab_new_anniv.setVisibility(View.VISIBLE);
		else                                                             tab_new_anniv.setVisibility(View.GONE);
		
		setHttpRequest();
		
		mViewPager = (ViewPager) findViewById(R.id.calendar_pager);
		// A banner tap decodes that entry's "out_link" as EUC-KR and opens it with ACTION_VIEW;
		// any exception is caught, leaving the tap without effect.
		mPagerAdapter = new ViewPagerAdapter(getApplicationContext(), mDic, new ViewPagerAdapter.onClickList() {
			@Override
			public void onClickBody(int position) {
				Intent it = new Intent(Intent.ACTION_VIEW);
		        try {
		        	it.setData(Uri.parse(URLDecoder.decode(mDic.get(position).getString("out_link"), "EUC_KR")));
		        	startActivity(it);
		        } catch (Exception e) { }
			}
		});
		mViewPager.setAdapter(mPagerAdapter);
		
		// The first message, after 5000 ms, shows page 0 and starts the repeating rotation.
		Message message = new Message(); 
		message.what = 0; 
		mHandler.sendMessageDelayed(message, 5000);			
	}
	
	/**
	 * Badge images bound in init; the calendar badge is also hidden when the calendar tab is
	 * tapped.
	 */
	ImageView tab_new_jane, tab_new_worship,tab_new_calendar, tab_new_anniv;
	
	/**
	 * Replaces mDic with the returned entries and refreshes the pager; a null or empty result
	 * leaves no pages. A request error shows the alert dialog.
	 */
	private void setHttpRequest() { //배너 목록 가져오기
		final String url = "http://app.example/evratec/mobile/xml_banner_list.php";
		
		MLog.d("URL", "URL : "+url);
		new HttpRequest(new HttpRequest.HttpRequestListener() {
			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}
			@Override
			public void getRequestData(ArrayList<Dictionary> mDic,
					boolean isMoreData) {
				CalendarActivity.this.mDic.clear();
				
				if(mDic!=null && mDic.size()>0){
					for(Dictionary dic : mDic){
						CalendarActivity.this.mDic.add(dic);
					}
				}

				mPagerAdapter.notifyDataSetChanged();
			}			
		}, url, "list");
	}
	
	/**
	 * Builds a query such as IDX=7&TAB=4, where IDX is the stored SHARED_IDX value and TAB is 1 to
	 * 4 as passed by onClick. Only null or empty responses are checked.
	 */
	private void setHttpRequest(int tab) { //선택된탭 저장
		StringBuffer sb = new StringBuffer();	
		sb.append("IDX"); sb.append("="); sb.append(Util.loadSharedPreferences(this, Global.SHARED_IDX)); 
		sb.append("&");         
		sb.append("TAB"); sb.append("="); sb.append(tab);
		
		final String url = "http://app.example/evratec/mobile/set_photo_log.php?"+sb.toString();

		MLog.d("URL", "URL : "+url);
		new HttpRequest(new HttpRequest.HttpRequestListener() {
			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}
			@Override
			public void getRequestData(ArrayList<Dictionary> mDic,
					boolean isMoreData) {
				if (mDic == null) return;
				if (mDic.size() <= 0 ) return;				
			}
		}, url, "list");		
	}

	/**
	 * The alert is skipped while the activity is finishing; its OK handler is empty.
	 */
	private void httpRequestErrorMsg(){
		if(!isFinishing()){
			Util.showDialog(this, "알림", "인터넷 환경이 불안정 합니다. " +
							            "다시 시도해 주십시오.", new Util.DialogCallBack() {
				@Override
				public void onOk() {
				}
			});	
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matches the 299 code used for the calendar view; on RESULT_OK this screen closes too.
		if(requestCode==299 && resultCode == RESULT_OK){
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		// Remains null for the calendar tab and any unknown id, so no activity starts.
		Intent it = null;
		
		switch (v.getId()) {
		case R.id.btn_tab_jane:
			it =  new Intent(this, JaneActivity.class);
			it.putExtra("CATEGORY", 1);
			//탭버튼 눌리면 new사라지게 설정
			Util.saveSharedPreferences_string(this, Global.SHARED_HELLO, "0");
			setHttpRequest(1);
			break;
		case R.id.btn_tab_dundun:
			it =  new Intent(this, WorshipActivity.class);
			setHttpRequest(2);
			break;
		// The current tab stays here: it clears its flag, reports tab 3 and hides its own badge.
		case R.id.btn_tab_calendar:
			Util.saveSharedPreferences_string(this, Global.SHARED_CALENDAR, "0");
			setHttpRequest(3);
			
			tab_new_calendar.setVisibility(View.GONE);
			
			break;	
		case R.id.btn_tab_anniv:
			it =  new Intent(this, AnnivActivity.class);			
			Util.saveSharedPreferences_string(this, Global.SHARED_ANNIV, "0");
			setHttpRequest(4);
			break;	

		case R.id.btn_calendar_view:
			it =  new Intent(this, ViewAcitvity.class);
			it.putExtra("category", "calendar");
			break;
			
		// No flag is cleared and no tab is reported for the notice tab.
		case R.id.btn_tab_notice:
			it =  new Intent(this, NoticeActivity.class);
			break;	
		default:
			break;
		}
		
		if (it != null){	
			//보기 화면은 현재 액티비티를 닫지 않고 결과를 기다림, 탭 이동은 현재 액티비티를 닫음
			if(v.getId()==R.id.btn_calendar_view){
				startActivityForResult(it, 299);	
			}else{
				startActivity(it);
				finish();		
			}
		}
	}
	
	/**
	 * The page index that the next message will carry; it wraps to 0 after the last banner.
	 */
	private int viewPagerCount = 0;	
	private Handler mHandler = new Handler() { 
       public void handleMessage(Message msg) { 
          // For 2 banners the pages shown are 0, 1, 0, 1: after page 1 the count equals size-1, so
          // it resets. An empty list keeps the count at 0. Every message schedules another one,
          // until onDestroy removes them.
          mViewPager.setCurrentItem(msg.what); 
          
          if(viewPagerCount<mDic.size()-1){ 
             viewPagerCount = viewPagerCount +1;                             
          }else{ 
             viewPagerCount = 0; 
          } 
          
          Message message = new Message(); 
          message.what = viewPagerCount; 
          mHandler.sendMessageDelayed(message, 5000); 
          super.handleMessage(msg); 
       } 
   };	
   
   @Override
	protected void onResume() {
		super.onResume();
		// Disables the transition animation on every return to the foreground.
		overridePendingTransition(0,0);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}
}
