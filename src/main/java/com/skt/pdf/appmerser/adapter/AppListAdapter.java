/*
 * Renders rows of an app ranking list from appinfo items held in the base adapter's mDataList,
 * with the row style chosen by the list type given at construction. getView inflates applist_item
 * once per recycled view and caches its child views in a ViewHolder kept as the view's tag. It
 * then binds each item in three steps. First it chooses between a recommended row (ranking 0) and
 * a ranked row. Next it applies the branch for the list type. Last it loads the icon and sets the
 * name and vendor.
 */
package com.skt.pdf.appmerser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.images.AsyncImageWidget;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.appinfo;
import com.skt.pdf.appmerser.utils.AppFinderImageView;

/**
 * 앱 리스트 adapter 클래스
 *
 */
public class AppListAdapter extends AppFinderBaseAdapter {
	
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
     * 핫앱 레이아웃
     */
    public static final int TYPE_HOTAPP = 3;
    
    /**
     * 앱리스트의 row의 type(app_go아이콘 처리를 위해)
     */
    private int mType = 0;
    
    /**
     * type is stored as mType and should be one of the TYPE_ constants. Any other value
     * is laid out like TYPE_NORMAL. It is fixed for the adapter's life, and the once-per-row setup
     * below relies on that.
     */
    public AppListAdapter(Context context, int type) {
        super(context);
        mType = type;
    }
    
    /**
     * Builds a row the first time and reuses convertView after that. A reused view keeps whatever
     * the previous item set, so every view whose visibility, image or text differs between cases
     * is set again in each branch below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.applist_item, null);
            
            holder = new ViewHolder();
            
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking_text);
            holder.ranking_text_layout = (FrameLayout) convertView.findViewById(R.id.ranking_text_layout);
            holder.price_ranking = (TextView) convertView.findViewById(R.id.price_ranking_text);
            holder.drop_price_text = (TextView) convertView.findViewById(R.id.drop_price_text);
            holder.down_price_text = (TextView) convertView.findViewById(R.id.down_price_text);
            holder.ranking_layout = (LinearLayout) convertView.findViewById(R.id.ranking_layout);
            holder.app_name_layout = (LinearLayout) convertView.findViewById(R.id.app_name_layout);
            holder.applist_right_layout = (LinearLayout) convertView.findViewById(R.id.applist_right_layout);
            holder.price_ranking_layout = (LinearLayout) convertView.findViewById(R.id.price_ranking_layout);
			holder.updown_ranking_text = (TextView) convertView.findViewById(R.id.updown_ranking_text);
            holder.star_icon = (ImageView) convertView.findViewById(R.id.star_icon);
            holder.recom_icon = (ImageView) convertView.findViewById(R.id.recom_icon);
            holder.new_tag = (ImageView) convertView.findViewById(R.id.new_tag);
            holder.built_rank_up = (ImageView) convertView.findViewById(R.id.bulit_rank_up);
            holder.installRate = (TextView) convertView.findViewById(R.id.installrate_text);
            holder.goIcon = (ImageView) convertView.findViewById(R.id.go_icon);
            holder.icon = (AppFinderImageView) convertView.findViewById(R.id.icon_image);
            holder.name = (TextView) convertView.findViewById(R.id.name_text);
            holder.vendor = (TextView) convertView.findViewById(R.id.vendor_text);
            holder.price_drop_layout = (LinearLayout) convertView.findViewById(R.id.price_drop_layout);
            
            // Hidden only when the view is inflated; no bind path shows it again, so reused rows
            // keep it hidden.
            convertView.findViewById(R.id.expandable_icon).setVisibility(View.GONE);
            
            // Sets the starting visibility for the type, once per inflated view. Because mType
            // never changes, these settings hold on reuse except where a bind branch overrides
            // them; for example, a recommended row shows goIcon and hides installRate.
            if (mType == TYPE_INSTALLRATE) {
            	holder.installRate.setVisibility(View.VISIBLE);
            	holder.goIcon.setVisibility(View.GONE);
            } else if (mType == TYPE_PRICEDROP) {
            	holder.price_drop_layout.setVisibility(View.VISIBLE);
            	holder.goIcon.setVisibility(View.GONE);
            } else if (mType == TYPE_HOTAPP) {
            	holder.installRate.setVisibility(View.GONE);
            	holder.goIcon.setVisibility(View.VISIBLE);
            } else {
            	holder.installRate.setVisibility(View.GONE);
            	holder.goIcon.setVisibility(View.VISIBLE);
            }
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Each element of mDataList must be an appinfo; position indexes it directly, with no
        // offset.
        appinfo info = (appinfo) mDataList.get(position);
        
        // An ntag above 0 shows the new tag. Both states are set, so a reused row never keeps the
        // previous item's tag.
        if (info.ntag > 0) {
        	holder.new_tag.setVisibility(View.VISIBLE);
        } else {
        	holder.new_tag.setVisibility(View.GONE);
        }
        
        // A ranking of 0 marks a recommended row, whatever mType is: no rank number, the recommend
        // arrow as goIcon and the recommend backgrounds.
        if (info.ranking == 0) {
            holder.recom_icon.setVisibility(View.VISIBLE);
            holder.ranking.setVisibility(View.GONE);
            holder.ranking_text_layout.setVisibility(View.GONE);
            holder.price_ranking_layout.setVisibility(View.GONE);
            holder.price_drop_layout.setVisibility(View.GONE);
            holder.goIcon.setImageResource(R.drawable.recommend_arrow);
            holder.goIcon.setVisibility(View.VISIBLE);
            holder.installRate.setVisibility(View.GONE);
            holder.ranking_layout.setBackgroundResource(R.drawable.recommend_app_left_bg);
            holder.applist_right_layout.setBackgroundResource(R.drawable.recommend_app_bg);
        } else {
        	String ranking = "";
        	
        	// Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
        	if (info.ranking < 10)
        		ranking = "0" + info.ranking;
        	else
        		ranking = String.valueOf(info.ranking);
        	
            // Ranks below 4, such as 1 to 3, get the star icon.
            if (info.ranking < 4)
            	holder.star_icon.setVisibility(View.VISIBLE);
            else
            	holder.star_icon.setVisibility(View.GONE);
            
            // Ranks of 1000 and up use size 20, and 999 and below use 26.67. The size is set even
            // for HOTAPP, where the ranking view is hidden.
            if (info.ranking > 999)
            	holder.ranking.setTextSize(20);
            else
            	holder.ranking.setTextSize(26.67f);
            
            // Restores the ranked-row backgrounds that a recommended row may have left on a reused
            // view.
            holder.recom_icon.setVisibility(View.GONE);
            holder.ranking_layout.setBackgroundResource(R.drawable.applist_ranking_selector);
            holder.applist_right_layout.setBackgroundResource(R.drawable.applist_selector);
        	
            // Price drop rows put price in down_price_text and pricedrop in drop_price_text, and
            // strike through the latter.
            if (mType == TYPE_PRICEDROP) {
                holder.ranking.setVisibility(View.VISIBLE);
                holder.ranking_text_layout.setVisibility(View.VISIBLE);
                holder.price_ranking_layout.setVisibility(View.GONE);
                holder.price_ranking.setVisibility(View.GONE);
                holder.price_drop_layout.setVisibility(View.VISIBLE);
                holder.down_price_text.setText(info.price);
                holder.drop_price_text.setText(info.pricedrop);
                // OR-ing the flag keeps the view's other paint flags, and the strike-through stays
                // on the view across reuse.
                holder.drop_price_text.setPaintFlags(holder.drop_price_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.goIcon.setVisibility(View.GONE);
            	holder.ranking.setText(ranking);
            } else if (mType == TYPE_INSTALLRATE) {
                holder.ranking.setVisibility(View.VISIBLE);
                holder.ranking_text_layout.setVisibility(View.VISIBLE);
                holder.price_ranking_layout.setVisibility(View.GONE);
            	holder.installRate.setVisibility(View.VISIBLE);
            	holder.goIcon.setVisibility(View.GONE);
            	holder.ranking.setText(ranking);
            } else if (mType == TYPE_HOTAPP) {
            	// Hot app rows show the rank in price_ranking instead of ranking, together with
            	// the rank change and an arrow image.
            	holder.ranking.setVisibility(View.GONE);
            	holder.ranking_text_layout.setVisibility(View.GONE);
                holder.price_ranking_layout.setVisibility(View.VISIBLE);
            	holder.price_ranking.setVisibility(View.VISIBLE);
            	holder.goIcon.setVisibility(View.VISIBLE);
            	holder.goIcon.setImageResource(R.drawable.btn_go_gray);
                holder.price_ranking.setText(ranking);
    			holder.updown_ranking_text.setText(String.valueOf(info.rankchange));
    			// Only a positive change gets the up image. Zero and negative values both get the
    			// down image; for example, a rankchange of 0 shows "0" with the down image.
    			if(info.rankchange > 0){
    				holder.built_rank_up.setImageResource(R.drawable.bulit_rank_up);
    			}else{
    				holder.built_rank_up.setImageResource(R.drawable.bulit_rank_down);
    			}
    			
            } else {
                // Any type other than the three above, TYPE_NORMAL included, lands here.
                holder.ranking.setVisibility(View.VISIBLE);
                holder.ranking_text_layout.setVisibility(View.VISIBLE);
                holder.price_ranking_layout.setVisibility(View.GONE);
            	holder.goIcon.setVisibility(View.VISIBLE);
            	holder.goIcon.setImageResource(R.drawable.btn_go_gray);
            	holder.ranking.setText(ranking);
            }
        }
        
        // Requests the icon at 70 by 70 into the holder's image view, passing MainActivity.noImage
        // as the last argument. It runs on every bind, so a reused row is given the current item's
        // icon.
        ImageUtils.getInstance().requestNetworkImage(info.icon, 70, 70, holder.icon, MainActivity.noImage);
        holder.name.setText(info.name);
        holder.vendor.setText(info.vendor);
        
        if (mType == TYPE_INSTALLRATE) {
        	// Rounds the rate half up: 72.4 gives 72 and 72.5 gives 73. It is written only for
        	// TYPE_INSTALLRATE, so other types leave this text untouched.
        	holder.installRate.setText((int) (info.rate + 0.5) + "%");
        } 
        
        return convertView;
    }
    
    /**
     * ListView Row Item의 컴포넌트
     *
     */
    static class ViewHolder {
    	public FrameLayout ranking_text_layout;
        TextView ranking;
        public ImageView star_icon;
        public TextView price_ranking;
        LinearLayout price_ranking_layout;
        public LinearLayout ranking_layout;
        public LinearLayout applist_right_layout;
        public LinearLayout price_drop_layout;
        public LinearLayout app_name_layout;
        ImageView recom_icon;
        public ImageView new_tag;
        public ImageView built_rank_up;
        public TextView updown_ranking_text;
        TextView installRate;
        ImageView goIcon;
        /**
         * Declared as AsyncImageWidget but assigned an AppFinderImageView, so that view class must
         * be a subtype of AsyncImageWidget.
         */
        AsyncImageWidget icon;
        TextView name;
        TextView vendor;
        public TextView drop_price_text;
        public TextView down_price_text;
    }
    
}
