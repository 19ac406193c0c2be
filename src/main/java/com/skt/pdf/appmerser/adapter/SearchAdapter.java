/*
 * Binds search results into rows of a shared app-list layout, switching each row between two
 * styles by the result's type field. A layout variant, mType, decides at inflation time which of
 * the install-rate, go-arrow and price-drop controls a new row starts with. The constructor sets
 * mType to TYPE_NORMAL, and nothing else in the class changes it. Each bind then sets every
 * visibility, background, text and margin on which the two styles differ, because a recycled row
 * may have shown the other style. Icons are fetched through ImageUtils at 70x70.
 */
package com.skt.pdf.appmerser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.images.AsyncImageWidget;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.search;
import com.skt.pdf.appmerser.utils.AppFinderImageView;

public class SearchAdapter extends AppFinderBaseAdapter {
	/**
	 * Layout variants held in mType; only the inflation step in getView reads them.
	 */
	public static final int TYPE_INSTALLRATE = 0;
	public static final int TYPE_NORMAL= 1;
	public static final int TYPE_PRICEDROP= 2;
	public static final int TYPE_HOTAPP= 3;
	
	/**
	 * Private and assigned only here and in the constructor, so every instance ends up with
	 * TYPE_NORMAL.
	 */
	private int mType = TYPE_INSTALLRATE;
	
	public SearchAdapter(Context context){
		super(context);
		mType = TYPE_NORMAL;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item, null);
			holder = new ViewHolder();
			holder.ranking = (TextView)convertView.findViewById(R.id.ranking_text);
			
			holder.price_ranking = (TextView)convertView.findViewById(R.id.price_ranking_text);
			holder.price_text = (TextView)convertView.findViewById(R.id.price_text);
			holder.down_price_text = (TextView)convertView.findViewById(R.id.down_price_text);
			holder.ranking_layout = (LinearLayout)convertView.findViewById(R.id.ranking_layout);
			holder.app_name_layout = (LinearLayout)convertView.findViewById(R.id.app_name_layout);
			holder.applist_right_layout = (LinearLayout)convertView.findViewById(R.id.applist_right_layout);
			holder.price_ranking_layout = (LinearLayout)convertView.findViewById(R.id.price_ranking_layout);
			holder.updown_ranking_text = (TextView)convertView.findViewById(R.id.updown_ranking_text);
			holder.recom_icon = (ImageView)convertView.findViewById(R.id.recom_icon);
			
			
			
			holder.installRate = (TextView)convertView.findViewById(R.id.installrate_text);
			holder.goIcon = (ImageView)convertView.findViewById(R.id.go_icon);
			
			holder.icon = (AppFinderImageView)convertView.findViewById(R.id.icon_image);
			holder.name = (TextView)convertView.findViewById(R.id.name_text);
			holder.vendor = (TextView)convertView.findViewById(R.id.vendor_text);
			
			
			// The expand arrow of the shared layout stays hidden in these rows.
			convertView.findViewById(R.id.expandable_icon).setVisibility(View.GONE);

			if(mType == TYPE_INSTALLRATE){
				holder.installRate.setVisibility(View.VISIBLE);
				holder.goIcon.setVisibility(View.GONE);
			}else{
				// price_drop_layout is looked up only for TYPE_PRICEDROP and stays null otherwise,
				// so other variants must not touch it.
				if(mType == TYPE_PRICEDROP){
					holder.price_drop_layout = (LinearLayout)convertView.findViewById(R.id.price_drop_layout);
					holder.price_drop_layout.setVisibility(View.VISIBLE);
					holder.goIcon.setVisibility(View.GONE);
				}else{
					// For TYPE_NORMAL the go arrow starts out visible, but both bind branches
					// below hide it again.
					holder.installRate.setVisibility(View.GONE);
					holder.goIcon.setVisibility(View.VISIBLE);
				}
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast assumes every entry in the inherited data list is a search result.
		search info = (search) mDataList.get(position);
		
		// Type 1 shows the recom_icon badge and the recommend_app_bg background, hides the
		// ranking, vendor and install rate, and moves the name down 20 pixels.
		if(info.type == 1){
			holder.recom_icon.setVisibility(View.VISIBLE);
			holder.ranking.setVisibility(View.GONE);
			holder.price_ranking_layout.setVisibility(View.GONE);
			holder.goIcon.setImageResource(R.drawable.recommend_arrow);
			holder.goIcon.setVisibility(View.GONE);
			holder.installRate.setVisibility(View.GONE);
			holder.ranking_layout.setVisibility(View.GONE);
			holder.applist_right_layout.setBackgroundResource(R.drawable.recommend_app_bg);
			
			ImageUtils.getInstance().requestNetworkImage(info.icon , 70 , 70, holder.icon, MainActivity.noImage);
			holder.name.setText(info.name);
			holder.vendor.setVisibility(View.GONE);
			
			// The margin is changed on the existing params object; the other branch sets it back
			// to 0 so a recycled row loses it.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.app_name_layout.getLayoutParams();
			lp.topMargin = 20;
		}else{
			// Each setting here undoes a type 1 change: the badge is hidden, the selector
			// backgrounds are restored and the vendor is shown again.
			holder.recom_icon.setVisibility(View.GONE);
			holder.ranking_layout.setBackgroundResource(R.drawable.applist_ranking_selector);
			holder.applist_right_layout.setBackgroundResource(R.drawable.applist_selector);
			holder.ranking.setVisibility(View.GONE);
			holder.ranking_layout.setVisibility(View.GONE);
			holder.price_ranking_layout.setVisibility(View.GONE);
			holder.goIcon.setVisibility(View.GONE);
			holder.goIcon.setImageResource(R.drawable.btn_go_gray);
			ImageUtils.getInstance().requestNetworkImage(info.icon , 70 , 70, holder.icon, MainActivity.noImage);
			holder.name.setText(info.name);
			holder.vendor.setText(info.vendor);
			holder.vendor.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams)holder.app_name_layout.getLayoutParams()).topMargin = 0;
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView ranking;
		public TextView price_ranking;
		public TextView price_text;
		public TextView down_price_text;
		public LinearLayout ranking_layout;
		public LinearLayout app_name_layout;
		public LinearLayout applist_right_layout;
		public LinearLayout price_ranking_layout;
		public TextView updown_ranking_text;
		ImageView recom_icon;
		
		TextView installRate;
		/**
		 * Declared as AsyncImageWidget and filled with an AppFinderImageView, which is what
		 * requestNetworkImage receives.
		 */
		AsyncImageWidget icon;
		
		TextView name;
		TextView vendor;
		ImageView goIcon;
		/**
		 * Null unless the row was inflated while mType was TYPE_PRICEDROP.
		 */
		public LinearLayout price_drop_layout;
	}

}
