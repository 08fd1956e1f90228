/*
 * Shows the mesh device screen. After inflating the layout and binding views, it fills the grid
 * with five hard-coded device entries through MeshDeviceAdapter. It renders a separate gateway
 * entry into the standalone item layout with the same adapter's bindItem. It also turns the second
 * half of a two-part help message into a tappable span that opens a web page in CommonWebActivity.
 */
package com.xiaomi.router.module.mesh;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.mesh.adapter.MeshDeviceAdapter;
import com.xiaomi.router.module.mesh.bean.MeshDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MeshDeviceListActivity extends BaseFragmentActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.mesh_device_grid_item_layout)
    View itemLayout;
    @BindView(R.id.mesh_device_item_name_tv)
    TextView meshDeviceItemNameTv;
    @BindView(R.id.mesh_device_item_type_iv)
    ImageView meshDeviceItemTypeIv;
    @BindView(R.id.mesh_device_item_channel_tv)
    TextView meshDeviceItemChannelTv;
    @BindView(R.id.mesh_device_item_signal_tv)
    TextView meshDeviceItemSignalTv;
    @BindView(R.id.mesh_device_grid_view)
    GridView meshDeviceGridView;
    @BindView(R.id.mesh_device_connect_help_tv)
    TextView meshDeviceConnectHelpTv;

    MeshDeviceAdapter adapter;

    //test
    private List<MeshDeviceInfo> deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_device_list_layout);
        // Must follow setContentView, because binding looks up views in the inflated layout; every
        // annotated field is null until this runs.
        ButterKnife.bind(this);
        titleBar.setTitle("Mesh设备管理").showReturnButton();

        //test 设备数据
        deviceList = new ArrayList<>();
        // Produces five entries named with suffixes 0 to 4; all share type 1 and the same channel,
        // signal level, mac and ip.
        for (int i = 0; i < 5; i++) {
            MeshDeviceInfo deviceInfo = new MeshDeviceInfo();
            deviceInfo.type = 1;
            deviceInfo.signalLevel = 3;
            deviceInfo.name = "卧室" + i;
            deviceInfo.channel = 1;
            deviceInfo.mac = "AA.AA.AA.AA";
            deviceInfo.ip = "192.168.31.88";
            deviceList.add(deviceInfo);
        }
        adapter = new MeshDeviceAdapter(this, deviceList);
        meshDeviceGridView.setAdapter(adapter);

        //test 路由器数据
        MeshDeviceInfo routerInfo = new MeshDeviceInfo();
        // Uses type 2, unlike the type 1 entries shown in the grid.
        routerInfo.type = 2;
        routerInfo.signalLevel = 3;
        routerInfo.name = "客厅（网关）";
        routerInfo.channel = 1;
        routerInfo.mac = "AA.AA.AA.AA";
        routerInfo.ip = "192.168.31.88";
        // Rendered into the separately bound itemLayout rather than a grid cell, reusing the
        // adapter's per-item binding.
        adapter.bindItem(routerInfo, itemLayout, null);


        String s1 = getResources().getString(R.string.mesh_device_connect_help_1);
        String s2 = getResources().getString(R.string.mesh_device_connect_help_2);
        String totalString = s1 + s2;

        SpannableString spannableString = new SpannableString(totalString);

        // The span runs from s1.length() to the end of the joined text, so only the s2 part reacts
        // to taps; for example, with a 20-character s1 and an 8-character s2, characters 20
        // through 27 are clickable.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebActivity.start(MeshDeviceListActivity.this, "http://www.router-help.example/act/20171222/help2.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_textcolor_6));
                ds.setUnderlineText(false);
            }
        }, s1.length(), (s1 + s2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        meshDeviceConnectHelpTv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        meshDeviceConnectHelpTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored background from being drawn behind the span
        // while it is pressed.
        meshDeviceConnectHelpTv.setHighlightColor(android.graphics.Color.TRANSPARENT);

    }

}
