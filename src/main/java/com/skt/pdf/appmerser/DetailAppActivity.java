/*
 * Shows the detail screen for one app. The header, with icon, name, vendor and price, is filled at
 * once from intent extras. getData then fetches the full record by package and name, and
 * contentChanged loads the description, screenshots and rating from it. Tapping the price opens
 * the store page for the package.
 */
package com.skt.pdf.appmerser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.protocol.GetDetailAppInfoResponse;
import com.skt.pdf.appmerser.utils.AppFinderImageView;
import com.skt.pdf.appmerser.utils.AppFinderMarketUtils;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;
import com.skt.pdf.appmerser.widget.AppFinderDetailInfoGallery;

public class DetailAppActivity extends AppFinderBaseActivity {
	protected String mPkg;
	protected String mName;
	protected String mPid;
	protected TextView mPriceText;
	protected WebView mDescriptionText;
	protected ScrollView mScroll;
	protected AppFinderDetailInfoGallery mGallery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String imageUrl = intent.getStringExtra("icon");
		String price = intent.getStringExtra("price");
		String vendor = intent.getStringExtra("vendor");
		
		// getData and gomarket depend on these two values read from the intent.
		mPkg = intent.getStringExtra("_pkg");
		mName = intent.getStringExtra("_name");				
		
		super.onCreate(R.layout.detailapp, savedInstanceState);
		// The ranking, tag, expand, go and install-rate views in this layout are hidden on the
		// detail screen.
		findViewById(R.id.ranking_layout).setVisibility(View.GONE);
		findViewById(R.id.new_tag).setVisibility(View.GONE);
		findViewById(R.id.expandable_icon).setVisibility(View.GONE);
		findViewById(R.id.go_icon).setVisibility(View.GONE);
		findViewById(R.id.installrate_text).setVisibility(View.GONE);

		AppFinderImageView iconImage = (AppFinderImageView) findViewById(R.id.icon_image);
		TextView name = (TextView) findViewById(R.id.name_text);
		TextView vendor_text = (TextView) findViewById(R.id.vendor_text);
		LinearLayout ll= (LinearLayout) findViewById(R.id.applist);
		ll.setBackgroundResource(R.drawable.app_view_topbar);
		
		mPriceText = (TextView) findViewById(R.id.price_text);
		mPriceText.setVisibility(View.VISIBLE);
		mPriceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gomarket();
				
			}
		});

		name.setText(mName);
		vendor_text.setText(vendor);
		mPriceText.setText(price);
		
		mDescriptionText = (WebView) findViewById(R.id.description_text);
		mGallery = (AppFinderDetailInfoGallery) findViewById(R.id.gallery);
		

		ImageUtils.getInstance().requestNetworkImage(imageUrl, 100, 100, iconImage,MainActivity.noImage);
    	mScroll = (ScrollView) findViewById(R.id.pagescroll);
	}

	public void gomarket(){
		AppFinderMarketUtils.gotoGoogleMarket(AppUtils.getApplicationContext(),mPkg);
	}
	
	@Override
	public Object getData() throws ProtocolException {	
		// Passes null as the first argument, together with the package and name taken from the
		// intent.
		return AppFinderProtocolUtils.getInstance().getDetailAppInfo(null, mPkg, mName);

	}

	@Override
	public void contentChanged(Object content) {
		if ((content != null) && (content instanceof GetDetailAppInfoResponse)) {
			GetDetailAppInfoResponse res = (GetDetailAppInfoResponse)content;
			// Nothing is applied once the activity is finishing.
			if (!isFinishing()) {
				mPid = res.detailappinfo.pid;
				// The description is wrapped in a minimal HTML page. A null description leaves the
				// web view as it was.
				if (res.detailappinfo.desc != null) {
					mDescriptionText.loadData("<html>" +
                     "<meta http-equiv=\"Content-Type\" content=\"text/html; " +
                     "charset=utf-16le\">" + "<body>" + 
                     res.detailappinfo.desc +
                     "</body></html>", "text/html", "utf-8");
				}
				mGallery.setImages(res.detailappinfo.appimage);
				mGallery.setRate((float)res.detailappinfo.rate);
				// Ratings below 5 remove the install-rate view from the gallery: 4.9 removes it,
				// while 5.0 keeps it.
				if((float)res.detailappinfo.rate<5){
					mGallery.removeInstallRateView();
				}
			}
		}
	}
}
