package com.evratec.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evratec.ImageDownloader;
import com.evratec.R;
import com.evratec.common.Dictionary;

import java.util.ArrayList;

/**
 * Banner pager adapter: one page per banner of the list it was given (not Global.mTotalDic),
 * showing the banner's image; a tap reports the page position.
 */
public class ViewPagerAdapter extends ViewPagerAdapter_DetailView {

	public interface onClickList {
		public void onClickBody(int position);
	}

	public ViewPagerAdapter(Context context, ArrayList<Dictionary> aDic, onClickList onclickListener) {
		// The method reference adapts onClickList to the listener the parent takes, so a tap
		// reaches onClickBody.
		super(context, R.layout.pager_banner_main, aDic, onclickListener::onClickBody);
	}

	@Override
	public int getCount() {
		// One page per banner, so an empty list gives no pages.
		return mDic.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int pos) {
		View view = inflator.inflate(resId, null);

		ImageView imgView = (ImageView) view.findViewById(R.id.view_banner_image);
		// img_url is appended to a fixed host, so it must be a path. If the record lacks the key,
		// the text "null" ends up in the URL.
		ImageDownloader.download("http://images.example" + mDic.get(pos).getString("img_url"), imgView);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here the page position is the banner's index in the list.
				onClickDetailView.onClickBody(pos);
			}
		});

		// Index 0 inserts the page before the container's existing children.
		container.addView(view, 0);

		return view;
	}
}
