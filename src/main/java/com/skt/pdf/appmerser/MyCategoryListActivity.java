/*
 * Shows a fixed list of category groups, built from two resource arrays and a local icon table.
 * onCreate reads the intent extras and the arrays, sets the title and disables pull-to-refresh.
 * getData pairs the arrays into GroupItems, and contentChanged wraps that list in a new
 * CategoryListAdapter. onItemClicked sends the first row to category editing and every later row
 * to group editing.
 */
package com.skt.pdf.appmerser;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.CategoryListAdapter;
import com.skt.pdf.appmerser.item.GroupItem;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderConstants;

import java.util.ArrayList;

public class MyCategoryListActivity extends AppFinderListActivity {
	private CategoryListAdapter mAdapter = null;
	private String mCategoryId;
	/**
	 * Defaults to 1; onCreate sets 0 for the top-100 category and 2 for the price-drop category.
	 */
	private int mAdapterType = 1;
	private int mPageIndex = 0;
	// icons
	private int[] icons = new int[]{
			R.drawable.category_game,
			R.drawable.category_music,
			R.drawable.category_sports,
			R.drawable.category_lifestyle,
			R.drawable.category_photo,
			R.drawable.category_health,
			R.drawable.category_fun,
			R.drawable.category_social,
			R.drawable.category_shop,
			R.drawable.category_edu,
			R.drawable.category_business,
			R.drawable.category_product
		};
	/**
	 * Holds group ids, index-matched with icons and names; both arrays are filled in onCreate.
	 */
	private int[] ids = null;
	private String[] names = null;
	private TextView mTitleTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 0.부모카테고리 아이디와 타이틀 제목을 받는다
		mCategoryId = this.getIntent().getStringExtra("categoryid");
		String title = this.getIntent().getStringExtra("_name");
		Resources res = getResources();       
		// Both arrays are loaded before the parent's onCreate runs.
		names = res.getStringArray(R.array.groups_str);
		ids = res.getIntArray(R.array.groups_id);
		super.onCreate(R.layout.categorylist, savedInstanceState);
		// 0.제목을 변경한다
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		if(title!=null){
			mTitleTextView.setText(title);
		}

		// 어댑터타입을 변경한다
		if(AppFinderConstants.CATEGORY_TOP100.equals(mCategoryId)){
			mAdapterType = 0;
		}
		if(AppFinderConstants.CATEGORY_PRICEDROP.equals(mCategoryId)){
			mAdapterType = 2;
		}

		// 2.pull to reflesh 설정
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		// 3.그룹버튼을 눌러진 상태로 보인다
		findViewById(R.id.group_button).setPressed(true);

		ImageView myappButton = (ImageView) this.findViewById(R.id.my_button);
		myappButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFinderActivityManager.getInstance().goMyAppListActivity();
			}
		});
	}
	@Override
	protected void onRestart() {
		// The group button's pressed state is reapplied each time the screen comes back into view.
		findViewById(R.id.group_button).setPressed(true);
		super.onRestart();
	}
	@Override
	protected void onResume() {
		findViewById(R.id.group_button).setPressed(true);
		super.onResume();
	}
	@Override
	public Object getData() throws ProtocolException {
		ArrayList<GroupItem> list = new ArrayList<GroupItem>();
		// The loop follows icons.length (12 entries), so the resource arrays are read by the same
		// index.
		for(int i=0;i<icons.length;i++){
			GroupItem item = new GroupItem();
			// If names or ids is shorter, the exception is swallowed and the item keeps default
			// fields but is still added. For example, with 10 ids, items 11 and 12 get a name and
			// icon but no id.
			try{
				item.name =names[i];
				item.icon = icons[i];
				item.id = ids[i];
			}catch(Exception ex){
			}
			list.add(item);
		}
		return list;
	}

	@Override
	public void contentChanged(Object content) {
		// 어댑터를 설정한다
		mAdapter = new CategoryListAdapter(this);
		// 3.화면을 구성한다
		mAdapter.setData((ArrayList) content);
		// 4.리스트내용을 설정한다
		if (!isFinishing()) {
			((PullToRefreshListView) mListView).getRefreshableView().setAdapter(mAdapter);
			((PullToRefreshListView) mListView).getRefreshableView().setDivider(new ColorDrawable(Color.WHITE));
			((PullToRefreshListView) mListView).getRefreshableView().setDividerHeight(2);
		}
	}
	@Override
	public Object getMoreData() throws ProtocolException {
		// There are no further pages, so paging returns nothing.
		return null;
	}

	@Override
	public void contentAppended(Object content) {

	}

	@Override
	protected void onItemClicked(int position) {
		if(position<mAdapter.getCount()){
			// Row 0 opens category editing. A row n greater than 0 maps to adapter item n-1, so
			// row 1 edits the first group.
			if(position==0){
				
				// 카테고리 목록보여주기
				AppFinderActivityManager.getInstance().goCategoryEditActivity();
			}
			else{
				AppFinderActivityManager.getInstance().goGroupCategoryEditActivity(((GroupItem)mAdapter.getItem(position-1)).id,((GroupItem)mAdapter.getItem(position-1)).name);
			}
		}
	}

}
