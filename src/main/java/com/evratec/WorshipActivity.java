/*
 * Worship screen with three parts: a tab bar in which the dundun tab button stands for worship,
 * four buttons that open the worship lists, and a banner pager that advances every five seconds.
 * init wires the buttons, sets the new-item badges from shared preferences and requests the banner
 * list, whose rows back the pager. The worship buttons start ViewAcitvity for a result with
 * request code 199, and a RESULT_OK coming back from it closes this screen as well. mHandler runs
 * the banner rotation until onDestroy clears its messages.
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

public class WorshipActivity extends Activity implements View.OnClickListener {
	ViewPagerAdapter mPagerAdapter;
	ViewPager mViewPager;
	Button btnTabJane,btnTabWorship,btnTabCalendar,btnTabAnniv,btnTabNotice;
	Button btnWor01,btnWor02,btnWor03,btnWor04;
	/**
	 * Index of the next banner the rotation handler will show; it wraps to 0 after the last
	 * banner.
	 */
	private int viewPagerCount = 0;
	/**
	 * Banner rows read by the pager adapter, the banner click handler and the rotation handler,
	 * and refilled in place on each banner response.
	 */
	ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
	ImageView tab_new_jane, tab_new_worship, tab_new_calendar, tab_new_anniv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worship);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init();
	}
	
	private void init()
	{
		btnTabJane = (Button)findViewById(R.id.btn_tab_jane);
		btnTabJane.setOnClickListener(this);
		btnTabWorship = (Button)findViewById(R.id.btn_tab_dundun);
		btnTabWorship.setOnClickListener(this);
		btnTabWorship.setSelected(true);
		btnTabCalendar = (Button)findViewById(R.id.btn_tab_calendar);
		btnTabCalendar.setOnClickListener(this);
		btnTabAnniv = (Button)findViewById(R.id.btn_tab_anniv);
		btnTabAnniv.setOnClickListener(this);
		btnTabNotice = (Button)findViewById(R.id.btn_tab_notice);
		btnTabNotice.setOnClickListener(this);
		
		btnWor01 = (Button)findViewById(R.id.btn_worship01);
		btnWor01.setOnClickListener(this);
		btnWor02 = (Button)findViewById(R.id.btn_worship02);
		btnWor02.setOnClickListener(this);
		btnWor03 = (Button)findViewById(R.id.btn_worship03);
		btnWor03.setOnClickListener(this);
		btnWor04 = (Button)findViewById(R.id.btn_worship04);
		btnWor04.setOnClickListener(this);
		
		tab_new_jane = (ImageView)findViewById(R.id.tab_new_jane);
		// The dundun ids serve as the worship tab here; no preference sets this badge, and only a
		// press on that tab hides it.
		tab_new_worship = (ImageView)findViewById(R.id.tab_new_dundun);
		tab_new_calendar = (ImageView)findViewById(R.id.tab_new_calendar);
		tab_new_anniv = (ImageView)findViewById(R.id.tab_new_anniv);
		
		if("1".equals(Util.loadSharedPreferences(WorshipActivity.this, Global.SHARED_HELLO))) {
			tab_new_jane.setVisibility(View.VISIBLE);
        } else {
        	tab_new_jane.setVisibility(View.GONE);
        }
		
		if("1".equals(Util.loadSharedPreferences(WorshipActivity.this, Global.SHARED_CALENDAR))) {
			tab_new_calendar.setVisibility(View.VISIBLE);
        } else {
        	tab_new_calendar.setVisibility(View.GONE);
        }
		
		if("1".equals(Util.loadSharedPreferences(WorshipActivity.this, Global.SHARED_ANNIV))) {
			tab_new_anniv.setVisibility(View.VISIBLE);
        } else {
        	tab_new_anniv.setVisibility(View.GONE);
        }
		
		mViewPager = (ViewPager)findViewById(R.id.worship_pager);
		mPagerAdapter = new ViewPagerAdapter(getApplicationContext(), mDic, new ViewPagerAdapter.onClickList() {
			
			@Override
			public void onClickBody(int position) {
				Intent intent=new Intent(Intent.ACTION_VIEW);
				try {
					// out_link is URL-encoded in EUC-KR and is decoded before any app handling
					// ACTION_VIEW opens it; a missing link, a decode error or no handling app is
					// silently ignored.
					intent.setData(Uri.parse(URLDecoder.decode(mDic.get(position).getString("out_link"), "EUC_KR")));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		setHttpRequest();
		
		mViewPager.setAdapter(mPagerAdapter);
		
		// Starts the rotation: after five seconds the pager moves to item 0, and each handled
		// message schedules the next one.
		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessageDelayed(msg, 5000);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 199 matches the startActivityForResult calls for the worship buttons, and
		// ViewAcitvity returns RESULT_OK when one of its tabs is pressed, so this screen closes
		// instead of staying under the new one.
		if (requestCode == 199 && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	private void setHttpRequest() {
		MLog.d("URL", "URL : http://app-server.example/evratec/mobile/xml_banner_list.php");
		new HttpRequest(new HttpRequest.HttpRequestListener() {
			
			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> dic, boolean check) {
				// The list is cleared on every response, so a null or empty answer leaves the
				// pager with no pages.
				mDic.clear();
				if (dic != null && dic.size() > 0) {
					for (Dictionary item : dic)
						mDic.add(item);
				}
				mPagerAdapter.notifyDataSetChanged();
			}
		}, "http://app-server.example/evratec/mobile/xml_banner_list.php", "list");
	}
	
	/**
	 * Sends the stored SHARED_IDX value and the tab number to the photo log endpoint; the response
	 * is not used.
	 */
	private void setHttpRequest(int tab) {
		StringBuffer up_url = new StringBuffer();
		up_url.append("IDX").append("=").append(Util.loadSharedPreferences(WorshipActivity.this, Global.SHARED_IDX));
		up_url.append("&").append("TAB").append("=").append(tab);
		String url = "http://app-server.example/evratec/mobile/set_photo_log.php?" + up_url.toString();
		MLog.d("URL", "URL : " + url);
		new HttpRequest(new HttpRequest.HttpRequestListener() {

			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}

			@Override
			public void getRequestData(ArrayList<Dictionary> dic, boolean check) {
				if (dic != null) {
				}
				
			}
		}, url, "list");
		
	}
	
	private void httpRequestErrorMsg(){
		if(!isFinishing()){
			Util.showDialog(WorshipActivity.this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new Util.DialogCallBack() {
				@Override
				public void onOk() {
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Tab presses open other sections and finish this screen. The worship buttons pass
		// category worship and a view name that ViewAcitvity maps to a list IDX: faith 1, blessing
		// 2, thank 3, love 4.
		switch (v.getId()) {
		case R.id.btn_tab_jane :
			intent = new Intent(WorshipActivity.this, JaneActivity.class);
			intent.putExtra("CATEGORY", 1);
			break;
		case R.id.btn_tab_dundun :
			// This screen already is the worship tab, so the press only hides its badge and
			// launches nothing.
			tab_new_worship.setVisibility(View.GONE);
			break;
		case R.id.btn_tab_calendar :
			intent = new Intent(WorshipActivity.this, CalendarActivity.class);
			break;
		case R.id.btn_tab_anniv :
			intent = new Intent(WorshipActivity.this, AnnivActivity.class);
			break;
		case R.id.btn_tab_notice :
			intent = new Intent(WorshipActivity.this, NoticeActivity.class);
			break;
		case R.id.btn_worship01 :
			intent = new Intent(WorshipActivity.this, ViewAcitvity.class);
			intent.putExtra("view", "faith");
			intent.putExtra("category", "worship");
			break;
		case R.id.btn_worship02 :
			intent = new Intent(WorshipActivity.this, ViewAcitvity.class);
			intent.putExtra("view", "blessing");
			intent.putExtra("category", "worship");
			break;
		case R.id.btn_worship03 :
			intent = new Intent(WorshipActivity.this, ViewAcitvity.class);
			intent.putExtra("view", "thank");
			intent.putExtra("category", "worship");
			break;
		case R.id.btn_worship04 :
			intent = new Intent(WorshipActivity.this, ViewAcitvity.class);
			intent.putExtra("view", "love");
			intent.putExtra("category", "worship");
			break;
		}
		
		if (intent != null) {
			if (v.getId() == R.id.btn_tab_jane || v.getId() == R.id.btn_tab_calendar || v.getId() == R.id.btn_tab_anniv || v.getId() == R.id.btn_tab_notice || v.getId() == R.id.btn_tab_dundun) {
				startActivity(intent);
				finish();
			} else {
				// Started for a result so that a tab press inside the list screen can close this
				// screen through onActivityResult.
				startActivityForResult(intent, 199);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}

	
	/**
	 * Drives the banner rotation, where each message's what is the page to show. The handler shows
	 * that page, advances viewPagerCount and posts the next page five seconds later, so one
	 * message is pending at a time.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			mViewPager.setCurrentItem(msg.what);
			// The count goes from 0 up to the last banner before wrapping: 0,1,2,0… for 3 banners.
			if (viewPagerCount < mDic.size() - 1)
				viewPagerCount++;
			else
				viewPagerCount = 0;
			
			// With no banners, size minus 1 is -1, so the count stays 0 and the handler keeps
			// posting page 0.
			Message msg1 = new Message();
			msg1.what = viewPagerCount;
			mHandler.sendMessageDelayed(msg1, 5000);
			super.handleMessage(msg);
		};
	};
	
}
