/*
 * Tab screen with a back button that finishes this activity and an image that opens Tab3_1Activity
 * inside the tab group. The image tap starts Tab3_1Activity through group3's LocalActivityManager
 * under the id "Tab3Activity" with FLAG_ACTIVITY_CLEAR_TOP, then swaps the group's visible view
 * for the new window's decor view.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class Tab3Activity extends Activity{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab3);

        Button bt100=(Button)findViewById(R.id.bt100);
        bt100.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        
        ImageView img1=(ImageView)findViewById(R.id.img1);
        img1.setOnClickListener( new View.OnClickListener() { 
	        public void onClick(View v) {
	        	Intent intent = new Intent(Tab3Activity.this, Tab3_1Activity.class);	            	
	        	Window window = Tab03Activity.group3.getLocalActivityManager().startActivity("Tab3Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));	        	  
	            View view = window.getDecorView(); 
	            Tab03Activity.group3.replaceView(view);	        	          	   
	        }
		});
	}
	

		
}
