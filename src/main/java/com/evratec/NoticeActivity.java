/*
 * Shows a notice list fetched from the server beneath a five-button tab bar, with the notice tab
 * pre-selected. onCreate builds the backing list, binds the views and attaches the adapter, and
 * only then starts the fetch, whose reply refills that list in place and refreshes the adapter.
 * Tapping a row opens ContentAcitivity for that row's "num" value with request code 599, and a
 * RESULT_OK reply closes this screen as well. The other four tabs replace this screen with
 * JaneActivity for categories 1 to 4. Each category tab's "new" marker reflects flags that
 * MainActivity stored in shared preferences.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.HttpRequest;
import com.evratec.common.HttpRequest.HttpRequestListener;
import com.evratec.common.MLog;
import com.evratec.common.Util;
import com.evratec.common.Util.DialogCallBack;
import com.evratec.widget.ListAdapterNotice;
import com.evratec.widget.ListAdapterNotice.onClickList;

import java.util.ArrayList;

public class NoticeActivity extends Activity implements OnClickListener{

	Button btnTabJane;
	Button btnTabWorship;
	Button btnTabCalendar;
	Button btnTabAnniv;
	Button btnTabNotice;
	
	/**
	 * Markers over the four category tabs; init shows or hides each one once, based on the flags
	 * in shared preferences.
	 */
	ImageView tab_new_jane;
	ImageView tab_new_worship;
	ImageView tab_new_calendar;
	ImageView tab_new_anniv;
	
	
	ImageView iv;
	
	ListView mList;
	ArrayList<Dictionary>mDic;
	ListAdapterNotice mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
		// 상태바 없애기
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Created before listSetting so the adapter is built over this list, which the fetch
		// callback then clears and refills rather than replacing.
		mDic = new ArrayList<Dictionary>();
		
		init();
		// viewSetting must come before listSetting, which calls setAdapter on mList and would
		// otherwise hit a null field.
		viewSetting();
		listSetting();
		// Started last because its callback calls notifyDataSetChanged on mAdapter.
		setHttpRequest();
		
	}
	
	private void listSetting(){
		
		mAdapter = new ListAdapterNotice(NoticeActivity.this, mDic, R.layout.row_notice, new onClickList() {
			
			@Override
			public void onClickBody(int position) {
				Intent i = new Intent(NoticeActivity.this, ContentAcitivity.class);
				// position indexes mDic, the same list the rows were built from, so the tapped
				// row's num is passed on.
				i.putExtra("num", mDic.get(position).getString("num"));
				// The reply to request 599 is handled in onActivityResult.
				startActivityForResult(i, 599);
			}
		});
		
		mList.setAdapter(mAdapter);
		
		
	}
	
	
	private void init(){
		
		iv = (ImageView)findViewById(R.id.top_title_notice);
		iv.setVisibility(View.VISIBLE);
		
		btnTabJane = (Button)findViewById(R.id.btn_tab_jane); 
		btnTabJane.setOnClickListener(this);
		
		btnTabWorship = (Button)findViewById(R.id.btn_tab_dundun); 
		btnTabWorship.setOnClickListener(this);
		
		btnTabCalendar = (Button)findViewById(R.id.btn_tab_calendar); 
		btnTabCalendar.setOnClickListener(this);
		
		btnTabAnniv = (Button)findViewById(R.id.btn_tab_anniv); 
		btnTabAnniv.setOnClickListener(this);
		
		btnTabNotice = (Button)findViewById(R.id.btn_tab_notice); 
		btnTabNotice.setOnClickListener(this);
		btnTabNotice.setSelected(true);
		
		
		tab_new_jane = (ImageView)findViewById(R.id.tab_new_jane);
		tab_new_worship = (ImageView)findViewById(R.id.tab_new_dundun);
		tab_new_calendar = (ImageView)findViewById(R.id.tab_new_calendar);
		tab_new_anniv = (ImageView)findViewById(R.id.tab_new_anniv);
		
		// 탭별 new 표시 처리
		if( "1".equals( Util.loadSharedPreferences(this, Global.SHARED_HELLO) ) )
			tab_new_jane.setVisibility(View.VISIBLE);
		else
			tab_new_jane.setVisibility(View.GONE);
		
		
		// The worship tab combines four flags and shows its marker when any one of faith,
		// blessing, thank or love is "1".
		if( "1".equals( Util.loadSharedPreferences(this, Global.SHARED_FAITH) )
				|| "1".equals( Util.loadSharedPreferences(this, Global.SHARED_BLESSING) ) 
				|| "1".equals( Util.loadSharedPreferences(this, Global.SHARED_THANK) )
				|| "1".equals( Util.loadSharedPreferences(this, Global.SHARED_LOVE) ) )
			tab_new_worship.setVisibility(View.VISIBLE);
		else
			tab_new_worship.setVisibility(View.GONE);
		
		
		if( "1".equals( Util.loadSharedPreferences(this, Global.SHARED_CALENDAR) ) )
			tab_new_calendar.setVisibility(View.VISIBLE);
		else
			tab_new_calendar.setVisibility(View.GONE);
		
		
		if( "1".equals( Util.loadSharedPreferences(this, Global.SHARED_ANNIV) ) )
			tab_new_anniv.setVisibility(View.VISIBLE);
		else
			tab_new_anniv.setVisibility(View.GONE);
		
		
	}
	
	
	private void viewSetting(){
		mList = (ListView)findViewById(R.id.list_setting_notice);
	}
	
	
	
	
	
	/**
	 * 해당 tab의 log를 생성시키기 위한 webrequest
	 * 
	 * @param tab
	 */
	private void setHttpRequest(int tab){
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/mobile/set_photo_log.php?").append("IDX").append("=").append(Util.loadSharedPreferences(this, Global.SHARED_IDX))
		  .append("&").append("TAB").append("=").append(tab);
		
		String url = sb.toString();

		
		MLog.d("URL", "URL : "+url);
		
		new HttpRequest(new HttpRequestListener() {
			
			@Override
			public void httpRequestError() {
			
				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> arr, boolean requestSuccess) {
				
				if(arr!= null && arr.size()>0){
					
				}
			}
		}, url, "list");
	}

	
	
	// 탭 버튼 눌렀을때
	@Override
	public void onClick(View v) {
		
		// Stays null for the notice tab, so tapping that tab neither starts nor finishes anything.
		Intent i = null;
		
		switch(v.getId()){
		case R.id.btn_tab_jane:
			findViewById(R.id.btn_tab_jane).setSelected(true);
			i = new Intent(this, JaneActivity.class);
			i.putExtra("CATEGORY", 1);
			break;

		case R.id.btn_tab_dundun:
			findViewById(R.id.btn_tab_dundun).setSelected(true);
			i = new Intent(this, JaneActivity.class);
			i.putExtra("CATEGORY", 2);
			break;

		case R.id.btn_tab_calendar:
			findViewById(R.id.btn_tab_calendar).setSelected(true);
			i = new Intent(this, JaneActivity.class);
			i.putExtra("CATEGORY", 3);
			break;
			
		case R.id.btn_tab_anniv:
			findViewById(R.id.btn_tab_anniv).setSelected(true);
			i = new Intent(this, JaneActivity.class);
			i.putExtra("CATEGORY", 4);
			break;
			
		case R.id.btn_tab_notice:
			
			break;
		}
		
		if(i != null){
			startActivity(i);
			// Finishing after the launch replaces this screen instead of stacking it, so pressing
			// back from the new tab does not return here.
			finish();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as a cancel from the back key, leaves the list open.
		if(requestCode == 599 && resultCode == RESULT_OK){
			finish();
		}
	}
	
	
	
	
	
	
	/**
	 * notice list를 가져오기 위한 webrequest
	 */
	private void setHttpRequest(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/mobile/xml_notice_list.php");
		
		String url = sb.toString();

		MLog.d("URL", "URL : "+url);
		
		new HttpRequest(new HttpRequestListener() {
			
			@Override
			public void httpRequestError() {
			
				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> arr, boolean requestSuccess) {
				
				// Cleared before refilling so a repeated fetch does not duplicate rows; a null or
				// empty reply leaves the list empty.
				if(mDic.size()>0)
					mDic.clear();
				
				if(arr!= null && arr.size()>0){
					for(Dictionary d : arr)
						mDic.add(d);
				}
				
				mAdapter.notifyDataSetChanged();
			}
		}, url, "list");
	}

	
	private void httpRequestErrorMsg(){
		// Skips the dialog once the activity is finishing, because a late reply can arrive after
		// the screen has closed.
		if( !isFinishing() ){
			Util.showDialog(NoticeActivity.this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new DialogCallBack() {
				
				@Override
				public void onOk() {
				}
			});
		}
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Passing 0 for both animations requests no transition animation.
		overridePendingTransition(0, 0);
	}
}
