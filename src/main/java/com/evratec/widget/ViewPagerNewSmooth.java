package com.evratec.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager of the category screen, inflated from its layout.
 */
public class ViewPagerNewSmooth extends ViewPager {

	public ViewPagerNewSmooth(Context context) {
		super(context);
	}

	/**
	 * This is the constructor layout inflation calls; without it the pager could not be declared
	 * in XML.
	 */
	public ViewPagerNewSmooth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
