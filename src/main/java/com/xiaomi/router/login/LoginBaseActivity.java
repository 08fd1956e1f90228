/*
 * Routes the user to the right screen after a system-account login fails or needs follow-up: the
 * admin guide, a pending guest invitation, or a bind guide for a router found locally or through
 * relay hunting. The steps chain through async callbacks: checkBindState either refetches init
 * info or calls queryInvitations, which falls back to checkRouterInit, which may call
 * huntRelayRouters and then fetch remote flags before starting BindGuideActivity. One
 * non-cancelable progress dialog created in onCreate is shared by the whole chain, so onCreate
 * must run before any step, and each ending branch dismisses it if showing.
 */
package com.xiaomi.router.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.GuestInvitation;
import com.xiaomi.router.api.RouterApi.RouterInitInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.invitation.ProcessInvitationActivity;
import com.xiaomi.router.relay.RelayRouterHunter$OnHuntListener;
import com.xiaomi.router.relay.RelayRouterHunter$RouterIDs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginBaseActivity extends BaseActivity {
    protected Context context;
    /**
     * When true, enterRouter opens MainActivity before finishing; otherwise it only finishes with
     * a success result.
     */
    protected boolean toRouterMain;
    protected XQProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the intent has no extras or lacks the key; only an explicit false
        // turns it off.
        this.toRouterMain = getIntent().getExtras() == null || getIntent().getExtras().getBoolean("extra_to_router_main", true);
        this.context = this;
        this.progressDialog = new XQProgressDialog(this);
        // Non-cancelable so the user cannot dismiss it while the async chain is still running.
        this.progressDialog.setCancelable(false);
    }

    /**
     * A false argument refetches init info with the true flag and opens AdminGuideActivity on
     * success or shows a short toast on failure; a true argument goes on to the guest invitation
     * lookup.
     */
    protected void checkBindState(boolean bindStatus) {
        if (!bindStatus) {
            // Only changes the text; the dialog appears only if a caller has already shown it.
            this.progressDialog.setMessageText(getString(R.string.common_waiting));
            XMRouterApplication.routerManager.fetchRouterInitInfo(true, new AsyncResponseHandler<RouterInitInfo>() {
                @Override
                public void onSuccess(RouterInitInfo routerInitInfo) {
                    if (LoginBaseActivity.this.progressDialog.isShowing()) {
                        LoginBaseActivity.this.progressDialog.dismiss();
                    }
                    LoginBaseActivity.this.startActivity(new Intent(LoginBaseActivity.this.context, AdminGuideActivity.class));
                }

                @Override
                public void onFailure(RouterError error) {
                    if (LoginBaseActivity.this.progressDialog.isShowing()) {
                        LoginBaseActivity.this.progressDialog.dismiss();
                    }
                    Toast.makeText(LoginBaseActivity.this.context, R.string.unable_to_login_router, 0).show();
                }
            });
        } else {
            queryInvitations();
        }
    }

    /**
     * Only the first invitation in the list is processed; an empty list or a failed request both
     * fall through to checkRouterInit.
     */
    private void queryInvitations() {
        this.progressDialog.setMessageText(getString(R.string.common_waiting));
        XMRouterApplication.routerManager.getGuestInvitations(new AsyncResponseHandler<List<GuestInvitation>>() {
            @Override
            public void onSuccess(List<GuestInvitation> invitations) {
                if (invitations.size() > 0) {
                    GuestInvitation invitation = (GuestInvitation) invitations.get(0);
                    Intent intent = new Intent(LoginBaseActivity.this, ProcessInvitationActivity.class);
                    intent.putExtra("key_invitation_id", invitation.startTime);
                    intent.putExtra("key_sponsor_id", invitation.createTime);
                    intent.putExtra("key_sponsor_name", invitation.guestMac);
                    intent.putExtra("key_router_private_id", invitation.guestName);
                    intent.putExtra("key_router_name", invitation.code);
                    intent.putExtra("key_hardware_version", invitation.url);
                    // The reply comes back to onActivityResult under request code 103; the return
                    // keeps checkRouterInit from also running.
                    LoginBaseActivity.this.startActivityForResult(intent, 103);
                    return;
                }
                LoginBaseActivity.this.checkRouterInit();
            }

            @Override
            public void onFailure(RouterError error) {
                LoginBaseActivity.this.checkRouterInit();
            }
        });
    }

    /**
     * A connectType of 1 leads to relay hunting, and any other value opens the bind guide in init
     * mode; GET_ROUTER_BIND_INFO_FAILED stops with a toast, while any other failure also falls
     * back to relay hunting.
     */
    private void checkRouterInit() {
        this.progressDialog.setMessageText(getString(R.string.common_waiting));
        XMRouterApplication.routerManager.fetchRouterInitInfo(false, new AsyncResponseHandler<RouterInitInfo>() {
            @Override
            public void onSuccess(RouterInitInfo info) {
                if (info.connectType == 1) {
                    LoginBaseActivity.this.huntRelayRouters();
                } else {
                    // isR1d is true when the token equals "R1D" ignoring case; the empty ip and
                    // name leave out those extras, and net mode is sent as 0.
                    LoginBaseActivity.this.startBindGuide(true, info.token.equalsIgnoreCase("R1D"), "", "", 0);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (error == RouterError.GET_ROUTER_BIND_INFO_FAILED) {
                    if (LoginBaseActivity.this.progressDialog.isShowing()) {
                        LoginBaseActivity.this.progressDialog.dismiss();
                    }
                    Toast.makeText(LoginBaseActivity.this.context, R.string.get_router_bind_info_failed, 0).show();
                    return;
                }
                LoginBaseActivity.this.huntRelayRouters();
            }
        });
    }

    /**
     * The Handler is created on the calling thread, so it is tied to that thread's Looper.
     */
    private void huntRelayRouters() {
        XMRouterApplication.relayRouterHunter.hunt(new Handler(), new RelayRouterHunter$OnHuntListener() {
            @Override
            public void onHuntResult(boolean success, final List<RelayRouterHunter$RouterIDs> ids) {
                if (success) {
                    // Each hunted router becomes an (id, routerId) pair, so all of them go into
                    // one remote-flags request.
                    List<Pair<String, String>> requestList = new ArrayList();
                    for (RelayRouterHunter$RouterIDs item : ids) {
                        requestList.add(Pair.create(item.id, item.routerId));
                    }
                    XMRouterApplication.routerManager.fetchRemoteFlags(requestList, new AsyncResponseHandler<Map<String, Boolean>>() {
                        @Override
                        public void onSuccess(Map<String, Boolean> map) {
                            // take the first router whose reported state is false
                            String bondRouterId = null;
                            for (Map.Entry<String, Boolean> item : map.entrySet()) {
                                if (!((Boolean)item.getValue()).booleanValue()) {
                                    bondRouterId = (String)item.getKey();
                                    break;
                                }
                            }
                            // An empty map, or one with no false entry, leaves bondRouterId null
                            // and ends at the plain bind guide.
                            if (TextUtils.isEmpty(bondRouterId)) {
                                LoginBaseActivity.this.showBindGuide();
                                return;
                            }
                            RelayRouterHunter$RouterIDs info = null;
                            // Maps the chosen key back to the hunted entry by id, ignoring case,
                            // to recover its ip, mode, name and netMode.
                            for (RelayRouterHunter$RouterIDs item : ids) {
                                if (bondRouterId.equalsIgnoreCase(item.id)) {
                                    info = item;
                                    break;
                                }
                            }
                            // A key with no matching entry, or an entry without an ip, falls back
                            // to the plain bind guide.
                            if (info == null || TextUtils.isEmpty(info.ip)) {
                                LoginBaseActivity.this.showBindGuide();
                            } else {
                                LoginBaseActivity.this.startRelayBindGuide(info.ip, info.mode, info.name, info.netMode);
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            LoginBaseActivity.this.showBindGuide();
                        }
                    });
                    // Returning here means showBindGuide below runs only when the hunt itself
                    // reports failure.
                    return;
                }
                LoginBaseActivity.this.showBindGuide();
            }
        });
    }

    /**
     * Opens the bind guide outside init mode: key_is_unbound_router is false, no key_is_r1d is
     * sent, and net mode is 0.
     */
    private void showBindGuide() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        startBindGuide(false, false, "", "", 0);
    }

    final void startRelayBindGuide(String ip, String mode, String name, int netMode) {
        // mode plays the role the token plays in checkRouterInit: "R1D", ignoring case, sets
        // isR1d.
        startBindGuide(true, mode.equalsIgnoreCase("R1D"), ip, name, netMode);
    }

    /**
     * For example, startBindGuide(false, false, "", "", 0) puts only key_is_unbound_router=false
     * and key_net_mode=0, because key_is_r1d needs init mode and ip and name are skipped when
     * empty.
     */
    final void startBindGuide(boolean isInitMode, boolean isR1d, String ip, String name, int netMode) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        Intent intent = new Intent(this.context, BindGuideActivity.class);
        intent.putExtra("key_is_unbound_router", isInitMode);
        if (isInitMode) {
            intent.putExtra("key_is_r1d", isR1d);
        }
        if (!TextUtils.isEmpty(ip)) {
            intent.putExtra("key_ip", ip);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("key_name", name);
        }
        intent.putExtra("key_net_mode", netMode);
        // Result code 104 is not handled in this class's onActivityResult; the subclass below
        // handles it.
        startActivityForResult(intent, 104);
    }

    protected void enterRouter() {
        if (this.toRouterMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finishLogin();
    }

    protected void finishLogin() {
        // -1 is Activity.RESULT_OK, so whoever started this screen sees a successful login.
        setResult(-1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 103 is handled here: the router is entered only when the invitation screen
        // returns OK with both result extras; an OK without them, or any other result, goes back
        // to checkRouterInit.
        if (requestCode == 103) {
            if (resultCode == -1) {
                if (data.hasExtra("result_router_name") && data.hasExtra("result_router_id")) {
                    enterRouter();
                } else {
                    checkRouterInit();
                }
            } else {
                checkRouterInit();
            }
        }
    }
}
