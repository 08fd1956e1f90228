/*
 * Shows and edits the address list of a smart VPN setting. The list arrives as a serialized extra,
 * has its empty entries removed, and is shown through an ArrayAdapter that is backed by that same
 * list. Adding uses a dialog with a pattern check, and deleting uses a long-press confirmation.
 * Each change is first sent to the router with setSmartVpnUrl, and the local list changes only in
 * the success callback. A shared vpnChanged flag records any accepted change and goes back to the
 * caller as the reconnect_vpn extra when the user leaves.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;

public class VPNUrlListFilterActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes a serializable
     * SystemResponseData.SmartVPNInfo; without it the screen starts with an empty list.
     */
    public static final String EXTRA_SMART_VPN_INFO = "SMART_VPN_INFO";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.url_list_empty_hint)
    View mUrlListEmptyHint;

    /**
     * This instance, kept for the anonymous listeners and callbacks, which need an Activity
     * context for dialogs and toasts.
     */
    private VPNUrlListFilterActivity activity;
    private SystemResponseData.SmartVPNInfo smartVpnInfo;
    /**
     * The progress dialog currently shown, or null; showProgress replaces it and dismissProgress
     * clears it.
     */
    private CombinedProgressDialog progressDialog;

    /**
     * Becomes true after any add or delete the router accepted and is never reset while the screen
     * is open.
     */
    private boolean vpnChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.vpn_url_list_filter_activity);
        ButterKnife.bind(this);

        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setTitle(getString(R.string.vpn_address_list));

        Object smartVpnInfoObj = getIntent().getSerializableExtra(EXTRA_SMART_VPN_INFO);
        if (smartVpnInfoObj != null) {
            smartVpnInfo = (SystemResponseData.SmartVPNInfo) smartVpnInfoObj;
            // A received object with no list gets an empty one, so later code can use ulist
            // without null checks.
            if (smartVpnInfo.ulist == null) {
                smartVpnInfo.ulist = new ArrayList<>();
            }
        } else {
            smartVpnInfo = new SystemResponseData.SmartVPNInfo();
            smartVpnInfo.ulist = new ArrayList<>();
        }

        // Walks from the end so a removal does not shift indices still to be visited; for ["a",
        // "", "b"] index 1 is removed, leaving ["a", "b"].
        for (int i = smartVpnInfo.ulist.size() - 1; i >= 0; --i) {
            if (TextUtils.isEmpty(smartVpnInfo.ulist.get(i))) {
                smartVpnInfo.ulist.remove(i);
            }
        }

        // The adapter is built over ulist itself, so changing ulist and calling
        // notifyDataSetChanged is enough to update the rows.
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.vpn_url_list_item_view, smartVpnInfo.ulist));

        refreshListView();

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is captured as final, so the confirm button deletes the row that was
                // long-pressed.
                new MLAlertDialog.MLAlertBuilder(activity)
                        .setMessageRes(R.string.vpn_filter_url_delete_url)
                        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeUrl(position);
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });
    }

    /**
     * Shows the list with refreshed rows when ulist has entries; otherwise it hides the list and
     * shows the empty hint.
     */
    void refreshListView() {
        if (smartVpnInfo.ulist.size() > 0) {
            ((ArrayAdapter<String>) mListView.getAdapter()).notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
            mUrlListEmptyHint.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mUrlListEmptyHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the router to drop the address at position, passing 1 as the third argument where
     * addUrl passes 0. The entry is removed locally only on success. On error the list stays as it
     * was and a toast is shown.
     */
    private void removeUrl(final int position) {
        showProgress();
        String address = smartVpnInfo.ulist.get(position);
        RouterApi3.setSmartVpnUrl(RouterBridge.getInstance().getRouterInfo().routerPrivateId, address, 1, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                smartVpnInfo.ulist.remove(position);
                vpnChanged = true;
                refreshListView();
                dismissProgress();
            }

            @Override
            public void deliverError(RouterError error) {
                Toast.makeText(activity, R.string.common_delete_fail, Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });
    }

    /**
     * Bound to both the add icon and the add label; opens a dialog with a text input.
     */
    @OnClick({R.id.add_icon, R.id.add_label})
    void onAddClick() {
        new MLAlertDialog.MLAlertBuilder(activity)
                .setMessageRes(R.string.vpn_filter_url_add_url)
                .setInputView()
                .setButtonBarEnabled(false)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputText = ((MLAlertDialog) dialog).getInputField().getText().toString();
                        // The whole input must be an optional run of word characters or hyphens
                        // followed by one or more dot-and-label groups. For example,
                        // "example.com", "a-b.c.d" and ".com" pass, while "example" (no dot) and
                        // "ex ample.com" (a space) fail. dismiss is only called on the passing
                        // path.
                        if (!TextUtils.isEmpty(inputText) && inputText.matches("[\\w-]*(\\.[\\w-]+)+")) {
                            addUrl(inputText);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, R.string.invalidate_url, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create().show();


    }

    /**
     * Sends the address with 0 as the third argument and appends it to ulist only after a
     * successful response, so the list holds what the router accepted; duplicates are not checked
     * here.
     */
    private void addUrl(final String urlAddress) {
        showProgress();
        RouterApi3.setSmartVpnUrl(RouterBridge.getInstance().getRouterInfo().routerPrivateId, urlAddress, 0, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                smartVpnInfo.ulist.add(urlAddress);
                vpnChanged = true;
                refreshListView();
                dismissProgress();
            }

            @Override
            public void deliverError(RouterError error) {
                Toast.makeText(activity, R.string.common_add_fail, Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK; the reconnect_vpn flag tells the caller whether any change
        // reached the router.
        Intent result = new Intent();
        result.putExtra("reconnect_vpn", vpnChanged);
        setResult(Activity.RESULT_OK, result);
        super.onBackPressed();
    }

    private void showProgress() {
        // Builds a new non-cancelable dialog on each call, so back cannot dismiss it before the
        // request's callback does.
        progressDialog = new CombinedProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.tool_timer_saving));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        // The null check makes a second dismiss harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
