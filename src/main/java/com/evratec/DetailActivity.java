/*
 * Shows a full-screen pager of paired images for one of four gallery groups, picked by the "int7"
 * intent extra (11, 22, 33 or 44). onCreate copies three comma-separated lists from
 * DefaultActivity statics as given: arr feeds the first flipper, arr3 the second, and arr2 the
 * file that gets saved. It sizes both ViewFlippers from the "length" extra and loads only the
 * current position through ImageDownloader. onTouch pages both flippers together on swipes and
 * toggles the overlay bars on taps, and Dialog confirms a save that runs downloadImage on a worker
 * thread into /sdcard/Evratec.
 */
package com.evratec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

public class DetailActivity extends Activity implements OnTouchListener {
    private static final String PATH = "/data/data/com.example.GraceActivity/files/";
	/**
	 * Parallel views per position: image in flipper for arr paths, image2 in flipper2 for arr3
	 * paths.
	 */
	ImageView[] image,image2;
    /**
     * arr and arr3 are the two displayed path lists; arr2 is read only when saving.
     */
    String[] arr,arr2,arr3;
    int g_length,g_position;
    int g_int7;
    private String URL10 = "http://gallery-host.example/";
    RelativeLayout ll1,ll2;
    /**
     * 0 while the overlay bars are visible, 1 while hidden.
     */
    int sel = 0;
    StringTokenizer originalTokens,leftTokens,rightTokens;
    ViewFlipper flipper,flipper2;
    float xAtDown;
    float xAtUp;
    /**
     * Ends up as arr's length after onCreate and limits forward swipes.
     */
    int j = 0;
    /**
     * 0 while flipper is visible, 1 while flipper2 is visible.
     */
    int selbt2 = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The save target folder for downloadImage is created before any save can run.
        File file = new File("/sdcard/Evratec");
        if( !file.exists() )	// 원하는 경로에 폴더가 있는지 확인
        	file.mkdirs();
        ll1 = (RelativeLayout)findViewById(R.id.ll1);
        ll2 = (RelativeLayout)findViewById(R.id.ll2);
        
        Intent iget = getIntent();
        if(iget != null){
        	g_length = Integer.parseInt(iget.getStringExtra("length"));
        	g_position = Integer.parseInt(iget.getStringExtra("position"));
        	// The extra is one-based; "1" becomes index 0.
        	g_position--;
        	g_int7 = Integer.parseInt(iget.getStringExtra("int7"));
        }
	    final Button bt2 = (Button)findViewById(R.id.bt2);	// 왼쪽/오른쪽 이미지 전환 버튼
	    ImageView img100 = (ImageView)findViewById(R.id.img100);
	    // Each group uses its own left, right and original lists; the right list comes from a
	    // separate static string, not derived from the left one.
	    if(g_int7 == 11){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str11,",");

		    originalTokens = new StringTokenizer(DefaultActivity.s_str111,",");
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str1e,",");
		    img100.setBackgroundResource(R.drawable.title1);
	    }else if(g_int7 == 22){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str22,",");

		    originalTokens = new StringTokenizer(DefaultActivity.s_str222,",");
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str2e,",");
		    img100.setBackgroundResource(R.drawable.title1);
	    }else if(g_int7 == 33){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str33,",");

		    originalTokens = new StringTokenizer(DefaultActivity.s_str333,",");
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str3e,",");
		    img100.setBackgroundResource(R.drawable.title1);
	    }else if(g_int7 == 44){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str44,",");

		    originalTokens = new StringTokenizer(DefaultActivity.s_str444,",");
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str4e,",");
		    img100.setBackgroundResource(R.drawable.title1);
	    }
    	// Arrays are sized before reading because countTokens counts only unread tokens.
    	arr = new String[leftTokens.countTokens()];

        while(leftTokens.hasMoreElements()){
        	arr[j] = leftTokens.nextToken();
        	j++;
        }
        arr2 = new String[originalTokens.countTokens()];
    	int arr2Index = 0;
        while(originalTokens.hasMoreElements()){
        	arr2[arr2Index] = originalTokens.nextToken();
        	arr2Index++;
        }
        arr3 = new String[rightTokens.countTokens()];
    	int arr3Index = 0;
        while(rightTokens.hasMoreElements()){
        	arr3[arr3Index] = rightTokens.nextToken();
        	arr3Index++;
        }
        // Every position gets an empty view; content arrives only when a download is started for
        // that index.
        image = new ImageView[g_length];
        image2 = new ImageView[g_length];
        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        flipper.setOnTouchListener(this);
        flipper2 = (ViewFlipper) findViewById(R.id.viewFlipper2);
        flipper2.setOnTouchListener(this);
        for(int i=0;i<g_length;i++){
        	image[i] = new ImageView(this);	
        	image2[i] = new ImageView(this);
        	image[i].setScaleType(ScaleType.FIT_CENTER);
        	image2[i].setScaleType(ScaleType.FIT_CENTER);
        	flipper.addView(image[i]);
        	flipper2.addView(image2[i]);
        }
        // Only the chosen position is fetched now; others load as swipes reach them.
        ImageDownloader.download(URL10 + arr[g_position], image[g_position]);	// 선택한 위치의 이미지 한장만 불러온다.
        ImageDownloader.download(URL10 + arr3[g_position], image2[g_position]);	// 선택한 위치의 이미지 한장만 불러온다.
        // Both flippers start on g_position so child index and array index match.
        flipper.setDisplayedChild(g_position);
        flipper2.setDisplayedChild(g_position);
        // Alpha 70 of 255 leaves the overlay backgrounds mostly see-through.
        ll1.getBackground().setAlpha(70);
        ll2.getBackground().setAlpha(70);
       

        Button bt = (Button)findViewById(R.id.bt100);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	// 클릭하면 닫는다
			}
		});
        bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles selbt2 between 0 and 1, showing one flipper and hiding the other.
				if(selbt2 == 0){
					bt2.setBackgroundResource(R.drawable.left);
					flipper.setVisibility(View.GONE);
					flipper2.setVisibility(View.VISIBLE);
					selbt2 ++;
				}else{
					bt2.setBackgroundResource(R.drawable.right);
					flipper.setVisibility(View.VISIBLE);
					flipper2.setVisibility(View.GONE);
					selbt2 --;
				}
			}
		});
        Button bt3 = (Button)findViewById(R.id.bt3);	// 이미지를 저장하는 기능 버튼
	    bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog();	// 이미지 저장 여부를 묻는 함수
			}
		});
    }
	private void Dialog() {

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					String fileName = "";
				     // The file name is the last "/" segment of the arr2 path at the current
				     // index.
				     StringTokenizer st = new StringTokenizer(arr2[g_position],"/");  // url을 / 로 나눈다. 예를 들면 ***/***/***2.jpg이면 마지막 ***2.jpg를 가져 온다.
					 while(st.hasMoreElements())	// 해당 파일의 마지막 이름을 가져온다.
					    	fileName = st.nextToken();
				     	
				     // An existing file of the same name is replaced, as FileOutputStream
				     // truncates it.
				     final File cFile = new File("/sdcard/Evratec/"+fileName);	// 저장할 파일 경로
				     final String loc = URL10 + arr2[g_position];
				     new Thread(new Runnable() {
				     	public void run() {
				     		downloadImage(cFile, loc);	// 네트워크는 메인 스레드 밖에서
				     	}
				     }).start();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	// 취소를 누르면 닫는다.
			}
		};
		new AlertDialog.Builder(this).setTitle("앨범에 저장하기")
				.setPositiveButton("저장", okListener)
				.setNegativeButton("취소", cancelListener)
				.show();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {	// 사진을 좌우로 밀면 넘기고, 그냥 터치하면 메뉴를 숨기거나 보여주는 함수
		// Returning true at the end keeps the ACTION_UP for this gesture coming here.
		if(event.getAction() == MotionEvent.ACTION_DOWN){  // 손을 누르는 순간
            xAtDown = event.getX();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            xAtUp = event.getX();
            // More than 50 pixels leftward moves forward: down at 400, up at 320 gives 370 < 400.
            if(xAtUp+50<xAtDown){
            	// No move past the last parsed entry, index j-1.
            	if(g_position < j-1){
            		g_position++;		// 다음 이미지로 이동
		        	// The new view's download starts before the flip, and both flippers move so
		        	// they stay on the same index.
		        	ImageDownloader.download(URL10 + arr[g_position], image[g_position]);
		        	ImageDownloader.download(URL10 + arr3[g_position], image2[g_position]);
		            flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
		            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
		            flipper.showNext();
		            flipper2.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
		            flipper2.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
		            flipper2.showNext();
            	}
            }else if(xAtUp>xAtDown+50){
            	// Backward swipes stop at index 0.
            	if(g_position > 0){
            		g_position--;		// 이전 이미지로 이동
			      	ImageDownloader.download(URL10 + arr[g_position], image[g_position]);
			      	ImageDownloader.download(URL10 + arr3[g_position], image2[g_position]);
		            flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));
		            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));
		            flipper.showPrevious();
		            flipper2.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));
		            flipper2.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));
		            flipper2.showPrevious();
            	}
            }
            else{
            	// A short move is treated as a tap that shows or hides ll1 and ll2 together.
            	if(sel == 0){
                	ll1.setVisibility(View.INVISIBLE);
                	ll2.setVisibility(View.INVISIBLE);
                	sel = 1;
            	}else{
                	ll1.setVisibility(View.VISIBLE);
                	ll2.setVisibility(View.VISIBLE);
                	sel = 0;
            	}
            }
        }
		return true;
	}
    /**
     * Returns true only after a full write. On an exception it closes what it opened, removes the
     * partial file, tells the user and returns false.
     */
    private boolean downloadImage(File FileName,String loc){	// 원하는 경로에 이미지를 저장하는 코드
    	HttpURLConnection conn = null;
    	InputStream is = null;
    	FileOutputStream fos = null;
    	try{
    		URL imgUrl = new URL(loc);	// 이미지 가져오는 url
    		conn = (HttpURLConnection)imgUrl.openConnection();	// 연결
    		// Data is streamed through an 8192-byte buffer.
    		byte[] tmpByte = new byte[8192];	// 이미지를 나누어 읽어 올 고정 크기 byte 배열을 만든다. 그 변수의 이름은 tmpByte이다.
    		is = conn.getInputStream();	// 스트림을 이용해서 이미지를 가져온다.
    		fos = new FileOutputStream(FileName);	// 이미지를 원하는 경로에 저장한다.
    		for(;;){
    			// -1 marks end of stream; a 0 return also ends the loop.
    			int read = is.read(tmpByte);
    			if(read <=0)
    				break;
    			fos.write(tmpByte,0,read);	// 경로에 저장한다.
    		}
    		is.close();
    		fos.close();
    		conn.disconnect();
            // Called from a worker thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
            	public void run() {
            		Toast.makeText(DetailActivity.this, "파일저장 완료", Toast.LENGTH_SHORT).show();
            	}
            });
            // 저장한 파일을 미디어 스캐너에 알려 갤러리 앱에 보이게 한다
            MediaScannerConnection.scanFile(this, new String[] { FileName.getPath() }, null, null);
    		return true;
    	}catch(Exception e){
    		try{ if(is != null) is.close(); }catch(Exception e1){}
    		try{ if(fos != null) fos.close(); }catch(Exception e1){}
    		if(conn != null) conn.disconnect();
    		FileName.delete();	// 받다 만 파일은 지운다
            runOnUiThread(new Runnable() {
            	public void run() {
            		Toast.makeText(DetailActivity.this, "파일저장 실패", Toast.LENGTH_SHORT).show();
            	}
            });
    	}
        return false;
    }
}
