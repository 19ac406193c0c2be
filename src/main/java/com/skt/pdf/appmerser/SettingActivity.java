/*
 * Shows the settings screen. Tapping the category row or the notification row asks the shared
 * activity manager to open that screen, and tapping the personal row opens an about dialog built
 * in code. The version label shows the name returned by MainActivity.getVersionName.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.pdf.appmerser.utils.AppFinderActivityManager;

public class SettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		LinearLayout categoryLayout = (LinearLayout)findViewById(R.id.category_layout);
		categoryLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				AppFinderActivityManager.getInstance().goCategoryEditActivity();				
			}});
		LinearLayout personalLayout = (LinearLayout)findViewById(R.id.personal_layout);
		personalLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				showAbout();			
			}});
		LinearLayout notiLayout = (LinearLayout)findViewById(R.id.noti_layout);
		notiLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AppFinderActivityManager.getInstance().goSettingNotiActivity();		 
			}});
		TextView versionText = (TextView) findViewById(R.id.version_text);
		// Prefixes "ver " to the version name, so "1.2" would show as "ver 1.2".
		versionText.setText("ver "+MainActivity.getVersionName(this));
	}
	private void showAbout()
	  {
		  String message=getString(R.string.about);
		  // Adds a contact line after the about string, on a line of its own.
		  message=message+"\nsupport@mailhost.example";
		  // Set up the dialog content
		  LinearLayout aboutContainer=new LinearLayout(this);
		  aboutContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		  aboutContainer.setPadding(10, 10, 10, 10);
		  // The text sits in a ScrollView inside a padded container, so a long about message
		  // scrolls within the dialog instead of stretching it.
		  ScrollView aboutScrollView=new ScrollView(this);
		  aboutScrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		  TextView aboutTextView=new TextView(this);
		  aboutTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		  aboutTextView.setText(message);
		  aboutScrollView.addView(aboutTextView);
		  aboutContainer.addView(aboutScrollView);
		  AlertDialog.Builder alert=new AlertDialog.Builder(this);
		  alert.setView(aboutContainer);
		  // OK only dismisses the dialog and changes no state.
		  alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		  {
	        public void onClick(DialogInterface dialog, int which) {
	          dialog.dismiss();
	        }
		  });
		  alert.show();
	  }
}
