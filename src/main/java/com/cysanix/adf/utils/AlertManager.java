/*
 * Shows toasts and dialogs through one lazily created instance. Toasts use the context stored by
 * AppUtils, so AppUtils.init(Context) must have run first, while dialogs use the caller's context.
 * Each text or resource showAlert overload narrows to a seven-argument form. That form builds an
 * AlertDialog, adds Yes and No buttons only for ALERT_YES_NO, and reports the pressed button
 * through AlertCallback as BUTTON_YES or BUTTON_NO.
 */
package com.cysanix.adf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class AlertManager 
{
	private static final String	TAG = AlertManager.class.getSimpleName();

	/**
	 * Dialog kinds for the nType argument; any value other than ALERT_YES_NO gets no buttons added
	 * here.
	 */
	public static final int ALERT_OK = 0;
	public static final int ALERT_YES_NO = 1;
	
    /**
     * Same values as Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so either can be passed straight
     * through as nDuration.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

	public interface AlertCallback
	{
		abstract public void onClicked(int nBtn);
	}

	private static AlertManager mInstance = null;
	
	private boolean	bInit = false;
		
	private AlertManager()
	{
		init();
	}

	/**
	 * destroy() clears this reference, so the next call builds a fresh instance.
	 */
	public static AlertManager getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AlertManager();
		}
		return mInstance;
	}
	
	private void init()
	{
		bInit = true;
	}

	public void destroy()
	{
		bInit = false;
		mInstance = null;
	}

	public void showToast(int nResId, int nDuration)
	{
		LogU.v(TAG, "showToast() : " + nResId + ", " + nDuration);

		Toast.makeText(AppUtils.getApplicationContext(), nResId, nDuration).show();
	}
	
	public void showToast(CharSequence text, int nDuration)
	{
		LogU.v(TAG, "showToast() : " + text + ", " + nDuration);

		Toast.makeText(AppUtils.getApplicationContext(), text, nDuration).show();
	}
	
	public void showAlert(Context context, String strTitle, String strMessage)
	{
		showAlert(context, null, strTitle, strMessage);
	}

	public void showAlert(Context context, Drawable icon, String strTitle, String strMessage)
	{
		showAlert(context, ALERT_OK, icon, strTitle, strMessage, true, null);
	}

	/**
	 * Builds and shows the dialog at once. With ALERT_YES_NO a callback is needed, since both
	 * buttons forward to it; ALERT_OK dialogs set no click handlers and never touch the callback.
	 * bCancel decides whether the back key can dismiss the dialog.
	 */
	public void showAlert(Context context, int nType, Drawable icon, String strTitle, String strMessage, boolean bCancel, final AlertCallback callback)
	{
		LogU.v(TAG, "showAlert() : " + strTitle + ", " + strMessage);
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(strMessage)
				.setTitle(strTitle)
				.setIcon(icon)
				.setCancelable(bCancel);
		if(nType == ALERT_YES_NO)
		{
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   callback.onClicked(BUTTON_YES);
				   }
			   })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   callback.onClicked(BUTTON_NO);
				   }
			});
		}
		
		
		builder.show();
	}

	/**
	 * Values handed to AlertCallback.onClicked: the positive button gives 0, the negative gives 1.
	 */
	public static final int BUTTON_YES = 0;
	public static final int BUTTON_NO = 1;

	public void showAlert(Context context, int nTitleId, int nMessageId)
	{
		showAlert(context, null, nTitleId, nMessageId);
	}

	public void showAlert(Context context, Drawable icon, int nTitleId, int nMessageId)
	{
		showAlert(context, ALERT_OK, icon, nTitleId, nMessageId, true, null);
	}

	/**
	 * Same flow as the string overload, but title and message are string resource ids that the
	 * builder resolves against the given context.
	 */
	public void showAlert(Context context, int nType, Drawable icon, int nTitleId, int nMessageId, boolean bCancel, final AlertCallback callback)
	{
		LogU.v(TAG, "showAlert() : " + nTitleId + ", " + nMessageId);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(nMessageId)
				.setTitle(nTitleId)
				.setIcon(icon)
				.setCancelable(bCancel);
		
		if(nType == ALERT_YES_NO)
		{
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   callback.onClicked(BUTTON_YES);
			   }
		   })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   callback.onClicked(BUTTON_NO);
			   }
		   });
		}
		
		builder.show();
	}
}
