/*
 * Shows a full-screen pager of paired left and right images for one of three gallery groups,
 * picked by the "int7" intent extra (55, 66 or 77). onCreate splits a comma-separated path list
 * from DefaultActivity's statics into "L_" variants (arr) and "R_" variants (arr3), keeps the
 * unmodified list in arr2, and fills two ViewFlippers with empty ImageViews. Images are fetched
 * through ImageDownloader only for the current position, at start and after each swipe in onTouch.
 * bt2 swaps which flipper is visible, and bt3 opens Dialog, whose worker thread saves the arr2
 * image via downloadImage. All of these share g_position as the current zero-based index.
 */
package com.evratec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class Detail2Activity extends Activity implements OnTouchListener {
    private static final String PATH = "/data/data/com.example.GraceActivity/files/";
	/**
	 * One view per position: image sits in flipper and shows arr paths, image2 sits in flipper2
	 * and shows arr3 paths, at the same index.
	 */
	ImageView[] image,image2;
    /**
     * arr holds the left paths and arr3 the right paths, both for display; arr2 holds the
     * unprefixed paths used only when saving.
     */
    String[] arr,arr2,arr3;
    /**
     * g_length sizes the view arrays; g_position is the zero-based index shown in both flippers.
     */
    int g_length,g_position;
    int g_int7;
    private String URL10 = "http://gallery-host.example/";
    RelativeLayout ll1,ll2;
    /**
     * 0 while the translucent overlay bars ll1 and ll2 are visible, 1 while they are hidden.
     */
    int sel = 0;
    StringTokenizer originalTokens,leftTokens,rightTokens;
    ViewFlipper flipper,flipper2;
    /**
     * X of the last ACTION_DOWN, compared with xAtUp to tell a swipe from a tap.
     */
    float xAtDown;
    float xAtUp;
    /**
     * Counts parsed entries in onCreate, so afterwards it equals arr's length and bounds forward
     * swipes in onTouch.
     */
    int j = 0;
    /**
     * 0 while flipper (left images) is shown, 1 while flipper2 (right images) is shown.
     */
    int selbt2 = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Saved images are written into this folder by downloadImage, so it is created up front.
        File file = new File("/sdcard/Evratec");
        if( !file.exists() )	// 원하는 경로에 폴더가 있는지 확인
        	file.mkdirs();
        ll1 = (RelativeLayout)findViewById(R.id.ll1);
        ll2 = (RelativeLayout)findViewById(R.id.ll2);
        
        Intent iget = getIntent();
        if(iget != null){
        	// The extras arrive as strings and are parsed to ints here.
        	g_length = Integer.parseInt(iget.getStringExtra("length"));
        	g_position = Integer.parseInt(iget.getStringExtra("position"));
        	// "position" is one-based; for example "3" becomes index 2.
        	g_position--;
        	g_int7 = Integer.parseInt(iget.getStringExtra("int7"));
        }
	    final Button bt2 = (Button)findViewById(R.id.bt2);	// 왼쪽/오른쪽 이미지 전환 버튼
	    ImageView img100 = (ImageView)findViewById(R.id.img100);
	    if(g_int7 == 55){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str55,",");
		    originalTokens = new StringTokenizer(DefaultActivity.s_str555,",");
		    // This reads the same source string as leftTokens. The loop below turns one copy
		    // into "L_" paths and the other into "R_" paths.
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str55,",");
		    img100.setBackgroundResource(R.drawable.title2);
	    }else if(g_int7 == 66){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str66,",");
		    originalTokens = new StringTokenizer(DefaultActivity.s_str666,",");
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str66,",");
		    img100.setBackgroundResource(R.drawable.title3);
	    }else if(g_int7 == 77){
	    	leftTokens   = new StringTokenizer(DefaultActivity.s_str77,",");
		    originalTokens = new StringTokenizer(DefaultActivity.s_str777,",");
		    rightTokens   = new StringTokenizer(DefaultActivity.s_str77,",");
		    img100.setBackgroundResource(R.drawable.title4);
	    }
	    
    	// countTokens counts only tokens not yet read, so the arrays are sized before the loop
    	// consumes any.
    	arr = new String[leftTokens.countTokens()];
    	arr3 = new String[rightTokens.countTokens()];
        while(leftTokens.hasMoreElements()){
        	arr[j] = leftTokens.nextToken();
        	String k = "";
        	// StringTokenizer skips empty segments, so a leading "/" is dropped and n counts only
        	// non-empty parts.
        	StringTokenizer segments = new StringTokenizer(arr[j],"/");
        	int n = 0;
        	// 여섯 번째 경로 요소 앞에 L_ 를 붙여 왼쪽 이미지 경로를 만든다
        	while(segments.hasMoreElements()){
        		String p = segments.nextToken();
        		// The first segment starts k with no separator; later ones are joined with "/".
        		// Example: "a/b/c/d/e/f.jpg" gives segments with n 0 to 5, and f.jpg (n == 5)
        		// becomes "a/b/c/d/e/L_f.jpg". A path with fewer than six segments gets no prefix.
        		if(k.equalsIgnoreCase(""))
        			k = p;
        		else if(n == 5)
        			k = k + "/L_" +p;
        		else
        			k = k + "/" +p;
        		n++;
        	}
        	arr[j] = k;
        	// rightTokens reads the same string as leftTokens, so one token per pass keeps arr3[j]
        	// aligned with arr[j].
        	arr3[j] = rightTokens.nextToken();
        	k = "";
        	segments = new StringTokenizer(arr3[j],"/");
        	n = 0;
        	// 여섯 번째 경로 요소 앞에 R_ 를 붙여 오른쪽 이미지 경로를 만든다
        	while(segments.hasMoreElements()){
        		String p = segments.nextToken();
        		if(k.equalsIgnoreCase(""))
        			k = p;
        		else if(n == 5)
        			k = k + "/R_" +p;
        		else
        			k = k + "/" +p;
        		n++;
        	}
        	arr3[j] = k;
        	j++;
        }

        // arr2 keeps the paths as given and is the source of the saved file in Dialog.
        arr2 = new String[originalTokens.countTokens()];
    	int arr2Index = 0;
        while(originalTokens.hasMoreElements()){
        	arr2[arr2Index] = originalTokens.nextToken();
        	arr2Index++;
        }
        // Views exist for every position but stay empty until a download is started for their
        // index.
        image = new ImageView[g_length];
        image2 = new ImageView[g_length];
        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        // Both flippers send touches to onTouch, so swipes work whichever one is visible.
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
        // Only the starting position is downloaded; neighbours load when a swipe reaches them.
        ImageDownloader.download(URL10 + arr[g_position], image[g_position]);	// 선택한 위치의 이미지 한장만 불러온다.
        ImageDownloader.download(URL10 + arr3[g_position], image2[g_position]);	// 선택한 위치의 이미지 한장만 불러온다.
        // Setting the displayed child to g_position keeps each flipper's child index equal to the
        // array index.
        flipper.setDisplayedChild(g_position);
        flipper2.setDisplayedChild(g_position);
        // Alpha 70 of 255 makes the overlay backgrounds mostly transparent over the image.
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
				// Each press flips selbt2 between 0 and 1 and shows exactly one of the two
				// flippers.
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
	/**
	 * Asks whether to save the current image. On confirmation, it saves the arr2 entry, not the
	 * displayed arr or arr3 entry, to /sdcard/Evratec.
	 */
	private void Dialog() {

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					String fileName = "";
				     // The path is taken from arr2 at the current index, so the saved image is the
				     // unprefixed one rather than the L_ or R_ image on screen.
				     StringTokenizer st = new StringTokenizer(arr2[g_position],"/");  // url을 / 로 나눈다. 예를 들면 ***/***/***2.jpg이면 마지막 ***2.jpg를 가져 온다.
					 while(st.hasMoreElements())	// 해당 파일의 마지막 이름을 가져온다.
					    	fileName = st.nextToken();
				     	
				     // A file with the same name is overwritten, since FileOutputStream truncates
				     // an existing file.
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
		// Returning true below is what lets this listener receive the matching ACTION_UP.
		if(event.getAction() == MotionEvent.ACTION_DOWN){  // 손을 누르는 순간
            xAtDown = event.getX();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            xAtUp = event.getX();
            // A move of more than 50 pixels to the left goes forward; for example down at 300 and
            // up at 200 gives 250 < 300, so the next image is shown.
            if(xAtUp+50<xAtDown){
            	// j-1 is the last index in arr, so a swipe past the end does nothing.
            	if(g_position < j-1){
            		g_position++;		// 다음 이미지로 이동
		        	// The download is started for the new index before showNext so the incoming
		        	// view is filled, and both flippers advance together to stay on g_position
		        	// while one is hidden.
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
            	// At index 0 a backward swipe is ignored.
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
            	// A move of 50 pixels or less counts as a tap and toggles the overlay bars.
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
     * Returns true only after the file has been written. On any exception it closes what it
     * opened, removes the partly written file, tells the user and returns false.
     */
    private boolean downloadImage(File FileName,String loc){	// 원하는 경로에 이미지를 저장하는 코드
    	HttpURLConnection conn = null;
    	InputStream is = null;
    	FileOutputStream fos = null;
    	try{
    		URL imgUrl = new URL(loc);	// 이미지 가져오는 url
    		conn = (HttpURLConnection)imgUrl.openConnection();	// 연결
    		// The image is copied in 8192-byte chunks rather than read whole into memory.
    		byte[] tmpByte = new byte[8192];	// 이미지를 나누어 읽어 올 고정 크기 byte 배열을 만든다. 그 변수의 이름은 tmpByte이다.
    		is = conn.getInputStream();	// 스트림을 이용해서 이미지를 가져온다.
    		fos = new FileOutputStream(FileName);	// 이미지를 원하는 경로에 저장한다.
    		for(;;){
    			// read returns -1 at end of stream; the <= 0 test also stops on a zero-length
    			// read.
    			int read = is.read(tmpByte);
    			if(read <=0)
    				break;
    			fos.write(tmpByte,0,read);	// 경로에 저장한다.
    		}
    		is.close();
    		fos.close();
    		conn.disconnect();
            // This method runs on the worker thread started in Dialog, so the toast is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
            	public void run() {
            		Toast.makeText(Detail2Activity.this, "파일저장 완료", Toast.LENGTH_SHORT).show();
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
            		Toast.makeText(Detail2Activity.this, "파일저장 실패", Toast.LENGTH_SHORT).show();
            	}
            });
    	}
        return false;
    }
    /**
     * Frees the pixel memory of a BitmapDrawable held by the view and detaches the drawable's
     * callback; the recycled bitmap can't be drawn again, so the view needs a new drawable before
     * it is shown.
     */
    private static void recycleBitmap(ImageView iv){
        Drawable d = iv.getDrawable();
        if(d instanceof BitmapDrawable )
          {
             Bitmap b = ((BitmapDrawable)d).getBitmap();
             b.recycle();
          }
        d.setCallback(null);
      }
}
