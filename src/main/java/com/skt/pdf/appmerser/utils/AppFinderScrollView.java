/*
 * A ScrollView that holds an isLive flag, true by default and changed through setLive.
 */
package com.skt.pdf.appmerser.utils;

import android.content.Context;
import android.widget.ScrollView;

public class AppFinderScrollView extends ScrollView {
    boolean isLive = true;
    public AppFinderScrollView(Context context) {
        super(context);
    }
    public void setLive(boolean bLive) {
        this.isLive = bLive;
    }
    
}
