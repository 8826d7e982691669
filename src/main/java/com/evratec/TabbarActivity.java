/*
 * Builds the main tab bar with five tabs, tagged Group1 to Group5, each with a blank label, an
 * icon drawable and one hosted activity. It then selects the tab named by the launching intent's
 * "tab" extra and gives every indicator the tabbar background. The TabHost is kept in a static
 * field, so it can be reached without an instance of this class.
 */
package com.evratec;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

public class TabbarActivity extends TabActivity {
	
	TabHost.TabSpec spec1, spec2, spec3, spec4, spec5;
	public static TabHost tabHost;
	
	String tab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabs);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent intent = getIntent();

		// tab stays null when the "tab" extra is missing.
		if( intent != null ){
			
			tab = intent.getStringExtra("tab");
		                 
		}

		tabHost = getTabHost(); 
		
		Intent intent1 = new Intent().setClass(this, Tab01Activity.class);
		spec1 = tabHost.newTabSpec("Group1")
			.setIndicator("", getResources().getDrawable(R.drawable.tab_btn_1))
			.setContent(intent1);
		tabHost.addTab(spec1);
		
		Intent intent2 = new Intent().setClass(this, Tab02Activity.class);
		spec2 = tabHost.newTabSpec("Group2")
			.setIndicator("", getResources().getDrawable(R.drawable.tab_btn_2))
			.setContent(intent2);
		tabHost.addTab(spec2);
		
		Intent intent3 = new Intent().setClass(this, Tab03Activity.class);
		spec3 = tabHost.newTabSpec("Group3")
			.setIndicator("", getResources().getDrawable(R.drawable.tab_btn_3))
			.setContent(intent3);
		tabHost.addTab(spec3);
		
		Intent intent4 = new Intent().setClass(this, Tab04Activity.class);
		spec4 = tabHost.newTabSpec("Group4")
			.setIndicator("", getResources().getDrawable(R.drawable.tab_btn_4))
			.setContent(intent4);
		tabHost.addTab(spec4);
		
		Intent intent5 = new Intent().setClass(this, Tab5Activity.class);
		spec5 = tabHost.newTabSpec("Group5")
			.setIndicator("", getResources().getDrawable(R.drawable.tab_btn_5))
			.setContent(intent5);
		tabHost.addTab(spec5);
		
		// Tab indexes follow the addTab order, so "4" selects the Tab5Activity tab. A missing or
		// non-numeric extra makes parseInt throw NumberFormatException, and setCurrentTab ignores
		// a number outside 0 to 4.
		tabHost.setCurrentTab(Integer.parseInt(tab));
		
        // Runs after all five addTab calls, so every indicator exists by then.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) 
        {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource
                (R.drawable.tabbar); 
        }
	
	}

}
