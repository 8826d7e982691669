/*
 * Shows the first tab's menu inside the Tab01Activity group. Each of the four images starts one of
 * Tab1_1Activity to Tab1_4Activity through the group's LocalActivityManager and pushes that
 * screen's window view with replaceView, so the group's back() can return to this menu. bt100
 * closes this activity. The image handlers rely on Tab01Activity.group1 already being set, so they
 * work only when that group has launched this screen.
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

public class Tab1Activity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab1);


		Button bt100 = (Button) findViewById(R.id.bt100);



		bt100.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				finish();

			}
		});
		


		ImageView img1 = (ImageView) findViewById(R.id.img1);



		img1.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Tab1Activity.this, Tab1_1Activity.class);
				// All four images reuse the id "Tab1Activity", which differs from the
				// "Tab01Activity" id this menu was started under, so starting a sub-screen never
				// targets this menu's own entry in the group's manager.
				View view = Tab01Activity.group1.getLocalActivityManager().startActivity("Tab1Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				Tab01Activity.group1.replaceView(view);

			}
		});
		
		
		ImageView img2 = (ImageView) findViewById(R.id.img2);



		img2.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Tab1Activity.this, Tab1_2Activity.class);
				View view = Tab01Activity.group1.getLocalActivityManager().startActivity("Tab1Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				Tab01Activity.group1.replaceView(view);

			}
		});
		
		ImageView img3 = (ImageView) findViewById(R.id.img3);



		img3.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Tab1Activity.this, Tab1_3Activity.class);
				View view = Tab01Activity.group1.getLocalActivityManager().startActivity("Tab1Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				Tab01Activity.group1.replaceView(view);

			}
		});
		
		ImageView img4 = (ImageView) findViewById(R.id.img4);



		img4.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Tab1Activity.this, Tab1_4Activity.class);
				View view = Tab01Activity.group1.getLocalActivityManager().startActivity("Tab1Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				Tab01Activity.group1.replaceView(view);

			}
		});
	

	}
}
