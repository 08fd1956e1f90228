/*
 * Dialog layout for the find-a-router step of binding. It switches among a search panel, a
 * found-router panel and an other-router panel, each driven by its own presenter. Views are bound
 * when inflation finishes. Presenters and launch flags are set up on attach, which then either
 * shows a router passed in directly or starts searching. The presenters call back into the show*,
 * open* and finish methods, which start the next screen or return a result and close the dialog;
 * cancelSearch, once set by cancelAndFinish, stops later moves to the Wi-Fi selection screens.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.account.login.SelectCountryActivity;
import com.xiaomi.router.account.migrate.MigrateModeActivity;
import com.xiaomi.router.account.migrate.MigrateNavigator;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.SearchMiwifiView;
import com.xiaomi.router.common.widget.dialog.DialogLayout;

public class CheckMiwifiView extends DialogLayout {
    /**
     * Launch flags are read on attach. cancelSearch starts false after inflation and becomes true
     * once the dialog cancels.
     */
    private boolean fromStart, searchOther, queryFromServer, fromMain, cancelSearch;

    public void setCancelSearch(boolean cancelSearch) {
        this.cancelSearch = cancelSearch;
    }

    public boolean isCancelSearch() {
        return cancelSearch;
    }

    private SearchMiwifiPresenter searchPresenter;
    private FoundRouterPresenter directPresenter;
    private CheckMiwifiPresenter otherPresenter;

    public CheckMiwifiView(Context context) {
        super(context);
    }

    public CheckMiwifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.bind_check_search_view)
    SearchMiwifiView mSearchView;

    @BindView(R.id.bind_check_found_direct_view)
    FoundMiwifiView mFoundDirectView;

    @BindView(R.id.bind_check_found_other_view)
    FoundMiwifiView mFoundOtherView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        cancelSearch=false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Presenters exist only after attach, so show* and update* calls made before it would hit
        // null fields.
        searchPresenter = new SearchMiwifiPresenter(this, mSearchView);
        directPresenter = new FoundRouterPresenter(this, mFoundDirectView);
        otherPresenter = new CheckMiwifiPresenter(this, mFoundOtherView);

        fromStart = getBoolean(BindConstants.KEY_FROM_START, false);
        // Missing keys default to: not from start, search other, query server, not from main.
        searchOther = getBoolean(BindConstants.KEY_SEARCH_OTHER, true);
        queryFromServer = getBoolean(BindConstants.KEY_QUERY_MIWIFI_FROM_SERVER, true);
        fromMain = getBoolean(BindConstants.KEY_FROM_MAIN, false);

        boolean directBind = getBoolean(BindConstants.KEY_DIRECT_BIND, false);

        // Direct bind requires the init-info extra, because without it info.hardware throws.
        // netMode defaults to 0, which adds no relay suffix to the name.
        if (directBind) {
            String routerIp = getString(BindConstants.KEY_DIRECT_BIND_IP);
            SystemResponseData.RouterInitInfo info = (SystemResponseData.RouterInitInfo) getSerializable(BindConstants.KEY_DIRECT_BIND_INIT_INFO);
            int netMode = getInt(BindConstants.KEY_DIRECT_BIND_NET_MODE, 0);
            showDirectRouter(routerIp, info.hardware, info.routerName, netMode);
        } else {
            showSearching();
        }
    }

    public boolean isFromStart() {
        return fromStart;
    }

    public boolean isSearchOther() {
        return searchOther;
    }

    public boolean isQueryFromServer() {
        return queryFromServer;
    }

    public boolean isFromMain() {
        return fromMain;
    }

    /**
     * Each show* method makes exactly one of the three panels visible before handing the data to
     * its presenter.
     */
    public void showSearching() {
        mSearchView.setVisibility(VISIBLE);
        mFoundDirectView.setVisibility(GONE);
        mFoundOtherView.setVisibility(GONE);
        searchPresenter.startSearch();
    }

    public void showFoundRouter(String ip, SystemResponseData.RouterInitInfo info) {
        // A "D01" router skips the found panel: Wi-Fi selection opens and this dialog cancels.
        // Once cancelled, a "D01" router falls through to the normal found panel.
        if (info.hardware.equals("D01") && !cancelSearch) {
            MigrateNavigator.startSelectMiwifi((Activity) getContext(), getSource(),isFromMain()||!isFromStart(),ip,info);
            cancelAndFinish();
        } else {
            mSearchView.setVisibility(GONE);
            mFoundDirectView.setVisibility(VISIBLE);
            mFoundOtherView.setVisibility(GONE);
            directPresenter.showRouter(ip, info);
        }
    }

    public void showDirectRouter(String ip, String model, String name, int netMode) {
        mSearchView.setVisibility(GONE);
        mFoundDirectView.setVisibility(VISIBLE);
        mFoundOtherView.setVisibility(GONE);
        directPresenter.showDirectRouter(ip, model, name, netMode);
    }

    public void showMigrateRouter(SystemResponseData.MigrateWifiInfo info) {
        mSearchView.setVisibility(GONE);
        mFoundDirectView.setVisibility(GONE);
        mFoundOtherView.setVisibility(VISIBLE);
        otherPresenter.showMigrateWifi(info);
    }

    public void showOtherRouter(MiwifiInfo info) {
        mSearchView.setVisibility(GONE);
        mFoundDirectView.setVisibility(GONE);
        mFoundOtherView.setVisibility(VISIBLE);
        otherPresenter.showMiwifi(info);
    }

    public void openSelectMiwifi() {
        if(cancelSearch)
            return;
        // The pending result gets the source code and a flag that is false only when the view was
        // launched from the start flow and not from main. For example, fromStart true and fromMain
        // false give (1, false).
        BootstrapLauncher.setPendingResult(getSource(),isFromMain()||!isFromStart());
        Intent intent = new Intent(getContext(), SelectMiwifiActivity.class);
        intent.putExtra(BindConstants.KEY_FROM_MAIN, isFromMain());
        ((Activity) getContext()).startActivityForResult(intent, BindConstants.REQUEST_SELECT_MIWIFI);
    }

    public void openSelectMiwifiForNewRouter() {
        if(cancelSearch)
            return;
        // Unlike openSelectMiwifi, the source is fixed at 3 and the flag at true whatever the
        // launch flags are.
        BootstrapLauncher.setPendingResult(3,true);
        Intent intent = new Intent(getContext(), SelectMiwifiActivity.class);
        intent.putExtra(BindConstants.KEY_FROM_MAIN, isFromMain());
        ((Activity) getContext()).startActivityForResult(intent, BindConstants.REQUEST_SELECT_MIWIFI);
    }

    public void updateOtherRouter(MiwifiInfo info) {
        otherPresenter.bindMiwifi(info);
    }

    public void updateMigrateRouter(SystemResponseData.MigrateWifiInfo info) {
        otherPresenter.bindMigrateWifi(info);
    }

    public void openMigrateMode(String ip, SystemResponseData.RouterInitInfo info) {
        // Non-"D01" routers open migrate mode with the ip and init info; "D01" routers open Wi-Fi
        // selection unless the search was cancelled. Both branches then cancel this dialog, so it
        // returns RESULT_CANCELED.
        if (!info.hardware.equals("D01")) {
            BootstrapLauncher.setPendingResult(getSource(),isFromMain()||!isFromStart());
            Bundle bundle = new Bundle();
            bundle.putString(BindConstants.KEY_ROUTER_IP, ip);
            bundle.putSerializable("key_router_init_info", info);
            Intent intent = new Intent(getContext(), MigrateModeActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
        else if(!cancelSearch){
            MigrateNavigator.startSelectMiwifi((Activity) getContext(), getSource(), isFromMain()||!isFromStart(),ip, info);
        }
        cancelAndFinish();
    }
    public void openBindConfirm(String ip) {
        Intent intent = new Intent(getContext(), BindConfirmActivity.class);
        intent.putExtra(BindConstants.KEY_ROUTER_IP, ip);
        intent.putExtra(BindConstants.KEY_FROM_MAIN, isFromMain());
        ((Activity) getContext()).startActivityForResult(intent, BindConstants.REQUEST_BIND_CONFIRM);
    }

    public void migrateOtherRouter(MiwifiInfo info) {
        MigrateNavigator.startMigrateModeWithInfo((Activity) getContext(), getSource(), isFromMain()||!isFromStart(), info);
    }

    public void migrateRouter(SystemResponseData.MigrateWifiInfo info) {
        MigrateNavigator.startMigrateWifi((Activity) getContext(), info);
    }

    public void checkCountryThenFinish(String ip, SystemResponseData.RouterInitInfo info) {
        // Outside the main screen the router goes straight back as the result. From main, the user
        // is sent to pick a country, with the router's country code as the recommendation, under
        // request code 108.
        if (!isFromMain()) {
            finishWithRouter(ip, info);
        } else {
            Toast.makeText(getContext(), R.string.bind_after_switch_server_locale_tip_1, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getContext(), SelectCountryActivity.class);
            intent.putExtra("key_recommend", info.countryCode);
            intent.putExtra("key_in_main", isFromMain());
            ((Activity) getContext()).startActivityForResult(intent, 108);
        }
    }

    public void finishWithRouter(String ip, SystemResponseData.RouterInitInfo info) {
        Intent intent = new Intent();
        intent.putExtra(BindConstants.RESULT_COUNTRY_CODE, info.countryCode);
        intent.putExtra(BindConstants.RESULT_ROUTER_IP, ip);
        finishWithIntent(intent);
    }

    // 3: router list, 1: start search, 2: normal search
    private int getSource() {
        // fromMain takes priority over fromStart when both are set.
        if (isFromMain()) {
            return 3;
        } else if (isFromStart()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Sends RESULT_OK with the intent and then dismisses. cancelAndFinish instead marks the search
     * cancelled and sets RESULT_CANCELED, which also blocks later open* calls.
     */
    public void finishWithIntent(Intent intent) {
        sendResult(Activity.RESULT_OK, intent);
        dismissDialog();
    }

    public void cancelAndFinish() {
        setCancelSearch(true);
        setResult(Activity.RESULT_CANCELED);
        dismissDialog();
    }
}
