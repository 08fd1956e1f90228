/*
 * Guides the user toward binding a router by switching between two panels: a bound-style panel
 * (router name, image, cable hint) and an unbound panel (a greeting with the account nickname).
 * The launching intent seeds the router fields. Pressing the title either opens
 * BindConfirmActivity for the known IP, or probes the connected router and falls back to hunting
 * nearby routers, whose first unflagged match refills the fields and switches panels. The fields
 * unboundRouter, ip, name, isR1d and netMode are shared state rewritten by callbacks, so
 * showBoundView must run after they are set. The confirm screen's result is forwarded and this
 * screen then finishes.
 */
package com.xiaomi.router.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.network.WifiUtils;
import com.xiaomi.router.relay.RelayRouterHunter;
import com.xiaomi.router.relay.RelayRouterHunter$OnHuntListener;
import com.xiaomi.router.relay.RelayRouterHunter$RouterIDs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.xiaomi.router.common.api.RouterConstants;

/**
 * 绑定流程引导页
 */
public class BindGuideActivity extends BaseActivity {
	/**
	 * Created at the end of onCreate and made non-cancelable. It is shown by initRouter and
	 * dismissed by the init, hunt-success and hunt-failure paths.
	 */
	XQProgressDialog progressDialog;
	boolean fromMenu;
	/**
	 * Chooses the panel and the title action: true shows showBoundView and sends the title press
	 * to the confirm screen. applyHuntedRouter sets it to true, and the empty-gateway path resets
	 * it to false.
	 */
	boolean unboundRouter;
	private View boundView;
	private View unboundView;
	private TextView titleView;
	String ip;
	private boolean isR1d;
	private String name;
	/**
	 * Comes from the intent (default 0) or from a hunted router; only the value 1 makes the cable
	 * image visible.
	 */
	private int netMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_guide_activity);

		fromMenu = getIntent().getBooleanExtra("key_is_from_menu", false);
		unboundRouter = getIntent().getBooleanExtra("key_is_unbound_router", false);
		isR1d = getIntent().getBooleanExtra("key_is_r1d", false);
		ip = getIntent().getStringExtra("key_ip");
		name = getIntent().getStringExtra("key_name");
		netMode = getIntent().getIntExtra("key_net_mode", 0);

		boundView = findViewById(R.id.bound_view);
		unboundView = findViewById(R.id.unbound_view);
		titleView = (TextView) findViewById(R.id.title);
		if (unboundRouter) {
			showBoundView();
		} else {
			showUnboundView();
		}

		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unboundRouter) {
					// Without key_ip the Wi-Fi gateway address is used. If that is also empty, the
					// screen drops to the unbound panel and reports failure instead of opening the
					// confirm screen with no address.
					if (TextUtils.isEmpty(ip)) {
						ip = WifiUtils.getGatewayIp(BindGuideActivity.this);
					}
					if (TextUtils.isEmpty(ip)) {
						unboundRouter = false;
						showUnboundView();
						Toast.makeText(BindGuideActivity.this, R.string.relay_connected_failed, Toast.LENGTH_SHORT).show();
					} else {
						goToBindConfirm();
					}
				} else {
					// 初始化当前连接的路由器
					initRouter();
				}
			}
		});

		progressDialog = new XQProgressDialog(this);
		progressDialog.setCancelable(false);
	}

	private void showBoundView() {
		boundView.setVisibility(View.VISIBLE);
		unboundView.setVisibility(View.GONE);
		titleView.setText(R.string.bind_guide_bound_next_step);
		// The name falls back to the current SSID and then to a fixed default. The result is
		// stored, so goToBindConfirm sends the same name.
		if (TextUtils.isEmpty(name)) {
			name = WifiUtils.getSsid(BindGuideActivity.this);
			if (TextUtils.isEmpty(name)) {
				name = "Xiaomi";
			}
		}
		((TextView) boundView.findViewById(R.id.router_name)).setText(name);
		if (isR1d) {
			((ImageView) boundView.findViewById(R.id.router_bg)).setImageResource(R.drawable.bind_guide_img_block);
		} else {
			((ImageView) boundView.findViewById(R.id.router_bg)).setImageResource(R.drawable.bind_guide_img_router);
		}
		if (netMode == 1) {
			boundView.findViewById(R.id.router_cable).setVisibility(View.VISIBLE);
		} else {
			boundView.findViewById(R.id.router_cable).setVisibility(View.GONE);
		}
	}

	final void showUnboundView() {
		boundView.setVisibility(View.GONE);
		unboundView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.bind_guide_unbound_next_step);
		loadUserNick((TextView) unboundView.findViewById(R.id.description));
	}

	private void loadUserNick(final TextView view) {
		// The placeholder is set at once with an empty nickname, so the panel is never blank; the
		// network reply replaces it only when a nickname is found.
		view.setText(getString(fromMenu ? R.string.bind_guide_unbound : R.string.bind_guide_relay_unbound, ""));
		final String userId = XMRouterApplication.routerManager.getUserId();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// The user id from routerManager is formatted into the usersCard query. Failures are
		// ignored and leave the placeholder.
		httpClient.get(String.format(RouterConstants.getAccountBaseUrl() + "/pass/usersCard?ids=%s", userId),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
							// Only the first list entry is read: miliaoNick wins and aliasNick is
							// the fallback. A missing data or list key, or an empty list, throws
							// and is caught below, keeping the placeholder.
							String nick = jsonArray.getJSONObject(0).optString("miliaoNick");
							if (TextUtils.isEmpty(nick)) {
								nick = jsonArray.getJSONObject(0).optString("aliasNick");
							}
							if (!TextUtils.isEmpty(nick)) {
								view.setText(getString(fromMenu ? R.string.bind_guide_unbound : R.string.bind_guide_relay_unbound, nick));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	final void initRouter() {
		progressDialog.setMessageText(getString(R.string.view_router_state_loading));
		progressDialog.show();
		XMRouterApplication.routerManager.fetchRouterInitInfo(false, new AsyncResponseHandler<RouterApi.RouterInitInfo>() {

			@Override
			public void onSuccess(RouterApi.RouterInitInfo routerInitInfo) {
				handleInitInfo(routerInitInfo);
			}

			public void handleInitInfo(RouterApi.RouterInitInfo routerInitInfo) {
				// Only deviceType 1 with connectType 0 goes straight to the confirm screen, with
				// no ip or name extras. Every other case, and any fetch failure, moves on to
				// huntRouters while the dialog is still showing.
				if (routerInitInfo.deviceType == 1 && routerInitInfo.connectType == 0) {
					if (BindGuideActivity.this.progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					startActivityForResult(new Intent(BindGuideActivity.this, BindConfirmActivity.class), 105);
				} else {
					huntRouters();
				}
			}

			@Override
			public void onFailure(RouterError error) {
				huntRouters();
			}
		});
	}

	final void huntRouters() {
		XMRouterApplication.relayRouterHunter.hunt(new Handler(), new RelayRouterHunter$OnHuntListener() {
			@Override
			public void onHuntResult(boolean result, final List<RelayRouterHunter$RouterIDs> neighbourRouterIDs) {
				if (result) {
					// Each hunted router adds a pair of its id and routerId to the list passed to
					// fetchRemoteFlags.
					ArrayList<Pair<String, String>> mappings = new ArrayList<Pair<String, String>>();
					for (RelayRouterHunter$RouterIDs routerIDs : neighbourRouterIDs) {
						mappings.add(Pair.create(routerIDs.id, routerIDs.routerId));
					}
					XMRouterApplication.routerManager.fetchRemoteFlags(mappings, new AsyncResponseHandler<Map<String, Boolean>>() {
						@Override
						public void onSuccess(Map<String, Boolean> mapping) {
							handleHuntResults(mapping);
						}

						public void handleHuntResults(Map<String, Boolean> mapping) {
							String fid = null;
							// Takes the first id, in the map's iteration order, whose flag is
							// false; for example {a=true, b=false} picks b. If every flag is true
							// or the map is empty, fid stays null and the hunt fails.
							for (Map.Entry<String, Boolean> entry : mapping.entrySet()) {
								if (!entry.getValue()) {
									fid = entry.getKey();
									break;
								}
							}
							if (!TextUtils.isEmpty(fid)) {
								RelayRouterHunter$RouterIDs foundTarget = null;
								// The chosen id is matched back to the hunted list without regard
								// to case, to recover its ip, name, mode and netMode. A match that
								// has no ip counts as a failure.
								for (RelayRouterHunter$RouterIDs routerIDs : neighbourRouterIDs) {
									if (fid.equalsIgnoreCase(routerIDs.id)) {
										foundTarget = routerIDs;
										break;
									}
								}
								if (foundTarget != null && !TextUtils.isEmpty(foundTarget.ip)) {
									applyHuntedRouter(foundTarget);
								} else {
									showHuntFailure();
								}
							} else {
								showHuntFailure();
							}
						}

						@Override
						public void onFailure(RouterError error) {
							showHuntFailure();
						}
					});
				} else {
					showHuntFailure();
				}
			}
		});
	}

	/**
	 * Common end of every failed hunt path. It hides the dialog only if it is showing and leaves
	 * the current panel unchanged.
	 */
	final void showHuntFailure() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(BindGuideActivity.this, R.string.relay_connected_failed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every router field is overwritten before showBoundView because that method reads them. A
	 * mode of R1D, in any letter case, selects the block image.
	 */
	private void applyHuntedRouter(RelayRouterHunter$RouterIDs foundTarget) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		unboundRouter = true;
		isR1d = foundTarget.mode.equalsIgnoreCase("R1D");
		ip = foundTarget.ip;
		name = foundTarget.name;
		netMode = foundTarget.netMode;
		showBoundView();
	}

	final void goToBindConfirm() {
		Intent intent = new Intent(BindGuideActivity.this, BindConfirmActivity.class);
		intent.putExtra("key_ip", ip);
		intent.putExtra("key_name", name);
		// Request code 105 is the one onActivityResult forwards.
		startActivityForResult(intent, 105);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirm screen's result code is passed to this screen's caller. finish runs for any
		// request code, so returning from any activity started here closes the guide.
		if (requestCode == 105) {
			setResult(resultCode);
		}
		finish();
	}
}
