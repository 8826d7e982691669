/*
 * Shows a list of images, three to a row, parsed from the comma-separated string in
 * DefaultActivity.s_str6, with a rotating banner above it from the JSON in
 * DefaultActivity.s_result. It follows the same flow as Tab2_1Activity: onCreate parses the paths
 * and binds them with PersonAdapter, then a task posted 100 ms later parses the banners and starts
 * a Handler loop that shows each one for its showtime. Taps open Detail2Activity for an image
 * (extra "int7" set to "66") or WebActivity for the banner, and onDestroy clears the handler queue
 * to end the rotation.
 */
package com.evratec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab3_1Activity extends Activity implements AdapterView.OnItemClickListener{
	

	ImageView img1;
	/**
	 * Rows of up to three image paths, shared as the same list object with the adapter.
	 */
	private ArrayList<CourseListData> g_courseListData;
	/**
	 * Banners in display order, filled by JSONParser2 and indexed by index.
	 */
	private ArrayList<CourseListData2> g_courseListData2;
	private ListView g_ListView;
	
	/**
	 * Prefix joined to every relative image path, for list cells and banners.
	 */
	private String URL10 = "http://images.example/";

	private final String URL = "http://api.example/app/json_ex.php?mainImg=0";
	private String URL2 = "http://api.example/site/admin/json.php?get_banner=0";
	
	
	private PersonAdapter g_adapter;
	/**
	 * time is the ms delay after the current banner; length is the banner count; length2 is the
	 * total image count passed to Detail2Activity; index is the next banner to show.
	 */
	private int time, length=0, length2=0, index=0;
	/**
	 * Link of the banner last shown; it stays null until showBanner first runs.
	 */
	String link;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab3_1);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	

        try {
        	// An exception here is only printed, and screen setup goes on.
        	g_courseListData = JSONParser(DefaultActivity.s_str6);        
		} catch (Exception e) {
			e.printStackTrace();
		}
        

        img1 = (ImageView) findViewById(R.id.img1);
        img1.setOnClickListener(new View.OnClickListener() { 
			
			public void onClick(View v) {
				openBannerLink();
			}
		});
        

		// The banner parse runs on the main thread 100 ms after onCreate; message 0 shows the
		// first banner right away.
		handler.postDelayed(new Runnable(){
			public void run()
			{
				// A string under 20 characters is taken as having no banners, so no rotation
				// starts.
				if(DefaultActivity.s_result.length() >= 20){
		        	try {
						g_courseListData2 = JSONParser2(DefaultActivity.s_result);
						if(length > 0)	// 배너가 하나라도 있을 때만 돌린다
							handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, 100);
        

        Button bt100=(Button)findViewById(R.id.bt100);
        bt100.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps back within the tab's activity group instead of finishing the activity.
                Tab03Activity.group3.back();
            }
        });

        g_ListView = (ListView) findViewById(R.id.list);
        g_ListView.setSmoothScrollbarEnabled(true);
		g_ListView.setFastScrollEnabled(true);
		g_ListView.setOnItemClickListener(this);
		g_adapter = new PersonAdapter(this, R.layout.listitem2, g_courseListData);
		g_ListView.setAdapter(g_adapter);
		
	}
	
	// Shows the current banner, then schedules the next one after its display time
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{	
			// showBanner uses index before the increment, so the delay below belongs to the banner
			// just shown.
			showBanner();			
			
        	index++;        	
        	// The index wraps after the last banner; the rotation starts only when there is one.
        	if(index == length) index=0;
        	
			// Only one message is pending at a time, since each one posts just the next.
			handler.sendEmptyMessageDelayed(0, time);  

		}
	};
	
	/**
	 * Downloads the image of the banner at index into img1, keeps its link, and turns showtime
	 * seconds into ms, e.g. "4" gives 4000; a non-numeric value throws from parseInt.
	 */
	void showBanner(){
		
		CourseListData2 banner = g_courseListData2.get(index);		
    	ImageDownloader.download(URL10+banner.imgurl, img1);
    	link = banner.link;
    	time = Integer.parseInt(banner.time)*1000;	   
	}
	
	/**
	 * Uses the link stored by showBanner, the one of the banner on screen.
	 */
	void openBannerLink(){
		
		Intent intent = new Intent(getApplicationContext(), WebActivity.class);
		intent.putExtra("web", link);
		startActivity(intent);
	}
    
	
	/**
	 * Reads the array of {img_url, showtime, link} held as a string under "content". On a
	 * JSONException it calls finish and returns null, or the entries read so far; length tracks
	 * how many were read.
	 */
	public ArrayList<CourseListData2> JSONParser2(String result) 
	{	
		JSONObject json;
		ArrayList<CourseListData2> g_DataList2 = null;
		try {
			json = new JSONObject(result);
			// JSONArray 형태로 저장한다.
			JSONArray array = new JSONArray(json.getString("content"));
			// Created only once "content" parses, so a bad outer object returns null.
			g_DataList2 = new ArrayList<CourseListData2>();
			for (int i = 0; i < array.length(); i++) {
				CourseListData2 course = new CourseListData2();
				course.imgurl = array.getJSONObject(i).getString("img_url").toString();
				course.time = array.getJSONObject(i).getString("showtime").toString();
				course.link = array.getJSONObject(i).getString("link").toString();
				
				g_DataList2.add(course);
				length = g_DataList2.size();	// 읽어 낸 배너 수
				
				// Only the last entry's img_url goes into default shared preferences under
				// "img_url", written synchronously by commit.
				if(i+1 == array.length())
				{	
					Context context = getApplicationContext();
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor edit = pref.edit();
					
					edit.putString("img_url", array.getJSONObject(i).getString("img_url").toString());			    
					edit.commit();    
					
				}	
							
			}
		} 
		catch (JSONException e) 
		{
			// The activity is only asked to close; the method still returns its list to the
			// caller.
			finish();
		}
		return g_DataList2;
	}
	
	/**
	 * Fields keep the raw JSON strings; time is parsed later in showBanner.
	 */
	class CourseListData2 {
		public String imgurl;
		public String time;	
		public String link;	
	}
	

	/**
	 * Blocking HTTP GET whose body lines are joined without breaks; any failure comes back as a
	 * plain Exception with only the message, and the connection manager is shut down in finally
	 * either way.
	 */
	public String getJson(String str) throws Exception
	{
		// 넘어온 str은 URL을 의미하는 값을 가진다.
		StringBuilder jsonHtml = new StringBuilder();
		HttpClient client1=new DefaultHttpClient();
		try {
			// 연결 url 설정

			HttpGet get=new HttpGet (str);
			HttpResponse response=client1.execute(get);
			

			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			// 읽은 데이터를 StringBuilder에 저장한다.
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				jsonHtml.append(line);
			}
			br.close();
		} catch (MalformedURLException e) {
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			client1.getConnectionManager().shutdown();
		}
		return jsonHtml.toString();
	}
	
	/**
	 * Splits on commas, rebuilds each path from slash-separated segments with "L_" before the
	 * sixth one (a/b/c/d/e/f.jpg gives a/b/c/d/e/L_f.jpg), and packs the paths three to a row.
	 * Empty tokens are dropped, so "//" collapses and ",," adds nothing.
	 */
	public ArrayList<CourseListData> JSONParser(String Name) 
	{		
		ArrayList<CourseListData> g_DataList = new ArrayList<CourseListData>();
		
		StringTokenizer mToken;

			String[] img = null;
			StringTokenizer mToken2;
			int tokenIndex;

		
			//IMG 파싱
			String addtoken;
			mToken = new StringTokenizer(Name, ",");
			img = new String[mToken.countTokens()];
			int i = 0;

			while(mToken.hasMoreElements() == true) {
				img[i] = mToken.nextToken(); 
				tokenIndex=0;	
				addtoken = "";
				mToken2=new StringTokenizer(img[i],"/");
				while(mToken2.hasMoreElements()==true){
					String temp=mToken2.nextToken(); 
					
					// The first segment opens the path with no leading slash; shorter paths keep
					// their segments unchanged.
					if(addtoken.equalsIgnoreCase("")==true) addtoken=temp;
					else if(tokenIndex==5) {
						// the sixth path segment gets the "L_" prefix
						addtoken=addtoken+"/L_"+temp;
					}
					else {
						addtoken=addtoken+"/"+temp;
					}
					tokenIndex++;
				}
				img[i]=addtoken;
				i++;
			}

			
			// This is the image count, not the row count.
			length2=i;
			
			// three images per list row
			for(i=0;i<((img.length+2)/3);i++){
				CourseListData course = new CourseListData();
				
				if((i*3+0)<img.length){
					course.img1=img[i*3+0];
					// Logs each slot assigned, row by row, at error level with an empty tag.
					Log.e("","imgurl 1 : "+course.img1);
				}
				if((i*3+1)<img.length){
					course.img2=img[i*3+1];
					Log.e("","imgurl 2 : "+course.img2);
				}
				if((i*3+2)<img.length){
					course.img3=img[i*3+2];
					Log.e("","imgurl 3 : "+course.img3);
				}

				g_DataList.add(course);

			}		
			
		
		return g_DataList;
	}
	
	/**
	 * A null slot means that cell of the row stays empty.
	 */
	class CourseListData {
		public String img1;
		public String img2;
		public String img3;		
	}
	
	/**
	 * If the drawable is a BitmapDrawable its bitmap is recycled; after that the drawable's
	 * callback is detached in every case.
	 */
	private static void recycleBitmap(ImageView iv) {
	    Drawable d = iv.getDrawable();
	    if(d instanceof BitmapDrawable) {
	        Bitmap b = ((BitmapDrawable)d).getBitmap();
	        b.recycle();
	    }
	    
	    d.setCallback(null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}
	
	/**
	 * Binds each row's three image slots, keeping the child views in a ViewHolder stored as the
	 * row's tag.
	 */
	private class PersonAdapter extends ArrayAdapter<CourseListData> {
		private ArrayList<CourseListData> items;

	
		public PersonAdapter(Context context, int textViewResourceId, ArrayList<CourseListData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
	
		@Override
		public CourseListData getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A recycled row keeps its old listeners and images, so listeners are always replaced
			// below and empty slots are cleared.
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listitem2, null);
	
				holder = new ViewHolder();
				v.setTag(holder);
				holder.m_item1 = (ImageView)v.findViewById(R.id.tv1);
				holder.m_item2 = (ImageView)v.findViewById(R.id.tv2);
				holder.m_item3 = (ImageView)v.findViewById(R.id.tv3);
				holder.pro2 = (ProgressBar)v.findViewById(R.id.pro2);
				holder.pro3 = (ProgressBar)v.findViewById(R.id.pro3);
			}
			else {
				holder = (ViewHolder)v.getTag();
			}
	
			final CourseListData p = items.get(position);
			if (p != null) {
				holder.m_item1.setOnClickListener(new View.OnClickListener() {
					
					
					
					public void onClick(View v) {
						if(p.img1 != null){
							Intent intent = new Intent(getApplicationContext(), Detail2Activity.class);
							intent.putExtra("length", Integer.toString(length2));
							intent.putExtra("int7", "66");
							// 1-based index over all images: row 1, first cell gives 1*3+1 = 4.
							intent.putExtra("position", Integer.toString(position*3+1));										
							startActivity(intent);					
						}
						
					}
				});
				
				holder.m_item2.setOnClickListener(new View.OnClickListener() {
					
					
					
					public void onClick(View v) {
						if(p.img2 != null){
							Intent intent = new Intent(getApplicationContext(), Detail2Activity.class);
							intent.putExtra("length", Integer.toString(length2));
							intent.putExtra("int7", "66");
							intent.putExtra("position", Integer.toString(position*3+2));										
							startActivity(intent);					
						}
						
					}
				});
				
				holder.m_item3.setOnClickListener(new View.OnClickListener() {
					
					
					
					public void onClick(View v) {
						if(p.img3 != null){
							Intent intent = new Intent(getApplicationContext(), Detail2Activity.class);
							intent.putExtra("length", Integer.toString(length2));
							intent.putExtra("int7", "66");
							intent.putExtra("position", Integer.toString(position*3+3));										
							startActivity(intent);					
						}
						
					}
				});
				
				// Every row JSONParser builds has img1 set, so slot 1 has no clearing branch.
				if(p.img1 != null) {
					ImageDownloader.download(URL10+p.img1, holder.m_item1);
				}
				if(p.img2 != null) {
					ImageDownloader.download(URL10+p.img2, holder.m_item2);
					// An empty slot gets its image cleared and its progress bar hidden so it shows
					// nothing left over from a recycled row.
					holder.pro2.setVisibility(View.VISIBLE);
				}
				else{
					holder.m_item2.setImageDrawable(null);
					holder.pro2.setVisibility(View.GONE);
				}
				if(p.img3 != null) {
					ImageDownloader.download(URL10+p.img3, holder.m_item3);
					holder.pro3.setVisibility(View.VISIBLE);
				}
				else{
					holder.m_item3.setImageDrawable(null);
					holder.pro3.setVisibility(View.GONE);
				}
			}
			return v;
		}
	
		class ViewHolder {
			ImageView m_item1;	
			ImageView m_item2;
			ImageView m_item3;
			ProgressBar pro2;
			ProgressBar pro3;
		}
	}	
}
