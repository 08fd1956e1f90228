/*
 * Lets the user pick the router's time zone from a single list of every Timezone entry. onCreate
 * fills the list, checks the row matching the "timezone" and "timezone_index" extras, and wires up
 * clicks. Tapping a different row calls saveTimezone, which sends the zone string and index
 * through RouterApi3.setSysTime behind a progress dialog. Success returns RESULT_OK and closes the
 * screen; failure shows a toast and puts the check back on the starting row.
 */
package com.xiaomi.router.setting.timezone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class TimezoneSelectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.single_choice_list_view)
    ListView mListView;

    private List<TimezoneHelper.Timezone> timezoneList;
    /**
     * List position of the starting zone, or -1 when none matched. It is set only in onCreate, so
     * it stays the starting row through failed saves.
     */
    private int selectedIndex = -1;
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezone_select_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.timezone_select)).showReturnButton();

        // Rows follow enum declaration order, so adapter positions, findPosition results and click
        // indices all index this one list.
        timezoneList = Arrays.asList(TimezoneHelper.Timezone.values());

        mListView.setAdapter(new TimezoneAdapter());
        // This runs after timezoneList is set. A missing index extra defaults to 0, so a bare zone
        // string selects the first entry of its group.
        selectedIndex = findPosition(getIntent().getStringExtra("timezone"),
                getIntent().getIntExtra("timezone_index", 0));
        if (selectedIndex != -1) {
            mListView.setItemChecked(selectedIndex, true);
            mListView.setSelection(selectedIndex);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the row already in effect does nothing, so no needless save request is
                // sent.
                if (selectedIndex != i) {
                    saveTimezone(timezoneList.get(i).timezone, timezoneList.get(i).index);
                }
            }
        });
    }

    /**
     * Returns the first position whose string and index both match. It returns -1 for a null or
     * empty timezone, a null list or no match.
     */
    private int findPosition(String timezone, int index) {
        if (!TextUtils.isEmpty(timezone)) {
            if (timezoneList == null) {
                return -1;
            }
            for (int i = 0; i < timezoneList.size(); i++) {
                if (timezoneList.get(i).timezone.equals(timezone)
                        && timezoneList.get(i).index == index) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void saveTimezone(String timezone, int index) {
        // Created once and reused across saves; it cannot be cancelled, so the user cannot dismiss
        // it before the request calls back.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.common_save));
        }
        progressDialog.show();

        // Only the zone string and its index are supplied, and both callbacks dismiss the dialog
        // before anything else.
        RouterApi3.setSysTime(null, timezone, index, null, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                progressDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(RouterError routerError) {
                progressDialog.dismiss();
                UiHelper.showToastRes(R.string.common_save_fail);
                // Moves the check back to the starting row. When no row matched at start, the
                // tapped row keeps whatever state the list gave it.
                if (selectedIndex != -1) {
                    mListView.setItemChecked(selectedIndex, true);
                }
            }
        });
    }

    private class TimezoneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timezoneList.size();
        }

        @Override
        public Object getItem(int position) {
            return timezoneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused view only needs its text reset. The item layout's
            // root must be a CheckedTextView for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_list_select_item, parent, false);
            }

            CheckedTextView itemView = (CheckedTextView) convertView;
            itemView.setText(getString(timezoneList.get(position).resId));

            return convertView;
        }
    }
}
