/*
 * Shows a grid of twelve fixed app groups. Each drawable in icons is paired with the name and id
 * at the same index of two array resources. getData builds the items, and contentChanged puts them
 * in the grid. Tapping a cell tracks the group and opens its category editor. registUser sends the
 * selected group indexes as a "|"-joined list on a background task; when it completes, the main
 * activity is closed and opened again.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.GroupSelectAdapter;
import com.skt.pdf.appmerser.item.GroupItem;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

import java.util.ArrayList;

public class GroupBrowserActivity extends Activity implements AdapterView.OnItemClickListener {
	private Button mAgreeButton;
	private Button mPersonalizeButton;
	
	/**
	 * The order must match the groups_str and groups_id resources. getData and registUser both
	 * loop over this array's length, so those arrays need at least twelve entries.
	 */
	private int[] icons = {	R.drawable.category_game,R.drawable.category_music,
                            R.drawable.category_sports,R.drawable.category_lifestyle,
                            R.drawable.category_photo,R.drawable.category_health,
                            R.drawable.category_fun,R.drawable.category_social,
                            R.drawable.category_shop,R.drawable.category_edu,
                            R.drawable.category_business,R.drawable.category_product};	
	
	private int[] ids = null;
	private String[] names = null;
	private ArrayList<GroupItem> data;
	private TextView mTitleTextView;
	private boolean bAgree = false;
	private GridView mListView = null;
	private boolean able;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groupbrowser);
		mListView = (GridView)findViewById(R.id.group_listview);
		mListView.setSelector(new PaintDrawable(0)); // 리스트에서 선택한 아이템의 기본 background 제거
		mListView.setOnItemClickListener(this);	
		
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mTitleTextView.setText(R.string.groupbrowser_text1);

		String pText =getResources().getString(R.string.groupsel_text4);	
		Log.d("text", pText);
		SpannableString content = new SpannableString(pText);
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);//underline	
		
		Resources rsrc = getResources();
		// Index i in names and ids describes the same group as icons[i].
		names = rsrc.getStringArray(R.array.groups_str);
		ids = rsrc.getIntArray(R.array.groups_id);
		
		ImageView backButton = (ImageView) findViewById(R.id.back_icon);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Builds and shows the list at once on the UI thread, since all of its data is local.
		contentChanged(getData());
	}
	protected Object getData() {
		
		data = new ArrayList<GroupItem>(); 
		for (int i=0; i<icons.length; i++) {
			GroupItem item = new GroupItem();
			item.name = names[i];
			item.icon = icons[i];
			item.id = ids[i];
			data.add(item);
		}
		return data;
	}
	
	protected void contentChanged(Object content) {
		GroupSelectAdapter adapter = new GroupSelectAdapter(this);
		adapter.setData((ArrayList<GroupItem>)content);
		if (!isFinishing()) {
			mListView.setAdapter(adapter);
		}
	}	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes names and ids directly, which relies on the grid showing the items in
		// getData's order.
		MainActivity.tracker.trackPageView("/AllGroups/"+names[position]);
		AppFinderActivityManager.getInstance().goGroupCategoryEditActivity(ids[position],names[position]);
	}
	public Object registUser() throws ProtocolException {
	    
	    // Collects the indexes of the selected groups joined by "|". With groups 0, 3 and 7
	    // selected the result is "0|3|7"; with none selected it stays empty. These are array
	    // positions, not values from groups_id.
	    String groupList = "";
	    boolean sel;
	    for (int i=0; i<icons.length; i++)  {
	    	// Relies on data having been built by getData, which onCreate calls.
	    	sel = data.get(i).bSelected;
	        if (sel) {
	           if (groupList.equals("")) groupList=""+i;
	           else groupList += "|"+i;
	        }	    
	    }
	    return AppFinderProtocolUtils.getInstance().registUser(groupList);
	}	
	protected void asyncRegister()
	{
		new AsyncRegister().execute((Void)null);		
	}
	/**
	 * Runs on the UI thread from onPostExecute whether or not registration succeeded; result is
	 * null after a ProtocolException.
	 */
	public void onPostRegist(Object result)
	{
		// Closes the running main screen before a new one is opened.
		MainActivity.mainActivity.finish();

		AppFinderActivityManager.getInstance().goMainActivity();
	}	
	class AsyncRegister extends AsyncTask<Void, Void, Object> {
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			onPostRegist(result);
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
			Object result = null;
			try {
				// A ProtocolException leaves result null and shows a toast on the UI thread;
				// onPostRegist still runs afterwards.
				result = registUser();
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
}
