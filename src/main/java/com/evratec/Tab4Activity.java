/*
 * Shows the tab4 layout without a title bar. The button closes this screen. Tapping the image
 * starts Tab4_1Activity inside Tab04Activity.group4 and swaps that window's decor view into the
 * group, so the next screen appears within the tab.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class Tab4Activity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab4);

		Button bt100 = (Button)findViewById(R.id.bt100);
		bt100.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		ImageView img1 = (ImageView)findViewById(R.id.img1);
		img1.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				
    	    		Intent intent = new Intent(Tab4Activity.this, Tab4_1Activity.class);
    	    		
    	    		// The id "Tab4Activity" together with FLAG_ACTIVITY_CLEAR_TOP makes a repeat
    	    		// tap restart whatever activity the group already holds under that id, instead
    	    		// of reusing it.
    	    		Window window = Tab04Activity.group4.getLocalActivityManager()
    	    				.startActivity("Tab4Activity", intent.addFlags(
    	    							Intent.FLAG_ACTIVITY_CLEAR_TOP));
    	    		View view = window.getDecorView();
    	    		Tab04Activity.group4.replaceView(view);		
					
			}
		});
		
	}

}
