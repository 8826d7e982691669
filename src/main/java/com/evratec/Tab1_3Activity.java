/*
 * Shows a grid of images built from the comma-separated list in DefaultActivity.s_str3, with a
 * rotating banner above it. onCreate splits that list into rows of three image names for
 * PersonAdapter. About 100 ms later, on the main thread, it parses banner JSON from
 * DefaultActivity.s_result. The handler then cycles the banners through showBanner, which sets the
 * shared fields i, link and time that the banner click and the next delay read. Tapping a grid
 * cell opens DetailActivity with that cell's 1-based index in the flat list and the total image
 * count kept in length2.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab1_3Activity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows of up to three image names for the grid; assigned only if JSONParser returns without
	 * throwing.
	 */
	private ArrayList<CourseListData> g_courseListData;
	/**
	 * Banners parsed from DefaultActivity.s_result; null until the delayed parse runs, and null
	 * again if the outer JSON cannot be read.
	 */
	private ArrayList<CourseListData2> g_courseListData2;
	private ListView g_ListView;
	private PersonAdapter g_adapter;
	/**
	 * Prefix for every image path, banner and grid alike; names from the data are appended to it
	 * unchanged.
	 */
	private String URL10 = "http://images.example/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab1_3);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			// Grid rows must exist before the adapter below is built; an exception here is only
			// logged, and the adapter then gets whatever g_courseListData holds.
			g_courseListData = JSONParser(DefaultActivity.s_str3);

		} catch (Exception e) {
			e.printStackTrace();
		}

		img1 = (ImageView) findViewById(R.id.img1);

		// A tap opens the link showBanner stored last; before the first banner is shown, link is
		// still null.
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBannerLink();

			}

		});

		// Banner parsing is deferred 100 ms and runs on this handler's thread, so the rotation
		// starts only after the rest of onCreate has set up the screen.
		handler.postDelayed(new Runnable() {

			public void run() {
				// Text shorter than 20 characters is not parsed, so length stays 0 and no rotation
				// starts.
				if (DefaultActivity.s_result.length() >= 20) {
					try {
						g_courseListData2 = JSONParser2(DefaultActivity.s_result);
						if (length > 0)	// 배너가 하나라도 있을 때만 돌린다
							handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, 100);

		Button bt100 = (Button) findViewById(R.id.bt100);
		bt100.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Back navigation is handed to the shared Tab01Activity.group1 rather than calling
				// finish() here.
				Tab01Activity.group1.back();

			}

		});

		g_ListView = (ListView) this.findViewById(R.id.list);

		g_ListView.setSmoothScrollbarEnabled(true);
		g_ListView.setFastScrollEnabled(true);
		g_ListView.setOnItemClickListener(this);
		g_adapter = new PersonAdapter(this, R.layout.listitem2,
				g_courseListData);
		g_ListView.setAdapter(g_adapter);
	}

	private final String URL = "http://api.example/app/json_ex.php?mainImg=0";
	private String URL2 = "http://api.example/admin/json.php?get_banner=0";
	ImageView img1;
	/**
	 * Delay in milliseconds before the next banner; showBanner sets it from the banner it just
	 * displayed.
	 */
	private int time;
	/**
	 * Number of banners read by JSONParser2; while it is 0, the rotation is never started.
	 */
	private int length = 0;
	/**
	 * Total image names read by JSONParser; sent to DetailActivity as the "length" extra.
	 */
	private int length2 = 0;
	/**
	 * Index of the banner to show next; handleMessage and showBanner both use it.
	 */
	private int i = 0;
	/**
	 * Link of the banner now on screen, read by openBannerLink.
	 */
	String link;

	// Rotates through the banners, waiting each banner's own show time
	private Handler handler = new Handler() {
		// Each message shows banner i, advances i with wrap-around and queues the next message.
		// For example, with 3 banners i runs 0, 1, 2, then back to 0, and a showtime of "5" keeps
		// that banner up for 5000 ms.
		public void handleMessage(Message msg) {
			showBanner();
			i++;
			if (i == length)
				i = 0;
			handler.sendEmptyMessageDelayed(0, time);

		}
	};

	/**
	 * Loads banner i into img1 and records its link and show time. showtime must be a whole number
	 * of seconds, or parseInt throws inside handleMessage.
	 */
	void showBanner() {

		CourseListData2 banner = g_courseListData2.get(i);

		ImageDownloader.download(URL10 + banner.imgurl, img1);

		link = banner.link;

		time = Integer.parseInt(banner.time) * 1000;
	}

	/**
	 * Passes the current link to WebActivity under the "web" extra, starting it from the
	 * application context.
	 */
	void openBannerLink() {

		Intent myIntent = new Intent(getApplicationContext(), WebActivity.class);
		myIntent.putExtra("web", link);
		startActivity(myIntent);

	}

	/**
	 * Reads the "content" value as text and parses it again as an array of banners, each needing
	 * img_url, showtime and link.
	 */
	public ArrayList<CourseListData2> JSONParser2(String pdata) {

		JSONObject json_data;

		ArrayList<CourseListData2> courseInfo2 = null;

		try {

			json_data = new JSONObject(pdata);

			JSONArray jArray = new JSONArray(json_data.getString("content"));

			courseInfo2 = new ArrayList<CourseListData2>();

			for (int i = 0; i < jArray.length(); ++i) {
				CourseListData2 courseInfo = new CourseListData2();
				courseInfo.imgurl = jArray.getJSONObject(i).getString("img_url")
						.toString();
				courseInfo.time = jArray.getJSONObject(i)
						.getString("showtime").toString();
				courseInfo.link = jArray.getJSONObject(i).getString("link")
						.toString();

				courseInfo2.add(courseInfo);
				this.length = courseInfo2.size();	// 읽어 낸 배너 수

				// After the last entry, its img_url is saved in the default shared preferences
				// under "img_url"; an empty array saves nothing.
				if (i + 1 == jArray.length()) {
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("img_url", jArray.getJSONObject(i)
							.getString("img_url").toString());
					editor.commit();
				}

			}

		} catch (JSONException e) {
			// finish() only closes the screen; the method still returns a partial list, or null if
			// the outer parse failed.
			finish();
		}
		return courseInfo2;
	}

	/**
	 * Fetches a URL with a GET and returns the body with its line breaks dropped, since lines are
	 * appended without separators. Every failure is rethrown as a plain Exception carrying only
	 * the message. The connection manager is shut down either way, so each call uses a fresh
	 * client.
	 */
	public String getJson(String a) throws Exception {
		StringBuilder sb = new StringBuilder();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {

			HttpGet get = new HttpGet(a);

			HttpResponse response = httpClient.execute(get);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();

		} catch (MalformedURLException e) {
			// handle invalid URL
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			// handle I/O
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return sb.toString();
	}

	/**
	 * Splits the list on commas and groups the names in threes, one CourseListData per grid row.
	 * (ci + 2) / 3 rounds the row count up: 7 names give 3 rows, and the last row holds only img1.
	 * StringTokenizer drops empty tokens, so "a,,b" yields 2 names, and an empty string yields an
	 * empty list.
	 */
	public ArrayList<CourseListData> JSONParser(String pdata) {

		ArrayList<CourseListData> courseInfo = new ArrayList<CourseListData>();

		StringTokenizer st = new StringTokenizer(pdata, ",");
		// 토큰을 배열로 옮기는 과정
		int cnt = st.countTokens();
		String[] arr = new String[cnt];
		int ci = 0;
		while (st.hasMoreElements()) {
			arr[ci] = st.nextToken();
			ci++;
		}

		// The detail screen gets this flat count, not the row count.
		length2 = ci;

		for (int j = 0; j < (ci + 2) / 3; ++j) {
			CourseListData m_courseInfo = new CourseListData();

			if (j * 3 + 0 < ci)
				m_courseInfo.img1 = arr[3 * j + 0];
			if (j * 3 + 1 < ci)
				m_courseInfo.img2 = arr[3 * j + 1];
			if (j * 3 + 2 < ci)
				m_courseInfo.img3 = arr[3 * j + 2];

			courseInfo.add(m_courseInfo);
		}
		return courseInfo;

	}

	/**
	 * One grid row; a null field marks an empty cell, which getView clears and the click handlers
	 * ignore.
	 */
	class CourseListData {
		public String img1;
		public String img2;
		public String img3;
	}

	/**
	 * Binds each row's three image cells. Click listeners are re-attached on every bind, so a
	 * reused row opens the images of its current position.
	 */
	private class PersonAdapter extends ArrayAdapter<CourseListData> {
		private ArrayList<CourseListData> items;

		public PersonAdapter(Context context, int textViewResourceId,
				ArrayList<CourseListData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public CourseListData getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// A row is inflated only when no recycled view is given, and its holder is kept as the
			// view's tag.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.listitem2, null);
				holder = new ViewHolder();
				view.setTag(holder);

				holder.m_item1 = (ImageView) view.findViewById(R.id.tv1);
				holder.m_item2 = (ImageView) view.findViewById(R.id.tv2);
				holder.m_item3 = (ImageView) view.findViewById(R.id.tv3);

				holder.pro2 = (ProgressBar) view.findViewById(R.id.pro2);
				holder.pro3 = (ProgressBar) view.findViewById(R.id.pro3);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			final CourseListData p = items.get(position);
			if (p != null) {
				// Views are looked up again on every bind, so the holder always points into the
				// row view being returned.
				holder.pro2 = (ProgressBar) view.findViewById(R.id.pro2);
				holder.pro3 = (ProgressBar) view.findViewById(R.id.pro3);

				holder.m_item1 = (ImageView) view.findViewById(R.id.tv1);

				// Cell k of row p maps to flat index p*3+k; for example, row 2, third cell gives
				// 9. The "int7" extra is the fixed value "33" on this screen.
				holder.m_item1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (p.img1 != null) {
							Intent myIntent = new Intent(
									getApplicationContext(),
									DetailActivity.class);
							myIntent.putExtra("length", Integer
									.toString(length2));
							myIntent.putExtra("int7", "33");
							myIntent.putExtra("position", Integer
									.toString(position * 3 + 1));
							startActivity(myIntent);
						}
					}

				});

				holder.m_item2 = (ImageView) view.findViewById(R.id.tv2);
				holder.m_item2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (p.img2 != null) {
							Intent myIntent = new Intent(
									getApplicationContext(),
									DetailActivity.class);
							myIntent.putExtra("length", Integer
									.toString(length2));
							myIntent.putExtra("int7", "33");
							myIntent.putExtra("position", Integer
									.toString(position * 3 + 2));
							startActivity(myIntent);
						}
					}

				});
				holder.m_item3 = (ImageView) view.findViewById(R.id.tv3);
				holder.m_item3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (p.img3 != null) {
							Intent myIntent = new Intent(
									getApplicationContext(),
									DetailActivity.class);
							myIntent.putExtra("length", Integer
									.toString(length2));
							myIntent.putExtra("int7", "33");
							myIntent.putExtra("position", Integer
									.toString(position * 3 + 3));
							startActivity(myIntent);
						}
					}

				});

				// img1 is never null for rows from JSONParser, because 3j is always below the name
				// count, so the first cell needs no clearing branch.
				if (p.img1 != null) {

					ImageDownloader.download(URL10 + p.img1, holder.m_item1);
				}
				// A missing second or third image clears that cell and hides its progress bar; a
				// present one shows the bar again, since rows are reused. The first cell
				// has no progress bar handled here.
				if (p.img2 != null) {

					ImageDownloader.download(URL10 + p.img2, holder.m_item2);
					holder.pro2.setVisibility(View.VISIBLE);
				} else {
					holder.m_item2.setImageDrawable(null);
					holder.pro2.setVisibility(View.GONE);
				}
				if (p.img3 != null) {

					ImageDownloader.download(URL10 + p.img3, holder.m_item3);
					holder.pro3.setVisibility(View.VISIBLE);
				} else {
					holder.m_item3.setImageDrawable(null);
					holder.pro3.setVisibility(View.GONE);
				}
			}

			return view;
		}

		class ViewHolder {
			ImageView m_item1;
			ImageView m_item2;
			ImageView m_item3;

			ProgressBar pro2;
			ProgressBar pro3;
		}
	}

	/**
	 * Row taps do nothing; each cell handles its own clicks instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * A null token matches everything, so this also drops the delayed startup Runnable if the
	 * screen closes within 100 ms.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);	// 닫힌 화면의 배너 순환을 멈춘다
		super.onDestroy();
	}

	/**
	 * One banner: image path under URL10, show time in seconds as text, and the link opened on
	 * tap.
	 */
	class CourseListData2 {

		public String imgurl;
		public String time;
		public String link;

	}

}
