/*
 * Base screen that loads its content once when created. onCreate sets up utilities and layout,
 * then starts an AsyncTask. That task shows the progress bar, calls the subclass's getData on a
 * worker thread, and passes the result to contentChanged on the UI thread. Subclasses supply
 * getData and contentChanged, and call the layout-taking onCreate overload from their own
 * onCreate.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.LogU;
import com.cysanix.adf.utils.http.ProtocolException;

public abstract class AppFinderBaseActivity extends Activity implements AppFinderAsyncInterface {
	protected String TAG = "";
	
	protected View mProgressBar = null;
	
	public AppFinderBaseActivity() {
		// The runtime subclass's simple name, so log lines show the concrete screen.
		TAG = getClass().getSimpleName();
	}
	
	protected void onCreate(int layoutId,	Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtils.getInstance().init(this);

		// Android requires window features to be requested before setContentView, so these two
		// calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);	
		
        // The layout may lack a progress bar; showProgress then does nothing.
        mProgressBar = findViewById(R.id.progressBar);        
        
        // Loading starts only after the layout is set, since the task's onPreExecute touches
        // mProgressBar.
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
    
	protected void showProgress(boolean bshow) {
		if (mProgressBar != null) {
			if (bshow) {
	    		mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Default for screens without paging: no extra data, and appending does nothing.
	 */
	@Override
	public Object getMoreData() throws ProtocolException {
		return null;		
	}

	@Override
	public void contentAppended(Object e) {

	}
	
	private void asyncLoadData() {
		new AsyncDataLoader().execute((Void[]) null);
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
}
