/*
 * Applies a choice from the language dialog. Picking a different row always saves its language
 * name. The app locale changes only when the picked row maps to a different entry of
 * SettingActivity.locales; MainActivity is then started with RESTART set to true.
 */
package com.xiaomi.router;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.xiaomi.router.common.PreferenceUtils;

class SettingActivity$1 implements DialogInterface.OnClickListener {
   final SettingActivity activity;
   final int selectedIndex;
   final String[] languages;

   SettingActivity$1(SettingActivity activity, int selectedIndex, String[] languages) {
      this.activity = activity;
      this.selectedIndex = selectedIndex;
      this.languages = languages;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(which == this.selectedIndex) {
         dialog.dismiss();
      } else {
         PreferenceUtils.putAppString("pref_language", this.languages[which]);
         // Row numbers index locales directly, so both which and selectedIndex must stay below its
         // length of 4. Index 0 is the default locale, so on a device whose default equals
         // Locale.CHINA, rows 0 and 1 compare equal and only the name is saved.
         if(SettingActivity.locales[this.selectedIndex].equals(SettingActivity.locales[which])) {
            // do not change language, but language name has been changed
            dialog.dismiss();
         } else {
            Resources res = this.activity.getResources();
            Configuration config = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            config.locale = SettingActivity.locales[which];
            res.updateConfiguration(config, dm);
            dialog.dismiss();
            Intent intent = new Intent(this.activity.context, com.xiaomi.router.main.MainActivity.class);
            intent.putExtra("RESTART", true);
            this.activity.startActivity(intent);
         }
      }
   }
}
