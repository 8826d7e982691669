/*
 * Builds a full-screen page with a rotating banner and a three-column image grid, both from
 * strings that DefaultActivity already holds. onCreate first splits s_str1 into grid rows for
 * PersonAdapter. About 100 ms later it parses s_result into banner entries and, if any exist,
 * starts the handler loop, which calls showBanner for index i and reschedules itself. The loop,
 * showBanner and the banner click share the fields i, length, time and link, while the parser and
 * the grid clicks share length2. onDestroy clears the handler queue so the loop stops when the
 * screen closes.
 */
package com.evratec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Tab1_1Activity extends Activity implements
AdapterView.OnItemClickListener{
	/**
	 * Prefix joined to every relative image path, for both banners and grid cells.
	 */
	private String URL10="http://images.example/";
	private final String URL = "http://api.example/app/json_ex.php?mainImg=0";
	private String URL2="http://api.example/admin/json.php?get_banner=0";
	private ListView g_ListView;
	private PersonAdapter g_adapter;
	private ArrayList<CourseListData> g_courseListData;//리스트뷰 안의 데이터 형태
	private ArrayList<CourseListData2> g_courseListData2;
	/**
	 * length counts the parsed banners and bounds the rotation index i; length2 is the total
	 * number of comma tokens, sent to DetailActivity on every grid click.
	 */
	private int length=0,length2=0;
	ImageView img1;
	/**
	 * Target of the banner click; it is null until the first banner is shown, so an earlier click
	 * starts WebActivity with a null extra.
	 */
	String link;
	/**
	 * Display time in milliseconds of the banner now on screen; showBanner writes it and
	 * handleMessage uses it as the next delay.
	 */
	private int time;
	/**
	 * Index of the next banner to show; the wrap in handleMessage keeps it in 0..length-1.
	 */
	private int i=0;
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab1_1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        try {
        	// This must run before the adapter is built at the end of onCreate; if it throws,
        	// g_courseListData stays null and the adapter receives null.
        	g_courseListData = JSONParser(DefaultActivity.s_str1);
		} catch (Exception e2) {
			e2.printStackTrace();
		}        
        img1 = (ImageView)findViewById(R.id.img1);
        img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBannerLink();
			}
		});
        // The 100 ms delay runs the banner parse after onCreate returns, on the handler's thread;
        // an s_result shorter than 20 characters is never parsed, so no rotation starts.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(DefaultActivity.s_result.length() >= 20){
					try {
		        		// JSONParser2 sets length as a side effect, and the next line checks it.
		        		g_courseListData2 = JSONParser2(DefaultActivity.s_result);
						if(length > 0)	// 배너가 하나라도 있을 때만 돌린다
							handler.sendEmptyMessage(0);
					} catch (Exception e1) {e1.printStackTrace();}
				}
			}
		}, 100);
        
	      Button bt = (Button)this.findViewById(R.id.bt100);
	      bt.setOnClickListener(new OnClickListener() {
	       @Override
	       public void onClick(View v) {
	        Tab01Activity.group1.back();
	       }
	   });
	   
      g_ListView = (ListView) findViewById(R.id.list);
      
      g_ListView.setSmoothScrollbarEnabled( true );
      g_ListView.setFastScrollEnabled(true);
     
      // Row clicks do nothing because onItemClick is empty; the clicks are handled per image
      // inside PersonAdapter.getView.
      g_ListView.setOnItemClickListener(this);
    
      g_adapter = new PersonAdapter(this, R.layout.listitem2,  g_courseListData);
      g_ListView.setAdapter(g_adapter);
 }
	// Rotates the banner, showing each entry for its own display time
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Banner i is shown first, then i advances and wraps to 0 after the last one. With
			// three banners whose showtime is 5, 3 and 4, index 0 shows and the next message comes
			// 5000 ms later, then index 1 for 3000 ms, index 2 for 4000 ms, and back to 0.
			showBanner();
			i++;
			if(i==length)i=0;
			// The delay is the current banner's own display time, which showBanner() has just set, so
			// each banner stays up for its own showtime.
			handler.sendEmptyMessageDelayed(0, time);
		}
	};
	void showBanner(){
		// Needs at least i+1 entries in g_courseListData2; the loop only starts when length > 0.
		CourseListData2 banner = g_courseListData2.get(i);
		ImageDownloader.download(URL10+banner.imgurl, img1);
		link=banner.link;
		// showtime is seconds as text, so "5" becomes 5000 ms; parseInt throws
		// NumberFormatException on non-numeric text.
		time=Integer.parseInt(banner.time)*1000;
	}
	void openBannerLink(){
		// link belongs to the banner now on screen, because showBanner sets it before i advances.
		Intent intent = new Intent(getApplicationContext(),WebActivity.class);
		intent.putExtra("web", link);
		startActivity(intent);
	}
    public ArrayList<CourseListData2> JSONParser2 (String json) 
    {
	    ArrayList<CourseListData2> results = null;    

	    try
	       {
	       // The text of the content value is parsed again as a JSONArray; each element needs
	       // img_url, showtime and link, or getString throws JSONException.
	       JSONObject jsonObject = new JSONObject(json);    
	       JSONArray contacts = new JSONArray( jsonObject.getString("content") );
	
	       CourseListData2 info;
	       // results is assigned before the loop, so a JSONException inside the loop returns the
	       // entries read so far while finish() is called; a failure before this line returns
	       // null.
	       results = new ArrayList<CourseListData2>();
	       
	       for (int i = 0; i < contacts.length(); i++ ) {
	            info = new CourseListData2();
	            
	            info.imgurl = contacts.getJSONObject(i).getString("img_url").toString();
	            info.time = contacts.getJSONObject(i).getString("showtime").toString();
	            info.link = contacts.getJSONObject(i).getString("link").toString();
	            
	            results.add(info);  
	            length = results.size();	// 읽어 낸 배너 수
	            // Only for the last element, its img_url is stored under "img_url" in the default
	            // shared preferences; commit() writes synchronously.
	            if (i+1 == contacts.length()){
	    			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    			Editor edit = pref.edit();
	    			edit.putString("img_url", contacts.getJSONObject(i).getString("img_url").toString());
	    			edit.commit();
	            }
	       }
	    } 
	    catch (JSONException e) { finish(); }
	        
	    return results; 
	}   
    
    /**
     * Performs a blocking HTTP GET and joins the body's lines without separators. Each call
     * creates a new client and shuts down its connection manager in finally. Every failure is
     * rethrown as a plain Exception that carries only the message.
     */
    public String getJson(final String sUrl) throws Exception{
      StringBuilder sb = new StringBuilder();
      HttpClient client = new DefaultHttpClient();
      try{
       HttpGet get = new HttpGet(sUrl);
       HttpResponse res = client.execute(get);
      
       BufferedReader bufreader = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));
       String line = null;
       while((line = bufreader.readLine()) != null){
        sb.append(line);
       }
       bufreader.close();
      }catch(MalformedURLException e){
       throw new Exception(e.getMessage());
      }catch(IOException e){
       throw new Exception(e.getMessage());
      }catch(Exception e){
       throw new Exception(e.getMessage());
      }finally{
       client.getConnectionManager().shutdown();
      }
      return sb.toString();
    }
    
    /**
     * Splits the string on commas and groups the tokens three to a row. For "a,b,c,d,e" there are
     * 5 tokens and (5+2)/3 = 2 rows, [a,b,c] and [d,e,null]. StringTokenizer skips empty tokens
     * between adjacent commas, and an empty string gives no rows.
     */
    public  ArrayList<CourseListData> JSONParser (String s_string) 
    {
    	ArrayList<CourseListData> results = new ArrayList<CourseListData>();
    	//리턴할 변수 results 선언
    	CourseListData info;
    	//info 선언     
    	StringTokenizer topToken = new StringTokenizer(s_string  , ",");
    	//스트링 토크나이저를 사용하여 콤마(,)기준으로 자르기                
    	final String[] topArray = new String[topToken.countTokens()];
    	int i=0;
    	while(topToken.hasMoreElements())
    	{
    		topArray[i++] = topToken.nextToken();
    	}
    	// length2 keeps the total token count for the DetailActivity extras.
    	length2=i;
    	// (i+2)/3 rounds up, so a partial last row is kept; row k exists only when 3k < i, so
    	// every row has img1 set and only img2 and img3 can be null.
    	for (int k=0; k<(i+2)/3; k++) 
    	{
    		info = new CourseListData();   
    		if(k*3+0<i)info.img1 = topArray[k*3+0];  
    		if(k*3+1<i)info.img2 = topArray[k*3+1];
    		if(k*3+2<i)info.img3 = topArray[k*3+2];   
    		results.add(info);  
    	}
    	return results ; 
    }

    /** 
     * 
     * 아래는 리스트뷰를 사용하여 출력하는데 필요한 클릭, 저장 클래스들 
     * 
     * **/  
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    }

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and runnable, including the 100 ms startup
		// parse if it has not run yet.
		handler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}
    
    /**
     * One grid row holding up to three image paths, filled left to right.
     */
    class CourseListData 
    {
    	public String img1;
    	public String img2;
    	public String img3;
    }
    /**
     * One banner entry: an image path, the showtime in seconds as text, and the click target.
     */
    class CourseListData2
    {
    	public String imgurl;
    	public String time;
    	public String link;
    }
    
    /**
     * Keeps its own reference to the list it is given and reads rows from that list directly.
     */
    private class PersonAdapter extends ArrayAdapter<CourseListData>
    {  
    	private ArrayList<CourseListData> items;     
    	public PersonAdapter(Context context, int textViewResourceId, ArrayList<CourseListData> objects)
    	{         
    		super(context, textViewResourceId, objects);            
    		this.items = objects;    
    	}
    	public CourseListData getItem(int i)
    	{
    		return items.get(i);
    	} 
    	public View getView(final int position, View convertView, ViewGroup parent) 
    	{   
    		View v = convertView;  
    		ViewHolder holder;
    		// A new row is inflated only when no recycled view is passed in; the holder is stored
    		// as the view tag so a recycled row can reach its children.
    		if(v == null) 
    		{  
    			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			v = vi.inflate(R.layout.listitem2, null);   
    			holder = new ViewHolder();   
    			v.setTag(holder);   
    			
    			holder.m_item1 = (ImageView) v.findViewById(R.id.tv1); 
    			holder.m_item2 = (ImageView) v.findViewById(R.id.tv2);
    			holder.m_item3 = (ImageView) v.findViewById(R.id.tv3);
    			holder.pro2 = (ProgressBar) v.findViewById(R.id.pro2);
    			holder.pro3 = (ProgressBar) v.findViewById(R.id.pro3);
    		}
    		else
    		{
    			holder = (ViewHolder)v.getTag();
    		}
    		
    		final CourseListData p = items.get(position);
    		
    		if (p != null) 
    		{ 
    			// The views are looked up again on every bind, so the holder fields are refreshed
    			// even for recycled rows.
    			holder.pro2 = (ProgressBar) v.findViewById(R.id.pro2);
    			holder.pro3 = (ProgressBar) v.findViewById(R.id.pro3);
    			holder.m_item1 = (ImageView) v.findViewById(R.id.tv1);
    			// Listeners are replaced on every bind because a recycled row may have shown
    			// another position; each one captures this row's p and position, and a click on an
    			// empty slot does nothing.
    			holder.m_item1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(p.img1!=null){
						Intent intent = new Intent(getApplicationContext(),DetailActivity.class);
						intent.putExtra("length",Integer.toString(length2));
						intent.putExtra("int7", "11");
						// The position extra is a 1-based index into the token list: the first
						// image of row 2 gives 2*3+1 = 7. On this page "int7" is "11".
						intent.putExtra("position",Integer .toString(position*3+1));
						startActivity(intent);
						}}
				});
    			holder.m_item2 = (ImageView) v.findViewById(R.id.tv2);
    			holder.m_item2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(p.img2!=null){
						Intent intent = new Intent(getApplicationContext(),DetailActivity.class);
						intent.putExtra("length",Integer.toString(length2));
						intent.putExtra("int7", "11");
						intent.putExtra("position",Integer .toString(position*3+2));
						startActivity(intent);
					}}
				});
    			holder.m_item3 = (ImageView) v.findViewById(R.id.tv3);
    			holder.m_item3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(p.img3!=null){
						Intent intent = new Intent(getApplicationContext(),DetailActivity.class);
						intent.putExtra("length",Integer.toString(length2));
						intent.putExtra("int7", "11");
						intent.putExtra("position",Integer .toString(position*3+3));
						startActivity(intent);
						
					}}
				});
    			
    			// img1 has no else branch because every row has a first image; slots 2 and 3 clear
    			// the image and hide the progress bar when empty, so a recycled row shows nothing
    			// stale.
    			if (p.img1 != null) 
    			{
    				ImageDownloader.download(URL10+p.img1, holder.m_item1);
    			}
    			if (p.img2 != null) 
    			{
    				ImageDownloader.download(URL10+p.img2, holder.m_item2);
    				holder.pro2.setVisibility(View.VISIBLE);
    			}else
    			{
    				holder.m_item2.setImageDrawable(null);
    				holder.pro2.setVisibility(View.GONE);
    			}
    			if (p.img3 != null) 
    			{
    				ImageDownloader.download(URL10+p.img3, holder.m_item3);
    				holder.pro3.setVisibility(View.VISIBLE);
    			}else
    			{
    				holder.m_item3.setImageDrawable(null);
    				holder.pro3.setVisibility(View.GONE);
    			}
    		}
    		return v;
    	}
    	/**
    	 * Holds the row's three images and the progress bars of slots 2 and 3.
    	 */
    	class ViewHolder {
    		ImageView m_item1,m_item2,m_item3;
    		ProgressBar pro2,pro3;
    	}
    } 
}
