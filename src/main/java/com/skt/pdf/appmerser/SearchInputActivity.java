/*
 * Lets the user type a query, shows autocomplete suggestions while they type and full search
 * results on request, both in the one list. Text edits keep mText current, and from two characters
 * on, an edit starts a background autocomplete load. The search button, or a tap on a suggestion,
 * starts a search load instead. Each loader fetches through the protocol helper off the UI thread
 * and hands its result to a content method that swaps the list adapter, so which adapter is set
 * tells a tap apart. The searched flag blocks autocomplete loads while a search is pending.
 */
package com.skt.pdf.appmerser;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.InstantSearchAdapter;
import com.skt.pdf.appmerser.adapter.SearchAdapter;
import com.skt.pdf.appmerser.protocol.GetAutocompleteResponse;
import com.skt.pdf.appmerser.protocol.GetSearchResponse;
import com.skt.pdf.appmerser.protocol.item.appinfo;
import com.skt.pdf.appmerser.protocol.item.autocomplete;
import com.skt.pdf.appmerser.protocol.item.search;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

public class SearchInputActivity extends ListActivity {
	/**
	 * Current query text. It is written on the UI thread and read by getData and getSearchData
	 * when a background task runs, not when the task is started.
	 */
	String mText = "";
	InputMethodManager inputMethodManager;
	ListView mListView = null;
	EditText et = null;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_input);
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setDivider(null);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		et = (EditText)findViewById(R.id.search_text);
		et.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// mText follows the edit text here. beforeTextChanged runs before this and still sees
				// the previous text, while afterTextChanged sees the new text.
				mText = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// mText still holds the old text here, so an edit from "ab" to "abc" starts two
				// loads: one here and one in afterTextChanged.
				if(!searched && mText != null && mText.length() >= 2){
					asyncLoadData();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!searched && mText != null && mText.length() >= 2){
					asyncLoadData();
				}
			}
		});
		ImageView btn = (ImageView)findViewById(R.id.search_btn);
		btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// onPostExecute of the search task runs on the UI thread after this handler
				// returns, so it always sees searched already set and clears it.
				inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
				asyncLoadSearchData();
				searched = true;
			}
		});
		ImageView delBtn = (ImageView)findViewById(R.id.search_del_button);
		delBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// mText is cleared before setText, so the watcher callbacks fired by setText see
				// an empty string and start no load.
				mText = "";
				et.setText(mText);
			}
		});
	}
	public Object getData()  throws ProtocolException {
		// For under two characters, e.g. "a", this returns null, which contentChanged ignores, so
		// the list stays as it was.
		if(mText != null && mText.length() >= 2){
			return AppFinderProtocolUtils.getInstance().getAutocomplete(mText);
		}else{
			return null;
		}
	}
	public Object getSearchData()  throws ProtocolException {
		if(mText != null && mText.length() >= 2){
			return AppFinderProtocolUtils.getInstance().getSearch(mText);
		}else{
			return null;
		}
	}
	public void contentChanged(Object content){
		// A null result after a connection error, or any other type, leaves the list unchanged.
		if(content != null && content instanceof GetAutocompleteResponse){
			GetAutocompleteResponse res = (GetAutocompleteResponse)content;
			InstantSearchAdapter adapter = new InstantSearchAdapter(this);
			adapter.setData(res.autocomplete);
			if(!isFinishing())
				mListView.setAdapter(adapter);
		}
	}
	public void contentSearchChanged(Object content){
		if(content != null && content instanceof GetSearchResponse){
			GetSearchResponse res = (GetSearchResponse)content;
			SearchAdapter adapter = new SearchAdapter(this);
			adapter.setData(res.search);
			if(!isFinishing()){
				mListView.setAdapter(adapter);
				// Search results get white two-pixel dividers, while the list was set up with none
				// for suggestions.
				mListView.setDivider(new ColorDrawable(Color.WHITE));
				mListView.setDividerHeight(2);
			}
		}
	}
	
	/**
	 * True from a search request until its result arrives. While true, the text watcher starts no
	 * autocomplete load.
	 */
	protected boolean searched;

	protected void asyncLoadData() {
		new AsyncDataLoader().execute((Void[]) null);
	}
	protected void asyncLoadSearchData() {
		AsyncSearchLoader loader = new AsyncSearchLoader();
		loader.execute((Void[]) null);
	}
	class AsyncDataLoader extends AsyncTask<Void, Void, Object >{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			contentChanged(result);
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
				rtn = getData();
			} catch (ProtocolException e) {
				// doInBackground runs off the UI thread, so the toast is posted to it; rtn stays
				// null, and contentChanged then does nothing.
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
	class AsyncSearchLoader extends AsyncTask<Void, Void, Object >{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			contentSearchChanged(result);
			// Cleared even when the search failed and result is null, so autocomplete resumes on
			// the next edit.
			searched = false;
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
				rtn = getSearchData();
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
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		onItemClicked(position);
	}
	protected void onItemClicked(int position) {
		Adapter adapter = mListView.getAdapter();
		if(position < adapter.getCount()){
			if(adapter instanceof InstantSearchAdapter){
				autocomplete rtn = (autocomplete) adapter.getItem(position);
				mText = rtn.text;
				// Set before setText so the watcher callbacks it fires skip autocomplete; the
				// search itself starts only for two or more characters.
				searched = true;
				et.setText(rtn.text);
				if(mText != null && mText.length() >= 2){
					inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
					asyncLoadSearchData();
				}
			}else if(adapter instanceof SearchAdapter){
				search rtn = (search) adapter.getItem(position);
				// Type 1 opens the app list for the package and name. Any other type is copied
				// into an appinfo and opens the detail screen with the result's category.
				if(rtn.type == 1){
					AppFinderActivityManager.getInstance().goAppListActivity(rtn.pkg, rtn.name);
				}else{
					appinfo info = new appinfo();
					info.icon = rtn.icon;
					info.pid = rtn.pid;
					info.name = rtn.name;
					info.pkg = rtn.pkg;
					info.price = rtn.price;
					info.vendor = rtn.vendor;
					info.rate = rtn.rate;

					Log.d("pkg",info.pkg);
					Log.d("name",info.name);
					Log.d("cat",rtn.cat);
					Log.d("pkg",info.pkg);
					
					AppFinderActivityManager.getInstance().goDetailAppActivity(rtn.cat, info);
				}
			}
		}
	}
}
