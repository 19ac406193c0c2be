/*
 * Shows categories in an edit list where each row offers either a back icon or a go icon, chosen
 * by the item's select flag. Click handling for both icons comes from the hosting
 * GroupCategoryEditActivity. Rows are inflated from categoryedit_item once and reused through a
 * ViewHolder tag. Each bind stores the category id on the holder and hands both icon views to the
 * activity. setSubCategoryId and setPosition only store values in this class.
 */
package com.skt.pdf.appmerser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.images.AsyncImageWidget;
import com.skt.pdf.appmerser.GroupCategoryEditActivity;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.category;
import com.skt.pdf.appmerser.utils.AppFinderImageView;

/**
 * 카테고리 편집 adapter 클래스
 *
 */
public class GroupCategoryEditAdapter extends AppFinderBaseAdapter {
	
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
    
	private String mSubCategoryId;
	private Activity activity;
	private int mPosition;
    
    public GroupCategoryEditAdapter(Context context) {
        super(context);
        // The casts in getView need the context to be a GroupCategoryEditActivity; any other
        // context fails with ClassCastException.
        activity = (Activity) context;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.categoryedit_item, null);
            
            holder = new ViewHolder();
            
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking_text);
            holder.price_ranking = (TextView) convertView.findViewById(R.id.price_ranking_text);
            // The back icon is the layout's drop_price_text view, read as an ImageView.
            holder.backIcon = (ImageView) convertView.findViewById(R.id.drop_price_text);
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
        
        // Items must be category objects, indexed by position with no offset.
        category info = (category) mDataList.get(position);
        holder.name.setText(info.title);
        // The back icon is the drop_price_text view. Both icons carry the row holder as tag and
        // get their listeners on every bind, so a click reaches the holder of the item now shown.
        holder.backIcon.setTag(holder);
        holder.goIcon.setTag(holder);
        ((GroupCategoryEditActivity)activity).setBackIconListener(holder.backIcon);
        ((GroupCategoryEditActivity)activity).setGoIconListener(holder.goIcon);
        // Lets the icon listeners, which get this holder from the view tag, find the row's
        // category id.
        holder.id = info.id;
        
        // A select value of 1 shows only the back icon, and any other value, 0 included, shows
        // only the go icon. Both icons are set on every bind, so a reused row cannot show both.
        if (info.select == 1)
        {
        	holder.backIcon.setVisibility(View.VISIBLE);
        	holder.goIcon.setVisibility(View.GONE);
        	holder.my_category_icon.setVisibility(View.GONE);
        }
        else
        {
            holder.goIcon.setVisibility(View.VISIBLE);
        	holder.my_category_icon.setVisibility(View.GONE);
        	holder.backIcon.setVisibility(View.GONE);
        }
       
        // info.appinfo must not be null; its icon is loaded at 70 by 70 on every bind.
        ImageUtils.getInstance().requestNetworkImage(info.appinfo.icon, 70, 70, holder.icon, MainActivity.noImage);
        return convertView;
    }

    /**
     * SubCatgoryId set 처리
     * @param categoryId
     */
    public void setSubCategoryId(String categoryId) {
    	mSubCategoryId = categoryId;
    }
    
    /**
     * Selected Position set 처리
     * @param position
     */
    public void setPosition(int position) {
    	mPosition = position;
    }
    
    /**
     * ListView Row Item의 컴포넌트
     *
     */
    public static class ViewHolder {
        public LinearLayout ranking_layout;
        public LinearLayout category_name_layout;
        public LinearLayout price_drop_layout;
        public String id;
        TextView ranking;
        public TextView updown_ranking_text;
        TextView installRate;
        public ImageView goIcon;
        AsyncImageWidget icon;
        TextView name;
        TextView vendor;
        LinearLayout price_ranking_layout;
        ImageView my_category_icon;
        public TextView price_ranking;
        public ImageView backIcon;
    }
    
}
