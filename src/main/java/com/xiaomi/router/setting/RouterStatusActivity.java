/*
 * Shows a router status screen. Identity fields are copied from RouterBridge's router info, while
 * the router name and WAN details are requested through two Observables paired with an RxJava join
 * that fills the name, location, connection, IP and gateway rows. The name and location rows stay
 * disabled until that pair arrives and sets routerInfo, which both edit dialogs read and
 * saveRouterName updates after a successful write. Separately, a CountDownTimer ticking every
 * three seconds refetches the client message list and shows its WAN upload and download rates
 * until onDestroy cancels it.
 */
package com.xiaomi.router.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.NumberFormatter;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class RouterStatusActivity extends BaseActivity {

    /**
     * Name response from the last successful load, null before it; saveRouterName overwrites its
     * name and locale so later dialogs start from the saved values.
     */
    SystemResponseData.RouterNameResponse routerInfo;
    /**
     * Position tapped in the location dialog, or -1 when nothing has been tapped since it opened;
     * the OK handler saves only when it is not -1.
     */
    private int selectedLocationIndex = -1;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.router_name)
    TextView mRouterName;

    @BindView(R.id.router_name_item)
    LinearLayout mRouterNameItem;


    @BindView(R.id.router_location)
    TextView mRouterLocation;

    @BindView(R.id.router_location_item)
    LinearLayout mRouterLocationItem;

    @BindView(R.id.router_rom_version)
    TextView mRouterRomVersion;

    @BindView(R.id.router_model_tv)
    TextView mRouterModelTv;

    @BindView(R.id.router_sn_tv)
    TextView mRouterSNTv;

    @BindView(R.id.router_mac_address_tv)
    TextView mRouterMacAddressTv;

    //status
    @BindView(R.id.wan_status)
    TextView mStatus;

    @BindView(R.id.wan_ip_info)
    LinearLayout mIpInfo;

    @BindView(R.id.wan_ip)
    TextView mIp;

    @BindView(R.id.wan_gateway_info)
    LinearLayout mGatewayInfo;

    @BindView(R.id.wan_gateway)
    TextView mGateway;

    //wan
    @BindView(R.id.setting_router_status_upload_tv)
    TextView mUploadTv;

    @BindView(R.id.setting_router_status_download_tv)
    TextView mDownloadTv;

    /**
     * Spinner shown while the name and WAN requests are pending; dismissed by the join subscriber.
     */
    private CombinedProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_status))
                .showReturnButton();

        // Disabled until onNext stores routerInfo, because both click handlers read routerInfo's
        // fields.
        mRouterLocationItem.setEnabled(false);
        mRouterNameItem.setEnabled(false);
        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        // Not cancelable, so Back does not close it; only the subscriber's onCompleted or onError
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.common_waiting));
        loadRouterInfo();
    }

    private void loadRouterInfo(){
        // These three values come from the cached router info and need no request.
        mRouterRomVersion.setText(RouterBridge.getInstance().getRouterInfo().romVersion);
        mRouterModelTv.setText(RouterBridge.getInstance().getRouterInfo().routerModel);
        mRouterSNTv.setText(RouterBridge.getInstance().getRouterInfo().routerId);

        // The traffic refresh starts here, whether or not the name and WAN requests below succeed.
        startRefresh();

        if(!loadingDialog.isShowing())
            loadingDialog.show();

        // Wraps the callback API in an Observable that emits one response and completes, or
        // signals onError on failure; the request is sent when join subscribes.
        Observable<SystemResponseData.RouterNameResponse> nameObservable =  Observable.create(new Observable.OnSubscribe<SystemResponseData.RouterNameResponse>() {
            @Override
            public void call(final Subscriber<? super SystemResponseData.RouterNameResponse> subscriber) {
                RouterApi3.getRouterName(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterNameResponse>() {
                    @Override
                    public void deliverResponse(SystemResponseData.RouterNameResponse response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void deliverError(RouterError error) {
                        subscriber.onError(null);
                    }
                });
            }
        });
        // Emits the WAN info only when info, its details and details.isValid() all pass; any other
        // response goes to onError, so the join fails and the failure toast shows.
        Observable<SystemResponseData.WanInfo> wanObserable = Observable.create(new Observable.OnSubscribe<SystemResponseData.WanInfo>() {
            @Override
            public void call(final Subscriber<? super SystemResponseData.WanInfo> subscriber) {
                RouterApi3.getWanInfoLocalThenRemote(null, new ApiRequest.Callback2<SystemResponseData.WanInfoResult>() {
                    @Override
                    public void deliverResponse(SystemResponseData.WanInfoResult response) {
                        if(response.info == null || response.info.details == null || !response.info.details.isValid()) {
                            subscriber.onError(null);
                        }
                        else {
                            subscriber.onNext(response.info);
                            subscriber.onCompleted();
                        }
                    }
                    @Override
                    public void deliverError(RouterError error) {
                        subscriber.onError(null);
                    }
                });
            }
        });

        // pair the name and wan results, each kept open for 10 seconds
        nameObservable.join(wanObserable, new Func1<SystemResponseData.RouterNameResponse, Observable<Long>>() {
                    // Each value's window ends when its timer fires 10 seconds after it arrives,
                    // and join pairs a name with a WAN info only while both windows are open. E.g.
                    // name at 1 s and WAN at 4 s overlap and give one pair; a WAN result at 12 s
                    // arrives after the name window closed and produces no pair.
                    @Override
                    public Observable<Long> call(SystemResponseData.RouterNameResponse routerNameResponse) {
                        return Observable.timer(10, TimeUnit.SECONDS);
                    }
                }, new Func1<SystemResponseData.WanInfo, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(SystemResponseData.WanInfo wanInfo) {
                        return Observable.timer(10, TimeUnit.SECONDS);
                    }
                },
                new Func2<SystemResponseData.RouterNameResponse, SystemResponseData.WanInfo, Pair<SystemResponseData.RouterNameResponse, SystemResponseData.WanInfo>>() {
                    // Combines an overlapping pair into one Pair for onNext; an error from either
                    // source skips this and reaches onError.
                    @Override
                    public Pair<SystemResponseData.RouterNameResponse, SystemResponseData.WanInfo> call(SystemResponseData.RouterNameResponse routerNameResponse, SystemResponseData.WanInfo wanInfo) {
                        return new Pair<SystemResponseData.RouterNameResponse, SystemResponseData.WanInfo>(routerNameResponse, wanInfo);
                    }
                }).subscribe(new Subscriber<Pair<SystemResponseData.RouterNameResponse, SystemResponseData.WanInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Dismissed here or in onError, whichever ends the join.
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // One toast covers both a failed request and an invalid WAN response.
                        Toast.makeText(RouterStatusActivity.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Pair<SystemResponseData.RouterNameResponse, SystemResponseData.WanInfo> pair) {
                        SystemResponseData.RouterNameResponse nameResponse = pair.first;
                        SystemResponseData.WanInfo info = pair.second;
                        // Status 1 shows the connected text; any other value shows the failure
                        // text.
                        mStatus.setText(info.status == 1 ? R.string.wan_connected : R.string.wan_connected_failed);
                        String ip  = null;
                        // Only the first IPv4 entry is shown; a null or empty list leaves ip null.
                        if(info.ipv4 != null && !info.ipv4.isEmpty()) {
                            ip = info.ipv4.get(0).ip;
                        }
                        if(!TextUtils.isEmpty(ip)) {
                            mIpInfo.setVisibility(View.VISIBLE);
                            mIp.setText(ip);
                            // The gateway row can appear only when there is an IP; an address with
                            // an empty gateWay shows the IP row and hides the gateway row.
                            if(!TextUtils.isEmpty(info.gateWay)) {
                                mGatewayInfo.setVisibility(View.VISIBLE);
                                mGateway.setText(info.gateWay);
                            }
                            else {
                                mGatewayInfo.setVisibility(View.GONE);
                            }
                        } else {
                            // INVISIBLE keeps the IP row's space in the layout, while GONE removes
                            // the gateway row entirely.
                            mIpInfo.setVisibility(View.INVISIBLE);
                            mGatewayInfo.setVisibility(View.GONE);
                        }

                        mRouterName.setText(nameResponse.name);
                        mRouterLocation.setText(nameResponse.locale);

                        // Enabled alongside storing routerInfo below, which the click handlers
                        // read.
                        mRouterLocationItem.setEnabled(true);
                        mRouterNameItem.setEnabled(true);
                        routerInfo = nameResponse;
                    }
                });
    }

    @OnClick(R.id.router_name_item)
    void onNameClick() {
        // Opens an edit dialog prefilled with the current name and capped at 24 characters;
        // confirming saves the new name with the existing locale, since saveRouterName writes both
        // together.
        final InputViewInDialog nameInputView = (InputViewInDialog) LayoutInflater.from(this).inflate(R.layout.common_input_view_in_dialog, null);
        nameInputView.setContent(null, routerInfo.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String value) {
                // Falls back to an empty location when no name response has been stored.
                String location = "";
                if (routerInfo != null)
                    location = routerInfo.locale;
                saveRouterName(value, location);
            }
        });
        nameInputView.setMaxInputLength(24);
        nameInputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(RouterStatusActivity.this)
                .setMessageRes(R.string.about_change_router_name)
                .setView(nameInputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirmation goes through the input view, whose InputListener above
                        // receives the entered value.
                        nameInputView.confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                })
                .show());
    }

    @OnClick(R.id.router_location_item)
    void onLocationClick() {
        // Reset so pressing OK without tapping an item saves nothing.
        selectedLocationIndex = -1;

        // Two preset locations; a third entry for a custom location is appended below, and later
        // code expects it at index 2.
        int[] locations = new int[]{R.string.about_location_home, R.string.about_location_office};
        //last one for custom location
        final List<String> items = new ArrayList<String>(locations.length + 1);
        int matchIndex = -1;
        for (int i = 0; i < locations.length; i++) {
            items.add(getString(locations[i]));
            // Compares the localized label text with the stored locale string; e.g. if the locale
            // equals the second label, matchIndex becomes 1.
            if (items.get(i).equals(routerInfo.locale)) {
                matchIndex = i;
            }
        }

        int selectedIndex = -1;
        // No preset matched, so the third entry is preselected and shows the stored locale itself,
        // or the generic other label when the locale is empty. E.g. locale "Garage" gives items
        // [home, office, Garage] with index 2 checked.
        if (matchIndex == -1) {
            selectedIndex = 2;
            if (TextUtils.isEmpty(routerInfo.locale))
                items.add(getString(R.string.about_location_other));
            else
                items.add(routerInfo.locale);
        } else {
            // A preset matched, so it is preselected and the third entry is the plain other label.
            items.add(getString(R.string.about_location_other));
            selectedIndex = matchIndex;
        }


        MLAlertDialog locationDialog = new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.about_change_router_location)
                .setSingleChoiceItems(new LocationAdapter(this, items), selectedIndex, null)
                .setButtonBarEnabled(false)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the current name with the chosen location; if routerInfo is null
                        // the name goes out empty.
                        String name = "";
                        if(routerInfo != null)
                            name = routerInfo.name;
                            
                        // items is read at OK time, so a custom value typed earlier into index 2
                        // is what gets saved.
                        if (selectedLocationIndex != -1)
                            saveRouterName(name, items.get(selectedLocationIndex));
                        dialog.dismiss();
                    }
                })
                .create();
        // Every tap records its position; a tap on the custom row also opens a text input for the
        // location.
        locationDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                selectedLocationIndex = position;
                // Only positions 2 and up are built as CustomLocationView, per
                // LocationAdapter.getItemViewType.
                if (view instanceof CustomLocationView) {
                    final CustomLocationView customView = (CustomLocationView) view;
                    final InputViewInDialog locationInputView = (InputViewInDialog) LayoutInflater.from(RouterStatusActivity.this).inflate(R.layout.common_input_view_in_dialog, null);
                    // Prefilled with the custom row's current text; confirming updates both the
                    // row and items[2], so the outer OK saves the typed value.
                    locationInputView.setContent(null, customView.getLocation(), new InputViewInDialog.InputListener() {
                        @Override
                        public void onInputConfirmed(String value) {
                            customView.setLocation(value);
                            items.set(2, value);
                        }

                    });
                    locationInputView.setMaxInputLength(24);
                    locationInputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(RouterStatusActivity.this)
                            .setMessageRes(R.string.about_router_location_custom1)
                            .setView(locationInputView)
                            .setButtonBarEnabled(false)
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    locationInputView.confirmInput(dialog);
                                }
                            })
                            .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MLAlertDialog) dialog).setInverseBackground(true);
                                }
                            })
                            .show());

                }
            }
        });
        // Shown after the item listener is attached, so the first tap is already tracked.
        locationDialog.show();
    }


    /**
     * Sends name and location together. On success the labels, routerInfo and the backup manager's
     * stored name are updated; on failure only a toast appears and the shown values stay as they
     * were.
     */
    private void saveRouterName(final String name, final String location) {
        RouterApi3.setRouterName(RouterBridge.getInstance().getRouterInfo().routerPrivateId, name, location, new ApiRequest.Callback2<SystemResponseData.SetRouterNameResponse>() {
            @Override
            public void deliverResponse(SystemResponseData.SetRouterNameResponse response) {
                Toast.makeText(RouterStatusActivity.this, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
                mRouterName.setText(name);
                mRouterLocation.setText(location);

                // Guarded because routerInfo is null until a name response has been stored; the
                // labels above are updated either way.
                if(routerInfo != null)  {
                    routerInfo.name = name;
                    routerInfo.locale = location;
                }
                SettingBackupManager.getInstance().updateRouterName(name);
            }

            @Override
            public void deliverError(RouterError error) {
                Toast.makeText(RouterStatusActivity.this, R.string.setting_wifi_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Elapsed-realtime of the last fetch, stamped when the request is sent rather than when it
     * answers.
     */
    private long lastFetchTime;
    private CountDownTimer refreshTimer;
    public static final boolean DEBUG = false;
    /**
     * 3000 ms between timer ticks.
     */
    public static final long REFRESH_INTERVAL_MS = TimeUnit.SECONDS.toMillis(3);

    private void startRefresh() {
        fetchClientData(false);
        startTimer();
    }

    private void startTimer() {
        stopTimer();
        // stopTimer first keeps at most one timer alive. Integer.MAX_VALUE ms as the total, about
        // 24.8 days, keeps the 3 s ticks going for the screen's lifetime in practice; onFinish
        // does nothing.
        refreshTimer = new CountDownTimer(Integer.MAX_VALUE, REFRESH_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick that still runs after the activity is destroyed is dropped here.
                if(isActivityDestroyed())
                    return ;
                // Fetches only if at least 1500 ms have passed since the last request and
                // NetworkUtils reports a network: e.g. a fetch at t and a tick at t+0.2 s skip,
                // while a tick at t+3 s fetches.
                if (SystemClock.elapsedRealtime() - lastFetchTime >= REFRESH_INTERVAL_MS / 2) {
                        if (NetworkUtils.isNetworkAvailable(XMRouterApplication.sContext))
                            fetchClientData(false);
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            // Nulled after cancel so startTimer and onDestroy can both call this safely in any
            // order.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void fetchClientData(final boolean manual) {
        // manual is only logged; manual and timer fetches take the same path.
        RouterLog.info8("fetch data manually ? {}", manual);
        // Stamped before the request so the timer's throttle counts from when it was sent.
        lastFetchTime = SystemClock.elapsedRealtime();

        String locale = getResources().getConfiguration().locale.toString();
        // Captured so a response can be matched against the router that was current when the
        // request went out.
        final String privateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        DeviceApi.getClientMessageList(locale, new ApiRequest.Callback2<ClientMessageList>() {
            @Override
            public void deliverResponse(ClientMessageList response) {
                RouterLog.info8("client message list: {}", response);
                if(isActivityDestroyed())
                    return ;
                // A response for a router that is no longer current is dropped rather than shown.
                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(privateId)) {
                    RouterLog.info3("Router Switched when client data fetched success");
                    return;
                }
                // In relay mode the traffic labels are left untouched.
                if(!RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode())
                    updateTraffic(response);

            }

            // Errors leave the last shown rates in place; a later tick sends a new request.
            @Override
            public void deliverError(RouterError routerError) {
            }
        }, false);
    }

    /**
     * A null list shows zero for both rates; wanTX feeds the upload label and wanRX the download
     * label.
     */
    private void updateTraffic(ClientMessageList maybeNull) {
        long uploadSpeed = 0;
        long downloadSpeed = 0;
        if (maybeNull != null) {
            uploadSpeed = maybeNull.wanTX;
            downloadSpeed = maybeNull.wanRX;
        }
        setTrafficText(mUploadTv, uploadSpeed);
        setTrafficText(mDownloadTv, downloadSpeed);

    }

    /**
     * Formats a byte rate as a number and a unit from ByteUnitFormatter, joined by one space.
     */
    private void setTrafficText(TextView textView, long speedBytesPerSecond) {
        ByteUnitFormatter.FormatDetail formatSpeed = new ByteUnitFormatter.FormatDetail();
        ByteUnitFormatter.formatSpeed(speedBytesPerSecond, formatSpeed);
        textView.setText(NumberFormatter.format(formatSpeed.value) + " " + formatSpeed.unit);
    }

    /**
     * Backs the location single-choice list: positions 0 and 1 are plain text rows and later
     * positions a CustomLocationView, all read from the same items list that onLocationClick
     * edits.
     */
    static class LocationAdapter extends BaseAdapter {
        private static final int VIEW_TYPE_TEXT = 0;
        private static final int VIEW_TYPE_CUSTOM = 1;

        private final List<String> items;
        private final Context context;

        LocationAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0; the location dialog works with positions instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            if (viewType == VIEW_TYPE_TEXT) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ml_alertdialog_singlechoice_v6, null);
                TextView textView = (TextView) convertView.findViewById(R.id.ml_alertdialog_text1);
                textView.setText((String) getItem(position));
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.about_setting_list_custom_view, null);
                CustomLocationView customView = (CustomLocationView) convertView;
                customView.setLocation((String) getItem(position));
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // VIEW_TYPE_CUSTOM, value 1, doubles as the last text position, so positions 0 and 1
            // map to text and 2 onward to custom.
            if (position <= VIEW_TYPE_CUSTOM) {
                return VIEW_TYPE_TEXT;
            } else {
                return VIEW_TYPE_CUSTOM;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, 0 and 1.
            return VIEW_TYPE_CUSTOM + 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the refresh timer so no further ticks fetch for this activity.
        stopTimer();
    }
}
