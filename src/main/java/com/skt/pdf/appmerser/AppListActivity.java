/*
 * Shows a paged list of apps for one category, whose id arrives in the "categoryid" intent extra.
 * getData fetches the first page and contentChanged swaps in a new adapter for it; getMoreData
 * fetches later pages and contentAppended adds them. Both fetch paths share mPageIndex. The add
 * and delete icons register or remove the category as a favourite on a background task, and the
 * response's select flag decides which icon shows first. A SharedPreferences flag makes the
 * top-100 guide appear only once.
 */
package com.skt.pdf.appmerser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.AppListAdapter;
import com.skt.pdf.appmerser.protocol.GetAppListResponse;
import com.skt.pdf.appmerser.protocol.item.appinfo;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderConstants;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

public class AppListActivity extends AppFinderListActivity {
	
	/**
	 * Null until a response is shown; getMoreData and contentAppended both read null as "no page
	 * yet".
	 */
	private AppListAdapter mAdapter = null;
	/**
	 * Set from the category id in onCreate. Any type other than TYPE_NORMAL hides both favourite
	 * icons in contentChanged.
	 */
	private int mAdapterType = AppListAdapter.TYPE_NORMAL;
	private String mCategoryId;
	/**
	 * Index of the next page to request. Each request uses it and then increments it, so after
	 * getData it holds 1.
	 */
	private int mPageIndex = 0;
	private TextView mTitleTextView;
	private ImageView addButton;
	private ImageView delButton;
	/**
	 * True until the guide has been shown once, as recorded in the stored preference.
	 */
	private boolean showAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The category id chooses both the list that is fetched and the adapter type used to show
		// it.
		mCategoryId = getIntent().getStringExtra("categoryid");
		String title = getIntent().getStringExtra("_name");
		// A missing title is tracked as "/Main/null", because string concatenation turns null into
		// that text.
		MainActivity.tracker.trackPageView("/Main/" + title);	
		super.onCreate(R.layout.applist, savedInstanceState);
		// 팝업창 보기 여부를 쉐어드 프리퍼런스에서 읽어옴.
		if (getMyPref() !=null & getMyPref().equals("done")) {
			showAnimation = false;
		}else{
			showAnimation = true;
		}
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		
		// For the three special categories below, this title is then overwritten with a fixed
		// string resource.
		if (title != null) mTitleTextView.setText(title);
		// Each special category picks its own adapter type; any other id keeps TYPE_NORMAL, the
		// only type that shows the favourite icons.
		if (AppFinderConstants.CATEGORY_TOP100.equals(mCategoryId)) {
			mAdapterType = AppListAdapter.TYPE_INSTALLRATE;
			// text 자리에 tab title label 처리.
			String category_name = getResources().getString(R.string.top100);
			mTitleTextView.setText(category_name);		
		} else if (AppFinderConstants.CATEGORY_PRICEDROP.equals(mCategoryId)) {
			mAdapterType = AppListAdapter.TYPE_PRICEDROP;
			String category_name = getResources().getString(R.string.pricedrops);
			mTitleTextView.setText(category_name);		
		} else if (AppFinderConstants.CATEGORY_HOTAPP.equals(mCategoryId)) {
			mAdapterType = AppListAdapter.TYPE_HOTAPP;
			String category_name = getResources().getString(R.string.hotapps);
			mTitleTextView.setText(category_name);		
		}

		ImageView backButton = (ImageView) findViewById(R.id.back_icon);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		addButton = (ImageView) findViewById(R.id.add_icon);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding asks for confirmation first. The icons swap as soon as the request
				// starts, without waiting for it, and a failed request only shows a toast.
				String add = getResources().getString(R.string.alert_msg_add);
				String ok = getResources().getString(R.string.button_yes);
				String no = getResources().getString(R.string.button_no);
				new AlertDialog.Builder(AppListActivity.this).setMessage( add).setPositiveButton(ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(	DialogInterface dialog,
																int which) {

												asyncUpdateData();

												addButton.setVisibility(View.GONE);
												delButton.setVisibility(View.VISIBLE);

											}
										}).setNegativeButton(no, null).show();
			}
		});
		delButton = (ImageView) findViewById(R.id.del_icon);
		delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting needs no confirmation. As with adding, the icons swap at once, whatever
				// the request's outcome.
				AlertManager.getInstance().showToast(R.string.del, Toast.LENGTH_SHORT);	
				asyncDeleteData();
				delButton.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);				

			}
		});	
		
		// 처음 한 번만 상단 안내 화면을 보여 주고 사라지게 함.
		if (AppFinderConstants.CATEGORY_TOP100.equals(mCategoryId)&&showAnimation) {
			final LinearLayout top_navi = (LinearLayout) findViewById(R.id.top_navi);
			final ImageView guide = (ImageView) findViewById (R.id.guide_kor);
			top_navi.setVisibility(View.VISIBLE);
			guide.setVisibility(View.VISIBLE);	
			try{
				// Fades the bar from opaque to transparent over 5000 ms. Without fillAfter the
				// view returns to full opacity when the animation ends, which is why the delayed
				// runnable then sets it invisible.
				AlphaAnimation alpha = new AlphaAnimation(1,0);
				alpha.setDuration(5000);
				top_navi.startAnimation(alpha);
			} catch (Throwable t){}
			// The guide is hidden on the UI thread once the 5 s fade has run.
			new Handler().postDelayed(new Runnable(){
				public void run()
				{
					top_navi.setVisibility(View.INVISIBLE);
				}
			}, 5000);
			showAnimation = false;
			setMyPref("done");
		}			
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public Object getData() throws ProtocolException {
		// Every full reload starts again at page 0. The post-increment leaves the index at 1 for
		// the next getMoreData.
		mPageIndex = 0;
		return AppFinderProtocolUtils.getInstance().getAppRankingList(mCategoryId, mPageIndex++);
	}
	@Override
	public void contentChanged(Object content) {
		// A null result or a result of another type leaves the list and the icons as they are.
		if ((content != null) && (content instanceof GetAppListResponse)) {
			GetAppListResponse res = (GetAppListResponse)content;
			// In a special list neither icon shows. In a normal list, add shows when res.select is
			// 0 and delete shows for any other value.
			if(mAdapterType!=AppListAdapter.TYPE_NORMAL){
				addButton.setVisibility(View.GONE);
				delButton.setVisibility(View.GONE);	
			}else if(mAdapterType==AppListAdapter.TYPE_NORMAL&&res.select==0){
				addButton.setVisibility(View.VISIBLE);
				delButton.setVisibility(View.GONE);	
			}else{
				addButton.setVisibility(View.GONE);
				delButton.setVisibility(View.VISIBLE);					
			}
			// A new adapter replaces the old one, so a refresh discards any pages appended before
			// it.
			mAdapter = new AppListAdapter(this, mAdapterType);
			mAdapter.setData(res.appinfo);
			
			// Nothing is attached once the activity is finishing.
			if (!isFinishing()) {
				((PullToRefreshListView) mListView).getRefreshableView().setAdapter(mAdapter);
				((PullToRefreshListView) mListView).getRefreshableView().setDivider(new ColorDrawable(Color.WHITE));
				((PullToRefreshListView) mListView).getRefreshableView().setDividerHeight(2);
			}
		}
	}
	
	@Override
	public Object getMoreData() throws ProtocolException {
		// Continues from the page after the last one requested: 1, 2, 3, and so on after getData.
		// While no page has been shown yet, the first page is asked for again.
		if (mAdapter == null) mPageIndex = 0;
		return AppFinderProtocolUtils.getInstance().getAppRankingList(mCategoryId, mPageIndex++);
	}

	@Override
	public void contentAppended(Object content) {
		if ((content != null) && (content instanceof GetAppListResponse)) {
			GetAppListResponse res = (GetAppListResponse)content;
		
			if (!isFinishing()) { 	
				// If no page has been shown yet, this response becomes the first page through
				// setAdapter. Otherwise its rows go to the end of the list and the list is
				// redrawn.
				if (mAdapter == null) {		
					mAdapter = new AppListAdapter(this, mAdapterType);
					mAdapter.setData(res.appinfo);
					setAdapter(mAdapter);
				} else {
					mAdapter.appendData(res.appinfo);
					mAdapter.notifyDataSetChanged();
				}
				// Ends the pull spinner. When the activity is finishing, the spinner is left
				// alone.
				mListView.onRefreshComplete();
			}
		} else {
			// A failed request still ends the pull, so the user can pull again.
			mListView.onRefreshComplete();
		}
	}
	@Override
	protected void onItemClicked(int position) {
		// Only positions inside the adapter's rows open the detail screen. With 20 rows, positions
		// 0 to 19 open it and position 20 does nothing.
		if(position<mAdapter.getCount()){
			MainActivity.tracker.trackPageView("/DetailAppInfo");
			AppFinderActivityManager.getInstance().goDetailAppActivity(mCategoryId, (appinfo)(mAdapter.getItem(position)));
		}
	}
	public void addFavoriteCategory() throws ProtocolException{
		// A null or empty category id sends no request.
		if (mCategoryId != null && !mCategoryId.equals("")) {
			   AppFinderProtocolUtils.getInstance().addCategory(mCategoryId);
			}

	}
	public void deleteFavoriteCategory() throws ProtocolException{
		if (mCategoryId != null && !mCategoryId.equals("")) {
		   AppFinderProtocolUtils.getInstance().deleteCategory(mCategoryId);
		}
	}
	
	private void asyncUpdateData() {
		// Runs the protocol call on a background thread rather than on the UI thread.
		new AsyncUpdateDataLoader().execute((Void)null);
	}	
	private void asyncDeleteData() {
		new AsyncDeleteDataLoader().execute((Void)null);
	}		
	class AsyncDeleteDataLoader extends AsyncTask<Void, Void, Object> {
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	
		@Override
		protected Object doInBackground(Void... params) {
			// Returns null in every case. A ProtocolException is shown as a toast posted to the UI
			// thread, because the toast cannot be raised from the worker thread.
			Object result = null;
			try {
				deleteFavoriteCategory();
			} catch (ProtocolException e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
						
					}
				});
			}
			return result;
		}
	}
	class AsyncUpdateDataLoader extends AsyncTask<Void, Void, Object> {
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	
		@Override
		protected Object doInBackground(Void... params) {
			// Returns null in every case; a ProtocolException posts the connection-error toast to
			// the UI thread.
			Object result = null;
			try {
				addFavoriteCategory();
			} catch (ProtocolException e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
						
					}
				});
			}
			return result;
		}
	}	
	// 쉐어드 프리퍼런스에 스트링 값 가져오기.
		public String  getMyPref(){
			// Reads key "val" from the private "perfMy" file and returns "" when nothing has been
			// stored there.
			String strVal="";
			String perfMy = "perfMy";
			SharedPreferences pref = getSharedPreferences(perfMy, MODE_PRIVATE);   
			strVal = pref.getString("val", "");

			return strVal;
		}

	// 쉐어드 프리퍼런스에 스트링 값 설정하기.	
		public void setMyPref (String strVal){
			String perfMy = "perfMy";
			SharedPreferences pref;
			SharedPreferences.Editor editor;

			pref = getSharedPreferences(perfMy, MODE_PRIVATE);
			editor = pref.edit();				
			
			// Uses the same file and key that getMyPref reads.
			editor.putString("val", strVal);

			// commit writes synchronously. Here it is called from onCreate, on the UI thread.
			editor.commit();
		}
}
