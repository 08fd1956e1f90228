/*
 * Deprecated activity that shows ToolsFragment inside the setting layout container and reuses the
 * fragment instance that survives when the activity is recreated.
 */
package com.xiaomi.router.toolbox;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.router.R;
import com.xiaomi.router.main.BaseFragmentActivity;

@Deprecated
public class ToolsActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        // The fragment's class name is used as its tag both here and when it is added, and this is
        // how the restored instance is found.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ToolsFragment.class.getName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager has already restored the fragment, so it is shown
        // rather than added a second time. A fresh start, or a restore where the tag is not found,
        // adds a new one.
        if (savedInstanceState != null && fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.setting_layout, new ToolsFragment(),ToolsFragment.class.getName());
        }
        // This commit does not throw if the activity's state has already been saved; in that case
        // the transaction may be lost.
        transaction.commitAllowingStateLoss();
    }
}
