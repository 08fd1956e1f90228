/*
 * Runs the VPN settings screen: it lists the router's saved VPN servers, shows the connection
 * state of the current one, and lets the user add, edit, delete and toggle servers and turn on a
 * URL-based or device-based smart filter. Router API callbacks fill the shared fields vpnInfo,
 * smartVpnInfo and vpnStatus, and each refresh rebuilds the views from them. Switching a server on
 * starts a Poller that keeps requesting status until updateStatusView sees a connected or failed
 * state and stops it. One loadingDialog field is shared by all requests and cleared through
 * dismissLoadingDialog. A filter change made while connected ends in a disconnect and reconnect of
 * the current server.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.ApiRequest.Callback2;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.List;

public class VPNSettingActivity extends BaseActivity {
  /**
   * Request codes for startActivityForResult; onActivityResult branches on them, and editing an
   * existing server from a row also reuses REQUEST_ADD_SERVER.
   */
  private static final int REQUEST_ADD_SERVER = 0;
  private static final int REQUEST_URL_FILTER = 1;
  private static final int REQUEST_MAC_FILTER = 2;

  /**
   * Boolean extra a filter screen can return to ask for a reconnect; onActivityResult honors it
   * only when the last status is connected.
   */
  public static final String RECONNECT_VPN_EXTRA = "reconnect_vpn";

  /**
   * Values of VPNStatusResponse.status as handled by updateStatusView; CONNECTED and CONNECTING
   * also mark a server row's switch as on.
   */
  private static final int STATUS_CONNECTED = 0;
  private static final int STATUS_CONNECTING = 1;
  private static final int STATUS_ERROR = 2;
  private static final int STATUS_FAILED = 3;
  private static final int STATUS_DISCONNECTED = 4;

  @BindView(R.id.title_bar) TitleBar mTitleBar;

  @BindView(R.id.server_list) ListView mServerList;
  @BindView(R.id.url_list) View mUrlList;
  @BindView(R.id.mac_list) View mMacList;

  @BindView(R.id.vpn_filter_by_url_switch_btn) SlidingButton mUrlSwitchBtn;
  @BindView(R.id.vpn_filter_by_mac_switch_btn) SlidingButton mMacSwitchBtn;

  @BindView(R.id.vpn_status_icon) ImageView mVpnStatusIcon;
  @BindView(R.id.vpn_status_hint) TextView mVpnStatusHint;

  @BindView(R.id.smartvpn_container) View mSmartVPNContainer;

  private VPNSettingActivity activity;

  /**
   * Holds the most recently shown progress dialog; dismissLoadingDialog closes it and resets the
   * field to null.
   */
  private CombinedProgressDialog loadingDialog;

  private VPNServerAdapter serverAdapter;
  private SystemResponseData.VPNInfoResponse vpnInfo;
  private SystemResponseData.SmartVPNInfo smartVpnInfo;
  /**
   * Status poller for a pending connect; replaced on each switch-on and stopped once a final state
   * arrives.
   */
  private Poller pollingTimer;

  /**
   * Last status received; the filter switches and onActivityResult read it to decide whether to
   * reconnect, and the adapter reads it to mark the active row.
   */
  private SystemResponseData.VPNStatusResponse vpnStatus;

  /**
   * Set by each poll response and cleared when a final state arrives, so success or error text
   * appears only after a connect the user started, while other statuses show uptime or the idle
   * hint.
   */
  private boolean waitingForConnect;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vpn_setting_activity);
    activity = this;
    ButterKnife.bind(this);

    mTitleBar.setTitle(getString(R.string.vpn_setting));
    mTitleBar.showReturnButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    mTitleBar.clearBackground();

    // Mode 1 is the URL filter and mode 2 the device filter, matching how updateFilterSwitches
    // reads smartVpnInfo.mode.
    mUrlSwitchBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onFilterSwitchChanged(buttonView, isChecked, 1);
      }
    });

    mMacSwitchBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onFilterSwitchChanged(buttonView, isChecked, 2);
      }
    });

    // loadVpnInfo dismisses the dialog it opens only on error, so on success it is closed by
    // loadSmartVpnInfo's callback.
    loadVpnInfo(true);
    loadSmartVpnInfo();

    // The smart filter section is shown only when the router reports the smart_vpn capability.
    mSmartVPNContainer.setVisibility(RouterBridge.getInstance().getRouterInfo().hasCapability("smart_vpn") ? View.VISIBLE : View.GONE);
  }

  /**
   * show is true only on the first load; reloads after a save, delete or connect pass false
   * because those paths handle their own dialog.
   */
  private void loadVpnInfo(boolean show) {
    if (show) {
      loadingDialog = new CombinedProgressDialog(activity);
      loadingDialog.setMessage(activity.getString(R.string.common_loading_settting));
      loadingDialog.setCancelable(false);
      loadingDialog.show();
    }
    RouterApi3.getVpn(null, new Callback2<SystemResponseData.VPNInfoResponse>() {
      @Override
      public void onResponse(SystemResponseData.VPNInfoResponse result) {
        vpnInfo = result;

        refreshServerList();
      }

      @Override
      public void onError(RouterError error) {
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Rebuilds the adapter from vpnInfo.list and, if a current server is set, requests its status;
   * an empty current server name skips that request and shows the not-started hint directly.
   */
  private void refreshServerList() {
    if (vpnInfo.list != null) {
      serverAdapter = new VPNServerAdapter(vpnInfo.list);
      mServerList.setAdapter(serverAdapter);
      serverAdapter.notifyDataSetChanged();
    }

    if (vpnInfo.current != null) {
      if (TextUtils.isEmpty(vpnInfo.current.server)) {
        mVpnStatusHint.setText(R.string.vpn_not_start);
      } else {
        RouterApi3.getVpnStatus(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.VPNStatusResponse>() {
          @Override
          public void onResponse(SystemResponseData.VPNStatusResponse result) {
            vpnStatus = result;
            updateStatusView(vpnStatus);
            // Rows read vpnStatus to decide which switch is on, so they are redrawn once the
            // status arrives.
            serverAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError(RouterError error) {
          }
        });
      }
    }
  }

  /**
   * Maps a status to the icon and hint and stops the poller on any final state. Example: a poll
   * returns status 3 with errcode 7 while waitingForConnect is true, which gives the error icon
   * and the fail text followed by (7); the same status with errcode -1, or with no pending
   * connect, gives the idle icon and the not-started hint.
   */
  private void updateStatusView(SystemResponseData.VPNStatusResponse resp) {
    vpnStatus = resp;
    switch (resp.status) {
      case STATUS_CONNECTING:
        mVpnStatusIcon.setBackgroundResource(R.drawable.vpn_onnect_connecting);
        mVpnStatusHint.setText(R.string.vpn_connecting);

        // The connecting background is treated as an AnimationDrawable, and start is skipped when
        // it is already running because polls keep returning here while connecting.
        AnimationDrawable drawable = (AnimationDrawable) mVpnStatusIcon.getBackground();
        if (!drawable.isRunning()) {
          drawable.start();
        }

        break;
      case STATUS_CONNECTED:
        if (pollingTimer != null) {
          pollingTimer.stop();
        }
        // A pending connect reports success once, clears the flag so later polls show uptime, and
        // reloads the server list.
        if (waitingForConnect) {
          waitingForConnect = false;
          mVpnStatusHint.setText(getString(R.string.vpn_connect_success));

          // Reload VPN info
          loadVpnInfo(false);
        } else {
          // uptime is multiplied by 1000 before formatting, so an uptime of 90 is passed as 90000.
          mVpnStatusHint.setText(getString(R.string.vpn_has_connect, StringFormatUtils.formatDuration(activity, resp.uptime * 1000)));
        }
        mVpnStatusIcon.setBackgroundResource(R.drawable.vpn_onnect_success);
        break;
      case STATUS_DISCONNECTED:
      case STATUS_ERROR:
      case STATUS_FAILED:
        // errcode -1 marks the local status built when the user switches a server off, so a
        // deliberate disconnect shows the idle state rather than an error.
        if (resp.errcode == -1 || !waitingForConnect) {
          mVpnStatusIcon.setBackgroundResource(R.drawable.vpn_onnect_normal);
          mVpnStatusHint.setText(R.string.vpn_not_start);
        } else {
          waitingForConnect = false;
          mVpnStatusIcon.setBackgroundResource(R.drawable.vpn_onnect_error);
          mVpnStatusHint.setText(getString(R.string.vpn_connect_fail) + String.format("(%d)", resp.errcode));
        }
        if (pollingTimer != null) {
          pollingTimer.stop();
        }
        ((VPNServerAdapter) (mServerList.getAdapter())).notifyDataSetChanged();
        break;
    }
  }

  /**
   * Fetches the filter settings, closes any loading dialog and syncs the two switches; the first
   * load, every filter save and every filter screen result all end here.
   */
  private void loadSmartVpnInfo() {
    RouterApi3.getSmartVpnInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.SmartVPNInfoResponse>() {
      @Override
      public void onResponse(SystemResponseData.SmartVPNInfoResponse result) {
        dismissLoadingDialog();
        smartVpnInfo = result.info;
        updateFilterSwitches();
      }

      @Override
      public void onError(RouterError error) {
        dismissLoadingDialog();
      }
    });
  }

  private void updateFilterSwitches() {
    // mode selects which switch and switchStatus 1 means enabled, so at most one switch ends up
    // checked; for example mode 2 with switchStatus 1 checks only the device switch.
    mUrlSwitchBtn.setCheckedNotify(smartVpnInfo.mode == 1 && smartVpnInfo.switchStatus == 1, false);
    mMacSwitchBtn.setCheckedNotify(smartVpnInfo.mode == 2 && smartVpnInfo.switchStatus == 1, false);

    // Each entry row for editing a list is visible only while its switch is checked.
    if (mUrlSwitchBtn.isChecked()) {
      mUrlList.setVisibility(View.VISIBLE);
    } else {
      mUrlList.setVisibility(View.GONE);
    }
    if (mMacSwitchBtn.isChecked()) {
      mMacList.setVisibility(View.VISIBLE);
    } else {
      mMacList.setVisibility(View.GONE);
    }
  }

  /**
   * A filter change while connected interrupts the VPN, so the user must first acknowledge a
   * non-cancelable warning, after which the change is saved with a reconnect; otherwise it is
   * saved at once.
   */
  private void onFilterSwitchChanged(final CompoundButton button, final boolean checked, final int mode) {
    final boolean reconnect = vpnStatus != null && vpnStatus.status == STATUS_CONNECTED;
    if (reconnect) {
      new MLAlertDialog.MLAlertBuilder(activity)
          .setTitle(R.string.common_hint)
          .setMessage(R.string.vpn_will_intrupt)
          .setCancelable(false)
          .setPositiveButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              saveFilterMode(button, checked, mode, reconnect);
            }
          })
          .create().show();
    } else {
      saveFilterMode(button, checked, mode, reconnect);
    }
  }

  /**
   * Saves the switch state for the given mode. On success the filter settings are reloaded and,
   * when reconnect is set, the current server is switched off and on again; on failure the switch
   * is set back to its previous value and a toast is shown.
   */
  private void saveFilterMode(final CompoundButton button, final boolean checked, final int mode, final boolean reconnect) {
    loadingDialog = new CombinedProgressDialog(activity);
    loadingDialog.setMessage(activity.getString(R.string.tool_timer_saving));
    loadingDialog.setCancelable(false);
    loadingDialog.show();
    RouterApi3.setSmartVpnSwitch(null, checked, mode, new Callback2<BaseResponse>() {

      @Override
      public void onResponse(BaseResponse rsp) {
        loadSmartVpnInfo();
        if (reconnect) {
          reconnectVpn();
        }
        dismissLoadingDialog();
      }

      @Override
      public void onError(RouterError error) {
        ((SlidingButton) button).setCheckedNotify(!checked, false);
        Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_LONG).show();
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Switches the current server off and, only once that call succeeds, on again; the on call
   * starts the status poller, and a failed off call never attempts the on call.
   */
  private void reconnectVpn() {
    switchVpnConnection(false, vpnInfo.current, new Callback2<BaseResponse>() {
      @Override
      public void onResponse(BaseResponse rsp) {
        switchVpnConnection(true, vpnInfo.current, null);
      }

      @Override
      public void onError(RouterError error) {
      }
    });
  }

  @OnClick(R.id.add_vpn_server)
  void onAddVpnServerClick() {
    // Opened without the vpn_server_config extra that rows pass when editing; in both cases the
    // result comes back under REQUEST_ADD_SERVER and is saved.
    Intent intent = new Intent(this, ConfigVPNServerActivity.class);
    startActivityForResult(intent, REQUEST_ADD_SERVER);
  }

  @OnClick(R.id.url_list)
  void onUrlListClick() {
    Intent intent = new Intent(activity, VPNUrlListFilterActivity.class);
    // smartVpnInfo stays null until the first filter load succeeds, and in that case no extra is
    // passed.
    if (smartVpnInfo != null) {
      intent.putExtra("SMART_VPN_INFO", smartVpnInfo);
    }
    startActivityForResult(intent, REQUEST_URL_FILTER);
  }

  @OnClick(R.id.mac_list)
  void onDeviceListClick() {
    Intent intent = new Intent(activity, VPNMacListFilterActivity.class);
    if (smartVpnInfo != null) {
      intent.putExtra("SMART_VPN_INFO", smartVpnInfo);
    }
    startActivityForResult(intent, REQUEST_MAC_FILTER);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results are ignored. An added or edited server is saved; a filter screen's result
    // may request a reconnect, which is done only while connected; any other request code just
    // reloads the filter settings.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_ADD_SERVER) {
        // The local name shadows the vpnInfo field; the returned config is sent to the router as
        // it is.
        SystemResponseData.VPNInfo vpnInfo = (SystemResponseData.VPNInfo) data.getSerializableExtra("vpn_server_config");
        saveVpnServer(vpnInfo);
      } else if (requestCode == REQUEST_MAC_FILTER || requestCode == REQUEST_URL_FILTER) {
        boolean reconnect = vpnStatus != null && vpnStatus.status == STATUS_CONNECTED;
        if (reconnect && data.getBooleanExtra(RECONNECT_VPN_EXTRA, false)) {
          reconnectVpn();
          Toast.makeText(activity, R.string.vpn_reconnecting, Toast.LENGTH_SHORT).show();
        }
        loadSmartVpnInfo();
      } else {
        loadSmartVpnInfo();
      }
    }
  }

  /**
   * Sends the server config to the router; on success the list is reloaded without opening a
   * second dialog.
   */
  private void saveVpnServer(SystemResponseData.VPNInfo info) {
    loadingDialog = new CombinedProgressDialog(activity);
    loadingDialog.setMessage(activity.getString(R.string.tool_timer_saving));
    loadingDialog.setCancelable(false);
    loadingDialog.show();
    RouterApi3.setVpn(null, info, new Callback2<BaseResponse>() {
      @Override
      public void onResponse(BaseResponse result) {
        dismissLoadingDialog();
        loadVpnInfo(false);
      }

      @Override
      public void onError(RouterError error) {
        Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_LONG).show();
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Does nothing when no dialog is held, so both the success and the error paths can call it
   * without checking.
   */
  private void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * Asks the router to turn the given server on (1) or off (0), then passes the outcome to
   * callback, which may be null.
   */
  private void switchVpnConnection(final boolean on, final SystemResponseData.VPNInfo vpnInfo, final Callback2<BaseResponse> callback) {
    RouterApi3.switchVpn(null, on ? 1 : 0, vpnInfo.id, new Callback2<BaseResponse>() {
      @Override
      public void onResponse(BaseResponse result) {
        if (on) {
          // Any earlier poller is stopped before a new one is created, so only one poller is kept
          // in the field.
          if (pollingTimer != null) {
            pollingTimer.stop();
            pollingTimer = null;
          }
          pollingTimer = new Poller(activity, false);
          pollingTimer.startPolling(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler taskHandler) {
              RouterApi3.getVpnStatus(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new Callback2<SystemResponseData.VPNStatusResponse>() {
                @Override
                public void onResponse(SystemResponseData.VPNStatusResponse rsp) {
                  // Each response schedules the next poll unless the activity is destroyed;
                  // polling ends there or when updateStatusView stops the timer on a final state.
                  if (!activity.isActivityDestroyed()) {
                    pollingTimer.schedule(taskHandler);
                  }
                  // Marks a user-started connect as pending so updateStatusView reports success or
                  // the error code instead of the plain state.
                  waitingForConnect = true;
                  updateStatusView(rsp);
                }

                @Override
                public void onError(RouterError error) {
                  if (!activity.isActivityDestroyed()) {
                    pollingTimer.schedule(taskHandler);
                  }
                }
              });
            }
          }, 1500L);
          pollingTimer.start();
        } else {
          // Switching off does not poll; a local status with errcode -1 makes updateStatusView
          // show the idle state rather than a connect error.
          SystemResponseData.VPNStatusResponse status = new SystemResponseData.VPNStatusResponse();
          status.status = STATUS_FAILED;
          status.errcode = -1;
          updateStatusView(status);
        }

        // The caller's callback runs only after the status handling above, which is how
        // reconnectVpn chains its on call after the off call.
        if (callback != null) {
          callback.onResponse(result);
        }
      }

      @Override
      public void onError(RouterError error) {
        if (callback != null) {
          callback.onError(error);
        }
      }
    });
  }

  /**
   * Called from a row's delete dialog; on success the server list is reloaded, and on failure a
   * toast is shown.
   */
  void deleteVpnServer(final String id) {
    loadingDialog = new CombinedProgressDialog(activity);
    loadingDialog.setMessage(activity.getString(R.string.tool_timer_saving));
    loadingDialog.setCancelable(false);
    loadingDialog.show();
    RouterApi3.deleteVpn(null, id, new Callback2<BaseResponse>() {
      @Override
      public void onResponse(BaseResponse result) {
        // The dialog is dismissed through the shared helper, which tolerates loadingDialog having
        // been cleared by another request in the meantime.
        dismissLoadingDialog();
        loadVpnInfo(false);
      }

      @Override
      public void onError(RouterError error) {
        Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_LONG).show();
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Lists the saved servers; rows read vpnStatus and vpnInfo.current from the activity, so
   * notifyDataSetChanged is needed whenever either changes.
   */
  private class VPNServerAdapter extends BaseAdapter {
    private final List<SystemResponseData.VPNInfo> servers;

    public VPNServerAdapter(List<SystemResponseData.VPNInfo> servers) {
      this.servers = servers;
    }

    @Override
    public int getCount() {
      // A null list counts as empty.
      return servers == null ? 0 : servers.size();
    }

    @Override
    public Object getItem(int position) {
      return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Item IDs are not used; every row reports 0.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final VPNServerItemHolder holder;
      final SystemResponseData.VPNInfo vpnServer = (SystemResponseData.VPNInfo) getItem(position);

      // Rows are recycled: a new view gets a holder that is bound once and stored in its tag, and
      // a reused view takes its holder back from the tag.
      if (convertView == null) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.vpn_server_item_view, parent, false);
        holder = new VPNServerItemHolder();
        convertView.setTag(holder);
        ButterKnife.bind(holder, convertView);
      } else {
        holder = (VPNServerItemHolder) convertView.getTag();
      }

      holder.name.setText(vpnServer.oname);
      // Shows the protocol in upper case and then the server, so proto l2tp gives L2TP / followed
      // by the server name.
      holder.desc.setText(vpnServer.proto.toUpperCase() + " / " + vpnServer.server);

      // A row is active when the last status is connected or connecting and its id equals the
      // current server's id.
      final boolean active = vpnStatus != null
          && (vpnStatus.status == STATUS_CONNECTED || vpnStatus.status == STATUS_CONNECTING)
          && vpnInfo.current != null && vpnServer.id.equals(vpnInfo.current.id);
      holder.switchBtn.setCheckedNotify(active, false);
      // Listeners are set on every redraw so they capture this row's server and active flag; taps
      // and long presses on the active row do nothing, so the running server cannot be edited or
      // deleted from here.
      convertView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!active) {
            Intent intent = new Intent(activity, ConfigVPNServerActivity.class);
            intent.putExtra("vpn_server_config", vpnServer);
            startActivityForResult(intent, REQUEST_ADD_SERVER);
          }
        }
      });
      convertView.setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (!active) {
            new MLAlertDialog.MLAlertBuilder(activity)
                .setTitle(R.string.vpn_server_config_delete)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    deleteVpnServer(vpnServer.id);
                  }
                })
                .create().show();
            // Returning true consumes the long press so no click follows; for the active row false
            // lets the event pass on.
            return true;
          }
          return false;
        }
      });
      holder.switchBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean checked) {
          // Toggling a row turns that server on or off; on failure the switch is set back and a
          // toast is shown, while success shows up through the status poller or the local off
          // status.
          switchVpnConnection(checked, vpnServer, new Callback2<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse rsp) {
            }

            @Override
            public void onError(RouterError error) {
              ((SlidingButton) button).setCheckedNotify(!checked, false);
              Toast.makeText(activity, R.string.vpn_connect_fail, Toast.LENGTH_LONG).show();
            }
          });
        }
      });

      return convertView;
    }
  }

  /**
   * Row holder filled by its binder; the fields are package-private so the binder can assign them.
   */
  class VPNServerItemHolder {
    @BindView(R.id.name) TextView name;
    @BindView(R.id.desc) TextView desc;
    @BindView(R.id.vpn_filter_by_url_switch_btn) SlidingButton switchBtn;
  }

}
