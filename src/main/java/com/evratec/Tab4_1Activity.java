/*
 * Builds a screen with a list of image thumbnails, three per row, under a rotating banner. The
 * thumbnail paths come from the comma-separated string DefaultActivity.s_str7, which JSONParser
 * packs into rows for PersonAdapter. The banners come from the JSON in DefaultActivity.s_result
 * and are parsed by JSONParser2 100 ms after onCreate. The handler then shows banner i through
 * showBanner, which stores the link and time that openBannerLink and the next delay read, and
 * advances i. onDestroy clears the handler so the loop ends with the screen.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab4_1Activity extends Activity implements AdapterView.OnItemClickListener {
		
		private ListView g_ListView;
		private PersonAdapter g_adapter;
		/**
		 * Banners parsed by JSONParser2 and indexed by i; null until the delayed parse has run.
		 */
		private ArrayList<CourseListData> g_courseListData;
		private ArrayList<CourseListData2> g_courseListData2;
		private String URL10 = "http://media.example/";
		ImageView img1;

		private final String URL = "http://api.example/shop/json_ex.php?mainImg=0";
		private String URL2 = "http://api.example/admin/json.php?get_banner=0";
		
		/**
		 * Link of the banner now on screen. showBanner sets it and openBannerLink sends it; it is
		 * null before the first banner shows.
		 */
		String link;
		private int time;
		/**
		 * Banner count set by JSONParser2. The rotation starts only when it is above 0, and i
		 * wraps at it.
		 */
		private int length = 0;
		/**
		 * Number of image paths parsed by JSONParser, sent to Detail2Activity as the total.
		 */
		private int length2 = 0;
		/**
		 * Index of the next banner to show; the loop counters named i inside the parsers are
		 * locals and leave it alone.
		 */
		private int i = 0;
		

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.tab4_1);
			
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN 
					,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			try {
				
				// This has to run before the adapter is built below, because PersonAdapter is
				// handed g_courseListData.
				g_courseListData = JSONParser(DefaultActivity.s_str7);

			} catch (Exception e) {
				e.printStackTrace();
			}

			img1 = (ImageView) findViewById(R.id.img1);

			img1.setOnClickListener(new ImageView.OnClickListener()
			{
				public void onClick(View v) {
					openBannerLink();
				}
			});

			// Runs on the main thread after 100 ms. Text shorter than 20 characters counts as no
			// banner data, and then the rotation never starts. JSONParser2 sets length as a side
			// effect, so the test below sees the parsed count.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if( DefaultActivity.s_result.length() >= 20 )
					{
						try {

							g_courseListData2 = JSONParser2(DefaultActivity.s_result);

							if(length > 0)	// 배너가 하나라도 있을 때만 돌린다
								handler.sendEmptyMessage(0);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}}, 100); // 밀리초

			
			Button bt100 = (Button)findViewById(R.id.bt100);
			bt100.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Tab04Activity.group4.back();
				}
			});
			
			g_ListView = (ListView)findViewById(R.id.list);
			g_ListView.setSmoothScrollbarEnabled(true);
			g_ListView.setFastScrollEnabled(true);
			g_ListView.setOnItemClickListener(this);

			g_adapter = new PersonAdapter(this, R.layout.listitem2, g_courseListData);
			g_ListView.setAdapter(g_adapter);
		}

		// rotates the banner image, waiting each banner's own show time
		Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {

				// showBanner reads i before the increment, so the first message shows banner 0 and
				// sets the time used for this message's delay.
				showBanner();
				
				i++;
				
				// Wraps the banner index, so banners cycle 0..length-1. The rotation starts only
				// when there is a banner.
				if(i==length)
				{
					i = 0;
				}

				// Reschedules itself with the delay set by the banner just shown, so each banner
				// waits its own showtime. The loop runs until the screen is destroyed.
				handler.sendEmptyMessageDelayed(0, time);
			}
		};

		/**
		 * Loads banner i from URL10 plus its img_url into img1 and keeps its link for a tap. It
		 * turns showtime from seconds into milliseconds, so showtime "5" gives a 5000 ms wait. A
		 * showtime that is not a whole number makes Integer.parseInt throw NumberFormatException.
		 */
		void showBanner() {
			CourseListData2 banner = g_courseListData2.get(i);

			ImageDownloader.download(URL10 + banner.imgurl, img1);
			link = banner.link;

			time = Integer.parseInt(banner.time)*1000;

		}
		
		/**
		 * Sends the link stored by showBanner to WebActivity under the extra "web", so a tap opens
		 * whichever banner is on screen.
		 */
		void openBannerLink() {
			Intent intent = new Intent(getApplicationContext(), WebActivity.class); 

			intent.putExtra("web" , link);
			startActivity(intent);
		}
		
		
/**
 * Expects an object whose "content" member holds an array of banners, each with img_url, showtime
 * and link. The last banner's img_url is also saved in the default SharedPreferences under
 * "img_url". A JSONException, for example a missing key, finishes the activity and returns the
 * list built so far, or null if the array was never read.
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
		         		// Updated for each element, so an empty array leaves length at 0 and no
		         		// rotation starts.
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
	  * Performs a blocking HTTP GET and returns the body without its line breaks, since readLine
	  * drops them and the lines are appended as they are. Any failure is rethrown as a plain
	  * Exception that carries only the message. The connection manager is shut down in every case,
	  * so each call needs its own client.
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
	 * Splits the input on commas into image paths and rebuilds each path segment by segment,
	 * adding "L_" before the sixth segment: "a/b/c/d/e/f.jpg" becomes "a/b/c/d/e/L_f.jpg".
	 * StringTokenizer skips empty pieces, so a leading or doubled slash disappears. Paths with
	 * fewer than six segments get no prefix.
	 */
	public ArrayList<CourseListData> JSONParser(String jsonen)
	{
        ArrayList<CourseListData> courseListData = new ArrayList<CourseListData>();
        
     	String pararr[];
		int i = 0;
		
		 StringTokenizer tk = new StringTokenizer(jsonen, ",");
			
			 pararr= new String[tk.countTokens()];
			 
			 while (tk.hasMoreElements()) {
				 
			 pararr[i] = tk.nextToken();

		    String path = "";

			 StringTokenizer tk2 = new StringTokenizer(pararr[i], "/");

		    		int j = 0;

		    		// rebuild the path, prefixing the sixth segment with "L_"
		    		while (tk2.hasMoreElements()) {

		    			String a = tk2.nextToken();
		    			
		    			if( path.equalsIgnoreCase("") )
		    			{
		    				path = a;
		    			}
		    			else
		    			{
			    			if( j == 5 )
			    			{
			    				path = path + "/L_" + a;
			    			}
			    			else
			    			{
			    				path = path + "/" + a;
			    			}
		    			}
		    			
		    			j++;

		    		}
		    		
		    		pararr[i] = path;

		    i++;

		}
		
		 length2 = i;
		int temp = 0;

		// three images per row
		while( temp < (i+2)/3)
        {
			CourseListData map = new CourseListData();
    		
    		int first = 3*temp;
    		if( first + 0< i ) map.img1 = pararr[first + 0];
    		if( first + 1< i ) map.img2 = pararr[first + 1];
    		if( first + 2< i ) map.img3 = pararr[first + 2];

    		courseListData.add(map);
    		
    		temp += 1;
        	}

        return courseListData;
    }

	/**
	 * One list row of up to three image paths; a null field means that cell has no image.
	 */
	class CourseListData {
		public String img1;
		public String img2;
		public String img3;
	}
	
	class CourseListData2 {
		public String imgurl;
		public String time;
		public String link;
	}

	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
	}

	/**
	 * Clearing every callback and message also drops the pending 100 ms parse if the screen closes
	 * before it runs.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}

	/**
	 * Keeps its own reference to the list it wraps, and getItem reads from that list directly.
	 */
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
		 * Reuses a recycled row through the ViewHolder in its tag. The three click listeners are
		 * bound again on every call, so they capture this row's data and position. The position
		 * extra counts images from 1 across rows: cell c of row pos is 3*pos+c, so the third cell
		 * of row 2 sends 9.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder vh;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listitem2, null);
				
				vh = new ViewHolder();
				v.setTag(vh);
				
				vh.m_item1 = (ImageView) v.findViewById(R.id.tv1);
				vh.m_item2 = (ImageView) v.findViewById(R.id.tv2);
				vh.m_item3 = (ImageView) v.findViewById(R.id.tv3);
				vh.pro2 = (ProgressBar) v.findViewById(R.id.pro2);
				vh.pro3 = (ProgressBar) v.findViewById(R.id.pro3);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			final CourseListData p = items.get(position);

			if (p != null) {
				
				final int pos = position;

				vh.m_item1.setOnClickListener(new ImageView.OnClickListener() {
					public void onClick(View v) {
						
						if( p.img1 != null)
						{
							Intent intent = new Intent(getApplicationContext(), Detail2Activity.class);
							intent.putExtra("length", Integer.toString(length2));
							intent.putExtra("int7", "77");
							intent.putExtra("position", Integer.toString(3*pos+1));
							startActivity(intent);
						}

					}});

						vh.m_item2.setOnClickListener(new ImageView.OnClickListener() {
							
							public void onClick(View v) {
								
								if( p.img2 != null)
								{
									Intent intent = new Intent(getApplicationContext(), Detail2Activity.class);
									intent.putExtra("length", Integer.toString(length2));
									intent.putExtra("int7", "77");
									intent.putExtra("position", Integer.toString(3*pos+2));
									startActivity(intent);
								}
							}
						});

							vh.m_item3.setOnClickListener(new ImageView.OnClickListener() {
								
								public void onClick(View v) {
									
									if( p.img3 != null)
									{
										Intent intent = new Intent(getApplicationContext(), Detail2Activity.class);
										intent.putExtra("length", Integer.toString(length2));
										intent.putExtra("int7", "77");
										intent.putExtra("position", Integer.toString(3*pos+3));
										startActivity(intent);
									}
								}
							});

				// A missing second or third image clears its cell and hides its progress bar; a
				// present one shows the bar again, since rows are reused.
				if( p.img1 != null)
				{
					// The first cell has no progress bar, so only cells 2 and 3 change one.
					ImageDownloader.download(URL10 + p.img1, vh.m_item1);
				}

				if( p.img2 != null)
				{
					ImageDownloader.download(URL10 + p.img2, vh.m_item2);
					vh.pro2.setVisibility(ProgressBar.VISIBLE);
				}
				else
				{
					vh.m_item2.setImageDrawable(null);
					vh.pro2.setVisibility(ProgressBar.GONE);
				}


				if( p.img3 != null)
				{
					ImageDownloader.download(URL10 + p.img3, vh.m_item3);
					vh.pro3.setVisibility(ProgressBar.VISIBLE);
				}
				else
				{
					vh.m_item3.setImageDrawable(null);
					vh.pro3.setVisibility(ProgressBar.GONE);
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
