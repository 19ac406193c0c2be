/*
 * Shows the installed apps gathered by AppFinderMyAppManager in an expandable list in which one
 * group at a time stays open. onCreate builds the views and starts AsyncDataLoader, which shows
 * the progress view, calls getData off the UI thread, then passes the result to contentChanged and
 * hides the progress view. A ProtocolException becomes a toast and a null result, which leaves the
 * list empty. The expand and collapse listeners share mPrevExpandedGroup.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.MyAppListAdapter;
import com.skt.pdf.appmerser.item.MyAppInfo;
import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MyAppListActivity extends Activity {

    /**
     * -1 when no group is open, otherwise the position of the open group.
     */
    private int mPrevExpandedGroup = -1;
    protected ExpandableListView mListView;
    protected View mProgressBar;
    private TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myapplist);

        mListView = (ExpandableListView) findViewById(R.id.listview);
        mListView.setGroupIndicator(null);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mTitleTextView.setText(R.string.myapp_title);

        ImageView backButton = (ImageView) findViewById(R.id.back_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 한 번에 하나의 그룹만 펼쳐지도록 이전 그룹을 접는다
        mListView.setOnGroupExpandListener(new OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                if (mPrevExpandedGroup >= 0) {
                    mListView.collapseGroup(mPrevExpandedGroup);
                }

                mPrevExpandedGroup = groupPosition;
            }
        });

        mListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
            public void onGroupCollapse(int groupPosition) {
                // Clears the tracked group only when that group itself closes, including the
                // collapse that the expand listener triggers, so the next expand won't collapse a
                // group that is already closed.
                if (groupPosition == mPrevExpandedGroup) {
                    mPrevExpandedGroup = -1;
                }
            }
        });

        mProgressBar = findViewById(R.id.progressBar);

        asyncLoadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called only from doInBackground, so it runs off the UI thread.
     */
    public Object getData() throws ProtocolException {
        return AppFinderMyAppManager.getInstance().getInstalledPackageList(true);
    }

    /**
     * Expects null or a HashMap of MyAppInfo values; any other type throws at the cast, and null
     * leaves the list untouched.
     */
    public void contentChanged(Object content) {
        if (content != null) {
            HashMap<String, MyAppInfo> app = (HashMap<String, MyAppInfo>) content;
            Set<String> keys = app.keySet();
            ArrayList<MyAppInfo> info = new ArrayList<MyAppInfo>();
            // The order follows HashMap iteration, so groups appear in no defined order.
            for (String key : keys) {
                info.add(app.get(key));
            }
            MyAppListAdapter adapter = new MyAppListAdapter(this);
            adapter.setData(info);
            // The adapter is built either way but attached only while the activity is not
            // finishing.
            if (!isFinishing()) {
                mListView.setAdapter(adapter);
                mListView.setDivider(new ColorDrawable(Color.WHITE));
                mListView.setDividerHeight(2);
            }
        }
    }

    protected void asyncLoadData() {
        AsyncDataLoader adl = new AsyncDataLoader();
        adl.execute((Void[]) null);
    }

    /**
     * Does nothing when the layout has no progress view.
     */
    protected void showProgress(boolean show) {
        if (mProgressBar != null) {
            if (show) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancellation hides the progress view without calling contentChanged.
     */
    class AsyncDataLoader extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onCancelled() {
            super.onCancelled();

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
            Object result = null;
            try {
                result = getData();
            } catch (ProtocolException e) {
                // The toast is posted to the UI thread because doInBackground runs off it; result
                // stays null, so onPostExecute still runs and hides the progress view.
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertManager.getInstance().showToast(
                                R.string.connecterror, Toast.LENGTH_SHORT);
                    }
                });
            }
            return result;
        }
    }

}
