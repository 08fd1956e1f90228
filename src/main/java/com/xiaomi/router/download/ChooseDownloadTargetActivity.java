/*
 * Shows a bottom-anchored dialog for picking one of the user's routers, either to queue a list of
 * offline videos on it (download action) or to hand the chosen router back to the caller (pick
 * action). onCreate reads the intent, then loadRouters either builds the list at once or first
 * logs in and refreshes device status before loadRouterList. Rows are RouterItem values drawn by
 * RouterAdapter; models that need external storage stay unselectable until an asynchronous USB
 * check reports STATUS_ALLOWED. The last router picked and the back-to-mobile choice persist in
 * preferences, and the dialog ends with RESULT_OK, RESULT_CANCELED or code -2 with a message.
 */
package com.xiaomi.router.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.db.VideoDao;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.module.splash.SplashActivity;
import com.xiaomi.router.third.OfflineVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseDownloadTargetActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final String LOG_TAG = "ChooseDownloadTargetActivity";

    /**
     * The intent action selects the mode. The download action needs a video list, and any other
     * non-empty action is handled as a pick.
     */
    public static final String ACTION_DOWNLOAD_TO_ROUTER = "com.xiaomi.router.ACTION_DOWNLOAD_TO_ROUTER";
    public static final String ACTION_PICK_ROUTER = "com.xiaomi.router.ACTION_PICK_ROUTER";

    /**
     * Extras read by onCreate: videos as a parcelable list, or urls_json as a JSON array of the
     * same type when that list is absent. need_back and back_dir apply only to pick mode, and
     * source is copied into each video's back id.
     */
    public static final String EXTRA_VIDEOS = "videos";
    public static final String EXTRA_URLS_JSON = "urls_json";
    public static final String EXTRA_NEED_BACK = "need_back";
    public static final String EXTRA_BACK_DIR = "back_dir";
    public static final String EXTRA_SOURCE = "source";

    /**
     * Preference keys that restore the previous choices when the dialog opens again.
     */
    private static final String PREF_LAST_SELECT_ROUTER_ID = "last_select_router_id";
    private static final String PREF_LAST_BACK_CHECK = "last_back_check";

    @BindView(R.id.root_view)
    View mContentRoot;
    @BindView(R.id.loading_progressbar)
    View mLoadingView;
    @BindView(R.id.content_container)
    View mContentContainer;
    @BindView(R.id.router_list_fail)
    View mErrorView;
    @BindView(R.id.router_list)
    ListView mRouterListView;

    @BindView(R.id.back_to_mobile_container)
    View mBackRow;
    @BindView(R.id.checbox_back_to_mobile)
    CheckBox mCheckToBack;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;

    /**
     * Switches between the loading, error and content views. It is set up in onCreate before any
     * loading starts.
     */
    ViewSwitcher stateSwitcher;

    RouterAdapter routerAdapter;

    /**
     * Set only in download mode, where onCreate finishes unless the list is non-empty;
     * saveVideosToRouter relies on that.
     */
    List<OfflineVideo> videos;
    /**
     * Pick-mode options. In download mode they keep their defaults of false and null, so the
     * back-to-mobile row stays hidden there.
     */
    boolean needBack;
    String backDir;
    String action;
    private Window window;

    /**
     * The same list instance is handed to routerAdapter, so loadRouterList refills it in place
     * instead of replacing it.
     */
    List<RouterItem> routerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before any content is set, which is why it comes
        // before setContentView.
        window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_router_pick);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        action = intent.getAction();
        // Without an action the mode is unknown, so the dialog closes before any further setup.
        if (TextUtils.isEmpty(action)) {
            RouterLog.error7("{} {}", "ChooseDownloadTargetActivity", "action cannot be null");
            finish();
            return;
        }

        String source = intent.getStringExtra(EXTRA_SOURCE);
        if (ACTION_DOWNLOAD_TO_ROUTER.equals(action)) {
            videos = getIntent().getParcelableArrayListExtra(EXTRA_VIDEOS);
            String urlsJson = null;
            if (videos == null) {
                try {
                    urlsJson = getIntent().getStringExtra(EXTRA_URLS_JSON);
                    // A malformed JSON string throws and is caught here, leaving videos null; the
                    // empty check below then closes the dialog.
                    videos = (List<OfflineVideo>) GsonUtils.getPlainGson().fromJson(urlsJson, new TypeToken<ArrayList<OfflineVideo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (videos == null || videos.isEmpty()) {
                RouterLog.error7("{} {}", "ChooseDownloadTargetActivity", "to download list is empty");
                finish();
                return;
            }

            // Videos without a name get a numbered one, keeping the extension of their address
            for (int i = 0; i < videos.size(); i++) {
                OfflineVideo offlineVideo = videos.get(i);
                offlineVideo.setBackId(source);
                if (TextUtils.isEmpty(offlineVideo.getName())) {
                    String extension = org.apache.commons.io.FilenameUtils.getExtension(offlineVideo.getPath());
                    if (!TextUtils.isEmpty(extension)) {
                        // Numbers come from the index in the whole list. An unnamed item at index
                        // 5 whose path ends in .mp4 becomes 005.mp4, and without an extension it
                        // becomes just 005.
                        offlineVideo.setName(String.format("%03d.%s", i, extension));
                    } else {
                        offlineVideo.setName(String.format("%03d", i));
                    }
                }
            }
        } else {
            needBack = getIntent().getBooleanExtra(EXTRA_NEED_BACK, false);
            backDir = getIntent().getStringExtra(EXTRA_BACK_DIR);
        }

        // Registers the three states that loadRouters and the request callbacks later switch
        // between with showOnly.
        stateSwitcher = new ViewSwitcher(getApplicationContext());
        stateSwitcher
                .addViews(new View[]{mLoadingView})
                .addViews(new View[]{mErrorView})
                .addViews(new View[]{mContentContainer});

        routerAdapter = new RouterAdapter(getApplicationContext(), routerItems);
        mRouterListView.setAdapter(routerAdapter);
        mRouterListView.setOnItemClickListener(this);

        mBackRow.setVisibility(needBack ? View.VISIBLE : View.GONE);
        // The checkbox starts from the last value confirmed, which onClickPositiveButton saves.
        mCheckToBack.setChecked(PreferenceUtil.getBoolean2(getApplicationContext(), PREF_LAST_BACK_CHECK, false));

        loadRouters();
    }

    /**
     * Chooses the path to the router list. When the app is ready, the list is built straight away.
     * Otherwise, stored auth info leads to a silent login, or to an error result when the network
     * is down, and missing auth opens the login screen. The error view also calls this as its
     * retry action.
     */
    private void loadRouters() {
        stateSwitcher.showOnly(mLoadingView);
        if (!XMRouterApplication.appReady) {
            if (RouterBridge.getInstance().getAuthInfo() != null) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loginAndCheckStatus();
                } else {
                    finishWithError(getString(R.string.common_network_unavailable));
                }
            } else {
                startLogin();
            }
        } else {
            loadRouterList();
        }
    }

    /**
     * Each callback checks isFinishing so that no state change reaches a dialog that is already
     * closing. A failed silent login falls back to the interactive login screen.
     */
    private void loginAndCheckStatus() {
        stateSwitcher.showOnly(mLoadingView);
        RouterManager.getInstance(this).postRequest(new CallbackRequest.LoginCallback() {
            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    fetchRouterStatus();
                }
            }

            @Override
            public void onError(LoginMetaData.LoginErrorData error) {
                if (!isFinishing()) {
                    startLogin();
                }
            }
        });
    }

    /**
     * The status result itself is not read here. Success only leads on to loadRouterList, which
     * reads the router list from RouterBridge. Failure shows the error view, and a click on that
     * view retries through loadRouters.
     */
    private void fetchRouterStatus() {
        RouterApi.getDeviceStatusList(new ApiRequest.Callback2<CoreResponseData.RouterStatusResult>() {
            @Override
            public void onSuccess(CoreResponseData.RouterStatusResult routerStatusResult) {
                if (!isFinishing()) {
                    loadRouterList();
                }
            }

            @Override
            public void onError(RouterError error) {
                if (!isFinishing()) {
                    stateSwitcher.showOnly(mErrorView);
                }
            }
        });
    }

    /**
     * Anchors the window to the bottom edge at full width and content height, so the dialog sits
     * at the foot of the screen. onTouchEvent measures from the screen bottom on this assumption.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Receives touches that no child view handled. The content's top edge is at screen height
     * minus content height: on a 2000 px screen with 800 px of content, a touch at raw Y 1100 lies
     * above it and closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch above the dialog content closes it
        if (event.getRawY() < DisplayUtil.getScreenHeight(getApplication()) - mContentRoot.getHeight()) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * All the result helpers and the cancel button end here, so every exit shares the exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.ml_alertdialog_exit_anim);
    }

    /**
     * The success result carries the chosen router id and the back-to-mobile flag.
     */
    public void finishWithRouter(String routerId, boolean backToMobile) {
        Intent data = new Intent();
        data.putExtra("router_id", routerId);
        data.putExtra("back_to_mobile", backToMobile);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The failure result uses code -2 and never carries a null message; a null errorMsg becomes an
     * empty string.
     */
    public void finishWithError(String errorMsg) {
        Intent data = new Intent();
        data.putExtra("message", errorMsg == null ? "" : errorMsg);
        setResult(-2, data);
        finish();
    }

    public void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Request code 111 is matched in onActivityResult.
     */
    public void startLogin() {
        startActivityForResult(new Intent(getApplicationContext(), SplashActivity.class), 111);
    }

    /**
     * Builds rows from RouterBridge's router list. Online rows of the USB-dependent models start a
     * USB check, and excluded models are dropped. The remaining rows are sorted with available
     * ones first, and one of them is preselected. If no rows remain, the dialog shows a toast and
     * ends with an error result.
     */
    private void loadRouterList() {
        String routerId = PreferenceUtil.getString3(getApplicationContext(), PREF_LAST_SELECT_ROUTER_ID, "");
        stateSwitcher.showOnly(mContentContainer);
        List<CoreResponseData.RouterInfo> routerInfoList = RouterBridge.getInstance().getRouterList();
        List<RouterItem> allRouters = new ArrayList<>();
        for (int i = 0, size = routerInfoList.size(); i < size; i++) {
            CoreResponseData.RouterInfo info = routerInfoList.get(i);
            RouterItem item = new RouterItem(info.routerName, info.routerPrivateId, info.routerModel, RouterBridge.getInstance().isRouterOnline(info.routerPrivateId));
            // 仅路由器在线的情况进行usb状态查询
            if (item.isR1CM() || item.isR3() || item.isR3P() || item.isRA70() || item.isR3G()) {
                if (item.online) {
                    checkUsbStatus(item);
                }
            }
            if (!(item.isR1CL() || item.isR3L() || item.isR3A() || item.isR4AC())) {
                allRouters.add(item);
            }
        }

        // Cleared and refilled in place because the adapter holds this same list.
        routerItems.clear();
        routerItems.addAll(allRouters);

        if (!routerItems.isEmpty()) {
            Collections.sort(routerItems);

            // Select the last chosen router if it is available, else the first available one
            int firstAvaliableRouterIndex = -1;
            // Example: sorted rows A (available), B (unavailable) and C (available, id equal to
            // the saved one) give index 0 at A, then 2 at C. With no match, the first available
            // row stays selected. With no available row, nothing is selected and the confirm
            // button is left as it was.
            for (int i = 0, size = routerItems.size(); i < size; i++) {
                RouterItem item = routerItems.get(i);
                if (item.isAvailable()) {
                    if (firstAvaliableRouterIndex == -1) {
                        firstAvaliableRouterIndex = i;
                    } else {
                        if (routerId.equals(item.routerId)) {
                            firstAvaliableRouterIndex = i;
                            break;
                        }
                    }
                }
            }
            if (firstAvaliableRouterIndex >= 0) {
                routerAdapter.select(firstAvaliableRouterIndex);
                mBtnConfirm.setEnabled(true);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_offline_download_avaliable_router, Toast.LENGTH_SHORT).show();
            finishWithError("no avaliable router");
        }
    }

    /**
     * Only a successful login (request 111 with RESULT_OK) goes on to refresh status. Any other
     * result, including leaving the login screen, cancels the whole dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            fetchRouterStatus();
        } else {
            finishCanceled();
        }
    }

    /**
     * Marks the row as checking at once so the adapter shows its progress view, then stores either
     * the reported status or the error code. Both outcomes redraw the list, and a row becomes
     * available once STATUS_ALLOWED is stored.
     */
    public void checkUsbStatus(final RouterItem item) {
        item.usbStatus = RouterItem.STATUS_CHECKING;
        RouterApi2.getUsbStatusForDevice(item.routerId, new TypedCallback<UDriverUsbStatus>() {
            @Override
            public void onSuccess(UDriverUsbStatus result) {
                if (!isFinishing()) {
                    item.usbStatus = result.status;
                    routerAdapter.notifyDataSetChanged();
                    RouterLog.info7("{} usb status : {}", LOG_TAG, result.status);
                }
            }

            @Override
            public void onError(RouterError routerError) {
                if (!isFinishing()) {
                    item.usbStatus = routerError.getCode();
                    routerAdapter.notifyDataSetChanged();
                    RouterLog.info7("{} usb error : {}", LOG_TAG, routerError.getCode());
                }
            }
        });
        routerAdapter.notifyDataSetChanged();
    }

    /**
     * The whole row toggles the checkbox, so a tap anywhere on it flips the choice.
     */
    @OnClick(R.id.back_to_mobile_container)
    public void onBackToMobileCheckClicked(View view) {
        mCheckToBack.setChecked(!mCheckToBack.isChecked());
    }

    @OnClick(R.id.router_list_fail)
    public void onFailViewClicked(View view) {
        loadRouters();
    }

    /**
     * An available row becomes the selection and is saved as the last choice. An online but
     * unsupported row gets a toast chosen by its usbStatus, and an unchecked one also starts its
     * USB check. Offline rows are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RouterItem item = routerAdapter.getRouterItem(position);
        if (item.isAvailable()) {
            routerAdapter.select(position);
            mBtnConfirm.setEnabled(true);
            PreferenceUtil.putString2(getApplicationContext(), PREF_LAST_SELECT_ROUTER_ID, routerAdapter.getSelectedItem().routerId);
        } else if (item.online && !item.isSupported()) {
            switch (item.usbStatus) {
                case RouterItem.STATUS_NO_EXTERNAL:
                case RouterItem.STATUS_NO_EXTERNAL_FOUND:
                    Toast.makeText(getApplicationContext(), R.string.router_list_select_no_external_found, Toast.LENGTH_SHORT).show();
                    break;
                case RouterItem.STATUS_CHECKING:
                    Toast.makeText(getApplicationContext(), R.string.router_list_select_checking_external, Toast.LENGTH_SHORT).show();
                    break;
                case RouterItem.STATUS_UNCHECKED:
                    Toast.makeText(getApplicationContext(), R.string.router_list_select_checking_external, Toast.LENGTH_SHORT).show();
                    checkUsbStatus(item);
                    break;
                // Any other value, such as an error code stored by checkUsbStatus, reports the
                // check as failed.
                default:
                    Toast.makeText(getApplicationContext(), R.string.router_list_select_checking_external_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * A null selection means no row was ever accepted, so the dialog ends with an error. The
     * back-to-mobile choice is saved in both modes before the branch on the intent action.
     */
    @OnClick(R.id.btn_confirm)
    protected void onClickPositiveButton(View v) {
        if (routerAdapter.getSelectedItem() == null) {
            finishWithError("no avaliable router");
            return;
        }

        String routerId = routerAdapter.getSelectedItem().routerId;
        boolean backToMobile = mCheckToBack.isChecked();
        PreferenceUtil.putBoolean2(getApplicationContext(), PREF_LAST_BACK_CHECK, backToMobile);
        if (ACTION_DOWNLOAD_TO_ROUTER.equals(getIntent().getAction())) {
            saveVideosToRouter(routerId);
        } else {
            finishWithRouter(routerId, backToMobile);
        }
    }

    /**
     * Tags each video with the chosen router and stores the list through VideoDao. The result
     * always reports false for back-to-mobile in this mode.
     */
    private void saveVideosToRouter(String routerId) {
        for (OfflineVideo video : videos) {
            video.setRouterId(routerId);
        }
        VideoDao.insertVideos(getApplicationContext(), videos);
        finishWithRouter(routerId, false);
    }

    @OnClick(R.id.btn_cancel)
    public void onClickNegativeButton(View v) {
        finish();
    }

    /**
     * One row of the list. usbStatus holds one of the STATUS constants or an error code from the
     * USB request, and its STATUS_UNCHECKED default lets onItemClick start a check on demand.
     */
    public static class RouterItem implements Comparable {
        public static final int STATUS_UNCHECKED = -2;
        public static final int STATUS_CHECKING = -1;
        public static final int STATUS_NO_EXTERNAL = 0;
        public static final int STATUS_NO_EXTERNAL_FOUND = 1;
        public static final int STATUS_ALLOWED = 4;

        public String name;
        public String routerId;
        public String model;
        public boolean online;
        /**
         * Written by the USB request callbacks and read by isSupported and by the adapter while
         * drawing rows.
         */
        public volatile int usbStatus = STATUS_UNCHECKED;

        public RouterItem(String routerName, String routerId, String model, boolean online) {
            name = routerName;
            this.routerId = routerId;
            this.model = model;
            this.online = online;
        }


        boolean isR1CM() {
            return RouterModels.isR1CM(model);
        }

        boolean isR1CL() {
            return RouterModels.isR1CL(model);
        }

        boolean isR1D() {
            return RouterModels.isR1D(model);
        }

        boolean isR2D() {
            return RouterModels.isR2D(model);
        }

        boolean isR3() {
            return RouterModels.isR3(model);
        }

        boolean isR3L() {
            return RouterModels.isR3L(model);
        }

        boolean isR3P() {
            return RouterModels.isR3P(model);
        }

        boolean isRA70() {
            return RouterModels.isRA70(model);
        }

        boolean isR3D() {
            return RouterModels.isR3D(model);
        }

        boolean isR3A() {
            return RouterModels.isR3A(model);
        }

        boolean isR4AC() {
            return RouterModels.isR4AC(model);
        }

        boolean isR3G() {
            return RouterModels.isR3G(model);
        }

        // Excluded models never qualify; models that need external storage qualify only once their USB status allows it
        boolean isSupported() {
            // Example: a USB-checked model whose usbStatus is STATUS_CHECKING is unsupported and
            // drawn disabled. Once the callback stores STATUS_ALLOWED (4), it becomes supported
            // and, if online, selectable. A model in neither group is supported whatever its
            // usbStatus.
            return !isR1CL() && !isR3L() && !isR3A() && !isR4AC() && (((!isR1CM() && !isR3() && !isR3P() && !isRA70() && !isR3G()) || usbStatus == STATUS_ALLOWED));
        }


        public boolean isAvailable() {
            return online && isSupported();
        }

        /**
         * Available rows sort before unavailable ones, then models compare in descending string
         * order because the comparison is reversed: models R3 and R1CM sort with R3 first.
         * Anything that is not a RouterItem sorts after this row.
         */
        @Override
        public int compareTo(Object another) {
            if (another == null || !(another instanceof RouterItem)) {
                return -1;
            }
            boolean avaliable = isAvailable();
            boolean anotherAvaliable = ((RouterItem) another).isAvailable();
            if (avaliable && !anotherAvaliable) {
                return -1;
            }
            if (!avaliable && anotherAvaliable) {
                return 1;
            }

            return ((RouterItem) another).model.compareTo(model);
        }
    }

    public static class RouterItemViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;
        public View progress;
    }

    /**
     * Draws the shared routerItems list and tracks one selected index, where -1 means none.
     */
    public static class RouterAdapter extends BaseAdapter {

        private Context context;
        private List<RouterItem> routers;
        private final int layoutRes;
        private int selectedIndex = -1;

        @Override
        public Object getItem(int position) {
            return getRouterItem(position);
        }

        public RouterAdapter(Context context, List<RouterItem> items, @LayoutRes int layoutId) {
            this.context = context;
            this.routers = items;

            layoutRes = layoutId;
        }

        public RouterAdapter(Context context, List<RouterItem> items) {
            this(context, items, R.layout.router_list_choose_item);
        }

        /**
         * Ignores a repeat of the current index and any unavailable row, so the selection only
         * ever moves to a row that was available when it was chosen.
         */
        public void select(int index) {
            if (index != selectedIndex && routers.get(index).isAvailable()) {
                selectedIndex = index;
                notifyDataSetChanged();
            }
        }

        /**
         * Returns null until select has accepted a row.
         */
        public RouterItem getSelectedItem() {
            if (selectedIndex == -1) {
                return null;
            }
            return routers.get(selectedIndex);
        }

        @Override
        public int getCount() {
            return routers == null ? 0 : routers.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public RouterItem getRouterItem(int position) {
            return routers.get(position);
        }

        public boolean isRouterAvailable(int position) {
            return getRouterItem(position).isAvailable();
        }

        /**
         * Reuses row views through the holder stored in the view tag. While a USB check runs, the
         * checkbox is swapped for the progress view. Offline rows get a suffix after their name,
         * and unavailable rows are drawn disabled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RouterItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                holder = new RouterItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.progress = convertView.findViewById(R.id.router_checking_progress);
                convertView.setTag(holder);
            } else {
                holder = (RouterItemViewHolder) convertView.getTag();
            }
            RouterItem item = getRouterItem(position);
            holder.icon.setImageResource(RouterModels.getCommonRealismIcon(item.model));
            holder.name.setText(item.online ? item.name : (item.name + context.getString(R.string.common_offline_with_brackets)));
            holder.checkBox.setChecked(selectedIndex == position);
            holder.name.setSelected(selectedIndex == position);

            boolean isChecking = item.usbStatus == RouterItem.STATUS_CHECKING;
            holder.checkBox.setVisibility(isChecking ? View.GONE : View.VISIBLE);
            holder.progress.setVisibility(isChecking ? View.VISIBLE : View.GONE);

            holder.icon.setEnabled(item.isAvailable());
            holder.name.setEnabled(item.isAvailable());
            holder.checkBox.setEnabled(item.isAvailable());
            return convertView;
        }
    }

}
