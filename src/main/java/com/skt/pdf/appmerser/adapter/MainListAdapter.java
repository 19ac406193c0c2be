/*
 * Binds a list in which each row pairs two consecutive category entries from the inherited data
 * list, and one row can also carry a promotion banner. getView maps row n to entries 2n and 2n+1.
 * For each half it fills the title, app name, price and icon, and wires the half to open that
 * category's app list. setPromotionApp records one app and the row index it belongs to. getView
 * shows the banner only on that row, so the banner appears or moves only when getView next runs
 * for the rows involved.
 */
package com.skt.pdf.appmerser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.adf.utils.ImageUtils;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.category;
import com.skt.pdf.appmerser.protocol.item.promotionapp;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderImageView;

public class MainListAdapter extends AppFinderBaseAdapter{
	/**
	 * Promotion app to show, or null for none; it is read both while binding and when the banner
	 * is clicked.
	 */
	private promotionapp mPromotion = null;
	/**
	 * Row index that carries the banner; the default -1 matches no row, so no banner is shown
	 * until setPromotionApp is called.
	 */
	private int promotionPosition = -1;
	
	public MainListAdapter(Context context){
		super(context);
	}
	
	// each row shows two categories
	@Override
	public int getCount(){
		// Integer division pairs the entries: 6 entries give 3 rows, and 7 entries also give 3
		// rows, covering entries 0 to 5.
		return super.getCount()/2;
	}

	/**
	 * Stores the promotion and its row without notifying the list; position is a row index, not a
	 * data index.
	 */
	public void setPromotionApp(promotionapp info , int position){
		mPromotion = info;
		promotionPosition= position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for a new row; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_listitem, null);
			holder = new ViewHolder();
			
			holder.category1 = (TextView)convertView.findViewById(R.id.category_text);
			holder.category2 = (TextView)convertView.findViewById(R.id.category_text2);

			holder.category1_ntag = (ImageView)convertView.findViewById(R.id.category1_ntag);
			holder.category2_ntag = (ImageView)convertView.findViewById(R.id.category2_ntag);
			
			holder.title1 = (TextView)convertView.findViewById(R.id.title_text);
			holder.title2 = (TextView)convertView.findViewById(R.id.title_text2);
			holder.promotionTitle = (TextView)convertView.findViewById(R.id.promotiontitle_text);
			
			holder.icon1 = (AppFinderImageView)convertView.findViewById(R.id.icon_image);
			holder.icon2 = (AppFinderImageView)convertView.findViewById(R.id.icon_image2);
			holder.promotionIcon = (AppFinderImageView)convertView.findViewById(R.id.promotion_image);

			holder.price1 = (TextView)convertView.findViewById(R.id.price_text);
			holder.price2 = (TextView)convertView.findViewById(R.id.price_text2);
			
			holder.vendor = (TextView)convertView.findViewById(R.id.promotionvendor_text);
			
			holder.promotion = (LinearLayout)convertView.findViewById(R.id.promotion_layout);
			
			holder.layout1 = (LinearLayout)convertView.findViewById(R.id.category1);
			holder.layout2 = (LinearLayout)convertView.findViewById(R.id.category2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// First data index for this row; row 2 reads entries 4 and 5.
		final int newpos = position * 2;
		// The banner needs both a matching row and a non-null app; every other row hides it, which
		// also clears a banner left on a recycled view.
		if( position == promotionPosition && mPromotion != null){
			holder.promotion.setVisibility(View.VISIBLE);

			holder.promotionTitle.setText(mPromotion.name);
			holder.vendor.setText(mPromotion.vendor);
			holder.promotionApp = mPromotion;
			holder.promotion.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MainActivity.tracker.trackPageView("/PromotionApp");
					
					// This reads the field at click time rather than holder.promotionApp, so a later
					// setPromotionApp changes what an already bound row opens.
					AppFinderActivityManager.getInstance().goDetailAppActivity(null, mPromotion);
				}
			});
			
			// Loads the banner icon at 100x100, passing MainActivity.noImage where the category
			// icons below pass null.
			ImageUtils.getInstance().requestNetworkImage(holder.promotionApp.icon , 100 , 100 , holder.promotionIcon, MainActivity.noImage);
			
		}else{
			holder.promotion.setVisibility(View.GONE);
		}
		// The casts assume every entry is a category; newpos + 1 stays below the data size as long
		// as the list matches what getCount halved.
		holder.c1 = (category) mDataList.get(newpos);
		holder.c2 = (category) mDataList.get(newpos + 1);

		// Both visibility branches are needed because a recycled row may still show the previous
		// category's tag.
		if (holder.c1.ntag > 0) {
			holder.category1_ntag.setVisibility(View.VISIBLE);
		} else {
			holder.category1_ntag.setVisibility(View.GONE);
		}
		
		if (holder.c2.ntag > 0) {
			holder.category2_ntag.setVisibility(View.VISIBLE);
		} else {
			holder.category2_ntag.setVisibility(View.GONE);
		}
		
		// Listeners are set on every bind so that a recycled half opens its current category, not
		// the one it showed before.
		addOnClickListener(holder.layout1 , holder.c1);
		addOnClickListener(holder.layout2 , holder.c2);
		
		holder.category1.setText(holder.c1.title);
		holder.title1.setText(holder.c1.appinfo.name);
		holder.price1.setText(holder.c1.appinfo.price);
		ImageUtils.getInstance().requestNetworkImage(holder.c1.appinfo.icon , 100 , 100 , holder.icon1, null);
		
		holder.category2.setText(holder.c2.title);
		holder.title2.setText(holder.c2.appinfo.name);
		holder.price2.setText(holder.c2.appinfo.price);
		ImageUtils.getInstance().requestNetworkImage(holder.c2.appinfo.icon , 100 , 100 , holder.icon2, null);

		return convertView;
	}

	/**
	 * Captures the category in a listener that opens its app list when the given view is clicked.
	 */
	private void addOnClickListener(View v , final category c){
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AppFinderActivityManager.getInstance().goAppListActivity(c);
			}
		});
	}
	/**
	 * Holds one row's looked-up views plus the categories and promotion last bound to it.
	 */
	static class ViewHolder {
		TextView category1;
		TextView category2;
		public ImageView category1_ntag;
		public ImageView category2_ntag;
		TextView title1;
		TextView title2;
		TextView promotionTitle;
		AppFinderImageView icon1;
		AppFinderImageView icon2;
		AppFinderImageView promotionIcon;
		LinearLayout layout1;
		LinearLayout layout2;
		
		category c1;
		category c2;
		
		promotionapp promotionApp;
		
		TextView vendor;
		LinearLayout promotion;
		TextView price1;
		TextView price2;
	}

}
