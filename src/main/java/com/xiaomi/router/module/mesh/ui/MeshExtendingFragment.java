/*
 * Runs the mesh extending step. It lets the user pick a room, sends the collected settings to the
 * device, and shows the result. initData fills the room grid. A tap marks one room as selected and
 * stores its name in activity.locale. Next swaps the room picker for the progress panel and writes
 * a JSON payload through writeToDevice. The callback then opens the success step or shows the fail
 * panel. Retry sends again, Last returns to the picker, and Continue goes to success.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.util.api.DataCenterApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.adapter.CreatingLocationAdapter;
import com.xiaomi.router.module.mesh.bean.RoomItem;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;

import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshExtendingFragment extends BaseMeshFragment {


    @BindView(R.id.mesh_sub_title)
    TextView meshSubTitle;
    @BindView(R.id.mesh_sub_description)
    TextView meshSubDescription;
    @BindView(R.id.mesh_extending_lottie_view)
    LottieAnimationView meshExtendingLottieView;
    @BindView(R.id.mesh_location_grid_view)
    GridView meshExtendingGridView;

    @BindView(R.id.mesh_location_next_btn)
    TextView meshExtendingNextBtn;

    @BindView(R.id.mesh_location_layout)
    LinearLayout meshExtendingLocationLayout;

    @BindView(R.id.mesh_extending_progress_layout)
    View meshExtendingProgressLayout;

    @BindView(R.id.mesh_extending_retry_btn)
    TextView meshExtendingRetryBtn;

    @BindView(R.id.mesh_extend_continue_btn)
    TextView meshExtendContinueBtn;

    @BindView(R.id.mesh_extending_fail_iv)
    ImageView meshExtendingFailIv;

    @BindView(R.id.mesh_extending_fail_layout)
    RelativeLayout meshExtendingFailLayout;

    @BindView(R.id.mesh_extending_last_btn)
    TextView meshExtendingLastBtn;


    /**
     * The adapter and the grid share locations, so changing the selected flags and calling
     * notifyDataSetChanged redraws the grid.
     */
    private CreatingLocationAdapter locationAdapter;
    private List<RoomItem> locations;


    /**
     * Set to true by the first callback. It is passed to writeToDevice by value, so each call sees
     * only the value it held when the send began.
     */
    private boolean responded;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(R.layout.fragment_mesh_extending_layout, container, false);

        ButterKnife.bind(this,fragmentView);
        return fragmentView;
    }

    @Override
    public void onStepShown() {

    }

    @Override
    protected void onDialogCancel() {

        // Shows the room picker and hides the fail and progress panels, so only one of the three
        // panels is visible.
        meshExtendingLocationLayout.setVisibility(View.VISIBLE);

        meshExtendingFailLayout.setVisibility(View.GONE);
        meshExtendingProgressLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        locations = RoomItem.getRooms();
        // The adapter gets the same list object, not a copy made here.
        locationAdapter = new CreatingLocationAdapter(activity, 0, locations);
        meshExtendingGridView.setAdapter(locationAdapter);
    }

    @OnItemClick(R.id.mesh_location_grid_view)
    public void onMeshExtendingGridViewItemClicked(int position) {
        // Clearing every flag before setting one keeps at most one room selected. Tapping position
        // 2 after position 0 leaves only item 2 marked.
        for (RoomItem item : locations) {
            item.selected = false;
        }
        locations.get(position).selected = true;
        locationAdapter.notifyDataSetChanged();

        // Stores the room name as text resolved from the current resources, not the resource id.
        activity.locale = getString(locations.get(position).nameRes);
    }

    @OnClick(R.id.mesh_location_next_btn)
    public void onMeshExtendingNextBtnClicked() {

        // Hides the picker and any earlier fail panel and shows progress until the callback
        // answers.
        meshExtendingLocationLayout.setVisibility(View.GONE);
        meshExtendingFailLayout.setVisibility(View.GONE);

        meshExtendingProgressLayout.setVisibility(View.VISIBLE);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("locale", activity.locale);
        // The admin password goes through DataCenterApi.reencrypt with the fixed string "admin"
        // before it is put in the payload. The other values are sent as the activity holds them.
        jsonObject.addProperty("newPwd", DataCenterApi.reencrypt("admin", activity.adminPassword));
        jsonObject.addProperty("ssid", activity.ssid);
        jsonObject.addProperty("password", activity.password);
        jsonObject.addProperty("role", activity.role);

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] json = jsonObject.toString().getBytes();

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(String json, Throwable throwable) {

                // Set before any branch, so a failed attempt also counts as a response.
                responded = true;

                // A timeout shows a toast, and a BluetoothError is only logged. Any other
                // throwable just shows the fail panel.
                if (throwable != null) {
                    if (throwable instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    } else if (throwable instanceof BluetoothError) {
                        BackupLogger.logError("MeshExtendingFragment onBleResponse error {}", ((BluetoothError) throwable).describeError());
                    }


                    meshExtendingLocationLayout.setVisibility(View.GONE);
                    meshExtendingFailLayout.setVisibility(View.VISIBLE);
                    meshExtendingProgressLayout.setVisibility(View.GONE);

                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // optString returns "" when code is missing, so such a reply falls into
                        // the default case.
                        String code = obj.optString("code");

                        // "0" succeeded; "1" and "2" show the fail page, only "1" allows continuing
                        switch (code){
                            case "0":
                                navigateTo(STEP_EXTEND_SUCCESS);
                                break;

                            case "1":

                                meshExtendingLocationLayout.setVisibility(View.GONE);
                                meshExtendingFailLayout.setVisibility(View.VISIBLE);
                                meshExtendingProgressLayout.setVisibility(View.GONE);
                                // Showing Continue lets the user go on to the success step despite
                                // this result.
                                meshExtendContinueBtn.setVisibility(View.VISIBLE);

                                meshSubDescription.setText(R.string.mesh_extending_sub_desc_bad);
                                meshExtendingFailIv.setImageResource(R.drawable.mesh_icon_orange);


                                break;

                            case "2":

                                meshExtendingLocationLayout.setVisibility(View.GONE);
                                meshExtendingFailLayout.setVisibility(View.VISIBLE);
                                meshExtendingProgressLayout.setVisibility(View.GONE);
                                // Continue is hidden, so from here the user can only retry or go
                                // back.
                                meshExtendContinueBtn.setVisibility(View.GONE);

                                meshSubDescription.setText(R.string.mesh_extending_sub_desc_fail);
                                meshExtendingFailIv.setImageResource(R.drawable.mesh_icon_orange);



                                break;

                            // The description, icon and Continue visibility are left as a previous
                            // reply set them. Only the panels change.
                            default:

                                meshExtendingLocationLayout.setVisibility(View.GONE);
                                meshExtendingFailLayout.setVisibility(View.VISIBLE);
                                meshExtendingProgressLayout.setVisibility(View.GONE);
                                break;

                        }

                    } catch (JSONException e) {
                        // On unparseable JSON a toast is shown and the fail page replaces the
                        // progress view.
                        RouterLog.error9(e);
                        UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                        meshExtendingLocationLayout.setVisibility(View.GONE);
                        meshExtendingFailLayout.setVisibility(View.VISIBLE);
                        meshExtendingProgressLayout.setVisibility(View.GONE);
                    }

                }
            }
        };

        // Sends the payload bytes and hands the reply or error to callback. responded goes in as
        // its value at this moment.
        writeToDevice(0, responded, CHARACTERISTIC_UUID_8, CHARACTERISTIC_UUID_7, json, callback);
    }

    @OnClick({R.id.mesh_extend_continue_btn, R.id.mesh_extending_retry_btn, R.id.mesh_extending_last_btn})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.mesh_extend_continue_btn:

                // Continue goes to the success step without sending anything more.
                navigateTo(STEP_EXTEND_SUCCESS);

                break;

            case R.id.mesh_extending_retry_btn:

                // Retry sends the whole payload again, built from the current activity fields.
                onMeshExtendingNextBtnClicked();

                break;

            case R.id.mesh_extending_last_btn:

                // Last returns to the room picker.
                onDialogCancel();

                break;

                default:break;

        }
    }

    @Override
    public int getStepIndex() {
        return STEP_EXTENDING;
    }

}
