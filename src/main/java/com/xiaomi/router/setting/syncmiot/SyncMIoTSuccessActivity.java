/*
 * Screen that lists devices by name after a successful sync. onCreate sets the layout, binds the
 * views and sets the title. It then reads a parcelable list of device tokens from the launching
 * intent and feeds it to an inner single-layout adapter shown as a vertical list with dividers.
 */
package com.xiaomi.router.setting.syncmiot;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.feedback.list.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SyncMIoTSuccessActivity extends BaseActivity {

    /**
     * Callers must put an ArrayList of MIoTDeviceToken parcelables under this key.
     */
    public static String EXTRA_SYNC_MIOT_SUCCESS_LIST = "key_sync_miot_success_list";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.sync_miot_recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_miot_success_list_activity);
        // Must follow setContentView, as binding looks the views up in the content just set;
        // otherwise the required-view lookup throws.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.sync_miot_title_success)).showReturnButton();

        // A missing extra yields null, which BaseQuickAdapter's constructor turns into an empty
        // list.
        final ArrayList<CoreResponseData.MIoTDeviceToken> devices = getIntent().getParcelableArrayListExtra(EXTRA_SYNC_MIOT_SUCCESS_LIST);
        DeviceTokenAdapter adapter = new DeviceTokenAdapter(R.layout.item_sync_miot_success_list, devices);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.divider_color_2)));
    }

    class DeviceTokenAdapter extends BaseQuickAdapter<CoreResponseData.MIoTDeviceToken, BaseViewHolder> {

        public DeviceTokenAdapter(int layoutResId, List<CoreResponseData.MIoTDeviceToken> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoreResponseData.MIoTDeviceToken item) {
            helper.setText(R.id.sync_miot_devices_name, item.name);
        }
    }
}
