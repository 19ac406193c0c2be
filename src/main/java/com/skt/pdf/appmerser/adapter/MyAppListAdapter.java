/*
 * Drives an expandable list of the user's apps, where each group row shows one app and its single
 * child row holds share, remove and run buttons. setData hands over the list that every group and
 * child lookup reads, and an unset list reports zero groups. Group rows reuse a shared app-row
 * layout with several controls hidden, a zero-padded position number set and an open or close
 * arrow shown. The share button starts a text chooser. The remove and run buttons each confirm in
 * a dialog before asking AppFinderMyAppManager to uninstall or launch the package.
 */
package com.skt.pdf.appmerser.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.item.MyAppInfo;
import com.skt.pdf.appmerser.utils.AppFinderImageView;
import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;

import java.util.ArrayList;
import java.util.List;

public class MyAppListAdapter extends BaseExpandableListAdapter {
	private static final String TAG = MyAppListAdapter.class.getSimpleName();
	/**
	 * Apps shown as groups, indexed by group position; this is the same list object the caller
	 * passed, not a copy.
	 */
	private ArrayList<MyAppInfo> mDataList = null;
	private LayoutInflater mInflater = null;
	/**
	 * Used for string resources, for building the dialogs and for startActivity calls.
	 */
	private Activity mActivity = null;
	
	public MyAppListAdapter(Activity activity){
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged.
	 */
	public void setData(ArrayList<MyAppInfo> appList){
		mDataList = appList;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group this is 0, so a child is identified only together with its
		// group.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the button row.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The child layout is inflated once per new view, but the button lookups and listeners
		// below run on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myapplist_child_item, null);
		}
		
		// Captured as final so each listener acts on the app of the group this view is currently
		// bound to; rebinding replaces all three listeners.
		final MyAppInfo info = mDataList.get(groupPosition);
		
		final LinearLayout shareButton = (LinearLayout)convertView.findViewById(R.id.share_button);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share(info.packageName ,info.name);
			}
		});
		
		final LinearLayout removeButton = (LinearLayout)convertView.findViewById(R.id.remove_button);
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remove(info.packageName);
			}
		});
		
		final LinearLayout executeButton = (LinearLayout)convertView.findViewById(R.id.execute_button);
		executeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				execute(info.packageName);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds a plain-text message and opens an untitled chooser. The body is made from two string
	 * resources, the app name, a store details address built from the package name, a third string
	 * resource and a fixed link. For example, pkg "a.b" puts "?id=a.b)" into the body.
	 */
	private void share(String pkg , String name){
		Intent share = new Intent(Intent.ACTION_SEND);

		// share1 becomes the subject, while share2 and share3 frame the body text.
		String strSubject = mActivity.getString(R.string.share1);
		String sub1 = mActivity.getString(R.string.share2);
		String sub2= mActivity.getString(R.string.share3);
		String strBody = sub1 + " " +name + "( http://play.google.com/store/apps/details?id=" + pkg + ")\n" + sub2 +"\n" +"http://goo.gl/T9z9s";

		share.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		share.putExtra(Intent.EXTRA_TEXT, strBody);

		share.setType("text/plain");
		
		mActivity.startActivity(Intent.createChooser(share, null));
	}
	
	/**
	 * Finds the first activity that can receive a JPEG share whose package or class name,
	 * lowercased, contains type. It pins the intent to that package and opens a chooser; with no
	 * handlers or no match, nothing is started.
	 */
	private void initShareIntent(String type) {
		boolean found = false;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// gets the list of activities that can handle the intent
		List<ResolveInfo> resInfo = mActivity.getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				// The names are lowercased but type is not, so type has to be passed in lowercase
				// to match.
				if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
					share.putExtra(Intent.EXTRA_SUBJECT, "subject");
					share.putExtra(Intent.EXTRA_TEXT, "your text");
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			// Without a match the intent is not pinned to any package, and returning here starts
			// nothing.
			if (!found)	return;
			mActivity.startActivity(Intent.createChooser(share, "Select"));
		}

	}
	
	/**
	 * Asks for confirmation and uninstalls the package only when the user picks yes; the no button
	 * has no listener and just closes the dialog.
	 */
	private void remove(final String pkg){
		String buttonMessage = mActivity.getResources().getString(R.string.question_remove);
		String buttonYes = mActivity.getResources().getString(R.string.button_yes);
		String buttonNo = mActivity.getResources().getString(R.string.button_no);
 		new AlertDialog.Builder(mActivity)
	  		.setMessage(buttonMessage)
	  		.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AppFinderMyAppManager.getInstance().uninstall(pkg , mActivity);
				}
			})
			.setNegativeButton(buttonNo , null)
			.show();
	}

	/**
	 * Same confirmation flow as remove, but yes launches the package through
	 * AppFinderMyAppManager.
	 */
	private void execute(final String pkg){
		String buttonMessage = mActivity.getResources().getString(R.string.question_execute);
		String buttonYes = mActivity.getResources().getString(R.string.button_yes);
		String buttonNo = mActivity.getResources().getString(R.string.button_no);
 		new AlertDialog.Builder(mActivity)
	  		.setMessage(buttonMessage)
	  		.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AppFinderMyAppManager.getInstance().launchApp(pkg);
				}
			})
			.setNegativeButton(buttonNo , null)
			.show();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return mDataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The null check lets the list view ask for a count before setData has been called, giving
		// an empty list.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The hidden controls and the 17-pixel top margin on the name are applied only at
		// inflation, since a recycled group view keeps them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.applist_item, null);
			holder = new ViewHolder();
			holder.ranking = (TextView) convertView.findViewById(R.id.ranking_text);
			holder.icon = (AppFinderImageView) convertView.findViewById(R.id.icon_image);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.vendor = (TextView) convertView.findViewById(R.id.vendor_text);
			
			convertView.findViewById(R.id.ranking_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.installrate_text).setVisibility(View.GONE);
			convertView.findViewById(R.id.go_icon).setVisibility(View.GONE);
			convertView.findViewById(R.id.price_text).setVisibility(View.GONE);

			convertView.findViewById(R.id.expandable_icon).setVisibility(View.VISIBLE);
			
			convertView.findViewById(R.id.new_tag).setVisibility(View.GONE);
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.name.getLayoutParams();
			lp.topMargin = 17;
			holder.name.setLayoutParams(lp);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyAppInfo info = mDataList.get(groupPosition);
	    // The shown number is one-based and zero-padded below 10: group 0 shows "01", group 9
	    // shows "10", and group 11 shows "12".
	    int pos = groupPosition + 1;
	    if (pos < 10) {
	      holder.ranking.setText("0" + pos);
	    } else {
	      holder.ranking.setText(pos+"");
	    }
	    
	    // The icon is drawn by the view itself from info.icon rather than requested through
	    // ImageUtils.
	    holder.icon.drawAsyncImage(info.icon);
	    holder.name.setText(info.name);

		ImageView img = (ImageView) convertView.findViewById(R.id.expandable_icon);
		// The arrow is set on every bind because the same view may move between expanded and
		// collapsed groups.
		if (isExpanded) {
			img.setImageResource(R.drawable.btn_submenu_close);
		} else {
			img.setImageResource(R.drawable.btn_submenu_open);
		}
	    
	    return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// The ids reported are the positions returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child object is returned; getChildView reads the app from the group list instead.
		return null;
	}
	
	/**
	 * Caches a group row's looked-up views so a recycled view skips findViewById.
	 */
	static class ViewHolder {
		TextView ranking;
		AppFinderImageView icon;
		TextView name;
		TextView vendor;
	}

}
