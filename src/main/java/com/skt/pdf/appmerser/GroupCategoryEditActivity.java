/*
 * Shows the categories of one group and lets the user add each one to, or remove it from, their
 * favourites. The list is fetched for mGroupId by getData and is rebuilt into a new
 * GroupCategoryEditAdapter by contentChanged. The base class's load path is started from onResume.
 * The go and back icon listeners store the tapped row's id in mSubCategoryId and then start a
 * background task, which reads that field to call addCategory or deleteCategory. The field must
 * therefore be set before each task starts. Tapping a row opens the app list for that category
 * instead.
 */
package com.skt.pdf.appmerser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.GroupCategoryEditAdapter;
import com.skt.pdf.appmerser.protocol.GetAppListResponse;
import com.skt.pdf.appmerser.protocol.GetMainListResponse;
import com.skt.pdf.appmerser.protocol.item.category;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

public class GroupCategoryEditActivity extends AppFinderListActivity{

	/**
	 * Read from the "groupid" intent extra and sent unchanged to getCategoryList on every load.
	 */
	private String mGroupId;
	private GroupCategoryEditAdapter.ViewHolder mHolder;
	private GroupCategoryEditAdapter mAdapter = null;
	private int mAdapterType = 1;
	private int mPageIndex = 0;
	/**
	 * Written by the icon and row click handlers on the UI thread and read later by the background
	 * tasks. The request uses whatever value it holds when doInBackground runs.
	 */
	private String mSubCategoryId;
	protected View mView;
	private String mCategoryId;
	private TextView mTitleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 

		mGroupId = getIntent().getStringExtra("groupid");
		String name = getIntent().getStringExtra("_name");
		// The base class is given the layout here, so the findViewById lookups and the inherited
		// mListView are used only after this call.
		super.onCreate(R.layout.categoryedit, savedInstanceState);
		
		mTitleTextView = (TextView)findViewById(R.id.title_text);
		if (name != null)mTitleTextView.setText(name);
		// mAdapterType stays 1 unless the group id is exactly "1000" (giving 0) or "1001" (giving
		// 2).
		if ("1000".equals(mGroupId))
			mAdapterType = 0;
		if ("1001".equals(mGroupId))
			mAdapterType = 2;
		// Pull-to-refresh is turned off, so reloading happens through onResume.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		ImageView backButton = (ImageView) findViewById(R.id.back_icon);
		backButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	public void changeGoIcon(View v) {
	}

	public void addFavoriteCategory() throws ProtocolException{
		// A null or empty id sends no request, and the method returns without error.
		if(mSubCategoryId!=null && !mSubCategoryId.equals(""))
			AppFinderProtocolUtils.getInstance().addCategory(mSubCategoryId);
	}
	
	public void deleteFavoriteCategory() throws ProtocolException{
		if(mSubCategoryId!=null && !mSubCategoryId.equals(""))
			AppFinderProtocolUtils.getInstance().deleteCategory(mSubCategoryId);
	}
	
	@Override
	public Object getData() throws ProtocolException {
		// Each full load starts paging again from index 0.
		mPageIndex = 0;
		return AppFinderProtocolUtils.getInstance().getCategoryList(mGroupId);
	}
	public void setGoIconListener(ImageView goIcon)
	{
		// The icon's tag must be a GroupCategoryEditAdapter.ViewHolder; any other tag throws
		// ClassCastException on the cast below.
		goIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupCategoryEditAdapter.ViewHolder tag = (GroupCategoryEditAdapter.ViewHolder)v.getTag();
				// The id, holder and view are kept in fields because the dialog's button callback
				// runs after this handler has returned.
				mSubCategoryId =tag.id;
				mHolder = tag;
				mView = v;
				String add = GroupCategoryEditActivity.this.getResources().getString(R.string.alert_msg_add);
				String yes = GroupCategoryEditActivity.this.getResources().getString(R.string.button_yes);
				String no = GroupCategoryEditActivity.this.getResources().getString(R.string.button_no);
		        new AlertDialog.Builder(GroupCategoryEditActivity.this)
				.setMessage(add)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The icons are swapped at once, without waiting for the add request to
						// finish.
						asyncUpdateData();
						mHolder.backIcon.setVisibility(View.VISIBLE);
						mHolder.goIcon.setVisibility(View.GONE);
						mView.refreshDrawableState();
					}
				})
				.setNegativeButton(no,null) 
				.show();
		        
			}
		});
		
	}
	
	public void setBackIconListener(ImageView backIcon)
	{
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupCategoryEditAdapter.ViewHolder tag = (GroupCategoryEditAdapter.ViewHolder)v.getTag();
				mSubCategoryId =tag.id;
				// Unlike adding, removing asks for no confirmation and starts the delete task
				// straight away.
				asyncDeleteData();
				tag.goIcon.setVisibility(View.VISIBLE);
				tag.backIcon.setVisibility(View.GONE);
				v.refreshDrawableState();
			}
		});
		
	}
	@Override
	public void contentChanged(Object content) {
		GetMainListResponse res = (GetMainListResponse)content;
		// A null response leaves the current list as it is; the isFinishing check keeps the
		// adapter off the views of a closing activity.
		if(res!=null){
			mAdapter = new GroupCategoryEditAdapter(this);
			mAdapter.setData(res.category);
			if (!isFinishing())
			{
				((PullToRefreshListView) mListView).getRefreshableView().setAdapter(mAdapter);
				((PullToRefreshListView) mListView).getRefreshableView().setDivider(new ColorDrawable(Color.WHITE));
				((PullToRefreshListView) mListView).getRefreshableView().setDividerHeight(2);
			}
		}
	}

	@Override
	public Object getMoreData() throws ProtocolException {
			return AppFinderProtocolUtils.getInstance().getCategoryList();
	}

	@Override
	public void contentAppended(Object content) {

		if (content != null) {
			if (content instanceof GetAppListResponse) {
				GetAppListResponse response = (GetAppListResponse)content;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, reloads the whole category list.
		asyncLoadData();
	}

	@Override
	protected void onItemClicked(int position) {

		// Positions at or past the adapter count are ignored. Otherwise the id is recorded, a page
		// view "/AllGroups/" plus the title is tracked, and the app list opens for that id and
		// title.
		if (position < mAdapter.getCount()) {

				mSubCategoryId= ((category) mAdapter.getItem(position)).id;
				MainActivity.tracker.trackPageView("/AllGroups/" + ((category) mAdapter.getItem(position)).title);
				AppFinderActivityManager.getInstance().goAppListActivity(((category) mAdapter.getItem(position)).id, ((category) mAdapter.getItem(position)).title);
		}
	}
	private void asyncUpdateData() {

		new AsyncUpdateDataLoader().execute((Void[]) null);
	}
	private void asyncDeleteData() {

		new AsyncDeleteDataLoader().execute((Void[]) null);
	}

	/**
	 * Progress is shown before the delete and hidden afterwards. A ProtocolException is caught
	 * inside doInBackground and its toast is posted through runOnUiThread, so onPostExecute still
	 * runs and shows the R.string.del toast after a connection error.
	 */
	class AsyncDeleteDataLoader extends AsyncTask<Void, Void, Object> {

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			showProgress(false);
			AlertManager.getInstance().showToast(R.string.del, Toast.LENGTH_SHORT);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected Object doInBackground(Void... params) {

			Object result = null;

			try {

				deleteFavoriteCategory();
			} catch (ProtocolException e) {

				runOnUiThread(new Runnable() {
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}

			return result;
		}
	}
	
	

	/**
	 * Mirrors AsyncDeleteDataLoader, but calls addFavoriteCategory and ends with the R.string.add
	 * toast.
	 */
	class AsyncUpdateDataLoader extends AsyncTask<Void, Void, Object> {

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			showProgress(false);
			AlertManager.getInstance().showToast(R.string.add, Toast.LENGTH_SHORT);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected Object doInBackground(Void... params) {

			Object result = null;

			try {

				addFavoriteCategory();
			} catch (ProtocolException e) {

				runOnUiThread(new Runnable() {
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}

			return result;
		}
	}
	
}
