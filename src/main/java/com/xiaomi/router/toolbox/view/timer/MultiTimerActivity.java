/*
 * Shows and edits the router timer scenes of one timer type (Wi-Fi, reboot or shutdown), chosen by
 * the "type" intent extra. Each type owns a fixed block of scene ids, and loadScenes asks the
 * router, through ToolApi, only for scenes in that block. Tapping an add control or a row opens
 * TimeSettingActivity for a result. A new scene is then given the lowest free id and saved, and a
 * long press deletes a row after confirmation. The scenes list, progressDialog and selectedItem
 * are shared between the list listeners and the network callbacks, and a RefreshEvent posted on
 * EventBus triggers a reload.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.MultiSceneResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.SmartHomeScene;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiTimerActivity extends BaseActivity {
    public static final String TYPE_WIFI = "timer_wifi";
    public static final String TYPE_ROUTER_REBOOT = "timer_router_reboot";
    public static final String TYPE_ROUTER_SHUTDOWN = "timer_router_shutdown";
    public static final String EXTRA_TYPE = "type";
    /**
     * The add path refuses to open the settings screen once this many scenes are loaded, although
     * each id block holds ten ids.
     */
    public static final int MAX_SCENE_COUNT = 9;

    private static final int TIME_SETTING_REQUEST = 1;
    private static final int MODE_ADD = 0;
    private static final int MODE_EDIT = 1;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.timer_icon)
    ImageView mIcon;
    @BindView(R.id.timer_hint)
    TextView mTimerHint;
    @BindView(R.id.listview)
    ListView mList;

    /**
     * Holds the activity for anonymous listeners and callbacks, where this would mean the inner
     * object.
     */
    private MultiTimerActivity self;
    private String timerType;
    private CombinedProgressDialog progressDialog;
    private List<SmartHomeScene> scenes;
    private SmartHomeScene scene;
    private TimeSettingActivity.TimeSettingData timeSettingData;
    private int mode;
    private SceneAdapter adapter;
    private boolean hasPendingChange;
    /**
     * The row being edited. Null means the next time setting result creates a new scene. It is set
     * by a row tap and cleared by the add path and after an edit result.
     */
    private TimerItemView selectedItem;

    /**
     * Both bounds are inclusive, because nextSceneId loops up to and including endId.
     */
    class SceneIdRange {
        public int startId;
        public int endId;

        public SceneIdRange(int start, int end) {
            this.startId = start;
            this.endId = end;
        }
    }

    /**
     * Keyed by the timer type string. loadScenes and nextSceneId look up the current type here, so
     * the ranges must be filled before either runs.
     */
    HashMap<String, SceneIdRange> rangesByType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init data
        this.rangesByType = new HashMap<>(3);
        // The blocks do not overlap, so a query for one type never returns another type's scenes.
        // For example, Wi-Fi uses 30000 to 30009, which is ten ids.
        this.rangesByType.put(TYPE_WIFI, new SceneIdRange(30000, 30009));
        this.rangesByType.put(TYPE_ROUTER_REBOOT, new SceneIdRange(30010, 30019));
        this.rangesByType.put(TYPE_ROUTER_SHUTDOWN, new SceneIdRange(30020, 30029));

        setContentView(R.layout.tool_multi_timer_activity);
        ButterKnife.bind(this);
        self = this;

        timerType = getIntent().getStringExtra(EXTRA_TYPE);
        // A missing or empty type closes the screen, and the return skips both view setup and
        // EventBus registration.
        if (TextUtils.isEmpty(timerType)) {
            finish();
            return;
        }
        initViews();

        // Registration comes after initViews has created the adapter, because a RefreshEvent
        // handler calls loadScenes, which writes to that adapter.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.clearBackground();

        // Matching ignores case, so "TIMER_WIFI" selects the same texts and icon as "timer_wifi".
        if (timerType.equalsIgnoreCase(TYPE_WIFI)) {
            mTitleBar.setTitle(getString(R.string.tool_wifi_timer));
            mTimerHint.setText(R.string.tool_wifi_timer_desc);
            mIcon.setImageResource(R.drawable.toolbox_details_icon_timer_wifi);
        } else if (timerType.equalsIgnoreCase(TYPE_ROUTER_SHUTDOWN)) {
            mTitleBar.setTitle(getString(R.string.tool_router_shutdown_timer));
            mTimerHint.setText(R.string.tool_router_shutdown_timer_desc);
            mIcon.setImageResource(R.drawable.toolbox_details_icon_timer_boot);
        } else if (timerType.equalsIgnoreCase(TYPE_ROUTER_REBOOT)) {
            mTitleBar.setTitle(getString(R.string.tool_router_reboot_timer));
            mTimerHint.setText(R.string.tool_router_reboot_timer_desc);
            mIcon.setImageResource(R.drawable.toolbox_details_icon_timer_reboot);
        }

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembering the tapped row makes onActivityResult update that row instead of
                // saving a new scene.
                selectedItem = (TimerItemView) view;
                startTimeSetting();
            }
        });

        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final TimerItemView item = (TimerItemView) view;
                // The OK button deletes the scene bound to the pressed row, and Cancel only closes
                // the dialog.
                MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(self).setTitleRes(R.string.tool_timer_delete).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteScene(item.getmData());
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the settings screen.
                return true;
            }
        });

        adapter = new SceneAdapter();
        mList.setAdapter(adapter);

        // The first load blocks the screen with a non-cancelable dialog until the router answers.
        loadScenes(true);
    }

    private void loadScenes(final boolean showDialog) {
        if (showDialog) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setMessage(getString(R.string.tool_timer_loading_config));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        SceneIdRange range = rangesByType.get(timerType);
        // On success, the activity's list becomes the response list, and the adapter receives its
        // own copy. On failure, the screen closes even when this is a background reload without a
        // dialog.
        ToolApi.getMultiScene(null, range.startId, range.endId, new ApiRequest.Callback2<MultiSceneResponse>() {
            @Override
            public void onSuccess(MultiSceneResponse response) {
                scenes = response.sceneList;
                adapter.setScenes(scenes);

                // A background reload creates no dialog, so the field may be null here. It is
                // cleared after dismissal so that later callbacks do not dismiss it twice.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                Toast.makeText(MultiTimerActivity.this, R.string.tool_timer_loading_config_fail, Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                finish();
            }
        });
    }

    @OnClick({R.id.add_timer_icon, R.id.add_timer_hint})
    void onTimeSettingClick() {
        // A null list means nothing has loaded yet, and the check lets the user through. With nine
        // scenes loaded, the user gets the limit toast and no settings screen.
        if (scenes != null && scenes.size() >= MAX_SCENE_COUNT) {
            Toast.makeText(self, R.string.tool_timer_exceed_max, Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing the row makes startTimeSetting send no existing data, so the settings screen
        // starts empty and its result is saved as a new scene.
        selectedItem = null;
        startTimeSetting();
    }

    private void startTimeSetting() {
        Intent intent = new Intent(this, TimeSettingActivity.class);
        intent.putExtra(EXTRA_TYPE, timerType);
        if (selectedItem != null) {
            // The row's current settings go under the "data" key. onActivityResult reads the
            // result back under that same key.
            intent.putExtra("data", selectedItem.getTimeSettingData());
        }
        startActivityForResult(intent, TIME_SETTING_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns early and leaves selectedItem as it was. The next row tap or
        // add tap overwrites it.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == TIME_SETTING_REQUEST) {
            TimeSettingActivity.TimeSettingData timeSettingData = (TimeSettingActivity.TimeSettingData) data.getSerializableExtra("data");
            if (selectedItem != null) {
                // In the edit path, the new data only goes to the row view, and this method makes
                // no request for it. Clearing selectedItem afterwards makes a later result count
                // as new.
                selectedItem.setTimeSettingData(timeSettingData);
                selectedItem = null;
            } else {
                // A scene for the current type is built from the returned settings, and saveScene
                // then gives it an id and sends it.
                SmartHomeScene scene = TimerItemView.buildSceneForType(self, timerType, null, true, timeSettingData);
                saveScene(scene);
            }
        }
    }

    private void saveScene(final SmartHomeScene scene) {
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage(getString(R.string.tool_timer_saving));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The id is chosen from the scenes loaded so far, just before the request is sent.
        scene.id = nextSceneId();
        ToolApi.saveScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (scenes == null) {
                    scenes = new ArrayList<>();
                }
                // The new scene is added locally so that the list shows it at once. The silent
                // reload below then replaces the list with the router's copy.
                scenes.add(scene);
                adapter.setScenes(scenes);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                loadScenes(false);
            }

            @Override
            public void onFailure(RouterError routerError) {
                // On failure, only a toast is shown, and the local list stays as it was.
                Toast.makeText(self, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    private void deleteScene(final SmartHomeScene scene) {
        // The dialog reuses the saving message for deletion.
        progressDialog = new CombinedProgressDialog(self);
        progressDialog.setMessage(self.getString(R.string.tool_timer_saving));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ToolApi.deleteScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Removal uses the scene object taken from the row, and the adapter holds the same
                // objects as this list. scenes cannot be null here, because rows exist only after
                // a load.
                scenes.remove(scene);
                adapter.setScenes(scenes);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // After deletion, the screen reloads without a dialog so that the list matches the
                // router.
                loadScenes(false);
            }

            @Override
            public void onFailure(RouterError routerError) {
                Toast.makeText(self, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * reload is passed to loadScenes as showDialog: true shows the blocking loading dialog, and
     * false refreshes in the background.
     */
    public static class RefreshEvent {
        public boolean reload;

        public RefreshEvent(boolean reload) {
            this.reload = reload;
        }
    }

    /**
     * Delivery on the main thread lets the handler update the adapter and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        loadScenes(event.reload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // Lowest id in this timer type's range not used by a loaded scene, or 0 if all are taken.
    int nextSceneId() {
        SceneIdRange range = rangesByType.get(timerType);
        // With nothing loaded, the block's first id is free without scanning.
        if (scenes == null || scenes.size() == 0) {
            return range.startId;
        }
        // Each candidate id is checked against every loaded scene. For example, loaded Wi-Fi ids
        // 30000 and 30002 make 30000 taken, so 30001 is returned.
        for (int i = range.startId; i <= range.endId; i++) {
            boolean usingId = false;
            for (SmartHomeScene scene : scenes) {
                if (scene.id == i) {
                    usingId = true;
                    break;
                }
            }
            if (!usingId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps its own list, so clearing it in setScenes never empties the activity's scenes field,
     * which this field shadows.
     */
    class SceneAdapter extends BaseAdapter {

        List<SmartHomeScene> scenes = new ArrayList<>();

        public void setScenes(List<SmartHomeScene> scenes) {
            // Clearing first makes each call replace the contents rather than append. A null list
            // leaves the copy empty.
            this.scenes.clear();
            if (scenes != null) {
                this.scenes.addAll(scenes);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return scenes.size();
        }

        @Override
        public Object getItem(int position) {
            return scenes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TimerItemView view;
            // Rows are recycled when possible, and bindScene runs on every call so that a reused
            // row shows the scene at its new position.
            if (convertView == null) {
                view = (TimerItemView) LayoutInflater.from(MultiTimerActivity.this.self).inflate(R.layout.tool_multi_timer_item_view, parent, false);
            } else {
                view = (TimerItemView) convertView;
            }
            view.bindScene((SmartHomeScene) getItem(position), timerType);
            return view;
        }
    }
}
