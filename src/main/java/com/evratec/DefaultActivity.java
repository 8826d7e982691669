/*
 * Splash screen that shows for three seconds and then opens GraceActivityActivity, while a worker
 * thread fetches data in the background. The fetch GETs one URL and keeps the raw text in
 * s_result, then POSTs to a second URL and parses its JSON. Each parsed entry is routed by its
 * "bbs_idx" into static comma-joined lists of image URLs: thumbnail, detail and original lists for
 * boards 1 to 7, and detail-only lists for boards 21 to 24. The handler empties all lists before
 * the thread starts, so a new run does not append to the previous one's results. Because the
 * fields are static, they belong to the class rather than to any one screen instance. Network
 * failures raise a toast from the UI thread.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultActivity extends Activity {

	/**
	 * Fetched with a plain GET; its body is stored raw in s_result and is not parsed.
	 */
	private String URL2 = "http://service.example/app/json.php?get_banner=0";
	/**
	 * Fetched with a POST whose body is fixed; its JSON is what JSONParser splits into the lists.
	 */
	private String URL = "http://service.example/app/json.php";
	
	/**
	 * Holds the raw response text of URL2, or stays at its previous value if that request throws.
	 */
	static String s_result = "";
	
	/**
	 * s_strN, s_strNN and s_strNNN hold the thumbnail, detail and original image URLs for bbs_idx
	 * N, from 1 to 7, each list joined with commas.
	 */
	static String s_str1 = "";
	static String s_str2 = "";
	static String s_str3 = "";
	static String s_str4 = "";
	static String s_str5 = "";
	static String s_str6 = "";
	static String s_str7 = "";
	static String s_str11 = "";
	static String s_str22 = "";
	static String s_str33 = "";
	static String s_str44 = "";
	static String s_str55 = "";
	static String s_str66 = "";
	static String s_str77 = "";
	static String s_str111 = "";
	static String s_str222 = "";
	static String s_str333 = "";
	static String s_str444 = "";
	static String s_str555 = "";
	static String s_str666 = "";
	static String s_str777 = "";
	
	/**
	 * Detail-image URL lists for bbs_idx 21 to 24 go into s_str1e to s_str4e.
	 */
	static String s_str1e = "";
	static String s_str2e = "";
	static String s_str3e = "";
	static String s_str4e = "";
	static String s_str5e = "";
	static String s_str6e = "";
	static String s_str7e = "";
	
	/**
	 * Built in a field initialiser, so it is bound to the main thread's looper; the reset and the
	 * thread start therefore run on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 다시 실행될 때 이전 목록에 덧붙지 않도록 비운다
			s_str1 = s_str2 = s_str3 = s_str4 = s_str5 = s_str6 = s_str7 = "";
			s_str11 = s_str22 = s_str33 = s_str44 = s_str55 = s_str66 = s_str77 = "";
			s_str111 = s_str222 = s_str333 = s_str444 = s_str555 = s_str666 = s_str777 = "";
			s_str1e = s_str2e = s_str3e = s_str4e = s_str5e = s_str6e = s_str7e = "";
			// The fetch runs on its own thread because Android does not allow network calls on the
			// main thread.
			new Thread(new Runnable() {
				public void run() {
					fetchAndParseContent();	// 네트워크는 메인 스레드 밖에서
				}
			}).start();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.defaultxml);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The message is only queued here, so the lists are cleared and the fetch started after
		// onCreate returns.
		handler.sendEmptyMessage(0);
		
		// This local handler is separate from the field; its delayed task moves on after 3000 ms
		// whether or not the fetch has finished.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(getApplicationContext(), GraceActivityActivity.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		}, 3000);
	}
	
	void fetchAndParseContent() {
		try {
			// If this GET throws, the POST below is never sent and the lists stay empty.
			s_result = getJson(URL2);
			Log.e("", "s_result == "+ s_result);
			
			String content = getJson(URL, "", false);
			Log.e("", "content == "+ content);
			
			// Any response containing the text "HTML" is left unparsed, so the lists stay empty
			// while the app still moves on.
			if (!content.contains("HTML")) JSONParser(content);
		} catch (Exception e) {
			e.printStackTrace();
			// The toast is posted to the UI thread because this code runs on the worker thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(DefaultActivity.this, "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	void JSONParser(String result) {
		try {

			// The response is expected to be an object whose "content" key holds the array of
			// entries.
			JSONObject jsonObject = new JSONObject(result);

			// getString returns the value's JSON text, so this works whether "content" holds an
			// array or a string containing one.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("content"));

			for (int i = 0; i < jsonArray.length(); i++) {

				// Routes each entry by bbs_idx, compared as text; any value outside 1 to 7 and 21
				// to 24 is skipped.
				if (jsonArray.getJSONObject(i).getString("bbs_idx").toString()
						.equalsIgnoreCase("1")) {
					// An empty list means this is the first entry for the board, so the URL is
					// stored without a comma. For example, thumbnails "a.jpg" then "b.jpg" for
					// bbs_idx 1 give s_str1 = "a.jpg,b.jpg", and s_str11 and s_str111 grow in step
					// with it.
					if (s_str1.equalsIgnoreCase("")) {
						s_str1 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str11 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str111 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str1 = s_str1
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str11 = s_str11
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str111 = s_str111
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("2")) {
					if (s_str2.equalsIgnoreCase("")) {
						s_str2 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str22 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str222 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str2 = s_str2
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str22 = s_str22
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str222 = s_str222
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("3")) {
					if (s_str3.equalsIgnoreCase("")) {
						s_str3 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str33 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str333 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str3 = s_str3
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str33 = s_str33
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str333 = s_str333
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("4")) {
					if (s_str4.equalsIgnoreCase("")) {
						s_str4 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str44 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str444 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str4 = s_str4
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str44 = s_str44
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str444 = s_str444
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("5")) {
					if (s_str5.equalsIgnoreCase("")) {
						s_str5 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str55 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str555 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str5 = s_str5
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str55 = s_str55
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str555 = s_str555
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("6")) {
					if (s_str6.equalsIgnoreCase("")) {
						s_str6 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str66 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str666 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str6 = s_str6
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str66 = s_str66
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str666 = s_str666
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("7")) {
					if (s_str7.equalsIgnoreCase("")) {
						s_str7 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_Img_url").toString();
						s_str77 = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
						s_str777 = jsonArray.getJSONObject(i).getString(
								"Original_Img_url").toString();
					} else {
						s_str7 = s_str7
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_Img_url").toString();
						s_str77 = s_str77
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
						s_str777 = s_str777
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Original_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("21")) {
					// Boards 21 to 24 record only the detail URL; their thumbnail and original
					// URLs are not kept.
					if (s_str1e.equalsIgnoreCase("")) {
						s_str1e = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
					} else {
						s_str1e = s_str1e
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("22")) {
					if (s_str2e.equalsIgnoreCase("")) {
						s_str2e = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
					} else {
						s_str2e = s_str2e
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("23")) {
					if (s_str3e.equalsIgnoreCase("")) {
						s_str3e = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
					} else {
						s_str3e = s_str3e
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
					}
				} else if (jsonArray.getJSONObject(i).getString("bbs_idx")
						.toString().equalsIgnoreCase("24")) {
					if (s_str4e.equalsIgnoreCase("")) {
						s_str4e = jsonArray.getJSONObject(i).getString(
								"Thumbnail_detail_Img_url").toString();
					} else {
						s_str4e = s_str4e
								+ ","
								+ jsonArray.getJSONObject(i).getString(
										"Thumbnail_detail_Img_url").toString();
					}
				}

			}

		} catch (JSONException e) {
			finish();
		}

	}
	
	/**
	 * POSTs a fixed form body to url and returns the whole response as one string; any failure is
	 * rethrown as a plain Exception carrying only the original message.
	 */
	public static String getJson(String url, String inputData, boolean isUTF8) throws Exception {
		StringBuilder json = new StringBuilder();
		json.setLength(0);
		HttpURLConnection http = null;
		try {
			if(isUTF8) {
				URLEncoder.encode(inputData); // 한글 인코딩
			}
			
			URL url_s = new URL(url);
			http = (HttpURLConnection) url_s.openConnection();
			http.setDoOutput(true); // 서버에 데이터 전송
			http.setUseCaches(false); // 캐시 설정 안함.
			http.setDoInput(true); // 인풋 스트림 받기.
			// POST needs setDoOutput(true) above before the output stream can be opened.
			http.setRequestMethod("POST"); // 전송 방식은 POST
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 일반적인 Form으로 전송시 해더 설정
																							// 멀티파트(파일 전송)은 작동 하지 않음.
			StringBuffer query = new StringBuffer();
			// The body sent is always "xe_document=0", encoded as UTF-8 below.
			query.append("xe_document").append("=").append("0");

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(http.getOutputStream(), "UTF-8"));
			writer.write(query.toString());
			writer.flush();
			writer.close();

			// HttpURLConnection throws IOException here for error statuses such as 404, which
			// reaches the caller as an Exception.
			BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "UTF-8"));

			String decodedString;
			// readLine drops line breaks, so a response "a\nb" comes back as "ab"; JSON still
			// parses because line breaks are only whitespace.
			while ((decodedString = in.readLine()) != null) {
				json.append(decodedString);
			}
			in.close();
		} catch (MalformedURLException e) {
			// All three catches wrap only the message, so the original exception type and stack
			// trace are lost to the caller.
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			// Disconnects in finally, so the connection is released on success and on failure.
			if (http != null)
				http.disconnect();
		}
		return json.toString();

	}

	/**
	 * GETs url and returns the body with line breaks removed; the reader uses the platform default
	 * charset because none is given.
	 */
	public String getJson(String url) throws Exception {
		StringBuilder json = new StringBuilder();
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			String line = null;
			while ((line = rd.readLine()) != null) {
				json.append(line);
			}
			rd.close();
		} catch (MalformedURLException e) {
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			// Each call creates its own client, and shutting down its connection manager here
			// releases it even when the request throws.
			client.getConnectionManager().shutdown();
		}
		return json.toString();
	}

}
