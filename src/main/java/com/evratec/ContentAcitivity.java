/*
 * Shows one notice in full and offers tab buttons that jump to the other sections. onCreate reads
 * the notice number from the launching intent, wires the views and lights each tab's "new" badge
 * from shared preferences, then requests the notice by number. Each entry that comes back is added
 * to mDic and goSetting renders the first entry's title, date, decoded text and up to two images.
 * Tapping a section tab starts JaneActivity with a category number and closes this screen. A
 * failed request shows an alert only while the activity is not finishing.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.HttpRequest;
import com.evratec.common.MLog;
import com.evratec.common.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ContentAcitivity extends Activity implements View.OnClickListener {
	
	Button btnTabJane, btnTabWorship, btnTabCalendar, btnTabAnniv, btnTabNotice;
	ImageView iv, tab_new_jane, tab_new_worship, tab_new_calendar, tab_new_anniv;
	TextView txtTile, txtDay, txtContent1, txtContent2;
	ImageView imgContent1, imgContent2;
	/**
	 * Notice number taken from the "num" extra; it stays null when the intent has no extras, and
	 * StringBuffer.append then writes the text "null", so the request becomes "NUM=null".
	 */
	String num = null;
	
	/**
	 * Filled by the request callback in arrival order; goSetting reads only index 0, so later
	 * entries are stored but never shown.
	 */
	ArrayList<Dictionary> mDic = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Both checks are needed because getExtras returns null when the intent carries no extras.
		if(getIntent() != null && getIntent().getExtras() != null) {
			num = getIntent().getExtras().getString("num");
		}
		
		init();
		setHttpRequest();

	}
	
	private void init() {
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
		// The notice button is marked selected, and onClick has no case for its id, so tapping it
		// leaves intent null and nothing happens.
		btnTabNotice.setSelected(true);
		
		txtTile = (TextView)findViewById(R.id.txt_notice_content_title);
		txtDay = (TextView)findViewById(R.id.txt_notice_content_day);
		txtContent1 = (TextView)findViewById(R.id.txt_notice_content1);
		imgContent1 = (ImageView)findViewById(R.id.img_notice_content1);
		imgContent2 = (ImageView)findViewById(R.id.img_notice_content2);
		txtContent2 = (TextView)findViewById(R.id.txt_notice_content2);
		
		tab_new_jane = (ImageView)findViewById(R.id.tab_new_jane);
		tab_new_worship = (ImageView)findViewById(R.id.tab_new_dundun);
		tab_new_calendar = (ImageView)findViewById(R.id.tab_new_calendar);
		tab_new_anniv = (ImageView)findViewById(R.id.tab_new_anniv);
		
		// Show the "new" badge on each tab that has unread content
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_HELLO))) {
			tab_new_jane.setVisibility(View.VISIBLE);
		} else {
			tab_new_jane.setVisibility(View.GONE);
		}
		
		// The worship badge is lit if any one of the four keys holds "1"; comparing from the
		// literal side means a null preference simply counts as not new.
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_FAITH)) || "1".equals(Util.loadSharedPreferences(this, Global.SHARED_BLESSING))
				|| "1".equals(Util.loadSharedPreferences(this, Global.SHARED_THANK)) || "1".equals(Util.loadSharedPreferences(this, Global.SHARED_LOVE))) {
			tab_new_worship.setVisibility(View.VISIBLE);
		} else {
			tab_new_worship.setVisibility(View.GONE);
		}
		
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_CALENDAR))) {
			tab_new_calendar.setVisibility(View.VISIBLE);
		} else {
			tab_new_calendar.setVisibility(View.GONE);
		}
		
		if("1".equals(Util.loadSharedPreferences(this, Global.SHARED_ANNIV))) {
			tab_new_anniv.setVisibility(View.VISIBLE);
		} else {
			tab_new_anniv.setVisibility(View.GONE);
		}
	}
	
	private void setHttpRequest(int TAB) {

		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append("IDX").append("=").append(Util.loadSharedPreferences(ContentAcitivity.this, Global.SHARED_IDX)).append("&");
		sbQuery.append("TAB").append("=").append(TAB);
		
		String strURL = "http://service.example/app/mobile/set_photo_log.php" + "?" + sbQuery.toString();
		
		MLog.d("URL", "URL : " + strURL);
		
		new HttpRequest(new HttpRequest.HttpRequestListener() {
			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}

			@Override
			public void getRequestData(ArrayList<Dictionary> dic, boolean isPaging) {

				if(dic != null) {
				
				}
					
			}
		}, strURL, "list");
	}
	
	@Override
	public void onClick(View v) {

		// Stays null for any id without a case, which skips the launch and finish below.
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.btn_tab_jane:
	
			// The four tabs differ only in the CATEGORY extra: jane 1, worship 2, calendar 3,
			// anniversary 4.
			intent = new Intent(this, JaneActivity.class);
			intent.putExtra("CATEGORY", 1);
			break;

		case R.id.btn_tab_dundun:
			intent = new Intent(this, JaneActivity.class);
			intent.putExtra("CATEGORY", 2);
			break;

		case R.id.btn_tab_calendar:

			intent = new Intent(this, JaneActivity.class);
			intent.putExtra("CATEGORY", 3);
			break;

		case R.id.btn_tab_anniv:

			intent = new Intent(this, JaneActivity.class);
			intent.putExtra("CATEGORY", 4);
			break;
		}
		
		if(intent != null) {
			startActivity(intent); 
			// The result is set and the screen finished after the launch, so it leaves the back
			// stack and the caller sees RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Configures the image loader and fills the notice views from mDic entry 0; callers must make
	 * sure mDic is not empty, or get(0) throws.
	 */
	private void goSetting() {
		// 이미지 라이브러리 설정
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		// The loader is initialised again on every call, so each rendering starts from this same
		// configuration.
		ImageLoader.getInstance().init(config);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		txtTile.setText(mDic.get(0).getString("n_title"));
		
		txtDay.setText(mDic.get(0).getString("regdate"));

		// The one-argument decode uses the platform default charset and turns '+' into a space, so
		// "a%20b+c" is shown as "a b c".
		txtContent1.setText(URLDecoder.decode(mDic.get(0).getString("contents")));
		
		// Image and second-text views are only ever switched to VISIBLE; when a field is null
		// their visibility stays as the layout set it.
		if(mDic.get(0).getString("notice_img1") != null) {
			imgContent1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("http://service.example/app/notice_img/" + mDic.get(0).getString("notice_img1"), imgContent1, options);
		}
		
		if(mDic.get(0).getString("notice_img2") != null) {
			imgContent2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("http://service.example/app/notice_img/" + mDic.get(0).getString("notice_img2"), imgContent2, options);
		}
		
		
		if(mDic.get(0).getString("contents2") != null) {
			txtContent2.setVisibility(View.VISIBLE);
			txtContent2.setText(URLDecoder.decode(mDic.get(0).getString("contents2")));
		}
		
	}
	
	private void setHttpRequest() {
		StringBuffer sbQuery = new StringBuffer();
		// The whole query is the single NUM parameter taken from the intent extra.
		sbQuery.append("NUM").append("=").append(num);
		
		String strURL = "http://service.example/app/mobile/xml_notice_list_view.php" + "?" + sbQuery.toString();
		
		MLog.d("URL", "URL : " + strURL);
		
		new HttpRequest(new HttpRequest.HttpRequestListener() {
			@Override
			public void httpRequestError() {
				httpRequestErrorMsg();
			}

			@Override
			public void getRequestData(ArrayList<Dictionary> dic, boolean isPaging) {

				// goSetting runs once per appended entry; with three entries the views are filled
				// three times, each time from entry 0.
				if(dic != null && dic.size() > 0) {
					for(Dictionary data : dic) {
						mDic.add(data);
						goSetting();
					}
				}
					
			}
		}, strURL, "list");
	}
	
	private void httpRequestErrorMsg() {
		// The alert is skipped once the activity is finishing, since a dialog cannot be shown for
		// a window that is going away.
		if(!isFinishing()) {
			Util.showDialog(this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new Util.DialogCallBack() {
				@Override
				public void onOk() {}
			});
		}
	}

}
