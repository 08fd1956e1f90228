/*
 * Shows a screen for choosing one URL filter mode for a single device, named by the MAC address in
 * the intent; with no address the screen closes at once. onCreate binds the three option rows,
 * maps each row to its mode string and checks the row that matches the status ParentControlManager
 * holds. Tapping an unchecked row checks it at once, remembers the row it replaced, and sends the
 * new mode through setUrlFilter while a modal progress dialog is shown. If the request fails, the
 * old check comes back. If black or white is chosen and that list is empty, the list editor opens.
 * The more buttons on the black and white rows open that editor directly.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentControlFilterSelectActivity extends BaseActivity {
	public static final String EXTRA_MAC = "mac";
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.filter_none)
	TitleDescriptionCheckerAndMore mNone;
	@BindView(R.id.filter_black)
	TitleDescriptionCheckerAndMore mBlack;
	@BindView(R.id.filter_white)
	TitleDescriptionCheckerAndMore mWhite;
	private String macAddress;
	private Map<TitleDescriptionCheckerAndMore, String> modeByView;
	private CombinedProgressDialog progressDialog;
	private TitleDescriptionCheckerAndMore previousSelection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_control_filter_select_activity);
		ButterKnife.bind(this);
		mTitleBar.setTitle(getString(R.string.client_device_access_control_title)).showReturnButton();
		macAddress = getIntent().getStringExtra(EXTRA_MAC);
		if (TextUtils.isEmpty(macAddress)) {
			finish();
			return;
		}
		// These listeners read modeByView only when clicked, so they can be set before the map is
		// built below.
		mBlack.getMoreButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilterSettings(modeByView.get(mBlack));
			}
		});
		mWhite.getMoreButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilterSettings(modeByView.get(mWhite));
			}
		});
		// Each option row selects one URL filter mode
		modeByView = new HashMap<TitleDescriptionCheckerAndMore, String>() {
			private static final long serialVersionUID = -696202839309595098L;

			{
				// The keys are the bound views themselves, so the map must be filled after
				// ButterKnife.bind.
				put(mNone, "none");
				put(mBlack, "black");
				put(mWhite, "white");
			}
		};
		// This runs last because loadCurrentStatus walks modeByView.
		loadCurrentStatus();
	}

	@OnClick({R.id.filter_none})
	void onAllow() {
		selectMode(mNone);
	}

	@OnClick({R.id.filter_black})
	void onForbid() {
		selectMode(mBlack);
	}

	@OnClick({R.id.filter_white})
	void onTimer() {
		selectMode(mWhite);
	}

	private void loadCurrentStatus() {
		SystemResponseData.ParentControlStatus status = ParentControlManager.getInstance().getStatus(macAddress);
		// With no status or no urlFilter, every row keeps the state the layout gave it.
		if (status == null || status.urlFilter == null) {
			return;
		}
		for (Map.Entry<TitleDescriptionCheckerAndMore, String> candidate : modeByView.entrySet()) {
			// The comparison ignores case, so a mode of "BLACK" checks the black row. A mode that
			// matches none of the three leaves every row unchecked.
			candidate.getKey().setChecked(candidate.getValue().equalsIgnoreCase(status.urlFilter.mode));
		}
	}

	private void selectMode(TitleDescriptionCheckerAndMore buttonToSelected) {
		// Tapping the row that is already checked does nothing, so no request is sent.
		if (buttonToSelected.isChecked()) {
			return;
		}
		// This is reset so that a row from an earlier tap is not restored. If no row was checked,
		// onError later unchecks all of them.
		previousSelection = null;
		for (TitleDescriptionCheckerAndMore candidate : modeByView.keySet()) {
			if (candidate != buttonToSelected && candidate.isChecked()) {
				previousSelection = candidate;
				candidate.setChecked(false);
				// Only one row is checked at a time, so the first checked row found is the one to
				// restore on failure.
				break;
			}
		}
		// The row is checked before the request finishes. onError checks the previously checked
		// row again to put the rows back.
		buttonToSelected.setChecked(true);
		applyMode(modeByView.get(buttonToSelected));
	}

	private void applyMode(final String mode) {
		// The dialog is created on first use and reused after that. It cannot be cancelled, so the
		// user waits for onSuccess or onError.
		if (progressDialog == null) {
			progressDialog = new CombinedProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage((CharSequence) getString(R.string.common_operating));
		progressDialog.show();
		ParentControlManager.getInstance().setUrlFilter(macAddress, mode, new ParentControlManager.ParentControlCallback() {
			@Override
			public void onSuccess() {
				progressDialog.dismiss();
				// Open the list editor while the chosen list is still empty
				if ("black".equalsIgnoreCase(mode)) {
					List<String> urlByDevice = ParentControlManager.getInstance().getBlackList(macAddress);
					// A null list counts as empty. For example, choosing black for a device with
					// no black-list entries opens the editor right away.
					if (urlByDevice == null || urlByDevice.isEmpty()) {
						openFilterSettings("black");
					}
				} else if ("white".equalsIgnoreCase(mode)) {
					List<String> urlByDevice = ParentControlManager.getInstance().getWhiteList(macAddress);
					if (urlByDevice == null || urlByDevice.isEmpty()) {
						openFilterSettings("white");
					}
				}
			}

			@Override
			public void onError(RouterError error) {
				progressDialog.dismiss();
				// Example: if switching from none to white fails, none is checked again and white
				// is unchecked.
				for (TitleDescriptionCheckerAndMore candidate : modeByView.keySet()) {
					candidate.setChecked(candidate == previousSelection);
				}
				UiHelper.showErrorToast(error);
			}
		});
	}

	private void openFilterSettings(String mode) {
		// Only the two list modes have an editor. "none" and a null mode return without starting
		// anything.
		if (!"black".equalsIgnoreCase(mode) && !"white".equals(mode)) {
			return;
		}
		Intent intent = new Intent(this, ParentControlFilterSettingActivity.class);
		intent.putExtra("mac", macAddress);
		intent.putExtra("mode", mode);
		startActivity(intent);
	}
}
