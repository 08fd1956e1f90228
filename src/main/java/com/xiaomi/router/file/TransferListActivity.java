/*
 * A two-tab screen with in-progress and completed transfer fragments. It also owns one
 * ActionBarEditor, built from the injected action bar views and exposed to the fragments through a
 * getter. Back presses go first to the fragment in the current tab.
 */
package com.xiaomi.router.file;

import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.main.BaseFragmentActivity;

public class TransferListActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    private FragmentTabHost tabHost;

    ActionBarEditTop actionBarTop;
    ActionBarEditBottomMenu actionBottomMenu;
    ActionBarEditor actionBarEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here is required. Views must exist before injection, and injection must run
        // before the ActionBarEditor at the end reads actionBarTop and actionBottomMenu.
        setContentView(R.layout.transfer_activity);
        ButterKnife.inject(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab. The tab contents are placed in real_tabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tabcontent);

        // These tag strings are also the keys onBackPressed uses to find the current fragment, so
        // renaming one breaks that lookup.
        tabHost.addTab(tabHost.newTabSpec("transferring").setIndicator(createTabIndicator(0)),
                InProgressTransferFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("transferred").setIndicator(createTabIndicator(1)),
                CompletedTransferFragment.class, null);
        // The editor is built only at the end of onCreate. Before then, getActionBarEditor returns
        // null.
        this.actionBarEditor = new ActionBarEditor(actionBarTop, actionBottomMenu);
    }


    public ActionBarEditor getActionBarEditor() {
        return this.actionBarEditor;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * Index 0 gets the left-shaped background and the in-progress label. Any other index gets the
     * right-shaped one and the completed label.
     */
    private View createTabIndicator(int index) {
        View tabIndicatorView = LayoutInflater.from(this)
                .inflate(R.layout.settings_tab_indicator, tabHost.getTabWidget(), false);
        if (index == 0) {
            tabIndicatorView.setBackgroundResource(R.drawable.setting_tab_bg_left);
            ((TextView) tabIndicatorView).setText(R.string.transferring);
        } else {
            tabIndicatorView.setBackgroundResource(R.drawable.setting_tab_bg_right);
            ((TextView) tabIndicatorView).setText(R.string.transferred);
        }
        return tabIndicatorView;
    }

    @Override
    public void onBackPressed() {
        // The current tab's fragment is found by tag and cast to BaseTransferFragment. The default
        // back behavior runs only when that fragment's handleBackPressed returns false.
        if (!((BaseTransferFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())).handleBackPressed())
            super.onBackPressed();
    }
}
