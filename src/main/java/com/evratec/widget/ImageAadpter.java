/*
 * Lays out a list of dictionaries two per row. Row `position` shows the items at flat indexes
 * 2*position and 2*position+1, each loaded by Universal Image Loader from a fixed host prefix
 * joined to the item's "url" string. A tap on either image passes that item's flat index, not the
 * row number, to the onClickList given at construction. The list is kept by reference, so later
 * changes to it show up on the next getCount or getView call.
 */
package com.evratec.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evratec.R;
import com.evratec.common.Dictionary;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class ImageAadpter extends BaseAdapter {

	/**
	 * Callback for image taps; the index it receives is the position in the flat dictionary list.
	 */
	public interface onClickList {
		public void onClickBody(int index);
	}

	onClickList onClickListener;
	Context mContext;
	ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
	LayoutInflater inflater;
	int resId;

	public ImageAadpter(Context context, ArrayList<Dictionary> aDic,
			int aResId, onClickList onclickListener) {
		mContext = context;
		mDic = aDic;
		resId = aResId;
		onClickListener = onclickListener;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Each row shows two images, so the row count is half the items, rounded up.
	@Override
	public int getCount() {
		// Worked case: 5 items give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows; 4 items give 2 rows.
		if (mDic.size() % 2 > 0)
		{
			return mDic.size() / 2 + 1;
		}
		else
		{
			return mDic.size() / 2;
		}
	}

	@Override
	public Object getItem(int position) {
		return mDic.size();
	}

	@Override
	public long getItemId(int position) {
		return mDic.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Doubling the row gives the first item's flat index, so row 3 shows items 6 and 7.
		final int pos = position + position;
		final int pos2 = pos + 1;

		// A fresh row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(resId, parent, false);

		LinearLayout image = (LinearLayout) view.findViewById(R.id.ll_image);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		// The shared ImageLoader singleton is configured before any displayImage call in this
		// method.
		ImageLoader.getInstance().init(config);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();

		ImageView img_01 = (ImageView) view.findViewById(R.id.view_image_01);
		ImageView img_02 = (ImageView) view.findViewById(R.id.view_iamge_02);

		ImageLoader.getInstance().displayImage(
				"http://images.example" +
						mDic.get(pos).getString("url"), img_01,
				options);

		img_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pos is final so that the click handler can capture this row's first index.
				onClickListener.onClickBody(pos);
			}
		});

		// Only the last row can fail this test, and only when the count is odd. With 5 items, row
		// 2 gives pos 4 and pos2 5, which is not below 5.
		if (pos2 < mDic.size()) {
			ImageLoader.getInstance().displayImage(
					"http://images.example" +
							mDic.get(pos2).getString("url"), img_02,
					options);
			img_02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClickBody(pos2);
				}
			});
		}
		else
		{
			// INVISIBLE rather than GONE keeps the empty slot's space, so the first image stays at
			// its usual place and width.
			img_02.setVisibility(View.INVISIBLE);
		}

		return view;
	}

}
