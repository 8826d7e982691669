/*
 * Shows one row per dictionary, with its "n_title" and "regdate" strings. A tap anywhere on the
 * row body passes the row position to the supplied onClickList callback. The list is kept by
 * reference and read on each call.
 */
package com.evratec.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evratec.R;
import com.evratec.common.Dictionary;

import java.util.ArrayList;

public class ListAdapterNotice extends BaseAdapter 
{
	private ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
	LayoutInflater inflater;
	int resId;
	Context mContext;
	onClickList onClickListener;

	public ListAdapterNotice(Context context, ArrayList<Dictionary> aDic,
			int aResId, onClickList onclickListener) {
		mContext = context;
		mDic = aDic;
		resId = aResId;
		onClickListener = onclickListener;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Callback for row taps; the index is the position in the list, which getItemId also returns.
	 */
	public interface onClickList {
		public void onClickBody(int index);
	}

	@Override
	public int getCount() {
		return mDic.size();
	}

	@Override
	public Object getItem(int position) {
		return mDic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		// A fresh row is inflated on each call, and convertView is not reused.
		View view = inflater.inflate(resId, parent, false);

		LinearLayout ll_body = (LinearLayout) view.findViewById(R.id.ll_body);

		TextView txt_notie_title = (TextView) view
				.findViewById(R.id.txt_notice_title);
		TextView txt_tag = (TextView) view.findViewById(R.id.txt_notice_day);

		txt_notie_title.setText(mDic.get(pos).getString("n_title"));
		txt_tag.setText(mDic.get(pos).getString("regdate"));
		// The click target is the ll_body container, so taps on either text view also report this
		// row.
		ll_body.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pos is final so the handler can capture it. It indexes mDic directly because
				// rows and items map one to one.
				onClickListener.onClickBody(pos);
			}
		});

		return view;
	}
}
