/*
 * Shows the list of status problems handed over through the shared GlobalData cache. It removes
 * that cache entry once the list has its adapter, so the results are shown only once. The title
 * bar's back button finishes the activity.
 */
package com.xiaomi.router.status;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;

import java.util.ArrayList;

public class StatusResultActivity extends BaseActivity {

    private ListView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_result);

        ((TextView) findViewById(R.id.title_bar_title)).setText(R.string.status_ongoing_problem);

        resultList = (ListView) findViewById(R.id.status_result_list);

        // The caller must put an ArrayList of StatusErrorInfo under this key before starting the
        // activity. If the entry is missing, for example because it was already used, the list
        // gets no adapter and stays empty.
        if (GlobalData.cache.containsKey("status_check_result")) {
            ArrayList<StatusErrorInfo> items = (ArrayList<StatusErrorInfo>) GlobalData.cache.get("status_check_result");
            resultList.setAdapter(new StatusResultArrayAdapter(this, items));
            // From here on only the adapter holds the list, so a later visit cannot show stale
            // results.
            GlobalData.cache.remove("status_check_result");
        }
        findViewById(R.id.title_bar_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
