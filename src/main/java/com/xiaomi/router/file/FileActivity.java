/*
 * Hosts a single FileFragmentV3 under its class-name tag and gives fragments an edit action bar
 * controller, built from the bound top bar and bottom menu, through getEditor(). A back press
 * first lets the fragment leave its selection mode.
 */
package com.xiaomi.router.file;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.EditorProvider;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.LazyPermissionFragment;

public class FileActivity extends BaseFragmentActivity implements EditorProvider {

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mCommonEditActionBar;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mCommonEditActionMenu;
    public ActionBarEditController editActionBar;

    private LazyPermissionFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_layout);
        ButterKnife.bind(this);
        editActionBar = new ActionBarEditController(mCommonEditActionBar, mCommonEditActionMenu);
        StatusBarUtil.applyStatusBar(this, mCommonEditActionBar);
        // On recreation the framework restores the fragment, so it is looked up by tag rather than
        // added again, which would stack a second copy.
        contentFragment = (LazyPermissionFragment) getSupportFragmentManager().findFragmentByTag(FileFragmentV3.class.getName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null && contentFragment != null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // A restored fragment is handed the current launch extras through onLazyLoad
                // instead of new arguments.
                contentFragment.onLazyLoad(getIntent().getExtras());
            }
            fragmentTransaction.show(contentFragment);
        } else {
            contentFragment = new FileFragmentV3();
            if (getIntent() != null && getIntent().getExtras() != null) {
                // On first creation the launch extras become the new fragment's arguments.
                contentFragment.setArguments(getIntent().getExtras());
            }
            fragmentTransaction.add(R.id.setting_layout, contentFragment, FileFragmentV3.class.getName());
        }
        // The commit goes through even if state was already saved, and such a change can be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public ActionBarEditController getEditor() {
        return editActionBar;
    }

    @Override
    public void onBackPressed() {
        // In BaseMediaFragment, shouldRefreshOnResume() returns true when a selection mode was
        // just left, so that back press only closes the selection.
        if (contentFragment != null && contentFragment.shouldRefreshOnResume()) {
            return;
        }
        super.onBackPressed();
    }
}
