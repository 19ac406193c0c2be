/*
 * Shows categories in an edit list, one row per category item, each with a go icon whose click
 * handling comes from the hosting MyCategoryEditActivity. Each bind attaches the row's holder,
 * carrying the category id and position, to the go icon as its tag. setPosition and
 * setSubCategoryId store a chosen row and id. changeGoIcon removes the stored position from the
 * data, and deleteFavoriteCategory sends a delete for the stored id, so each setter must run
 * before the call that reads its value.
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
import com.cysanix.adf.utils.http.ProtocolException;
import com.cysanix.adf.utils.images.AsyncImageWidget;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.MyCategoryEditActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.category;
import com.skt.pdf.appmerser.utils.AppFinderImageView;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

/**
 * 카테고리 편집 adapter 클래스
 *
 */
public class CategoryEditAdapter extends AppFinderBaseAdapter {
	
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
    
    public CategoryEditAdapter(Context context) {
        super(context);
        // The context must be an Activity, and getView later casts it to MyCategoryEditActivity,
        // so any other context fails with ClassCastException.
        activity = (Activity) context;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.categoryedit_item, null);
            
            holder = new ViewHolder();
            
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking_text);
            holder.price_ranking = (TextView) convertView.findViewById(R.id.price_ranking_text);
            // drop_price_text is read as an ImageView here and is hidden on every bind.
            holder.drop_price_text = (ImageView) convertView.findViewById(R.id.drop_price_text);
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
        
        // Items must be category objects; position indexes mDataList directly.
        category info = (category) mDataList.get(position);
        holder.name.setText(info.title);
        // The id and position are kept on the holder so that the go icon's listener, which gets
        // the holder through the tag set below, knows which category the row shows.
        holder.id = info.id;
        
        holder.goIcon.setVisibility(View.VISIBLE);
        holder.goIcon.setImageResource(R.drawable.btn_out_selector);
        holder.my_category_icon.setVisibility(View.GONE);
        holder.drop_price_text.setVisibility(View.GONE);
        holder.position = position;
       
        // info.appinfo supplies the icon and must not be null.
        ImageUtils.getInstance().requestNetworkImage(info.appinfo.icon, 70, 70, holder.icon, MainActivity.noImage);
        // The tag is set before the activity attaches its listener. Both steps repeat on each
        // bind, so a reused row points at its current item.
        holder.goIcon.setTag(holder);
        
        ((MyCategoryEditActivity)activity).setGoIconListener(holder.goIcon);
        return convertView;
    }

    /**
     * 선택된 position의 항목을 목록에서 제거한다
     */
    public void changeGoIcon(){
    	// Uses the position last given to setPosition, which starts at 0 as the int default. Only
    	// the data list changes here.
    	mDataList.remove(mPosition);
    }
    
    /**
     * Category update를 적용한다 
     * @throws ProtocolException
     */
    public void deleteFavoriteCategory() throws ProtocolException{
    	// Does nothing while no id is set or the id is empty. A ProtocolException from
    	// deleteCategory passes through to the caller.
    	if(mSubCategoryId != null && !mSubCategoryId.equals("")){
    		AppFinderProtocolUtils.getInstance().deleteCategory(mSubCategoryId);
    	}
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
    	/**
    	 * The row index at the last bind, rewritten on each bind.
    	 */
    	public	int position;	
        public LinearLayout ranking_layout;
        public LinearLayout category_name_layout;
        public LinearLayout price_drop_layout;
        public String id;
        TextView ranking;
        public TextView updown_ranking_text;
        TextView installRate;
        ImageView goIcon;
        AsyncImageWidget icon;
        TextView name;
        TextView vendor;
        LinearLayout price_ranking_layout;
        ImageView my_category_icon;
        public TextView price_ranking;
        public ImageView drop_price_text;
    }
    
}
