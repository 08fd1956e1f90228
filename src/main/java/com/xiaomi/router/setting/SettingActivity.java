/*
 * Hosts SettingFragmentV4 in the setting_layout container, tagged with its class name so a
 * restored instance can be found again.
 */
package com.xiaomi.router.setting;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.router.R;
import com.xiaomi.router.main.BaseFragmentActivity;

public class SettingActivity extends BaseFragmentActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_setting_layout);

      Fragment fragment = getSupportFragmentManager()
              .findFragmentByTag(SettingFragmentV4.class.getName());

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // After recreation the fragment manager has restored the tagged fragment, so it is shown
      // rather than adding a second copy; otherwise a new one is added.
      if (savedInstanceState != null && fragment != null) {
         transaction.show(fragment);
      } else {
         transaction.add(R.id.setting_layout, new SettingFragmentV4(),
                 SettingFragmentV4.class.getName());
      }
      // Allows the commit even if instance state has already been saved.
      transaction.commitAllowingStateLoss();
   }

   @Override
   public boolean requiresRouter() {
      return false;
   }
}
