/*
 * Lets the user pick a nearby business from a searchable list and returns its configuration to the
 * caller. Shortly after creation it asks for fine location permission and picks the network or GPS
 * provider. Each new position, and each non-empty search keyword, triggers a business search
 * through RouterApi with the current coordinates. The location fields, the pending request and the
 * timeout flag are shared state: a new search cancels the previous request, and any fix cancels
 * the 30-second failure timeout. Tapping a row returns RESULT_OK with the chosen config plus the
 * incoming extras, while back returns RESULT_CANCELED with those extras.
 */
package com.xiaomi.router.module.guestwifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.util.PermissionUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.List;

public class GuestWiFiBusinessSelectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.guest_wifi_business_select_search)
    EditText mSearch;
    @BindView(R.id.guest_wifi_business_select_clear)
    ImageView mClear;
    @BindView(R.id.common_white_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;
    @BindView(R.id.guest_wifi_business_select_list_view)
    ListView mListView;

    /**
     * Latest result list from a successful search. It is null until the first success and is read
     * by both the row click handler and the adapter.
     */
    private List<CoreResponseData.DPBusinessShop> shops;
    private BusinessShopAdapter adapter;
    /**
     * Search in flight. It is cancelled before a new search or on destroy, so only the newest
     * search stays pending.
     */
    private GenericRequest pendingRequest;
    /**
     * Set when the user was sent to permission or location settings, so onResume retries the
     * location request once on return.
     */
    private boolean needsRefresh;
    /**
     * Limits the in-app permission request to once per activity instance.
     */
    private boolean permissionRequested;
    /**
     * Makes the enable-location prompt, or its fallback toast, appear at most once per activity
     * instance.
     */
    private boolean locationPromptShown;
    private LocationManager locationManager;
    /**
     * Provider currently registered for updates. Non-null means locationListener is registered and
     * must be removed.
     */
    private String provider;
    /**
     * Position used by the last location-triggered search. handleLocation compares it to skip
     * reloads for identical coordinates.
     */
    private Location location;
    /**
     * Last non-empty search keyword, reused when a new location fix reloads the list.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guest_wifi_business_select_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.guest_wifi_business_select_title))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Only the keyboard's search action starts a search. Returning false for other actions
        // leaves them to default handling.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearch.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                mClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mClear.setVisibility(View.GONE);

        mEmptyText.setText(R.string.guest_wifi_business_shop_not_found);
        // Hidden until the first successful result attaches it to the list, so the not-found text
        // is not shown before any search.
        mEmptyView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click when the list is null or has been replaced by a shorter
                // one.
                if (shops != null && position >= 0 && position < shops.size()) {
                    CoreResponseData.GuestWiFiBusinessConfig config = shops.get(position).convertToConfig();
                    Intent data = new Intent();
                    // Copying the incoming extras hands back whatever the caller passed in,
                    // alongside the chosen config.
                    data.putExtras(getIntent());
                    data.putExtra("key_business_config", config);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });

        // Location starts through a 600 ms delayed post rather than immediately.
        scheduleLocationRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            scheduleLocationRequest();
            // Cleared after scheduling, so a later resume without a settings visit does not
            // restart location.
            needsRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the search, unregisters the listener and removes the pending timeout.
        // locationStarter is not removed, but it checks isDestroyed before running.
        cancelRequest();
        stopLocationUpdates();
        cancelLocationTimeout();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtras(getIntent());
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    private void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private void stopLocationUpdates() {
        // Needs provider to be set and a location permission to be held. Otherwise nothing is
        // unregistered and provider keeps its value.
        if (provider != null &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationManager.removeUpdates(locationListener);
            provider = null;
        }
    }

    /**
     * True from posting locationTimeout until it runs or is cancelled, so removeCallbacks is
     * called only while something is queued.
     */
    private boolean locationTimeoutPending;

    private void cancelLocationTimeout() {
        if (locationTimeoutPending) {
            handler.removeCallbacks(locationTimeout);
            locationTimeoutPending = false;
        }
    }

    private void search(String keyword) {
        // Empty or blank keywords (the text is trimmed first) are ignored, leaving the current
        // list and keyword unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            KeyboardUtils.hideKeyboard(mSearch);
            mSearch.clearFocus();
            loadBusinessShops(keyword);
        }
    }

    @OnClick(R.id.guest_wifi_business_select_clear)
    void onClear() {
        mSearch.setText(null);
        mSearch.requestFocus();
        KeyboardUtils.showKeyboard(mSearch);
    }

    /**
     * Created when the activity is constructed, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable locationStarter = new Runnable() {
        @Override
        public void run() {
            // The delayed post can outlive the activity, so it checks isDestroyed before touching
            // location.
            if (!isDestroyed()) {
                requestLocation();
            }
        }
    };
    // Reports a failed location request when no fix arrived in time
    private Runnable locationTimeout = new Runnable() {
        @Override
        public void run() {
            // Cleared first because the runnable has already left the queue, so
            // cancelLocationTimeout has nothing to remove.
            locationTimeoutPending = false;
            if (!isDestroyed()) {
                Toast.makeText(GuestWiFiBusinessSelectActivity.this,
                        R.string.location_request_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void scheduleLocationRequest() {
        handler.postDelayed(locationStarter, 600);
    }

    private void requestLocation() {
        // Without fine permission, asks only once. It shows the rationale dialog when the system
        // says one is warranted; otherwise it requests the permission with code 0, whose answer
        // arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            pickLocationProvider();
        } else if (!permissionRequested) {
            permissionRequested = true;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionRationale();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
    }

    // Prefers the network provider, falls back to GPS, otherwise prompts to enable location
    private void pickLocationProvider() {
        // Either fine or coarse permission is accepted here. The two callers in this class reach
        // it only after fine permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager == null) {
                // Obtained lazily and reused on later calls.
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                startLocationUpdates(LocationManager.NETWORK_PROVIDER);
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startLocationUpdates(LocationManager.GPS_PROVIDER);
            } else if (!locationPromptShown) {
                if (!showEnableLocationPrompt()) {
                    Toast.makeText(GuestWiFiBusinessSelectActivity.this,
                            R.string.location_disabled_tip, Toast.LENGTH_SHORT).show();
                }
                locationPromptShown = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only code 0, the one requestLocation uses, is handled. A grant goes straight to
            // provider selection; a denial or an empty result shows the settings dialog.
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickLocationProvider();
                } else {
                    showPermissionRationale();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void showPermissionRationale() {
        // If the user opens settings from this dialog, needsRefresh makes onResume retry location
        // on return.
        PermissionUtils.buildPermissionDialog(this, R.string.permissiom_fine_location, false,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSettingsOpened() {
                        needsRefresh = true;
                    }
                }).create().show();
    }

    // Returns true if the prompt was shown, false if the user opted out of it
    private boolean showEnableLocationPrompt() {
        // A stored opt-out skips the dialog and returns false, so the caller shows a toast
        // instead.
        if (PreferenceUtil.getBoolean(this, "pref_do_not_show_enable_location_prompt", false)) {
            return false;
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_enable_location_view, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.common_enable_location_checkbox);
        new CommonDialog.Builder(this)
                .setTitle(R.string.location_enable_title)
                .setView(view)
                .setPositiveButton(R.string.location_enable_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons record the don't-show-again checkbox. Only the positive
                        // button also opens location settings and marks a refresh for onResume.
                        if (checkBox.isChecked()) {
                            PreferenceUtil.putBoolean(GuestWiFiBusinessSelectActivity.this, "pref_do_not_show_enable_location_prompt", true);
                        }
                        needsRefresh = true;
                        DisplayUtil.openLocationSettings(GuestWiFiBusinessSelectActivity.this);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkBox.isChecked()) {
                            PreferenceUtil.putBoolean(GuestWiFiBusinessSelectActivity.this, "pref_do_not_show_enable_location_prompt", true);
                        }
                    }
                })
                .show();
        return true;
    }

    private void startLocationUpdates(String provider) {
        if (provider != null &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Any earlier provider is unregistered first, so this method never leaves the listener
            // on two providers at once.
            stopLocationUpdates();
            this.provider = provider;
            // A cached fix is used immediately. Without one, the 30000 ms timeout is armed: if no
            // fix arrives within 30 seconds, the failure toast appears.
            Location location = locationManager.getLastKnownLocation(this.provider);
            if (location == null) {
                handler.postDelayed(locationTimeout, 30000);
                locationTimeoutPending = true;
            } else {
                handleLocation(location);
            }
            // Updates are requested either way, at most every 10000 ms and after a move of at
            // least 50 metres, and each one passes through handleLocation.
            locationManager.requestLocationUpdates(this.provider, 10000, 50, locationListener);
        }
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates can be delivered until removeUpdates runs in onDestroy, so destroyed
            // activities ignore them.
            if (!isDestroyed()) {
                handleLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    // Reloads the shop list only when the position actually changed
    private void handleLocation(Location location) {
        if (location != null) {
            // Any fix, changed or not, counts as success and cancels the failure timeout. A repeat
            // fix with identical coordinates issues no new search.
            cancelLocationTimeout();
            if (this.location == null ||
                    this.location.getLongitude() != location.getLongitude() ||
                    this.location.getLatitude() != location.getLatitude()) {
                this.location = location;
                loadBusinessShops(keyword);
            }
        }
    }

    private void loadBusinessShops(String keyword) {
        cancelRequest();
        // Without a fix, the search is sent with longitude and latitude both 0.
        double longitude = 0, latitude = 0;
        Location location = this.location;
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        // An empty keyword leaves the remembered one in place, but the request still sends the
        // keyword argument exactly as passed.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
        // Both callbacks check isDestroyed because the response can arrive after the activity is
        // gone.
        pendingRequest = RouterApi.searchBusinesses(longitude, latitude, keyword, new GenericRequest.Callback2<CoreResponseData.DPBusinessResult>() {
            @Override
            public void onSuccess(CoreResponseData.DPBusinessResult data) {
                if (!isDestroyed()) {
                    pendingRequest = null;
                    // The adapter reads shops directly, so replacing the field and notifying is
                    // enough to refresh the rows.
                    shops = data.data.list;
                    // The empty view is attached only on first success, so the not-found text
                    // appears only when a finished search returned no items.
                    if (mListView.getEmptyView() == null) {
                        mListView.setEmptyView(mEmptyView);
                    }
                    // The first result creates and sets the adapter; later results only notify it.
                    if (adapter == null) {
                        adapter = new BusinessShopAdapter(GuestWiFiBusinessSelectActivity.this);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isDestroyed()) {
                    pendingRequest = null;
                    Toast.makeText(GuestWiFiBusinessSelectActivity.this,
                            R.string.guest_wifi_get_business_shop_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds one row's three views, bound from the row layout when the row is first inflated.
     */
    static class ViewHolder {
        @BindView(R.id.guest_wifi_business_select_item_title)
        TextView title;
        @BindView(R.id.guest_wifi_business_select_item_description)
        TextView description;
        @BindView(R.id.guest_wifi_business_select_item_more)
        ImageView more;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Reads the activity's shops field directly rather than a copy, so getCount and getItem follow
     * the current list.
     */
    private class BusinessShopAdapter extends BaseAdapter {

        private Context context;
        private View.OnClickListener moreClickListener;

        public BusinessShopAdapter(Context context) {
            this.context = context;
            // One listener is shared by all rows. It reads the row position from the tag that
            // getView sets on the button.
            moreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is rewritten on every getView, so a recycled row reports the
                    // position it currently shows.
                    int position = (Integer) v.getTag();
                    CoreResponseData.DPBusinessShop shop = (CoreResponseData.DPBusinessShop) getItem(position);
                    if (shop != null) {
                        Intent intent = new Intent(BusinessShopAdapter.this.context, CommonWebActivity.class);
                        intent.putExtra("common_web_title", shop.name);
                        intent.putExtra("common_web_url", shop.business_url);
                        intent.putExtra("need_current_router", true);
                        startActivity(intent);
                    }
                }
            };
        }

        @Override
        public int getCount() {
            return shops != null ? shops.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // A missing list or an out-of-range position yields null, which the more-click
            // listener skips.
            return shops != null && position >= 0 && position < shops.size() ? shops.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the item layout and keep the holder as the view's tag. Recycled
            // rows reuse it, so the more listener is attached once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.guest_wifi_business_select_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holder.more.setOnClickListener(moreClickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CoreResponseData.DPBusinessShop shop = shops.get(position);
            holder.title.setText(shop.name);
            holder.description.setText(shop.address);
            // The more button is shown only for shops with a business URL, which is the page its
            // click opens.
            holder.more.setVisibility(!TextUtils.isEmpty(shop.business_url) ? View.VISIBLE : View.GONE);
            holder.more.setTag(position);
            return convertView;
        }
    }
}
