/*
 * Pages through full-size images. Both the page count and each page's image URL come from the
 * shared Global.mTotalDic list, not from the list given to the constructor. Each page is inflated,
 * loaded through Universal Image Loader, wired so that a tap reports its page index, and added to
 * the container. destroyItem removes it again. The page view doubles as the page key.
 */
package com.evratec.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evratec.R;
import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class ViewPagerAdapter_DetailView extends PagerAdapter {

	Context mContext;
	LayoutInflater inflator;
	int resId;
	onClickListener onClickDetailView;
	ArrayList<Dictionary> mDic;

	/**
	 * Callback for image taps; the index it receives is the page position.
	 */
	public interface onClickListener {
		public void onClickBody(int index);
	}

	public ViewPagerAdapter_DetailView(Context context, int resId,
			ArrayList<Dictionary> aDic, onClickListener onClickDetailView) {
		this.resId = resId;
		mContext = context;
		this.onClickDetailView = onClickDetailView;
		mDic = aDic;
		inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The count must match the list read in instantiateItem, since both use Global.mTotalDic.
		// A position at or past its size would fail in get().
		return Global.mTotalDic.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int pos) {
		// Inflating without a parent leaves the root's layout attributes unapplied; the view is
		// attached to the pager below.
		View view = inflator.inflate(resId, null);

		ImageView imgView = (ImageView) view.findViewById(R.id.img_detailView);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		// The shared ImageLoader singleton is configured before this page's image is displayed.
		ImageLoader.getInstance().init(config);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(
				"http://images.example"
						+ Global.mTotalDic.get(pos).getString("url"),
				imgView, options);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDetailView.onClickBody(pos);
			}
		});

		// The pager requires the page to be in the container before instantiateItem returns.
		container.addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view returned by instantiateItem, so removing it undoes the addView there.
		container.removeView((View) object);
	}

	// Always recreate pages when the data set changes.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

}
