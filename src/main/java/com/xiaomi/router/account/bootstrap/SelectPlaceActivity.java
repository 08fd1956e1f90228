/*
 * Lets the user say where the router is placed: office, home, or a custom place typed into a
 * dialog. The place field mirrors which choice is checked, and setPlace is the one path that
 * changes both. onNext copies the chosen item's text into BootstrapConstants.relaySsid and opens
 * CheckWanModeActivity with request 304. BootstrapConstants.isBootstrapRunning is true from
 * onCreate until onDestroy.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.SingleChoiceItem;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectPlaceActivity extends BootstrapActivity {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.bootstrap_select_place_office) SingleChoiceItem mOffice;
    @BindView(R.id.bootstrap_select_place_home) SingleChoiceItem mHome;
    @BindView(R.id.bootstrap_select_place_other) SingleChoiceItem mOther;

    /**
     * Starting at UNKNOWN matters: the setPlace(OFFICE) call in onCreate would be skipped by its
     * equality check if the field already held OFFICE, and no item would be checked.
     */
    private Place place = Place.UNKNOWN;

    private enum  Place {
        OFFICE, HOME, OTHER, UNKNOWN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootstrapConstants.isBootstrapRunning = true;
        AnalyticsUtils.trackEvent(this, "basic_bootstrap_router");
        setContentView(R.layout.bootstrap_select_place_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.bootstrap_title_set_router));
        // With key_no_back true the return button is not shown.
        if (!getIntent().getBooleanExtra("key_no_back", false)) {
            mTitleBar.showReturnButton();
        }
        setPlace(Place.OFFICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BootstrapConstants.isBootstrapRunning = false;
    }

    /**
     * Returns early if the place is unchanged; otherwise exactly one of the three items ends up
     * checked.
     */
    private void setPlace(Place p) {
        if (place == p) return;
        place = p;
        mOffice.setChecked(p == Place.OFFICE);
        mHome.setChecked(p == Place.HOME);
        mOther.setChecked(p == Place.OTHER);
    }

    @OnClick(R.id.bootstrap_select_place_office)
    public void onOffice() {
        setPlace(Place.OFFICE);
    }

    @OnClick(R.id.bootstrap_select_place_home)
    public void onHome() {
        setPlace(Place.HOME);
    }

    @OnClick(R.id.bootstrap_select_place_other)
    public void onOther() {
        // The other item is checked before the dialog opens; the dialog's cancel paths may switch
        // the selection back to office.
        setPlace(Place.OTHER);
        final InputViewInDialog inputView = (InputViewInDialog) getLayoutInflater().inflate(R.layout.common_input_view_in_dialog, null);
        // The dialog starts with the current custom text, and a confirmed entry replaces it on the
        // other item.
        inputView.setContent(null, mOther.getViceText(), new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                mOther.setViceText(input);
            }
        });
        // Custom place text is limited to 24 characters.
        inputView.setMaxInputLength(24);
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.bootstrap_place_select_prompt)
                .setView(inputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button hands confirmation to the input view along with the
                        // dialog.
                        inputView.confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                        // If no custom text has ever been entered, cancelling falls back to
                        // office, so onNext never picks an empty other entry this way.
                        if (TextUtils.isEmpty(mOther.getViceText())) {
                            setPlace(Place.OFFICE);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing with back or outside touch uses the same fallback as the
                        // cancel button.
                        if (TextUtils.isEmpty(mOther.getViceText())) {
                            setPlace(Place.OFFICE);
                        }
                    }
                })
                .show());
    }

    @OnClick(R.id.bootstrap_select_place_button)
    public void onNext() {
        // Office and home use the item's major text, while other uses the user's vice text. For
        // example, choosing other and typing a place name sets relaySsid to that name. Place is
        // never UNKNOWN after onCreate, so one branch always runs.
        if (place == Place.OFFICE) {
            BootstrapConstants.relaySsid = mOffice.getMajorText();
        } else if (place == Place.HOME) {
            BootstrapConstants.relaySsid = mHome.getMajorText();
        } else if (place == Place.OTHER) {
            BootstrapConstants.relaySsid = mOther.getViceText();
        }
        startActivityForResult(new Intent(this, CheckWanModeActivity.class), 304);
    }
}
