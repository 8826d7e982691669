/*
 * Shows notices in an expandable list under a rotating banner. The notices are fetched from URL2
 * on a background thread, parsed by JSONParser and appended to the adapter on the main thread.
 * Tapping a row shows or hides its body. The banners come from DefaultActivity.s_result after 100
 * ms, and the handler shows them one at a time through showBanner, which keeps the link for
 * openBannerLink and the delay for the next step. onDestroy clears the handler.
 */
package com.evratec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab5Activity extends Activity implements AdapterView.OnItemClickListener {
		
		private ListView g_ListView;
		private PersonAdapter g_adapter;
		private ArrayList<CourseListData> g_courseListData;
		private ArrayList<CourseListData2> g_courseListData2;
		ImageView img1;
		String link;
		private int time;
		
		private String URL10 = "http://media.example/";

		/**
		 * Field initialisers run in order, so URL10 must be declared above this line for the
		 * concatenation to see its value.
		 */
		private String URL2 = URL10 + "shop/json.php?get_notice=0";
		
		/**
		 * Index of the next banner, shared by the handler and showBanner.
		 */
		int i = 0;
		/**
		 * Banner count set by JSONParser2; a value of 0 keeps the rotation from starting.
		 */
		private int length = 0;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.tab5);
			
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// The list starts empty and the adapter shows it; the notices are fetched off the main
			// thread and added on it. On failure the list stays empty.
			g_courseListData = new ArrayList<CourseListData>();
			new Thread(new Runnable() {
				public void run() {
					try {
						// getJson blocks on the network, which is why this runs on its own thread.
						// JSONParser returns null when the array could not be read.
						final ArrayList<CourseListData> list = JSONParser(getJson(URL2));
						// The adapter must be changed on the main thread. The posted runnable also
						// runs only after onCreate returns, so g_adapter, which is assigned
						// further down, is set by then. ArrayAdapter.addAll adds to the same list
						// the adapter was built with, which PersonAdapter reads as items.
						runOnUiThread(new Runnable() {
							public void run() {
								if (list != null)
									g_adapter.addAll(list);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			Button bt100 = (Button)findViewById(R.id.bt100);
			bt100.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					finish();
				}
			});
			
			img1 = (ImageView) findViewById(R.id.img1);

			img1.setOnClickListener(new ImageView.OnClickListener()
			{
				public void onClick(View v) {
					openBannerLink();
				}
			});

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread after 100 ms, and text under 20 characters counts as
					// no banners. JSONParser2 sets length, which the next test reads.
					if( DefaultActivity.s_result.length() >= 20 )
					{
						try {

							g_courseListData2 = JSONParser2(DefaultActivity.s_result);

							if(length > 0)	// 배너가 하나라도 있을 때만 돌린다
								handler.sendEmptyMessage(0);
							
							g_courseListData = JSONParser(getJson(URL2));

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}}, 100); // 밀리초

			g_ListView = (ListView)findViewById(R.id.list);
			g_ListView.setSmoothScrollbarEnabled(true);
			g_ListView.setFastScrollEnabled(true);
			g_ListView.setOnItemClickListener(this);

			g_adapter = addListData();
			g_ListView.setAdapter(g_adapter);
		}

		// rotates the banner image, waiting each banner's own show time
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Shows banner i before advancing it, so the first message shows banner 0, and the
				// delay below is that banner's showtime.
				showBanner();
				
				i++;
				
				// Wraps to 0 after the last banner.
				if(i==length)
				{
					i = 0;
				}

				handler.sendEmptyMessageDelayed(0, time);
			}
			
		};

		/**
		 * Loads banner i into img1 from URL10 plus its img_url and keeps its link. It converts
		 * showtime from seconds to milliseconds, so "3" waits 3000 ms. A showtime that is not a
		 * whole number makes parseInt throw.
		 */
		void showBanner() {
			CourseListData2 banner = g_courseListData2.get(i);

			ImageDownloader.download(URL10 + banner.imgurl, img1);
			link = banner.link;

			time = Integer.parseInt(banner.time)*1000;

		}
		
		/**
		 * Opens the link of the banner on screen, which showBanner saved.
		 */
		void openBannerLink() {
			Intent intent = new Intent(getApplicationContext(), WebActivity.class); 

			intent.putExtra("web", link);
			startActivity(intent);
		}
		
		
/**
 * Reads banners from the array held in "content", making one CourseListData2 per element, and
 * keeps length equal to the list size. The last banner's img_url is stored in the default
 * SharedPreferences under "img_url". On a JSONException the activity finishes and the list built
 * so far, or null, is returned.
 */
public ArrayList<CourseListData2> JSONParser2(String json)
		
	{
 
       ArrayList<CourseListData2> courseListData2 = null;
        
		try {
					JSONObject jobj = new JSONObject(json);
		         	JSONArray joArray = new JSONArray(jobj.getString("content"));
		
		         	courseListData2 = new ArrayList<CourseListData2>();

		         	for(int i = 0; i< joArray.length(); i++)
		         	{
		         		CourseListData2 map = new CourseListData2();
		         	
		         		map.imgurl = joArray.getJSONObject(i).getString("img_url").toString();
		         		map.time = joArray.getJSONObject(i).getString("showtime").toString();
		         		map.link = joArray.getJSONObject(i).getString("link").toString();

		         		courseListData2.add(map);
		         		length = courseListData2.size();	// 읽어 낸 배너 수
		         		
		         		// remember the last banner's image url
		         		if( i+1 == joArray.length() )
		         		{
		    	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    	            SharedPreferences.Editor editor = prefs.edit();
		    	            
		    	            editor.putString("img_url", joArray.getJSONObject(i).getString("img_url").toString());
		    	            
		    	            editor.commit();
		         		}
		         	}
	
			   } catch (JSONException e) {  
			   
				   finish();
			}
		
		return courseListData2;
		
	}

	 /**
	  * Performs a blocking HTTP GET that returns the body with the line breaks dropped by
	  * readLine. Failures are rethrown as a plain Exception with the same message, and the client
	  * is shut down in all cases.
	  */
	 public String getJson(String url) throws Exception {

	        StringBuilder jsonHtml = new StringBuilder();
	        DefaultHttpClient client = new DefaultHttpClient();  //Client 생성
	        try {

	            //URL 설정하고 접속하기
	            HttpGet get = new HttpGet(url);

	            HttpResponse response = client.execute(get);

	            // Response 처리
	            BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

	            // 문자열 처리
	            String line = "";
	            while ((line = br.readLine()) != null) {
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
	            client.getConnectionManager().shutdown();
	        }

	        return jsonHtml.toString();
	    }
	
	
	/**
	 * Turns the "content" array into notices with title, reg_date and contents. substring(5, 10)
	 * keeps characters 5 to 9, which for a value shaped like yyyy-mm-dd hh:mm:ss is the mm-dd
	 * part. A reg_date shorter than 10 characters throws StringIndexOutOfBoundsException, which
	 * this catch does not handle. A JSONException finishes the activity and returns the list built
	 * so far, or null.
	 */
	public ArrayList<CourseListData> JSONParser(String json) {

        ArrayList<CourseListData> courseListData = null;

        try {
	         	JSONObject jobj = new JSONObject(json);
	         	JSONArray joArray = new JSONArray(jobj.getString("content"));
	
	         	courseListData = new ArrayList<CourseListData>();
	         
	         	for(int i = 0; i< joArray.length(); i++)
	         	{
	         		CourseListData map = new CourseListData();
	         	
	         		map.title = joArray.getJSONObject(i).getString("title").toString();
	         		map.time = joArray.getJSONObject(i).getString("reg_date").toString().substring(5, 10);
	         		map.main = joArray.getJSONObject(i).getString("contents").toString();

	         		courseListData.add(map);
	         	}

		   } catch (JSONException e) {  
			   finish();
		}
        
        return courseListData;
    }

	/**
	 * Wraps g_courseListData, which is still empty at this point, so the adapter and the field
	 * share one list that the fetch thread's addAll fills.
	 */
	private PersonAdapter addListData() {
		g_adapter = new PersonAdapter(this, R.layout.listitem4, g_courseListData);
		return g_adapter;
	}

	/**
	 * One notice: time is the trimmed reg_date text, and main is the body shown when the row
	 * opens.
	 */
	class CourseListData {
		public String time;
		public String title;
		public String main;
	}
	
	class CourseListData2 {
		public String imgurl;
		public String link;
		public String time;
	}

	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}

	private class PersonAdapter extends ArrayAdapter<CourseListData> {

		public PersonAdapter(Context context, int textViewResourceId, ArrayList<CourseListData> object) {
			super(context, textViewResourceId, object);
			items = object;
		}

		private ArrayList<CourseListData> items;

		@Override
		public CourseListData getItem(int position) {
			return items.get(position);
		}

		/**
		 * Inflates a new row on every call and ignores convertView. Because of that, an open state
		 * set by a tap is not carried over to the next bind of that position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;

				ViewHolder vh;
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listitem4, null);
				
				vh = new ViewHolder();
				v.setTag(vh);

			final CourseListData p = items.get(position);

			if (p != null) {
				
				vh.ll = (LinearLayout) v.findViewById(R.id.ll);
				
				final ImageView img1 = (ImageView) v.findViewById(R.id.img1);
				TextView m_item1 = (TextView) v.findViewById(R.id.tv1);
				TextView m_item3 = (TextView) v.findViewById(R.id.tv3);
				final TextView m_item4 = (TextView) v.findViewById(R.id.tv4);
				
				// toggles the notice body open and closed
				vh.ll.setOnClickListener(new LinearLayout.OnClickListener()
				{
					public void onClick(View vp) {
						
							// Each row is open while its body shows.
							if( m_item4.getVisibility() != TextView.VISIBLE )
							{
								img1.setBackgroundResource(R.drawable.ddd2);
								// The body text is set from p.main each time the row opens, not
								// when the row is bound.
								m_item4.setText(p.main);
								m_item4.setVisibility(TextView.VISIBLE);
							}
							else{
								img1.setBackgroundResource(R.drawable.ddd1);
								m_item4.setVisibility(TextView.GONE);
							}

					}
				});

				if (m_item1 != null) {
					m_item1.setText(p.title);
				}

				if (m_item3 != null) {
					m_item3.setText(p.time);
				}

			}

			return v;
		}
		
		/**
		 * Only the tappable row layout is cached; the other views are looked up again on each
		 * bind.
		 */
		class ViewHolder {
			
			LinearLayout ll;
		}
		
	}
	
}
