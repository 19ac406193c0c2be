package com.skt.pdf.appmerser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.item.GroupItem;

/**
 * Grid of the groups: each cell shows the group's icon and name, a selected group on its own
 * background.
 */
public class GroupSelectAdapter extends AppFinderBaseAdapter {

	public GroupSelectAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.groupselect_item, null);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.group_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupItem item = (GroupItem) mDataList.get(position);
		item.setHolder(holder);
		holder.icon.setImageResource(item.icon);
		holder.name.setText(item.name);
		holder.layout.setBackgroundResource(item.bSelected ? R.drawable.category_bg_on : R.drawable.category_bg);
		return convertView;
	}

	public static class ViewHolder {
		public View layout;
		public ImageView icon;
		public TextView name;
	}
}
