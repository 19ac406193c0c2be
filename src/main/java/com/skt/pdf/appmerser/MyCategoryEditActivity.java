/*
 * Lists the user's favorite categories; tapping an item opens its apps, and tapping an item's icon
 * deletes that category on the server. Each onResume reloads the list through getData and
 * contentChanged(Object). Deleting runs AsyncUpdateDataLoader, which reads mSubCategoryId in the
 * background and hands the response to contentUpdated. contentUpdated then removes the row at
 * currentPosition and reattaches the adapter. The click handler sets both fields before starting
 * the task, since the task and contentUpdated read them later.
 */
package com.skt.pdf.appmerser;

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
import com.skt.pdf.appmerser.adapter.CategoryEditAdapter;
import com.skt.pdf.appmerser.protocol.GetAppListResponse;
import com.skt.pdf.appmerser.protocol.GetMainListResponse;
import com.skt.pdf.appmerser.protocol.SaveCategoryResponse;
import com.skt.pdf.appmerser.protocol.item.category;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderConstants;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

public class MyCategoryEditActivity extends AppFinderListActivity {

	private CategoryEditAdapter mAdapter = null;
	/**
	 * 0 for the Top 100 id, 2 for the price-drop id and 1 otherwise; set only in onCreate.
	 */
	private int mAdapterType = 1;

	private String mCategoryId;
	private String mSubCategoryId;
	private TextView mTitleTextView;
	private int mPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before the superclass onCreate; a missing _name keeps the layout's
		// title.
		mCategoryId = getIntent().getStringExtra("categoryid");
		String name = getIntent().getStringExtra("_name");
		super.onCreate(R.layout.categoryedit, savedInstanceState);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		if (name != null) {
			mTitleTextView.setText(name);
		}
		if (AppFinderConstants.CATEGORY_TOP100.equals(mCategoryId)) {
			mAdapterType = 0;
		}

		if (AppFinderConstants.CATEGORY_PRICEDROP.equals(mCategoryId)) {
			mAdapterType = 2;
		}

		// With pulling disabled, the list changes through onResume reloads and deletions.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		ImageView backButton = (ImageView) this.findViewById(R.id.back_icon);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	// 아이콘 클릭 시 해당 카테고리 삭제 요청
	public void setGoIconListener(ImageView goIcon) {
		// The tag must be a CategoryEditAdapter.ViewHolder; its id chooses the category to delete
		// and its position the row removed afterwards.
		goIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CategoryEditAdapter.ViewHolder holder = (CategoryEditAdapter.ViewHolder) v.getTag();

				mSubCategoryId = holder.id;
				currentPosition = holder.position;
				asyncUpdateData();
			}
		});
	}

	private int currentPosition;

	/**
	 * Returns null without a request when no id is selected, and contentUpdated then shows the
	 * failure toast.
	 */
	public Object delFavoriteCategory() throws ProtocolException {

		if (mSubCategoryId != null && !mSubCategoryId.equals("")) {
			return AppFinderProtocolUtils.getInstance().deleteCategory(
					mSubCategoryId);
		}
		return null;

	}

	@Override
	public Object getData() throws ProtocolException {
		mPageIndex = 0;
		return AppFinderProtocolUtils.getInstance().getCategoryList();
	}

	/**
	 * Reattaches the current adapter with the same white 2-pixel divider as
	 * contentChanged(Object), so a removed row disappears from view.
	 */
	public void contentChanged() {
		if (!isFinishing()) {
			((PullToRefreshListView) mListView).getRefreshableView()
					.setAdapter(mAdapter);
			((PullToRefreshListView) mListView).getRefreshableView()
					.setDivider(new ColorDrawable(Color.WHITE));
			((PullToRefreshListView) mListView).getRefreshableView()
					.setDividerHeight(2);
		}

	}

	@Override
	public void contentChanged(Object content) {
		// Content must be null or a GetMainListResponse; any other type throws at the cast, and
		// null keeps the previous adapter.
		GetMainListResponse res = (GetMainListResponse) content;
		if (res != null) {
			mAdapter = new CategoryEditAdapter(this);
			mAdapter.setData(res.category);
			if (!isFinishing()) {
				((PullToRefreshListView) mListView).getRefreshableView()
						.setAdapter(mAdapter);
				((PullToRefreshListView) mListView).getRefreshableView()
						.setDivider(new ColorDrawable(Color.WHITE));
				((PullToRefreshListView) mListView).getRefreshableView()
						.setDividerHeight(2);
			}
		}
	}

	@Override
	public Object getMoreData() throws ProtocolException {
		return AppFinderProtocolUtils.getInstance().getCategoryList();
	}

	@Override
	public void contentAppended(Object content) {
		if (content != null && content instanceof GetAppListResponse) {
			GetAppListResponse response = (GetAppListResponse) content;
		}
	}

	/**
	 * Anything other than a SaveCategoryResponse, including the null after a missing id or a
	 * ProtocolException, counts as a failed delete.
	 */
	public void contentUpdated(Object content) {
		if (content != null && content instanceof SaveCategoryResponse) {
			AlertManager.getInstance().showToast(R.string.del,
					Toast.LENGTH_SHORT);
			// Removes by the position stored at click time, so the list must not have been
			// reloaded since that click.
			mAdapter.removeItem(currentPosition);
			((PullToRefreshListView) mListView).getRefreshableView()
					.refreshDrawableState();
			contentChanged();
		} else {
			AlertManager.getInstance().showToast(R.string.del_fail,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from an app list shows the current categories.
		asyncLoadData();
	}

	@Override
	protected void onItemClicked(int position) {

		// Positions at or past the adapter count are ignored.
		if (position < mAdapter.getCount()) {

			// This also overwrites mSubCategoryId, the field the delete task reads.
			mSubCategoryId = ((category) mAdapter.getItem(position)).id;
			mAdapter.setSubCategoryId(mSubCategoryId);

			MainActivity.tracker.trackPageView("/MyFavoriteCategories/"
					+ ((category) mAdapter.getItem(position)).title);
			AppFinderActivityManager.getInstance().goAppListActivity(
					((category) mAdapter.getItem(position)).id,
					((category) mAdapter.getItem(position)).title);
		}
	}

	private void asyncUpdateData() {
		AsyncUpdateDataLoader adl = new AsyncUpdateDataLoader();
		adl.execute((Void[]) null);
	}

	/**
	 * Same steps as a load task, but it calls delFavoriteCategory and reports through
	 * contentUpdated.
	 */
	class AsyncUpdateDataLoader extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			contentUpdated(result);
			showProgress(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgress(true);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object result = null;
			try {
				result = delFavoriteCategory();
			} catch (ProtocolException e) {
				// Shows the connection toast; the null result then also brings up the failure
				// toast in contentUpdated.
				runOnUiThread(new Runnable() {
					public void run() {
						AlertManager.getInstance().showToast(
								R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}
			return result;
		}
	}

}
