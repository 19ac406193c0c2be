/*
 * Lets the user pick interest groups from a grid and agree to terms before registering. Groups are
 * built from the icon array together with the groups_str and groups_id resources. Each tap toggles
 * one group and recomputes the able flag, which requires both agreement and at least one selected
 * group. The personalize button then sends the selected ids, joined with "|", together with
 * MainActivity.regId in a background task. When that task completes, MainActivity is finished and
 * the main activity is opened.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.GroupSelectAdapter;
import com.skt.pdf.appmerser.item.GroupItem;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

import java.util.ArrayList;

public class GroupSelectActivity extends Activity implements AdapterView.OnItemClickListener{
    /**
     * The length of this array (twelve) sets how many groups are built and registered, so
     * groups_str and groups_id need at least that many entries.
     */
    private int [] icons = {R.drawable.category_game, R.drawable.category_music, R.drawable.category_sports,
    		R.drawable.category_lifestyle, R.drawable.category_photo, R.drawable.category_health,
    		R.drawable.category_fun, R.drawable.category_social, R.drawable.category_shop,
    		R.drawable.category_edu, R.drawable.category_business, R.drawable.category_product};
    private int [] ids = null;
    private String [] names = null;
    /**
     * This starts false, and onCreate's final clickAgree call flips it, so the screen opens with
     * agreement already checked.
     */
    private boolean bAgree = false;
    private GridView mListView = null;
	private Button mPersonalizeButton;
	private boolean able;
	private Button mAgreeButton;
	private ArrayList<GroupItem> data;
	private Handler mHandler;
	/**
	 * Set true by the first back press and cleared 2000 ms later by mHandler, so a second press
	 * inside that window exits.
	 */
	private boolean exitAble;
	static String projectID = "YOUR_GCM_PROJECT_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.groupselect);

        mListView=(GridView)findViewById(R.id.group_listview);
        mListView.setSelector(new PaintDrawable(0));
        mListView.setOnItemClickListener(this);
        
        mAgreeButton = (Button) findViewById(R.id.agree_button);
		mAgreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAgree();
			}
		});
		mPersonalizeButton = (Button) findViewById(R.id.personalize_button);
		mPersonalizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while able is false. This activity finishes at once, while the
				// registration task keeps running and later calls onPostRegist.
				if(able){
					asyncRegister();				
					finish();
				}
			}
		});
		mHandler = new Handler();
		TextView agree = (TextView) findViewById(R.id.agree_text);
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAbout();
			}
		});

		String text = getResources().getString(R.string.groupsel_text4);
		Log.d("text", text);
		SpannableString content = new SpannableString(text);
		// The underline spans the whole text, from 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		agree.setText(content);

        Resources res = getResources(); 
	    names= res.getStringArray(R.array.groups_str);
	    ids  = res.getIntArray(R.array.groups_id);
	    // getData must run before clickAgree, because setAbleToStart iterates data and would fail
	    // on a null list.
	    contentChanged(getData());
        clickAgree();
    }

	private void clickAgree() {
		// Each call flips agreement, updates the checkbox image and recomputes whether the start
		// button is enabled.
		bAgree = !bAgree;
		if (bAgree) {
			mAgreeButton.setBackgroundResource(R.drawable.check_on);
		} else {
			mAgreeButton.setBackgroundResource(R.drawable.check_off);
		}
		setAbleToStart();
	}

	// Registration is possible only once the terms are agreed and at least one group is selected.
	private void setAbleToStart() {
		able = false;
		if (bAgree) {
			for(int i=0; i<data.size(); i++){
				if(data.get(i).bSelected){
					able=true;
					break;
				}
			}
		} else {
			able = false;
		}

		if (able) {
			mPersonalizeButton.setBackgroundResource(R.drawable.btn_personal_selector);
		} else {
			mPersonalizeButton.setBackgroundResource(R.drawable.btn_personal_b);
		}
	}

    protected Object getData() {
    	// Builds a fresh list with every bSelected at its default, so calling this again would
    	// drop current selections.
    	data = new ArrayList<GroupItem>();
    	for(int i=0; i<icons.length; i++)
    	{
    		GroupItem item = new GroupItem();
    		item.name =names[i];
    		item.icon =icons[i];
    		item.id = ids[i];
    		data.add(item);
    	}
    	return data;
    }
    
    protected void contentChanged(Object content) {
		// A new adapter is built on each call, so the grid always redraws from the current data
		// list.
		GroupSelectAdapter adapter = new GroupSelectAdapter(this);
		adapter.setData((ArrayList<GroupItem>)content);
		if (!isFinishing())
			mListView.setAdapter(adapter);
    }
    
	/**
	 * Shows the R.string.about text in a padded, scrollable dialog whose OK button only dismisses
	 * it.
	 */
	private void showAbout() {
		String about = getString(R.string.about);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		layout.setPadding(10, 10, 10, 10);
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		TextView text = new TextView(this);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		text.setText(about);
		scroll.addView(text);
		layout.addView(scroll);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(layout);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// First press: the toast is shown and the exit window is armed, and the event is
			// consumed.
			if (!exitAble) {
				Toast.makeText(this, R.string.back_finish, Toast.LENGTH_SHORT).show();
				exitAble = true;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						exitAble = false;
					}
				}, 2000);
				return true;
			} else {
				// A second press within 2000 ms sends the task to the background and finishes both
				// MainActivity and this activity.
				moveTaskToBack(true);
                MainActivity.mainActivity.finish();
				finish();

			}
			return true;
		case KeyEvent.KEYCODE_MENU:	
			// Menu returns false so the system handles it, while every other key falls through to
			// return true and is consumed.
			return false;
		}
		return true;
	}
	

	public void onResume() {
        super.onResume();
        // Selections live in data, so on resume and restart the button state and grid are rebuilt
        // from it.
        setAbleToStart();
        contentChanged(data);
	}
	
	public void onRestart() {
		super.onRestart();
		setAbleToStart();
		contentChanged(data);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes data directly, because the adapter was given this same list.
		data.get(position).bSelected = !data.get(position).bSelected;
		setAbleToStart();
		contentChanged(data);
	}
	
	public Object registUser() throws ProtocolException {
		// For example, if only the groups with ids 3 and 7 are selected, the loop gives "3|7".
		// From the button, able guarantees at least one selected group.
		String id="";
    	for(int i=0; i<icons.length; i++)
    	{
    		boolean sel   = data.get(i).bSelected;
    		if(sel)
	    		if(id.equals(""))
	    			id+=data.get(i).id;
	    		else
		    		id+="|"+data.get(i).id;
    	}
		// The server's response becomes the task result handed to onPostRegist.
		return AppFinderProtocolUtils.getInstance().registUser(id, MainActivity.regId);
	}
	
	protected void asyncRegister(){
		new AsyncRegister().execute((Void[]) null);
	}
	
	
	class AsyncRegister extends AsyncTask<Void, Void, Object> {

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(Object result) {
			// The result is null when a ProtocolException was caught, and onPostRegist is still
			// called.
			super.onPostExecute(result);
			onPostRegist(result);
		}

		protected void onPreExecute() {
			super.onPreExecute(); 
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected Object doInBackground(Void... params) {
			Object result = null;
			try {

				result = registUser();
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


	public void onPostRegist(Object content) {
		// MainActivity is finished first, and the activity manager then opens a new main activity.
		MainActivity.mainActivity.finish();
		AppFinderActivityManager.getInstance().goMainActivity();
	}
}
