/*
 * Lists every router held by RouterBridge and opens a QR ticket screen for the one tapped.
 * onCreate inflates the layout, binds listView, then attaches an adapter and sets this activity as
 * the click listener. The adapter does not copy the router list. It asks RouterBridge for it on
 * each count or row request, so rows follow whatever the list holds at that moment. A click looks
 * up the same list by the clicked position and passes that router's private id to
 * WeixinDeviceQRTicketActivity.
 */
package com.xiaomi.router.toolbox.tools.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.main.BaseActivity;

public class WeixinActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_device_list);
        // Must come after setContentView, because the injector looks the list view up in the
        // inflated layout, and listView is used right after.
        ButterKnife.inject(this);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count is read live from the shared router list, so an empty list shows
                // no rows and getView is never called.
                return RouterBridge.getInstance().getRouterList().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                // The id is just the position, which is also how onItemClick finds the router
                // again.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new TextView from the router at this position. The text
                // starts and ends with a "~" line, with name, private id and both band BSSIDs in
                // between, passed to StringUtils.join with "\n".
                CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterList().get(position);
                TextView tv = new TextView(WeixinActivity.this);
                tv.setText(StringUtils.join("\n", "~",
                        "name: " + routerInfo.routerName,
                        "id: " + routerInfo.routerPrivateId,
                        "2.4GHz: " + routerInfo.bssid24G,
                        "5GHz: " + routerInfo.bssid5G,
                        "~"
                ));
                return tv;
            }
        });

        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_left_button) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i indexes the same list the adapter reads, so the tapped row and the router
        // sent on match only while that list is unchanged.
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterList().get(i);

        Intent intent = new Intent(this, WeixinDeviceQRTicketActivity.class);
        // The next screen reads this exact "device_id" key from its intent extras.
        intent.putExtra("device_id", routerInfo.routerPrivateId);
        startActivity(intent);
    }

}
