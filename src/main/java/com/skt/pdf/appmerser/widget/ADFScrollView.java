/*
 * A ScrollView subclass with no behaviour of its own; each constructor passes its arguments to the
 * matching ScrollView constructor.
 */
package com.skt.pdf.appmerser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ADFScrollView extends ScrollView {

    public ADFScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ADFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFScrollView(Context context) {
        super(context);
    }

}
