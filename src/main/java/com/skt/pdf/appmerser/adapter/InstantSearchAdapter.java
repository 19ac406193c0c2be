package com.skt.pdf.appmerser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.autocomplete;

/**
 * Suggestions shown while the search text is typed.
 */
public class InstantSearchAdapter extends AppFinderBaseAdapter {

	public InstantSearchAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.instantsearch_item, null);
		((TextView) convertView.findViewById(R.id.instant_text)).setText(((autocomplete) mDataList.get(position)).text);
		return convertView;
	}
}
