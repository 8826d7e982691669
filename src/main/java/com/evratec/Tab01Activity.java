/*
 * Hosts the first tab as an ActivityGroup. It starts Tab1Activity inside its LocalActivityManager,
 * shows that activity's window view, and pushes each view it shows onto a history stack. The
 * static group1 lets child screens push further views through replaceView.
 */
package com.evratec;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class Tab01Activity extends ActivityGroup {
	
	public static Tab01Activity group1;
	private ArrayList<View> history;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		history = new ArrayList<View>();
		group1 = this;
		
		Intent intent = new Intent(this, Tab1Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		View view = group1.getLocalActivityManager().startActivity("Tab01Activity", intent).getDecorView();
		group1.replaceView(view);
	}
	
	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}
	
	/**
	 * Returns to the previous view, or finishes the group when only the root view remains.
	 */
	public void back() {
		if(history.size() > 1){
			history.remove(history.size()-1);
			setContentView(history.get(history.size()-1));
		}
		else
			finish();
	}
	
	@Override
	public void onBackPressed(){
		group1.back();
	}
}
