/*
 * Shows a two-tab screen of in-progress and completed transfers, with one fragment per tab and an
 * edit-mode action bar that the fragments share through getActionBarEdit. onCreate must bind the
 * views before it builds the ActionBarEditController, because the controller takes the bound top
 * and bottom bars. A boolean extra set by createIntent decides whether the completed tab opens
 * first. The back key is passed on only when the visible fragment allows it.
 */
package com.xiaomi.router.file.transfermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.main.BaseFragmentActivity;

public class TransferListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String EXTRA_COMPLETE_TAB = "complete_tab";

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mActionBarTop;
    ActionBarEditController actionBarEdit;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mActionBottomMenu;

    private FragmentTabHost tabHost;

    /**
     * Passing true opens the screen on the completed tab; false, or a missing extra, keeps the
     * first tab.
     */
    public static Intent createIntent(Context context, boolean completeTab) {
        Intent intent = new Intent(context, TransferListActivity.class);
        intent.putExtra(EXTRA_COMPLETE_TAB, completeTab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_activity_transfer_list);
        ButterKnife.bind(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The tab host must be set up with the fragment manager and content container before any
        // tab is added.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // FragmentTabHost uses the tab tags "transferring" and "transferred" as fragment tags,
        // which onBackPressed relies on to find the visible fragment.
        tabHost.addTab(tabHost.newTabSpec("transferring").setIndicator(createTabView(0)),
                TransferringFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("transferred").setIndicator(createTabView(1)),
                TransferDeleteFragment.class, null);
        // Built after ButterKnife.bind, so both bars are already assigned here.
        actionBarEdit = new ActionBarEditController(mActionBarTop, mActionBottomMenu);

        boolean isComplete = getIntent().getBooleanExtra(EXTRA_COMPLETE_TAB, false);
        if (isComplete) {
            // Index 1 is the completed tab, the second one added above.
            tabHost.setCurrentTab(1);
        }
    }

    public ActionBarEditController getActionBarEdit() {
        return actionBarEdit;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Position 0 gets the left background and the transferring label; any other position gets the
     * right background and the completed label.
     */
    private View createTabView(int position) {
        TextView tabIndicator = (TextView) LayoutInflater.from(this).inflate(R.layout.file_tab_title_item, tabHost.getTabWidget(), false);
        if (position == 0) {
            tabIndicator.setBackgroundResource(R.drawable.title_bar_title_bg_left);
            tabIndicator.setText(R.string.file_tab_transferring);
        } else {
            tabIndicator.setBackgroundResource(R.drawable.title_bar_title_bg_right);
            tabIndicator.setText(R.string.file_tab_completed);
        }
        return tabIndicator;
    }

    @Override
    public void onBackPressed() {
        // Looks up the fragment by the current tab tag; while it reports that it should refresh on
        // resume, the back press is consumed and nothing happens.
        TransferListFragment currentFragment = (TransferListFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (!currentFragment.shouldRefreshOnResume()) {
            super.onBackPressed();
        }
    }
}
