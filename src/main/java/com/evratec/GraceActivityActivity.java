/*
 * Shows the start screen, which warns about data charges when a mobile connection is up or
 * connecting. Three images open web pages in whatever app handles ACTION_VIEW, and four others
 * start TabbarActivity with a "tab" extra from "0" to "3". Pressing Back asks for confirmation
 * first; confirming deletes the files under the cache directory, finishes the activity and ends
 * the process.
 */
package com.evratec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

public class GraceActivityActivity extends Activity 
{
	 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	   
	    // requestWindowFeature has to run before setContentView, which is why the title bar is
	    // removed first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.main);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mobile = c.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    
	    // Mobile info can be null on devices without mobile networking, so the null check comes
	    // first; a connection that is still connecting also triggers the warning.
	    if (mobile != null && mobile.isConnectedOrConnecting()) // 모바일 3G
	    	{DialogSimple();}
	    	
	    
	    ImageView img1 = (ImageView)findViewById(R.id.img1);
	    img1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
				startActivity(intent);
			    
			}});
	    ImageView img2 = (ImageView)findViewById(R.id.img2);
	    img2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account"));
				startActivity(intent);
			}});
	    ImageView img3 = (ImageView)findViewById(R.id.img3);
	    img3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
				startActivity(intent);	
			}});
	    
	    ///////////////////////////////////탭부분
   
	    
	    ImageView img4 = (ImageView)findViewById(R.id.img4);
	    img4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each of the four images starts the same activity and differs only in the "tab"
				// string it passes.
				Intent intent = new Intent(getApplicationContext(), TabbarActivity.class);
				intent.putExtra("tab" ,"0");
		    	startActivity(intent);	
			}});
	    ImageView img5 = (ImageView)findViewById(R.id.img5);
	    img5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(getApplicationContext(), TabbarActivity.class);
				intent.putExtra("tab" ,"1");
		    	startActivity(intent);	
			}});
	    ImageView img6 = (ImageView)findViewById(R.id.img6);
	    img6.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), TabbarActivity.class);
				intent.putExtra("tab" ,"2");
		    	startActivity(intent);	
			}});
	    ImageView img7 = (ImageView)findViewById(R.id.img7);
	    img7.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), TabbarActivity.class);
				intent.putExtra("tab" ,"3");
		    	startActivity(intent);	
			}});
    	
	}
	private void DialogSimple(){
	    // The dialog is not cancelable, so only the OK button closes it, and OK does nothing more.
	    AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	    alt_bld.setMessage("WI-FI 망이 아닌 3G 환경일 경우\n데이터 요금이 부과될 수 있습니다.").setCancelable(
	      false).setPositiveButton("확인",
	      new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int id) {
	       // Action for 'Yes' Button
	      }
	      });
	    AlertDialog alert = alt_bld.create();
	    alert.setTitle("데이터 사용 경고");
	    alert.show();
	 }
	/**
	 * Walks a directory tree and deletes files; a null argument means the app's cache directory.
	 */
	private void clear(File _cache ){
	     
	     if(_cache == null ) 	_cache  = getCacheDir();
	    
	     if( _cache == null ) 	return;
	    
	     File[] filelist = _cache.listFiles();
	     
	     try{



	         // Subdirectories are cleared by recursion, but only files are deleted, so the empty
	         // folders remain. If listFiles returns null, the exception is swallowed and nothing
	         // is removed.
	         for(int i = 0 ; i < filelist.length ; i++){
	           if( filelist[i].isDirectory()) { 
	             clear(filelist[i] );
	           }else{
	        	   filelist[i].delete();
	           }
	         }
	         
	       
	     }catch (Exception e) {
		}
	}
	
	 

	@Override       
	   public boolean onKeyDown(int keyCode, KeyEvent event) {
	          // Back is consumed and asks first; confirming clears the cache, finishes this activity
	          // and ends the process. Other keys get the default handling.
	          if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	           new AlertDialog.Builder(this) 
	    	            .setTitle("샘플앱") 
	    	            .setMessage("어플을 종료하시겠습니까?") 
	    	            .setPositiveButton("확인", new DialogInterface.OnClickListener() { 
	    	                public void onClick(DialogInterface dialog, int which) {
	    	                	// Runs before finish and System.exit, because the process ends
	    	                	// right after those calls.
	    	                	clear(null);
	    	                       finish();
	    	                       System.exit(0);
	    	                } 
	    	            }) 
	    	            .setNegativeButton("취소", null) 
	    	            .show(); 
	    	            return true; 
	    	        } 
	    	        return super.onKeyDown(keyCode, event); 
	    	    }

}
