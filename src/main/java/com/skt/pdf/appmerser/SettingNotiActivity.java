/*
 * Shows three notification switches and keeps them in step with the server. Each resume loads the
 * stored settings in the background with a progress bar, sets the three flags and check images
 * from the response, and clears changed. Each row tap flips one flag and its image and marks
 * changed. When the activity stops with changes, the three flags are sent back in one update call.
 * Loads and updates report a protocol error only by a toast.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.protocol.GetNotiResponse;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

public class SettingNotiActivity extends Activity {
	boolean saleappNoti = false;
	
	boolean hotappNoti = false;
	
	boolean recomNoti = false;
	
	/**
	 * Set by any row tap and cleared on each resume. Toggling a row twice still counts as a
	 * change, so onStop sends an update.
	 */
	private boolean changed;
	
	private View mProgressBar;
	
	/**
	 * checkBtn1 pairs with hotappNoti, checkBtn2 with saleappNoti and checkBtn3 with recomNoti;
	 * the row listeners and contentChanged both rely on that pairing.
	 */
	private ImageView checkBtn1;
	
	private ImageView checkBtn2;
	
	private ImageView checkBtn3;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_noti);
		checkBtn1 = (ImageView) findViewById(R.id.check_btn1);
		checkBtn2 = (ImageView) findViewById(R.id.check_btn2);
		checkBtn3 = (ImageView) findViewById(R.id.check_btn3);
		mProgressBar = findViewById(R.id.progressBar);
		LinearLayout hotappLayout = (LinearLayout) findViewById(R.id.hotapp_layout);
		hotappLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				hotappNoti = !hotappNoti;
				if(hotappNoti){
					checkBtn1.setImageResource(R.drawable.check_on);
				}else{
					checkBtn1.setImageResource(R.drawable.check_off);
				}
				changed = true;
			}});
		LinearLayout saleappLayout = (LinearLayout) findViewById(R.id.saleapp_layout);
		saleappLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				saleappNoti = !saleappNoti;
				if(saleappNoti){
					checkBtn2.setImageResource(R.drawable.check_on);
				}else{
					checkBtn2.setImageResource(R.drawable.check_off);
				}
				changed = true;
			}});
		LinearLayout recomLayout = (LinearLayout) findViewById(R.id.recom_layout);
		recomLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				recomNoti = !recomNoti;
				if(recomNoti){
					checkBtn3.setImageResource(R.drawable.check_on);
				}else{
					checkBtn3.setImageResource(R.drawable.check_off);
				}
				changed = true;
			}});
	}

	protected void showProgress(final boolean bshow) {
		// Does nothing if the layout gave no progress view.
		if(mProgressBar != null){
			if(bshow){
				mProgressBar.setVisibility(View.VISIBLE);
			}else{
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onStop(){
		super.onStop();
		// The flags are read when the background update runs, after the screen has stopped.
		if(changed) asyncUpdateData();
	}
	@Override
	public void onResume(){
		super.onResume();
		// Reloads on every resume, including on return from another screen, and resets changed so
		// that only taps from now on trigger an update.
		asyncLoadData();
		changed = false;
	}
	public void contentChanged(Object content){
		// A null result from a failed load leaves the flags and images as they were.
		if(content != null && content instanceof GetNotiResponse){
			GetNotiResponse res = (GetNotiResponse)content;
			// Any positive value turns a switch on, and zero or less turns it off; e.g. noti1 = 2
			// checks the hot row.
			if(res.noti1 > 0){
				hotappNoti = true;
				checkBtn1.setImageResource(R.drawable.check_on);
			}else{
				hotappNoti = false;
				checkBtn1.setImageResource(R.drawable.check_off);
			}
			if(res.noti2 > 0){
				saleappNoti = true;
				checkBtn2.setImageResource(R.drawable.check_on);
			}else{
				saleappNoti = false;
				checkBtn2.setImageResource(R.drawable.check_off);
			}
			if(res.noti3 >0){
				recomNoti = true;
				checkBtn3.setImageResource(R.drawable.check_on);
			}else{
				recomNoti = false;
				checkBtn3.setImageResource(R.drawable.check_off);
			}
				
		}
	}
	protected void asyncLoadData() {
		new AsyncDataLoader().execute((Void[]) null);
	}
	public void updateNotiSetting() throws ProtocolException {
		AppFinderProtocolUtils.getInstance().updateNotiSetting(hotappNoti, saleappNoti, recomNoti);
	}
	public Object getNotiSetting()  throws ProtocolException {
		return AppFinderProtocolUtils.getInstance().getNotiSetting();
	}
	private void asyncUpdateData() {
		new AsyncUpdateDataLoader().execute((Void[]) null);
	}


	class AsyncDataLoader extends AsyncTask<Void, Void, Object >{

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Hides the progress bar on cancel as well, because onPostExecute is not called then.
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
			Object rtn = null;
			try {
				rtn = getNotiSetting();
			} catch (ProtocolException e) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}
			return rtn;
		}
	}
	class AsyncUpdateDataLoader extends AsyncTask<Void, Void, Object >{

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
		protected Object doInBackground(Void... arg0) {
			Object rtn = null;
			try {
				updateNotiSetting();
			} catch (ProtocolException e) {
				// The toast is posted to the UI thread because doInBackground runs off it.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
					}
				});
			}
			// Always null; the update has no result, and onPostExecute does nothing with it.
			return rtn;
		}
	}

}
