/*
 * Hosts a guest Wi-Fi settings fragment chosen by the Intent's KEY_MODE, and guards its edits with
 * save and discard prompts. onCreate creates the fragment via BaseSettingFragment.create and sets
 * up the title bar, either for rent mode or for the normal layout with a save button. It then adds
 * the fragment to the container. The save button and back navigation both call the fragment's
 * readInput first, so hasChanges sees the current input. Saving always passes through a
 * confirmation dialog that ends in the fragment's saveChanges.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseFragmentActivity;

public class GuestWiFiSettingActivityV2 extends BaseFragmentActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.guest_wifi_setting_activity_v2_layout)
    ViewGroup mLayout;
    @BindView(R.id.container)
    ViewGroup mFragmentLayout;

    /**
     * Assigned in onCreate. The later handlers assume it is non-null, which holds because onCreate
     * returns early when creation fails.
     */
    private BaseSettingFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_setting_activity_v2);
        ButterKnife.bind(this);

        // The whole extras bundle is passed along so the fragment can read its own keys.
        settingsFragment = BaseSettingFragment.create(getIntent().getStringExtra(GuestWiFiConstants.KEY_MODE),
                getIntent().getExtras());
        // An unknown mode yields no fragment, so the activity closes before wiring any listener or
        // adding a fragment.
        if (settingsFragment == null) {
            finish();
            return;
        }

        // Rent mode gets a plain title and the default return button, with no save button. The
        // background and the container padding are also removed.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(GuestWiFiConstants.KEY_FOR_RENT, false)) {
            mTitleBar.setTitle(getString(R.string.common_set))
                    .showReturnButton();

            mLayout.setBackgroundDrawable(null);
            mFragmentLayout.setPadding(0, 0, 0, 0);
        } else {
            mTitleBar.setTitle(getString(R.string.guest_wifi_setting_title))
                    .showButton(getString(R.string.common_menu_save), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order matters: readInput copies the views into the fragment before
                            // validation and the change check. Invalid input stops here and leaves
                            // the screen open.
                            settingsFragment.readInput();
                            if (!settingsFragment.validateInput()) {
                                return;
                            } else if (settingsFragment.hasChanges()) {
                                // When the fragment reports skipsSave, an extra non-cancelable
                                // attention dialog must be accepted before the normal save
                                // confirmation appears.
                                if (settingsFragment.skipsSave()) {
                                    new MLAlertDialog.MLAlertBuilder(GuestWiFiSettingActivityV2.this)
                                            .setMessage(getString(R.string.common_hint))
                                            .setTitle(getString(R.string.setting_wifi_encyption_wpa3_attention))
                                            .setPositiveButton(getString(R.string.common_ok_button), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showSaveDialog();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                } else {
                                    showSaveDialog();
                                }
                            } else {
                                // Nothing changed, so the activity simply closes without saving.
                                finish();
                            }
                        }
                    })
                    .showReturnButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routes the title bar's return button through the same unsaved-change
                            // check as the system back key.
                            onBackPressed();
                        }
                    });
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, settingsFragment)
                .commit();
    }

    /**
     * This is the final confirmation before saving. Only the positive button saves, and the cancel
     * button has no listener attached.
     */
    private void showSaveDialog() {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.guest_wifi_setting_save_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSettings();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Reads the current input first, so edits not yet stored in the fragment count as changes.
        settingsFragment.readInput();
        if (settingsFragment.hasChanges()) {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitleRes(R.string.common_abandon_modification)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            exitWithoutSaving();
                        }
                    }).setNegativeButton(R.string.common_cancel, null)
                    .show();
        } else {
            exitWithoutSaving();
        }
    }

    private void exitWithoutSaving() {
        // Calls the superclass directly, because calling this class's onBackPressed would prompt
        // again.
        super.onBackPressed();
    }

    private void saveSettings() {
        // Saving is left to the fragment; the activity does not finish itself here.
        this.settingsFragment.saveChanges();
    }
}
