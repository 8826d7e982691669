/*
 * Shows a list of images for the category passed in the launching intent and opens a detail screen
 * for the tapped row. onCreate reads the "category" and "view" extras, marks the matching title
 * and tab, binds the list, then asks the server for the list using an IDX chosen from those two
 * extras. For the worship category, a second request with IDX 20 plus the view's tab number fills
 * the English name, number and url arrays, and both sets of arrays are passed on to Detailview.
 * The tab bar starts other screens and closes this one with RESULT_OK, so a caller waiting on a
 * result can close too.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.HttpRequest;
import com.evratec.common.MLog;
import com.evratec.common.Util;
import com.evratec.widget.ImageAadpter;

import java.util.ArrayList;

public class ViewAcitvity extends Activity implements View.OnClickListener {
	ListView mList;
	
	ImageAadpter mAdapter;
	
	/**
	 * Rows behind the list, filled by the list response and read by position in the row click
	 * handler; it is cleared and refilled in place rather than reassigned.
	 */
	ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
	
	ImageView iv1,iv2,iv3,iv4;

	String category = null;
	String view = null;
	
	ArrayList<String> select = new ArrayList<String>();
	ImageView topWorship,topJane,topDundun,topCalendar,topAnniv;
	
	Button btnTabJane,btnTabDundun,btnTabWorship,btnTabCalendar,btnTabAnniv,btnTabNotice;
	
	ImageView tab_new_jane, tab_new_dundun, tab_new_calendar, tab_new_anniv, tab_new_worship;
	
	/**
	 * Parallel arrays built from the list response, where index i holds the name, num and url of
	 * row i; they stay null until a non-empty response arrives.
	 */
	String[] strArr_nameArr,strArr_numArr,strArr_urlArr;
	/**
	 * Same layout as the arrays above, filled only by the IDX 20+tab request, which runs only for
	 * the worship category.
	 */
	String[] strArr_nameEngArr,strArr_numEngArr,strArr_urlEngArr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Both extras stay null when the intent carries no extras, and setHttpRequest is then
		// skipped because category is null.
		if(getIntent() != null && getIntent().getExtras() != null){
			category = getIntent().getExtras().getString("category");
			view = getIntent().getExtras().getString("view");
		}
		// Order matters: listSetting uses mList, which viewSetting looks up, and the response of
		// the request notifies the adapter that listSetting creates.
		init();
		viewSetting();
		listSetting();
		if (category != null)
			setHttpRequest(category);
	}
	
	private void init()
	{
		topWorship = (ImageView)findViewById(R.id.top_title_worship);
		topJane = (ImageView)findViewById(R.id.top_title_jane);
		topDundun = (ImageView)findViewById(R.id.top_title_dundun);
		topCalendar = (ImageView)findViewById(R.id.top_title_calendar);
		topAnniv = (ImageView)findViewById(R.id.top_title_anniv);
		
		btnTabJane = (Button)findViewById(R.id.btn_tab_jane);
		btnTabJane.setOnClickListener(this);
		
		btnTabDundun = (Button)findViewById(R.id.btn_tab_dundun);
		btnTabDundun.setOnClickListener(this);
		
		btnTabCalendar = (Button)findViewById(R.id.btn_tab_calendar);
		btnTabCalendar.setOnClickListener(this);
		
		btnTabAnniv = (Button)findViewById(R.id.btn_tab_anniv);
		btnTabAnniv.setOnClickListener(this);
		
		btnTabNotice = (Button)findViewById(R.id.btn_tab_notice);
		btnTabNotice.setOnClickListener(this);
		
		tab_new_jane = (ImageView)findViewById(R.id.tab_new_jane);
		tab_new_dundun = (ImageView)findViewById(R.id.tab_new_dundun);
		tab_new_calendar = (ImageView)findViewById(R.id.tab_new_calendar);
		tab_new_anniv = (ImageView)findViewById(R.id.tab_new_anniv);
		
		// A stored value of exactly "1" shows the new-item badge on that tab; any other value, or
		// none, hides it.
		if("1".equals(Util.loadSharedPreferences(ViewAcitvity.this, Global.SHARED_HELLO))) {
			tab_new_jane.setVisibility(View.VISIBLE);
        } else {
        	tab_new_jane.setVisibility(View.GONE);
        }
		
		if("1".equals(Util.loadSharedPreferences(ViewAcitvity.this, Global.SHARED_DUNDUN))) {
			tab_new_dundun.setVisibility(View.VISIBLE);
        } else {
        	tab_new_dundun.setVisibility(View.GONE);
        }
		
		if("1".equals(Util.loadSharedPreferences(ViewAcitvity.this, Global.SHARED_CALENDAR))) {
			tab_new_calendar.setVisibility(View.VISIBLE);
        } else {
        	tab_new_calendar.setVisibility(View.GONE);
        }
		
		if("1".equals(Util.loadSharedPreferences(ViewAcitvity.this, Global.SHARED_ANNIV))) {
			tab_new_anniv.setVisibility(View.VISIBLE);
        } else {
        	tab_new_anniv.setVisibility(View.GONE);
        }
		
		// Only the title and tab of the matching category change; with an unknown or null category
		// every title keeps its layout visibility and no tab is selected.
		if ("jane".equals(category)) {
			topJane.setVisibility(View.VISIBLE);
			btnTabJane.setSelected(true);
		} else if ("dundun".equals(category)) {
			topDundun.setVisibility(View.VISIBLE);
			btnTabDundun.setSelected(true);
		} else if ("worship".equals(category)) {
			topWorship.setVisibility(View.VISIBLE);
			// this layout has no worship tab button
			if (btnTabWorship != null)
				btnTabWorship.setSelected(true);
		} else if ("calendar".equals(category)) {
			topCalendar.setVisibility(View.VISIBLE);
			btnTabCalendar.setSelected(true);
		} else if ("anniv".equals(category)) {
			topAnniv.setVisibility(View.VISIBLE);
			btnTabAnniv.setSelected(true);
		}
	}
	
	private void viewSetting(){
		mList = (ListView)findViewById(R.id.list_setting_image);
	}
	
	private void listSetting(){
		mAdapter = new ImageAadpter(this,mDic,R.layout.row_image ,new ImageAadpter.onClickList() {
			
			@Override
			public void onClickBody(int position) {
				Intent intent = new Intent(ViewAcitvity.this,Detailview.class);
				intent.putExtra("category", category);
				// The row's url field is prefixed with the server base, and PAGERINDEX lets the
				// detail screen start at the tapped row; the ENG arrays are still null if the
				// English request has not answered yet.
				intent.putExtra("select", "http://app-server.example"+mDic.get(position).getString("url"));
				intent.putExtra("PAGERINDEX", position);
				intent.putExtra("view", view);
				intent.putExtra("ARRNAME", strArr_nameArr);
				intent.putExtra("ARRNUM", strArr_numArr);
				intent.putExtra("ARRURL", strArr_urlArr);
				intent.putExtra("ARRENGNAME", strArr_nameEngArr);
				intent.putExtra("ARRENGNUM", strArr_numEngArr);
				intent.putExtra("ARRENGURL", strArr_urlEngArr);
				intent.putExtra("filename",mDic.get(position).getString("name"));
				startActivity(intent);

			}
		});
		mList.setAdapter(mAdapter);
	}
	
	/**
	 * Maps category, and for worship also view, to the list IDX: jane 6, dundun 1, calendar 5,
	 * anniv 7; worship faith 1, blessing 2, thank 3, love 4; anything else 0. For example,
	 * category worship with view thank requests IDX=3.
	 */
	private void setHttpRequest(String category) {
		int idx = 1;
		if (category.equals("jane"))
			idx = 6;
		else if (category.equals("dundun"))
			idx = 1;
		else {
			if (category.equals("worship")) {
				if(view.equals("faith"))
					idx = 1;
				else if(view.equals("blessing"))
					idx = 2;
				else if(view.equals("thank"))
					idx = 3;
				else if(view.equals("love"))
					idx = 4;
				else
					idx = 0;
			} else if (category.equals("calendar"))
				idx = 5;
			else if (category.equals("anniv"))
				idx = 7;
			else
				idx = 0;
		}

		StringBuffer up_url = new StringBuffer();
		up_url.append("IDX").append("=").append(idx);
		String url = "http://app-server.example/evratec/mobile/xml_view_list.php?" + up_url.toString();
		MLog.d("URL", "URL : " + url);
		new HttpRequest(new HttpRequest.HttpRequestListener() {

			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}

			@Override
			public void getRequestData(ArrayList<Dictionary> dic, boolean check) {
				// Replaces the rows on each response; a null or empty response leaves the list
				// empty but keeps the previous name, num and url arrays.
				if (mDic.size() > 0)
					mDic.clear();
				int size = 0;
				if (dic != null && dic.size() > 0) { 
					strArr_nameArr = new String[dic.size()];
					strArr_numArr = new String[dic.size()];
					strArr_urlArr = new String[dic.size()];
					for (Dictionary item : dic) {
						mDic.add(item);
						// dic.get(size) is the same element as item, because size counts the loop
						// passes from 0.
						strArr_nameArr[size] = dic.get(size).getString("name");
						strArr_numArr[size] = dic.get(size).getString("num");
						strArr_urlArr[size] = dic.get(size).getString("url");
						size++;
					} 
				}
				mAdapter.notifyDataSetChanged();
				
				int tab = 0;
				// The English request starts only after the main list has arrived, and its tab
				// number follows the same view mapping as IDX, with 0 for any other view.
				if (category.equals("worship")) {
					if(view.equals("faith"))
						tab = 1;
					else if(view.equals("blessing"))
						tab = 2;
					else if(view.equals("thank"))
						tab = 3;
					else if(view.equals("love"))
						tab = 4;
					setHttpRequestEng(tab);
				} 
			}
		}, url, "list");
		
	}
	/**
	 * Asks for the English list at IDX 20 plus tab, so view love gives tab 4 and IDX=24. The rows
	 * are not added to the list; only the three Eng arrays are rebuilt, and only when the response
	 * is non-empty.
	 */
	private void setHttpRequestEng(int tab) {
		int idx = 20;
			idx = idx + tab;

		StringBuffer up_url = new StringBuffer();
		up_url.append("IDX").append("=").append(idx);
		String url = "http://app-server.example/evratec/mobile/xml_view_list.php?" + up_url.toString();
		MLog.d("URL", "URL : " + url);
		new HttpRequest(new HttpRequest.HttpRequestListener() {

			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}

			@Override
			public void getRequestData(ArrayList<Dictionary> dic, boolean check) {
				int size = 0;
				if (dic != null && dic.size() > 0) { 
					strArr_nameEngArr = new String[dic.size()];
					strArr_numEngArr = new String[dic.size()];
					strArr_urlEngArr = new String[dic.size()];
					for (Dictionary item : dic) {
						strArr_nameEngArr[size] = dic.get(size).getString("name");
						strArr_numEngArr[size] = dic.get(size).getString("num");
						strArr_urlEngArr[size] = dic.get(size).getString("url");
						size++;
					} 
				}
				
			}
		}, url, "list");
		
	}
	
	/**
	 * Sends the stored SHARED_IDX value and the tab number to the photo log endpoint; the response
	 * is not used.
	 */
	private void setHttpRequest(int tab) {
		StringBuffer up_url = new StringBuffer();
		up_url.append("IDX").append("=").append(Util.loadSharedPreferences(ViewAcitvity.this, Global.SHARED_IDX));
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
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Tabs 1 to 4 open JaneActivity with CATEGORY 1 to 4, and the notice tab opens
		// NoticeActivity; any other id leaves intent null, so nothing happens.
		switch (v.getId()) {
		case R.id.btn_tab_jane :
			intent = new Intent(ViewAcitvity.this, JaneActivity.class);
			intent.putExtra("CATEGORY", 1);
			break;
		case R.id.btn_tab_dundun :
			intent = new Intent(ViewAcitvity.this, JaneActivity.class);
			intent.putExtra("CATEGORY", 2);
			break;
		case R.id.btn_tab_calendar :
			intent = new Intent(ViewAcitvity.this, JaneActivity.class);
			intent.putExtra("CATEGORY", 3);
			break;
		case R.id.btn_tab_anniv :
			intent = new Intent(ViewAcitvity.this, JaneActivity.class);
			intent.putExtra("CATEGORY", 4);
			break;
		case R.id.btn_tab_notice :
			intent = new Intent(ViewAcitvity.this, NoticeActivity.class);
			break;
		}
		
		if (intent != null) {
			startActivity(intent);
			// Every id that builds an intent is listed here, so each tab press finishes this
			// screen with RESULT_OK; WorshipActivity, which starts this screen for a result,
			// finishes itself on that result.
			if (v.getId() == R.id.btn_tab_jane || v.getId() == R.id.btn_tab_dundun || v.getId() == R.id.btn_tab_calendar || v.getId() == R.id.btn_tab_anniv || v.getId() == R.id.btn_tab_notice) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	private void httpRequestErrorMsg(){
		// Skips the dialog when the activity is already closing, since a request error can arrive
		// after the user has left.
		if(!isFinishing()){
			Util.showDialog(ViewAcitvity.this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new Util.DialogCallBack() {
				@Override
				public void onOk() {
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Passing 0 for both animations turns off the pending transition, so switching between
		// tabs shows no animation.
		overridePendingTransition(0, 0);
	}
}
