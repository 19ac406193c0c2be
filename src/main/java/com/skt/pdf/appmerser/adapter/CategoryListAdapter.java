/*
 * Lists category groups with one extra row on top for the user's own categories, filled from a
 * string resource rather than from the data. Rows 1 and up bind GroupItem entries from mDataList,
 * shifted by one, and show the group name and a local drawable icon. Views are inflated from
 * categorylist_item once and reused through a ViewHolder tag. The two row kinds therefore each set
 * every view on which they differ.
 */
package com.skt.pdf.appmerser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.adf.utils.images.AsyncImageWidget;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.item.GroupItem;
import com.skt.pdf.appmerser.utils.AppFinderImageView;

/**
 * 카테고리 리스트 adapter 클래스
 *
 */
public class CategoryListAdapter extends AppFinderBaseAdapter {

	/**
	 * 설치율 표시 레이아웃
	 */
    public static final int TYPE_INSTALLRATE = 0;
    
    /**
     * 일반 앱리스트 레이아웃
     */
    public static final int TYPE_NORMAL = 1;
    
    /**
     * 가격인하 앱리스트 레이아웃
     */
    public static final int TYPE_PRICEDROP = 2;
    
    /**
     * 앱리스트의 row의 type(app_go아이콘 처리를 위해)
     */
    private int mType = 0;
    
    public CategoryListAdapter(Context context) {
        super(context);
    }

    // row 0 is the my-category row, so every item of mDataList comes one row later
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.categorylist_item, null);
            
            holder = new ViewHolder();
            
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking_text);
            holder.price_ranking = (TextView) convertView.findViewById(R.id.price_ranking_text);
            holder.ranking_layout = (LinearLayout) convertView.findViewById(R.id.ranking_layout);
            holder.price_ranking_layout = (LinearLayout) convertView.findViewById(R.id.price_ranking_layout);
            holder.category_name_layout = (LinearLayout) convertView.findViewById(R.id.category_name_layout);
			holder.updown_ranking_text = (TextView) convertView.findViewById(R.id.updown_ranking_text);
			holder.my_category_icon = (ImageView) convertView.findViewById(R.id.my_category_icon);
            holder.icon = (AppFinderImageView) convertView.findViewById(R.id.icon_image);
            holder.name = (TextView) convertView.findViewById(R.id.name_text);
            
            convertView.findViewById(R.id.expandable_icon).setVisibility(View.GONE);
            holder.goIcon = (ImageView) convertView.findViewById(R.id.go_icon);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // 첫 번째 row는 내 카테고리 항목, 이후 row는 mDataList의 (position - 1)번째 항목
        GroupItem info = null;
        // Row 0 hides the icon and the go icon and uses the recommend backgrounds. info stays null
        // for this row.
        if (position == 0)
        {
            holder.my_category_icon.setVisibility(View.VISIBLE);
            holder.name.setText(R.string.mycategory);
            // The text colour is set in both branches, so a reused row drops the colour the other
            // branch gave it.
            holder.name.setTextColor(0xFFFA7A41);
            ((View) holder.icon).setVisibility(View.GONE);
            holder.ranking_layout.setBackgroundResource(R.drawable.recommend_app_left_bg);
            holder.category_name_layout.setBackgroundResource(R.drawable.recommend_app_bg);
            holder.goIcon.setVisibility(View.GONE);
        }
        else
        {
        	// Row 1 reads item 0 and row 5 reads item 4, matching the extra row counted in
        	// getCount.
        	info = (GroupItem) mDataList.get(position - 1);
        	
        	holder.goIcon.setVisibility(View.VISIBLE);
        	holder.my_category_icon.setVisibility(View.GONE);
        	holder.name.setTextColor(0xFF666666);
        	holder.name.setText(info.name);
        	((View) holder.icon).setVisibility(View.VISIBLE);
        	holder.ranking_layout.setBackgroundResource(R.drawable.applist_ranking_selector);
            holder.category_name_layout.setBackgroundResource(R.drawable.applist_selector);
        }      
        
        // Guarded because info is null at row 0. info.icon goes to setImageResource, so it is a
        // drawable resource id rather than a URL.
        if(position != 0) ((ImageView) holder.icon).setImageResource(info.icon);
        
        return convertView;
    }
    
    /**
     * ListView Row Item의 컴포넌트
     *
     */
    static class ViewHolder {
        TextView ranking;
        public TextView price_ranking;
        LinearLayout price_ranking_layout;
        public LinearLayout ranking_layout;
        public LinearLayout category_name_layout;
        public LinearLayout price_drop_layout;        
		public TextView updown_ranking_text;
        ImageView my_category_icon;
        TextView installRate;
        ImageView goIcon;
        /**
         * getView casts this to View and to ImageView, so the AppFinderImageView assigned to it
         * must be both.
         */
        AsyncImageWidget icon;
        TextView name;
        TextView vendor;
    }
    
}
