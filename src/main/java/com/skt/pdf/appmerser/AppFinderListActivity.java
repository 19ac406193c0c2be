/*
 * Base list screen with a pull-to-refresh list. onCreate sets up the layout, list and search
 * button, then runs a first load. That load calls getData on a worker thread and replaces the
 * content through contentChanged. Pulling up at the end of the list runs a second task that calls
 * getMoreData and adds its result through contentAppended. All the tasks show the progress bar
 * while running and turn it off when they finish. The options menu opens settings or a mail
 * chooser.
 */
package com.skt.pdf.appmerser;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.LogU;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;

public abstract class AppFinderListActivity extends ListActivity implements AppFinderAsyncInterface {
	protected String TAG = "";
	
	protected View mProgressBar = null;
	/**
	 * Declared as the generic pull-to-refresh base; setAdapter casts it to the list variant.
	 */
	protected PullToRefreshAdapterViewBase mListView = null;
	
	BroadcastReceiver mHeaderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	};
	
	/**
	 * The existing shift means the first data row reaches onItemClicked as 0, and the header
	 * itself arrives as -1.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// position 0 is taken by the pull-to-refresh header
		onItemClicked(position - 1);
	}
	
	public AppFinderListActivity() {
		TAG = getClass().getSimpleName();
	}

	/**
	 * Subclasses call this with their layout. It needs views with ids listview and progressBar,
	 * and searchButton is optional.
	 */
	protected void onCreate(int layoutId,	Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);	
		
		mListView = (PullToRefreshAdapterViewBase)findViewById(R.id.listview);
		
		mListView.setShowIndicator(false);
		// Only pulling up at the bottom triggers onRefresh, so refresh here means loading the next
		// page, not reloading.
		mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows when the last page was requested, as an abbreviated date and
				// time.
				mListView.setLastUpdatedLabel(DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
				asyncMoreData();
			}
		});	
		mListView.getRefreshableView().setFadingEdgeLength(0);
		
        mProgressBar = findViewById(R.id.progressBar);
        
        View searchView = findViewById(R.id.searchButton);
        
        if (searchView != null) {
	        searchView.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					AppFinderActivityManager.getInstance().goSearchInputActivity();
				}
			});
        }
        
        asyncLoadData();
	}	
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        LogU.d(TAG, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        LogU.d(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        LogU.d(TAG, "onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        LogU.d(TAG, "onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        LogU.d(TAG, "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop(); 
        
        LogU.d(TAG, "onStop()");
    }
    
	protected abstract void onItemClicked(int pos);
	
	protected void asyncLoadData() {
		new AsyncDataLoader().execute((Void[]) null);
	}
	
	private void asyncMoreData() {
		new AsyncMoreDataLoader().execute((Void[]) null);
		
	}	
	
	/**
	 * Re-runs getData and replaces the whole content through contentChanged, like the first load.
	 */
	private void asyncUpdateData() {
		new AsyncUpdateDataLoader().execute((Void[]) null);
		
	}
	
	protected void showProgress(boolean bshow) {
		if (mProgressBar != null) {
			if (bshow) {
	    		mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}

	}
	
	class AsyncDataLoader extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
			showProgress(false);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			contentChanged(result);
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

		/**
		 * On a ProtocolException, a toast is posted to the UI thread and null is returned, so
		 * contentChanged receives null.
		 */
		@Override
		protected Object doInBackground(Void... arg0) {
			Object data = null;
			
			try {
				data = getData();
			} catch (ProtocolException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}	
			
			return data;
		}		
	}
	
	/**
	 * Paging task: getMoreData runs on a worker thread, and its result, null on a protocol error,
	 * goes to contentAppended.
	 */
	class AsyncMoreDataLoader extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
			showProgress(false);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			contentAppended(result);			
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
			Object data = null;
			
			try {
				data = getMoreData();
			} catch (ProtocolException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}	
			
			return data;
		}		
	}
	
	/**
	 * Same steps as AsyncDataLoader, so a refresh replaces the list instead of adding to it.
	 */
	class AsyncUpdateDataLoader extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
			showProgress(false);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			contentChanged(result);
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
			Object data = null;
			
			try {
				data = getData();
			} catch (ProtocolException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}	
			
			return data;
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// The item ids 0 and 1 are the cases handled in onOptionsItemSelected. optionId puts
		// settings first and feedback second.
		int optionId = 0;
		menu.add(0, 0, optionId++,
				R.string.setup0).setIcon(R.drawable.optionmenu_settings);
		menu.add(0, 1, optionId++,
				R.string.option2).setIcon(R.drawable.optionmenu_sendfeed);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// Returns true whatever was chosen, so an item this switch does not know is still marked
		// as handled.
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case 0:
			AppFinderActivityManager.getInstance().goSettingActivity();
			break;
			
		case 1:
			// The recipient comes from a string resource. The message/rfc822 type makes the
			// chooser list apps that send mail.
			Intent intentEmail = new Intent(android.content.Intent.ACTION_SEND);
			String strEmail = getResources().getString(R.string.email);
			String[] strEmailTo = { strEmail };

			String strSubject = "[BestApps] Report";
			intentEmail.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailTo);
			intentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubject);
			intentEmail.setType("message/rfc822");
			startActivity(Intent.createChooser(intentEmail, getResources().getString(R.string.email_client)));
			break;
		}
		
		return true;
	}

	/**
	 * The adapter goes on the inner ListView of the pull-to-refresh widget. This requires the
	 * listview id to be a PullToRefreshListView, or the cast fails.
	 */
	protected void setAdapter(ListAdapter adapter) {
		((PullToRefreshListView)mListView).getRefreshableView().setAdapter(adapter);
	}
}
