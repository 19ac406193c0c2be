package com.skt.pdf.appmerser.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: holds the row data and the inflater for the rows.
 */
public abstract class AppFinderBaseAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected ArrayList mDataList = new ArrayList();

	public AppFinderBaseAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList data) {
		mDataList = data == null ? new ArrayList() : data;
		notifyDataSetChanged();
	}

	public void appendData(ArrayList data) {
		if (data != null)
			mDataList.addAll(data);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		mDataList.remove(position);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
