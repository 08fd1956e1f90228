/*
 * Shows the details of a Sybedor storage account passed in through intent extras, and lets the
 * user bind a mobile number, unbind the account from the router or log the router out of it.
 * onCreate wires the views and the shared click handler, then loadAccountExtras copies the extras
 * into fields and, when a uid is present, refreshSpaceInfo redraws the title and the mobile
 * binding row. onClick sends clicks to the issue page, the bind screen (request 1002), a logout
 * confirmation or an unbind confirmation. A successful unbind, or a failed one whose follow-up
 * account query fails with code 1039 or 1031, ends in logout2, which clears app-level login state,
 * returns result code 20 and finishes.
 */
package com.xiaomi.router.sybedor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.util.DisplayUtil;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;

import java.util.HashSet;

public class SybedorAccountActivity extends Activity implements View.OnClickListener {
    protected TextView titleView;
    private static int defaultSpace;
    /**
     * Account fields are filled only by loadAccountExtras and onActivityResult; the two space
     * values arrive as decimal strings and are parsed later with Long.valueOf.
     */
    private String accountUid;
    private String accountType;
    private String accountName;
    private String totalSpace;
    private String usedSpace;
    private String accountMobile;
    private int spaceValue;
    /**
     * mobileBindView is the whole clickable mobile row, and mobileBindArea is the bind button
     * inside it, shown only while no mobile number is known.
     */
    private View mobileBindView;
    private TextView bindStatusView;
    private TextView maskedMobileView;
    private View mobileBindArea;
    private TextView linkView;

    public SybedorAccountActivity() {
        this.spaceValue = defaultSpace;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sybedor_account_details);
        TextView mCenterTextView = (TextView)this.findViewById(R.id.title_text);
        mCenterTextView.setText(R.string.file_partner_sybedor);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by view id.
        this.findViewById(R.id.back_btn).setOnClickListener(this);
        this.findViewById(R.id.sybedor_logo_icon).setOnClickListener(this);
        this.titleView = (TextView)this.findViewById(R.id.account_title);
        this.findViewById(R.id.issue_button).setOnClickListener(this);
        this.linkView = (TextView)this.findViewById(R.id.account_logout_textview);
        this.linkView.setOnClickListener(this);
        // Wrapping the caption in <u> makes Html.fromHtml render it underlined, so the logout text
        // looks like a link.
        String content = "<u>" + this.getString(R.string.sybedor_logout_textview_caption) + "</u>";
        this.linkView.setText(Html.fromHtml(content));
        this.mobileBindView = this.findViewById(R.id.sybedor_mobile_view);
        this.bindStatusView = (TextView)this.findViewById(R.id.sybedor_mobile_bind_status_text);
        this.maskedMobileView = (TextView)this.findViewById(R.id.sybedor_mobile_text);
        this.mobileBindArea = this.findViewById(R.id.sybedor_mobile_bind_button);
        this.mobileBindView.setOnClickListener(this);

        // Default title, which updateAccountView replaces once extras with a non-empty uid are
        // loaded.
        this.titleView.setText(this.getString(R.string.sybedor_sdcard_title_name));
        this.loadAccountExtras(this.getIntent());
    }

    /**
     * Copies only the keys that are present, so a key missing from a later result Intent leaves
     * the earlier value in place; nothing is redrawn unless accountUid ends up non-empty.
     */
    private void loadAccountExtras(Intent data) {
        if(data != null) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                if(extras.containsKey("account_uid")) {
                    this.accountUid = extras.getString("account_uid");
                }

                if(extras.containsKey("account_type")) {
                    this.accountType = extras.getString("account_type");
                }

                if(extras.containsKey("account_name")) {
                    this.accountName = extras.getString("account_name");
                }

                if(extras.containsKey("account_mobile")) {
                    this.accountMobile = extras.getString("account_mobile");
                }

                if(extras.containsKey("account_total_space")) {
                    this.totalSpace = extras.getString("account_total_space");
                }

                if(extras.containsKey("account_used_space")) {
                    this.usedSpace = extras.getString("account_used_space");
                }

                if(!TextUtils.isEmpty(this.accountUid)) {
                    this.refreshSpaceInfo();
                }

            }
        }
    }

    /**
     * Both space strings must be non-empty to be parsed, otherwise usage falls back to 0 and 0,
     * which showSpaceUsage turns into dashes; a non-numeric string makes Long.valueOf throw
     * NumberFormatException.
     */
    private void refreshSpaceInfo() {
        this.updateAccountView();
        if(!TextUtils.isEmpty(this.totalSpace) && !TextUtils.isEmpty(this.usedSpace)) {
            this.showSpaceUsage(Long.valueOf(this.totalSpace).longValue(), Long.valueOf(this.usedSpace).longValue());
        } else {
            this.showSpaceUsage(0L, 0L);
        }
    }

    /**
     * Only the type deviceAccount gets the mobile row, and its title becomes the default name
     * string, overwriting accountName; any other type, including null, shows accountName and hides
     * the row.
     */
    private void updateAccountView() {
        if(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("deviceAccount")) {
            this.accountName = this.getString(R.string.sybedor_default_name);
            this.titleView.setText(this.accountName);
            this.mobileBindView.setVisibility(View.VISIBLE);
            // With no mobile number the row is clickable and shows the bind prompt; once bound it
            // stops reacting to clicks.
            if(TextUtils.isEmpty(this.accountMobile)) {
                this.mobileBindArea.setVisibility(View.VISIBLE);
                this.mobileBindView.setClickable(true);
                this.bindStatusView.setText(R.string.bind_prompt_color_text_str);
                this.maskedMobileView.setText(R.string.bind_prompt_text_str);
            } else {
                this.mobileBindArea.setVisibility(View.GONE);
                this.mobileBindView.setClickable(false);
                this.bindStatusView.setText(R.string.bind_confirm_color_text_str);
                // Numbers of 11 or more characters are masked to the first three, xxxx and the
                // last four, e.g. 12345678901 becomes 123xxxx8901; a shorter number leaves the
                // view's earlier text.
                if(this.accountMobile.length() >= 11) {
                    String e = this.accountMobile.substring(0, 3) + "xxxx" + this.accountMobile.substring(this.accountMobile.length() - 4);
                    this.maskedMobileView.setText(e);
                }
            }
        } else {
            this.titleView.setText(this.accountName);
            this.mobileBindView.setVisibility(View.GONE);
        }

    }

    // Builds the space usage text; the result is not shown anywhere.
    private void showSpaceUsage(long totalBytes, long usedBytes) {
        // The percentage is the free share, truncated by the int cast: used 333 of total 1000
        // gives 33.3, cast to 33, so 100 - 33 = 67. A total of 0 or less takes the dash branch,
        // which also avoids dividing by zero.
        if(totalBytes > 0L) {
            String total = DisplayUtil.formatSize(totalBytes);
            int value = 100 - (int)((double)usedBytes * 100.0D / (double)totalBytes);
            this.getString(R.string.space_usage_detail, new Object[]{total, Integer.valueOf(value)});
        } else {
            this.getString(R.string.space_usage_detail, new Object[]{"--", "--"});
        }

    }

    private boolean isDeviceAccountUnbound() {
        // Putting the constant first in equals keeps a null accountType from throwing.
        return "deviceAccount".equals(this.accountType) && TextUtils.isEmpty(this.accountMobile);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.issue_button:
                SybedorIssueCenter.openIssuePage(this, 3);
                break;
            case R.id.account_logout_textview:
                // 退出账户
                showLogoutDialog(); 
                break;
            case R.id.sybedor_mobile_view:
                this.startMobileBind();
                break;
            case R.id.sybedor_logo_icon:
                // An unbound device account is first offered binding, and its negative button
                // still leads to the unbind confirmation; every other account goes straight to
                // that confirmation.
                if(this.isDeviceAccountUnbound()) {
                    (new MLAlertDialog.Builder(this)).setTitle(R.string.sybedor_dialog_title).setMessage(R.string.sybedor_account_unbound_dialog_message).setPositiveButton(R.string.sybedor_dialog_bind_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SybedorAccountActivity.this.startMobileBind();
                        }
                    }).setNegativeButton(R.string.sybedor_dialog_unbind, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SybedorAccountActivity.this.showUnbindDialog();
                        }
                    }).show();
                } else {
                    this.showUnbindDialog();
                }
        }

    }

    final void startMobileBind() {
        Intent intent = new Intent(this, SybedorMobileBindActivity.class);
        // Request code 1002 is matched in onActivityResult to read back the newly bound mobile
        // number.
        this.startActivityForResult(intent, 1002);
    }

    final void showUnbindDialog() {
        (new MLAlertDialog.Builder(this)).setMessage(R.string.sybedor_dialog_unbind_message).setPositiveButton(R.string.sybedor_dialog_unbind_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog cannot be cancelled and stays up until one of the callbacks
                // below dismisses it; each checks isShowing first.
                final XQProgressDialog dialog1 = new XQProgressDialog(SybedorAccountActivity.this);
                dialog1.setCancelable(false);
                dialog1.setMessage(SybedorAccountActivity.this.getString(R.string.tip_puting_sybedor_unbind));
                dialog1.show();
                XMRouterApplication.routerManager.unbindSybedorAccount(new AsyncResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        this.handleSuccess((Void)result);
                    }

                    public void handleSuccess(Void result) {
                        if(dialog1.isShowing()) {
                            dialog1.dismiss();
                        }

                        SybedorAccountActivity.this.logout2();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // After an unbind failure the account is queried again, and if the query
                        // still returns an account the unbind is reported as failed.
                        XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler() {
                            @Override
                            public void onSuccess(Object result) {
                                this.handleSuccess((RouterApi.SybedorAccountInfo)result);
                            }

                            public void handleSuccess(RouterApi.SybedorAccountInfo result) {
                                if(dialog1.isShowing()) {
                                    dialog1.dismiss();
                                }

                                Toast.makeText(SybedorAccountActivity.this.getApplicationContext(), R.string.fail_to_unbind_sybedor, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                if(dialog1.isShowing()) {
                                    dialog1.dismiss();
                                }

                                // Codes 1039 or 1031 from the query are handled like a successful
                                // unbind and lead to logout2; any other code shows the failure
                                // toast.
                                if(error.getCode() == 1039 || error.getCode() == 1031) {
                                    SybedorAccountActivity.this.logout2();
                                } else {
                                    Toast.makeText(SybedorAccountActivity.this.getApplicationContext(), R.string.fail_to_unbind_sybedor, Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }
                });
            }
        }).setNegativeButton(R.string.xm_router_system_cancel, (DialogInterface.OnClickListener)null).show();
    }

    /**
     * Resets the app's id set and login helper and asks the account service to log out the
     * helper's uid through a callback that ignores the result. Any exception there is only logged,
     * so the activity still returns result code 20 with result_logout set to true and finishes.
     */
    final void logout2() {
        try {
            XMRouterApplication e = (XMRouterApplication) XMRouterApplication.instance;
            e.setIdSet(new HashSet<String>());
            e.setLoginHelper(new SybedorLoginHelper(this));
            // The uid comes from the newly created login helper, not from accountUid.
            String uid = e.getLoginHelper().getUid();
            e.getServiceManager(false).getInterface(IAccountService.class).logout(uid, new ICallback$Stub() {
                @Override
                public void done(Result data) {
                }
            });
        } catch (Exception arg2) {
            Log.i("SybedorAccountActivity", "onAccountLogout", arg2);
        }

        Intent intent = new Intent();
        intent.putExtra("result_logout", true);
        this.setResult(20, intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 brings a full set of account extras and reloads them, while 1002 is the
        // result of startMobileBind; both need result code 20 and non-null data.
        if(requestCode == 1001 && resultCode == 20 && data != null) {
            this.loadAccountExtras(data);
        } else if(requestCode == 1002 && resultCode == 20 && data != null) {
            this.accountMobile = data.getStringExtra("account_mobile");
            this.updateAccountView();
            // Masked as in updateAccountView (first three characters, xxxx, last four) for the
            // success message.
            String newMobile = this.accountMobile.substring(0, 3) + "xxxx" + this.accountMobile.substring(this.accountMobile.length() - 4);
            String message = this.getString(R.string.sybedor_account_bind_successful_prompt_message, new Object[]{newMobile});
            (new MLAlertDialog.Builder(this)).setTitle(R.string.sybedor_dialog_title).setMessage(message).setPositiveButton(R.string.sybedor_dialog_ok, (DialogInterface.OnClickListener)null).show();
        }

    }

    // 退出账户
    private void showLogoutDialog() {
        (new MLAlertDialog.Builder(this)).setMessage(R.string.sybedor_router_logout_tip).setPositiveButton(R.string.sybedor_router_logout_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The router logout goes through routerManager; unlike unbind, success only shows
                // a message and leaves the activity open, and failure shows a short toast.
                final XQProgressDialog progressDialog = new XQProgressDialog(SybedorAccountActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(SybedorAccountActivity.this.getString(R.string.router_sybedor_log_out));
                progressDialog.show();
                XMRouterApplication.routerManager.logoutRouterSybedor(new AsyncResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        this.handleSuccess((String)result);
                    }

                    public void handleSuccess(String result) {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        (new MLAlertDialog.Builder(SybedorAccountActivity.this)).setMessage(R.string.router_sybedor_logout_success).setPositiveButton(SybedorAccountActivity.this.getString(R.string.alert_dialog_ok), (DialogInterface.OnClickListener)null).show();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(SybedorAccountActivity.this, R.string.router_sybedor_logout_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).setNegativeButton(R.string.xm_router_system_cancel, (DialogInterface.OnClickListener)null).show();
    }
}
