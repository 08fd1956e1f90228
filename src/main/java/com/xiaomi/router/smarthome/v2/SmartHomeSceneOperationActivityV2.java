/*
 * Shows one smart home scene from the shared ScenceManager list and lets the user run, stop,
 * enable or disable, rename, edit and delete it. onCreate and onResume look up the scene by the
 * intent's id and finish if none matches. The first window focus change asks the router whether
 * the scene is running. Router requests go through XMRouterApplication.routerApi, with small
 * handler classes that write back into this activity's fields, chiefly processing, and redraw
 * through updateViewState. Scene ids 100 and 101 get a reduced screen: no menu, no start
 * condition, all actions treated as online, and a toggle that cannot be switched.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Launch.LAUNCH_TYPE;
import com.xiaomi.router.api.ScenceManager;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.ftue.FtueManager;
import com.xiaomi.router.smarthome.SmartHomeSceneTimerActivity;

import java.util.Arrays;

public class SmartHomeSceneOperationActivityV2 extends BaseActivity implements ClientRemarkInputView.RenameInterface {

	private static final Uri LAUNCHER_FAVORITES_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
	private static final String[] LAUNCHER_PROJECTION = new String[]{
			"_id", "title", "iconResource"
	};

	@InjectView(R.id.smart_home_module_return_more_btn)
	ImageView mModuleA4ReturnMoreBtn;
	@InjectView(R.id.smart_home_module_return_more_title)
	TextView mModuleA4ReturnMoreTitle;
	@InjectView(R.id.smart_home_module_return_more_more_btn)
	ImageView mModuleA4ReturnMoreMoreBtn;
	@InjectView(R.id.smart_home_scene_create_edit_action)
	ImageView mClickAction;
	@InjectView(R.id.smart_home_scene_enable)
	ImageView mSceneEnable;
	@InjectView(R.id.smart_home_scene_stop)
	TextView mStopScene;
	@InjectView(R.id.smart_home_scene_processing_content)
	LinearLayout mSceneProcessingContent;
	@InjectView(R.id.list)
	ListView mListView;
	@InjectView(R.id.smart_home_c1_scene_status_content)
	LinearLayout mSceneStatusContent;
	@InjectView(R.id.smart_home_c1_start_condition)
	TextView mStartCondition;
	@InjectView(R.id.smart_home_c1_start_condition_title)
	TextView mStartConditionTitle;
	String[] moreMenuItems;
	BaseAdapter actionsAdapter;

	int sceneId;
	RouterApi.SmartHomeScene scene;

	Context context;
	/**
	 * Created in onCreate on the main thread, so runnables that the start handler posts here run
	 * on the UI thread.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_home_scene_operation_new);
		ButterKnife.inject(this);
		context = this;
		handler = new Handler();
		sceneId = getIntent().getIntExtra("extra_scene_id", 0);

		for (RouterApi.SmartHomeScene item : ScenceManager.getInstance().getScenes()) {
			if (item.id == sceneId) {
				scene = item;
				break;
			}
		}
		if (scene == null) {
			finish();
		} else {
			WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = manager.getConnectionInfo();
			if (wifiInfo != null) {
				String macAddr = wifiInfo.getMacAddress();
				if (!TextUtils.isEmpty(macAddr)) {
					wifiMacAddress = macAddr.toUpperCase();
				}
			}
			// Scenes 100 and 101 get no more button, so they cannot be renamed, edited or deleted
			// from this screen.
			if (sceneId == 100 || sceneId == 101) {
				mModuleA4ReturnMoreMoreBtn.setVisibility(View.GONE);
			}
			initItemEnabled();
			mModuleA4ReturnMoreTitle.setText(scene.name);
			// The order here fixes the indices 0, 1 and 2 that the menu listener switches on.
			moreMenuItems = new String[]{
					getString(R.string.smart_home_menu_rename_room),
					getString(R.string.smart_home_edit_menu),
					getString(R.string.smart_home_delete_menu)
			};
			actionsAdapter = new SmartHomeSceneOperationActivityV2$ActionsAdapter(this);
			updateStartCondition();
			mListView.setAdapter(actionsAdapter);
			mListView.setEnabled(false);
			setupStopSceneLink();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Appends the stop text to mStopScene as one blue link that covers the whole string.
	 * LinkMovementMethod is required, or the TextView would not pass taps on to the ClickableSpan.
	 * Each call appends one more link.
	 */
	void setupStopSceneLink() {
		SpannableString stop = new SpannableString(getResources().getString(R.string.smart_home_scene_stop_text));
		ClickableSpan clickableSpan = new SmartHomeSceneOperationActivityV2$1(this);

		int stopTextColor = Color.rgb(89, 178, 231);
		stop.setSpan(clickableSpan, 0, stop.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stop.setSpan(new ForegroundColorSpan(stopTextColor), 0, stop.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mStopScene.append(stop);
		mStopScene.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Hides the start condition and its title for scenes 100 and 101; nothing here makes them
	 * visible again.
	 */
	void updateStartCondition() {
		if (sceneId == 100 || sceneId == 101) {
			mStartCondition.setVisibility(View.GONE);
			mStartConditionTitle.setVisibility(View.GONE);
		} else {
			mStartCondition.setText(SmartHomeSceneUtility.getSceneTitle(this, scene));
		}
	}

	/**
	 * Rebuilds itemEnabled with one entry for each scene action. An entry is true when
	 * SmartHomeSceneUtility reports the action's device online, and every entry is true for scenes
	 * 100 and 101. For example, three actions where only the second is online give false, true,
	 * false.
	 */
	void initItemEnabled() {
		itemEnabled = new boolean[scene.items.size()];
		Arrays.fill(itemEnabled, false);
		for (int i = 0; i < scene.items.size(); i++) {
			if (SmartHomeSceneUtility.getSceneItemInfo(scene.items.get(i)).online || sceneId == 100 || sceneId == 101) {
				itemEnabled[i] = true;
			}
		}
	}

	@OnClick(R.id.smart_home_module_return_more_more_btn)
	public void more() {
		new MLAlertDialog.Builder(context)
				.setItems(moreMenuItems, new SmartHomeSceneOperationActivityV2$2(this)).show();
	}

	int countDisabledItems() {
		int count = 0;
		for (boolean item : itemEnabled) {
			if (!item) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Starts the scene unless every action is offline. With four actions and one offline, the
	 * count is 1: a partial-offline toast shows and the request is still sent. A scene with no
	 * actions gives 0 == 0, so it shows the all-offline toast and never starts.
	 */
	@OnClick(R.id.smart_home_scene_create_edit_action)
	public void clickAction() {
		int disabledIndexCount = countDisabledItems();
		if (disabledIndexCount == scene.items.size()) {
			Toast.makeText(context, context.getString(R.string.action_problem_device_go_offline),
					Toast.LENGTH_SHORT).show();
		} else {
			if (disabledIndexCount > 0) {
				Toast.makeText(context, context.getString(R.string.action_problem_partial_device_go_offline),
						Toast.LENGTH_SHORT).show();
			}
			// Stays disabled until the start handler's failure branch or its delayed runnable
			// enables it again.
			mClickAction.setEnabled(false);
			XMRouterApplication.routerApi.startScene(sceneId, new SmartHomeSceneOperationActivityV2$3(this));
		}
	}

	/**
	 * Only a non-null launch with a type other than CLICK reacts. The enabled flag of the timer,
	 * go-home or leave-home launch is flipped on the scene object first. The whole scene is then
	 * sent through updateScene under a progress dialog.
	 */
	@OnClick(R.id.smart_home_scene_enable)
	public void changeSceneEnableStatus() {
		if (scene.launch != null && scene.launch.type != LAUNCH_TYPE.CLICK) {
			if (scene.launch.type == LAUNCH_TYPE.TIMER) {
				scene.launch.timer.enabled = !scene.launch.timer.enabled;
			} else if (scene.launch.type == LAUNCH_TYPE.GO_HOME) {
				scene.launch.goHome.enabled = !scene.launch.goHome.enabled;
			} else if (scene.launch.type == LAUNCH_TYPE.LEAVE_HOME) {
				scene.launch.leaveHome.enabled = !scene.launch.leaveHome.enabled;
			}
			XQProgressDialog dialog = XQProgressDialog.showProgress(context, null,
					getString(R.string.smart_home_scene_enable_set_progress), true, false);
			XMRouterApplication.routerApi.updateScene(scene, new SmartHomeSceneOperationActivityV2$4(this, dialog));
		}
	}

	@OnClick(R.id.smart_home_module_return_more_btn)
	public void close() {
		finish();
	}

	/**
	 * The body runs once per activity instance, guarded by ftueShown. It attaches the first-use
	 * hints to the run controls and hides the status panel. refreshSceneStatus shows the panel
	 * again when the answer arrives, or at once for scenes 100 and 101.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!ftueShown) {
			FtueManager.canShow(this, "smart_home_run");
			FtueManager.attachImage("smart_home_run_2", findViewById(R.id.smart_home_scene_run_sec_container));
			FtueManager.attachImage("smart_home_run_1", mClickAction);
			ftueShown = true;
			mSceneStatusContent.setVisibility(View.GONE);
			refreshSceneStatus();
		}
	}

	/**
	 * Looks up the scene again by sceneId, because the ScenceManager list may have changed while
	 * another screen was in front, and finishes if the scene is gone. It rebuilds itemEnabled
	 * before the adapter is set again, so the rows match the current actions.
	 */
	@Override
	public void onResume() {
		super.onResume();
		scene = null;
		for (RouterApi.SmartHomeScene item : ScenceManager.getInstance().getScenes()) {
			if (item.id == sceneId) {
				scene = item;
				break;
			}
		}
		if (scene == null) {
			finish();
			return;
		}
		initItemEnabled();
		updateStartCondition();
		updateViewState();
		mListView.setAdapter(actionsAdapter);
	}

	/**
	 * For ordinary scenes, this asks the router whether the scene is running and lets the status
	 * handler update the view. Scenes 100 and 101 skip the request. The status panel and a
	 * selected toggle show at once, the run control hides, and the toggle's listener is replaced
	 * with one that only shows a toast.
	 */
	void refreshSceneStatus() {
		if (sceneId != 100 && sceneId != 101) {
			XMRouterApplication.routerApi.isSceneProcessing(sceneId, new SmartHomeSceneOperationActivityV2$6(this));
		} else {
			mSceneStatusContent.setVisibility(View.VISIBLE);
			mClickAction.setVisibility(View.GONE);
			mSceneEnable.setVisibility(View.VISIBLE);
			mSceneEnable.setSelected(true);
			mSceneEnable.setOnClickListener(new SmartHomeSceneOperationActivityV2$5(this));
		}
	}

	/**
	 * Estimates the run length in units that postDelayed reads as milliseconds. beginTime is each
	 * action's start and is advanced by the action's delay. endTime is the latest start plus
	 * duration of any remote, WAN forbidden, WiFi down or shutdown action, and the larger of the
	 * two is returned. Example: a remote action with duration 3000 and delay 1000, then a WiFi
	 * down action with duration 2000 and delay 500. endTime becomes 3000; then 1000 + 2000 = 3000
	 * leaves it unchanged; beginTime ends at 1500, so 3000 is returned.
	 */
	public long estimateProcessingTime() {
		long beginTime = 0;
		long endTime = 0;
		for (RouterApi.SmartHomeSceneItem item : scene.items) {

			if (item.type.equalsIgnoreCase("remote")) {
				if (beginTime + item.payload.duration > endTime) {
					endTime = beginTime + item.payload.duration;
				}
			} else if (item.type.equalsIgnoreCase("normal_wan_forbidden")) {
				// The extra is cast according to the type, so a "normal_wan_forbidden" item
				// must carry SHSceneItemExtraWanForbidden.
				if (beginTime + ((RouterApi.SHSceneItemExtraWanForbidden) item.extra).duration > endTime) {
					endTime = beginTime + ((RouterApi.SHSceneItemExtraWanForbidden) item.extra).duration;
				}
			} else if (item.type.equalsIgnoreCase("normal_wifi_down") || item.type.equalsIgnoreCase("normal_shutdown")) {
				if (beginTime + ((RouterApi.SHSceneItemExtraWifiDown) item.extra).duration > endTime) {
					endTime = beginTime + ((RouterApi.SHSceneItemExtraWifiDown) item.extra).duration;
				}
			} else {

				if (item.type.equalsIgnoreCase("remote")) {
					if (((RouterApi.SHSceneItemPayloadRemoteModule) item.payload).duration > 0
							&& beginTime + ((RouterApi.SHSceneItemPayloadRemoteModule) item.payload).duration > endTime) {
						endTime = beginTime + ((RouterApi.SHSceneItemPayloadRemoteModule) item.payload).duration;
					}
				}
			}
			// The delay is added after the action is checked, so an action's own delay pushes back
			// only the actions that follow it.
			beginTime += item.delay;
		}
		if (endTime > beginTime) {
			return endTime;
		} else {
			return beginTime;
		}
	}

	/**
	 * Redraws from processing and the launch settings. The run animation starts only when the
	 * panel goes from hidden to visible, so repeated calls while running do not restart it.
	 */
	void updateViewState() {
		if (processing) {
			if (mSceneProcessingContent.getVisibility() != View.VISIBLE) {
				mSceneProcessingContent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.smart_home_scene_run_processing));
			}
			mSceneProcessingContent.setVisibility(View.VISIBLE);
		} else {
			mSceneProcessingContent.setVisibility(View.GONE);
		}

		// A non-click launch shows the toggle, selected when the flag of its launch type is on. A
		// click or null launch shows the run control, disabled while processing.
		if (scene.launch != null && scene.launch.type != LAUNCH_TYPE.CLICK) {
			mClickAction.setVisibility(View.GONE);
			mSceneEnable.setVisibility(View.VISIBLE);
			if ((scene.launch.type == LAUNCH_TYPE.TIMER && scene.launch.timer.enabled)
					|| (scene.launch.type == LAUNCH_TYPE.GO_HOME && scene.launch.goHome.enabled)
					|| (scene.launch.type == LAUNCH_TYPE.LEAVE_HOME && scene.launch.leaveHome.enabled)) {
				mSceneEnable.setSelected(true);
			} else {
				mSceneEnable.setSelected(false);
			}
		} else {
			mClickAction.setVisibility(View.VISIBLE);
			mSceneEnable.setVisibility(View.GONE);
			if (processing) {
				mClickAction.setEnabled(false);
			} else {
				mClickAction.setEnabled(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SmartHomeSceneTimerActivity.class.hashCode()) {
			updateViewState();
		}
	}

	/**
	 * Called by the rename input view with the new name. The name is written into the scene before
	 * the request, so updateScene sends it. oldName is kept so the rename handler can restore it
	 * on failure. The progress dialog cannot be cancelled.
	 */
	@Override
	public void onRename(String name) {
		XQProgressDialog pd = new XQProgressDialog(context);
		pd.setMessage(context.getString(R.string.smarthome_renaming));
		pd.setCancelable(false);
		pd.show();
		String oldName = scene.name;
		scene.name = name;
		XMRouterApplication.routerApi.updateScene(scene, new SmartHomeSceneOperationActivityV2$7(this, pd, oldName));
	}

	final void showRenameDialog() {
		String currentName = TextUtils.isEmpty(scene.name) ? "" : scene.name;
		final ClientRemarkInputView view = (ClientRemarkInputView) getLayoutInflater().inflate(
				R.layout.client_remark_input_view, null);
		view.init(this, (new MLAlertDialog.Builder(context))
				.setTitle(R.string.smarthome_rename_room)
				.setView(view).setAutoDismiss(false)
				.setPositiveButton(R.string.common_rename, new SmartHomeSceneOperationActivityV2$9(this, view))
				.setNegativeButton(R.string.common_cancel, new SmartHomeSceneOperationActivityV2$8(this))
				.show(), currentName);
	}

	boolean ftueShown = false;


	/**
	 * True while the scene is taken to be running. The start handler sets it for runs over 500 ms
	 * and the status handler sets it for status 1. The delayed runnable and the stop handler clear
	 * it. updateViewState reads it.
	 */
	boolean processing = false;
	String wifiMacAddress = "";
	RouterApi.ClientDevice clientDevice = null;
	boolean[] itemEnabled;
}
