/*
 * Opens the home screen full screen, with four buttons that open JaneActivity with a CATEGORY
 * extra of 1 to 4 and three that open external web pages. It also fetches per-tab counts in the
 * background. The fetch stores eight flag strings in shared preferences, where NoticeActivity
 * later compares them to "1" to decide which tab markers to show. Each button marks itself
 * selected when tapped, and onResume clears all seven, so the highlight lasts only until the user
 * comes back.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.HttpRequest;
import com.evratec.common.HttpRequest.HttpRequestListener;
import com.evratec.common.MLog;
import com.evratec.common.Util;
import com.evratec.common.Util.DialogCallBack;

import java.util.ArrayList;

public class MainActivity extends Activity {

	/**
	 * Held as fields so onResume can clear the selected state that each click listener sets.
	 */
	Button btnJane;
	Button btnDundun;
	Button btnCalendar;
	Button btnAnniv;
	
	Button btnFacebook;
	Button btnBlog;
	Button btnHp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		
		// 상태바 없애기
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// init must run first, because onResume dereferences every button field it assigns.
		init();
		
		setHttpRequest();
		
	}
	
	
	/**
	 * 탭별 new 표시 여부를 가져오기 위한 webrequest
	 */
	private void setHttpRequest(){
		StringBuffer sb = new StringBuffer();
		// The query carries the IDX value saved in shared preferences under Global.SHARED_IDX,
		// appended exactly as stored.
		sb.append("http://api.example/mobile/xml_photo_count.php?").append("IDX").append("=").append(Util.loadSharedPreferences(this, Global.SHARED_IDX));
		String url = sb.toString();

		MLog.d("URL", "URL : "+url);
		
		// The request reports back through this listener: a failure goes to httpRequestErrorMsg,
		// and a reply reaches getRequestData, which ignores requestSuccess.
		new HttpRequest(new HttpRequestListener() {
			
			@Override
			public void httpRequestError() {
			
				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> arr, boolean requestSuccess) {
				
				// A null or empty reply leaves the stored flags as the last successful fetch wrote
				// them.
				if(arr!= null && arr.size()>0){
					
					// Only the first record is read, and each of its eight fields goes into its
					// own preference key. For example, a record whose hello field is "1" makes
					// NoticeActivity show the jane tab marker.
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_HELLO, arr.get(0).getString("hello"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_FAITH, arr.get(0).getString("faith"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_DUNDUN, arr.get(0).getString("dundun"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_CALENDAR, arr.get(0).getString("calendar"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_ANNIV, arr.get(0).getString("anniv"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_BLESSING, arr.get(0).getString("blessing"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_THANK, arr.get(0).getString("thank"));
					Util.saveSharedPreferences_string(MainActivity.this, Global.SHARED_LOVE, arr.get(0).getString("love"));
					
					
				}
			}
		}, url, "list");
	}

	
	private void httpRequestErrorMsg(){
		// Skips the dialog once the activity is finishing, since the request can answer after the
		// user has left this screen.
		if( !isFinishing() ){
			// The OK callback is empty, so the dialog only informs the user and triggers no retry.
			Util.showDialog(MainActivity.this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new DialogCallBack() {
				
				@Override
				public void onOk() {
				}
			});
		}
	}
	
	
	
	private void init(){
		btnFacebook = (Button)findViewById(R.id.btn_goFacebook);
		btnFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFacebook.setSelected(true);
				// Hands the link to whichever app handles ACTION_VIEW; startActivity throws
				// ActivityNotFoundException if no such app is installed.
				Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplebrand"));
				startActivity(i);
			}
		});
		
		btnBlog = (Button)findViewById(R.id.btn_goBlog);
		btnBlog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBlog.setSelected(true);
				Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.naver.com/examplebrand"));
				startActivity(i);
			}
		});
		
		btnHp = (Button)findViewById(R.id.btn_goHp);
		btnHp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnHp.setSelected(true);
				Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brand.example"));
				startActivity(i);
			}
		});
		
		

		btnJane = (Button)findViewById(R.id.btn_goJane);
		btnJane.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnJane.setSelected(true);
				
				// All four category buttons open the same JaneActivity; only the CATEGORY extra
				// differs, running from 1 here to 4 for btnAnniv.
				Intent i = new Intent(MainActivity.this, JaneActivity.class);
				i.putExtra("CATEGORY", 1);
				startActivity(i);
			}
		});
		
		btnDundun = (Button)findViewById(R.id.btn_goDundun);
		btnDundun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDundun.setSelected(true);
				
				Intent i = new Intent(MainActivity.this, JaneActivity.class);
				i.putExtra("CATEGORY", 2);
				startActivity(i);	
			}
		});
		
		btnCalendar = (Button)findViewById(R.id.btn_goCalendar);
		btnCalendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnCalendar.setSelected(true);
				
				Intent i = new Intent(MainActivity.this, JaneActivity.class);
				i.putExtra("CATEGORY", 3);
				startActivity(i);
			}
		});

		btnAnniv = (Button)findViewById(R.id.btn_goAnniv);
		btnAnniv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnniv.setSelected(true);
				
				Intent i = new Intent(MainActivity.this, JaneActivity.class);
				i.putExtra("CATEGORY", 4);
				startActivity(i);
			}
		});
		
		
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Clears the highlight each click set, since returning from a launched screen resumes this
		// activity with its buttons still selected.
		btnJane.setSelected(false);
		btnDundun.setSelected(false);
		btnCalendar.setSelected(false);
		btnAnniv.setSelected(false);
		
		btnFacebook.setSelected(false);
		btnBlog.setSelected(false);
		btnHp.setSelected(false);
	}

}
