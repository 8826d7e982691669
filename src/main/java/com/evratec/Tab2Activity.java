/*
 * Shows the second tab's start screen: the button closes it with finish(), and tapping the image
 * starts Tab2_1Activity inside Tab02Activity.group2 and swaps its window's view in.
 */
package com.evratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class Tab2Activity extends Activity {
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.tab2);

	  Button bt100 = (Button) findViewById(R.id.bt100);

	  bt100.setOnClickListener(new OnClickListener() {

	   public void onClick(View v) {

	    finish();

	   }

	  });
	  
	  ImageView img1 = (ImageView) findViewById(R.id.img1);

	  img1.setOnClickListener(new OnClickListener() {

	   public void onClick(View v) {

		   Intent intent = new Intent(Tab2Activity.this,
					Tab2_1Activity.class);
			// The new screen is registered under the id "Tab2Activity" in group2's local activity
			// manager, and its decor view is passed to replaceView.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			View view = Tab02Activity.group2.getLocalActivityManager()
					.startActivity("Tab2Activity", intent).getDecorView();
			Tab02Activity.group2.replaceView(view);

	   }

	  });

	 }
}
