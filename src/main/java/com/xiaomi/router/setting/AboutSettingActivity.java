/*
 * Shows the router's name, location and firmware version, lets the user rename the router or pick
 * a location, and links to the user and privacy agreements and to an update screen. onCreate binds
 * the views, disables the name and location rows, starts a version lookup and calls
 * loadRouterName. Only a successful name lookup stores routerNameResponse and enables the rows,
 * and both row handlers read from that response. Both edit paths end in saveRouterInfo, an RxJava
 * chain that sets the name, waits four seconds, fetches the router list, and then updates the
 * labels, the cached response and the backed-up name on the main thread. The one loadingDialog is
 * shown around the initial load and around each save, and onDestroy cancels a pending save.
 */
package com.xiaomi.router.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.ColorClickableSpan;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutSettingActivity extends BaseActivity {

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
    @BindView(R.id.setting_protocol)
    TextView mProtocolView;

    /**
     * Last name and locale read from the router; null until loadRouterName succeeds, then patched
     * by onSaveSuccess so later dialogs start from the saved values.
     */
    SystemResponseData.RouterNameResponse routerNameResponse;
    private CombinedProgressDialog loadingDialog;
    /**
     * Handle of the latest save chain, kept so onDestroy can unsubscribe it; each saveRouterInfo
     * call overwrites it.
     */
    private Subscription saveSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_setting_activity_origin);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_about_title)).showReturnButton();
        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        // The location row is hidden when the router info reports isD01, and shown otherwise.
        mRouterLocationItem.setVisibility(RouterBridge.getInstance().getRouterInfo().isD01() ? View.GONE : View.VISIBLE);
        // Both rows stay disabled until loadRouterName succeeds, because onNameClick and
        // onLocationClick dereference routerNameResponse.
        mRouterLocationItem.setEnabled(false);
        mRouterNameItem.setEnabled(false);

        // The version lookup runs alongside the name load without the progress dialog; on failure
        // the version label is left untouched.
        RouterApi3.getSystemInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInfoResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInfoResponse routerInfoResponse) {
                mRouterRomVersion.setText(routerInfoResponse.romVersion);
            }

            @Override
            public void onFailure(RouterError routerError) {

            }
        });

        setupProtocolText();
        loadRouterName();
    }

    private void setupProtocolText() {
        String protocolString1 = getString(R.string.login_declaration_content_user_protocol);
        String protocolString2 = getString(R.string.login_declaration_content_and);
        String protocolString3 = getString(R.string.login_declaration_content_privacy_protocol);
        // The agreement line is user-agreement text, then connector text, then privacy text, so
        // the span offsets below come straight from the piece lengths.
        String protocol = protocolString1.concat(protocolString2).concat(protocolString3);

        SpannableString spannableString = new SpannableString(protocol);
        int colorId = getResources().getColor(R.color.common_textcolor_1);
        // The first span covers the user-agreement piece, from 0 to its length; with pieces of
        // lengths 6, 3 and 8, the whole is 17 characters and this span is [0,6).
        spannableString.setSpan(new ColorClickableSpan(colorId, new ColorClickableSpan.OnClickCallback() {
            @Override
            public void onClick() {
                onUserProtocolClick();
            }
        }), 0, protocolString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts at the total length minus the privacy piece's length; with the
        // 6/3/8 example it covers [9,17), so the connector [6,9) stays unclickable.
        spannableString.setSpan(new ColorClickableSpan(colorId, new ColorClickableSpan.OnClickCallback() {
            @Override
            public void onClick() {
                onPrivacyProtocolClick();
            }
        }), protocol.length() - protocolString3.length(), protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight keeps a tapped span from being tinted, and LinkMovementMethod is
        // what passes taps on the TextView to the spans' click callbacks.
        mProtocolView.setHighlightColor(Color.TRANSPARENT);
        mProtocolView.setText(spannableString);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void onUserProtocolClick() {
        openWebPage(getString(R.string.login_declaration_content_user_protocol),
                LoginConstants.getEulaUrl());
    }

    protected void onPrivacyProtocolClick() {
        openWebPage(getString(R.string.login_declaration_content_privacy_protocol),
                LoginConstants.getPrivacyUrl());
    }

    /**
     * Passes the page title and address to CommonWebActivity as intent extras under fixed string
     * keys.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        intent.putExtra("need_current_router", true);
        startActivity(intent);
    }

    private void loadRouterName() {
        loadingDialog.setMessage((CharSequence) getString(R.string.common_get_admin_router_list_loading));
        // The dialog is not cancelable, so it blocks the screen until one of the two callbacks
        // dismisses it.
        loadingDialog.show();
        RouterApi3.getRouterName(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterNameResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterNameResponse response) {
                loadingDialog.dismiss();
                mRouterName.setText(response.name);
                mRouterLocation.setText(response.locale);
                mRouterLocationItem.setEnabled(true);
                mRouterNameItem.setEnabled(true);
                // The row handlers and the save paths take the current name and locale from this
                // stored response.
                AboutSettingActivity.this.routerNameResponse = response;
            }

            @Override
            public void onFailure(RouterError routerError) {
                loadingDialog.dismiss();
                // On failure the rows stay disabled and routerNameResponse stays null, so neither
                // edit dialog can be opened.
                Toast.makeText(AboutSettingActivity.this, R.string.about_load_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.router_name_item)
    void onNameClick() {
        final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(this).inflate(
                R.layout.common_input_view_in_dialog, null);
        // The input starts with the current name; the row is enabled only after routerNameResponse
        // has been set.
        inputView.setContent(null, routerNameResponse.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                // Renaming resends the current locale so that the save does not change the
                // location; an empty string is sent if no response is cached.
                String locationString = (routerNameResponse != null
                        ? routerNameResponse.locale : "");
                saveRouterInfo(input, locationString);
            }
        });
        // Router names are capped at 24 characters of input.
        inputView.setMaxInputLength(24);
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(R.string.about_change_router_name)
                .setView(inputView)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.confirmInput(dialog);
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
        // Reset on every open so that pressing OK without tapping a row saves nothing.
        selectedLocationIndex = -1;
        int[] defaultLocations = new int[]{
                R.string.about_location_home,
                R.string.about_location_office,
        };

        // The list always has exactly three entries: the two presets, then one entry added below.
        // Index 2 is therefore the custom slot that LocationAdapter and onEditCustomLocation rely
        // on.
        final List<String> items = new ArrayList<String>(defaultLocations.length + 1);
        int selectedIndex = -1;
        for (int i = 0; i < defaultLocations.length; i++) {
            items.add(getString(defaultLocations[i]));
            // A locale equal to a preset's localized text preselects that preset.
            if (items.get(i).equals(routerNameResponse.locale)) {
                selectedIndex = i;
            }
        }
        // No preset matched, so the third entry shows the saved custom locale, or the 'other'
        // label when it is empty, and is preselected. For example, locale "Garage" gives [home,
        // office, Garage] with index 2.
        if (selectedIndex == -1) {
            if (TextUtils.isEmpty(routerNameResponse.locale)) {
                items.add(getString(R.string.about_location_other));
            } else {
                items.add(routerNameResponse.locale);
            }
            selectedIndex = 2;
        } else {
            // A preset matched, so the third slot is only the 'other' label.
            items.add(getString(R.string.about_location_other));
        }

        MLAlertDialog locationDialog = new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(R.string.about_change_router_location)
                .setSingleChoiceItems(new LocationAdapter(this, items), selectedIndex, null)
                .setCancelable(false)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nameString = (routerNameResponse != null
                                ? routerNameResponse.name : "");
                        // The preselected index alone does not count as a choice, because only a
                        // tap sets selectedLocationIndex; the current name is resent unchanged.
                        if (selectedLocationIndex != -1) {
                            // For the third slot this saves whatever onEditCustomLocation last
                            // wrote into items, which is the 'other' label if nothing was typed.
                            saveRouterInfo(nameString, items.get(selectedLocationIndex));
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        // Set after create() on the dialog's list, so taps record the position and, on the custom
        // row, also open the text editor.
        locationDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedLocationIndex = position;
                if (view instanceof CustomLocationView) {
                    onEditCustomLocation((CustomLocationView) view, items);
                }
            }
        });
        locationDialog.show();
    }

    /**
     * Shared by the callbacks of onLocationClick's dialog; -1 means no row has been tapped since
     * the dialog opened.
     */
    private int selectedLocationIndex = -1;

    @OnClick(R.id.setting_check_update)
    void onCheckUpdate() {
        startActivity(new Intent(this, UpdateAssistantActivity.class));
    }

    private void onEditCustomLocation(final CustomLocationView view, final List<String> items) {
        final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(this).inflate(
                R.layout.common_input_view_in_dialog, null);
        inputView.setContent(null, view.getLocation(), new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                // Updating both the visible row and items slot 2 lets the location dialog's OK
                // button save the typed text.
                view.setLocation(input);
                items.set(2, input);
            }
        });
        // Custom locations share the 24-character cap used for names.
        inputView.setMaxInputLength(24);
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(R.string.about_router_location_custom1)
                .setView(inputView)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.confirmInput(dialog);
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

    private void saveRouterInfo(final String nameString, final String locationString) {
        loadingDialog.setMessage((CharSequence) getString(R.string.tool_timer_saving));
        loadingDialog.show();
        // The set-name callback is wrapped as an Observable subscribed on the computation
        // scheduler. Its result is delayed four seconds, then flatMapped into a router-list fetch,
        // and the final result or any error is delivered on the main thread.
        saveSubscription = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            saveRouterName(nameString, locationString, subscriber);
        }).subscribeOn(Schedulers.computation())
                .delay(4L, TimeUnit.SECONDS)
                .flatMap(response -> toSaveObservable((SystemResponseData.SetRouterNameResponse) response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onSaveSuccess(nameString, locationString, (CoreResponseData.RouterListResult) result);
                }, e -> {
                    onSaveFailure((Throwable) e);
                });
    }

    private void saveRouterName(final String nameString, final String locationString, final Subscriber subscriber) {
        RouterApi3.setRouterName(RouterBridge.getInstance().getRouterInfo().routerPrivateId, nameString, locationString, new ApiRequest.Callback2<SystemResponseData.SetRouterNameResponse>() {
            @Override
            public void onSuccess(SystemResponseData.SetRouterNameResponse setRouterNameResponse) {
                // Emission is skipped once the subscription is cancelled, for example after
                // onDestroy, so a late callback does nothing.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(setRouterNameResponse);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (!subscriber.isUnsubscribed()) {
                    // The RouterError is reduced to its toString text inside a plain Throwable.
                    subscriber.onError(new Throwable(routerError.toString()));
                }
            }
        });
    }

    private Observable toSaveObservable(SystemResponseData.SetRouterNameResponse response) {
        return Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            fetchRouterList(subscriber);
        });
    }

    /**
     * Uses the same emit-once-then-complete pattern as saveRouterName, here for the router list.
     */
    private void fetchRouterList(final Subscriber subscriber) {
        RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
            @Override
            public void onSuccess(CoreResponseData.RouterListResult routerListResult) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(routerListResult);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new Throwable(routerError.toString()));
                }
            }
        });
    }

    private void onSaveSuccess(String nameString, String locationString, CoreResponseData.RouterListResult response) {
        Toast.makeText(this, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
        // The list result is not read; the labels and the cached response take the values that
        // were sent.
        mRouterName.setText(nameString);
        mRouterLocation.setText(locationString);
        // The cache is patched only if an earlier load stored a response.
        if (routerNameResponse != null) {
            routerNameResponse.name = nameString;
            routerNameResponse.locale = locationString;
        }
        loadingDialog.dismiss();
        //update routerName in backup
        SettingBackupManager.getInstance().updateRouterName(nameString);
    }

    private void onSaveFailure(Throwable e) {
        Toast.makeText(this, R.string.setting_wifi_save_fail, Toast.LENGTH_SHORT).show();
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing a pending save makes its callbacks skip emission, so they cannot touch
        // this destroyed activity's views.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    /**
     * Adapter for the three-entry location list: positions 0 and 1 render as plain single-choice
     * text rows, and any later position renders as an editable CustomLocationView.
     */
    private static class LocationAdapter extends BaseAdapter {
        private static final int VIEW_TYPE_TEXT = 0;
        private static final int VIEW_TYPE_CUSTOM = 1;
        private final Context context;
        private final List<String> items;

        LocationAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values that getItemViewType returns.
            return 2;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; the click listener works from the position instead.
            return 0L;
        }

        @Override
        public int getItemViewType(int position) {
            // With the three-entry list, position 2 (the custom slot) is the only one above 1.
            if (position <= 1) {
                return VIEW_TYPE_TEXT;
            } else {
                return VIEW_TYPE_CUSTOM;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            // convertView is never reused; each call inflates a fresh row.
            if (getItemViewType(position) == VIEW_TYPE_TEXT) {
                View v = LayoutInflater.from(context).inflate(
                        R.layout.ml_alertdialog_singlechoice_v6,
                        null
                );
                result = v;
                TextView textView = (TextView) v.findViewById(R.id.ml_alertdialog_text1);
                textView.setText((String) getItem(position));
            } else {
                CustomLocationView customView = (CustomLocationView) LayoutInflater.from(context).inflate(
                        R.layout.about_setting_list_custom_view,
                        null
                );
                result = customView;
                // The custom row shows items slot 2, which holds the saved locale, the 'other'
                // label or the last edited text.
                customView.setLocation((String) getItem(position));
            }
            return result;
        }
    }
}
