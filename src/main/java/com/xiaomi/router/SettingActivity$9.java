package com.xiaomi.router;

import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.sybedor.SybedorSettingActivity;
import com.xiaomi.router.plugin.ui.PluginSybedorActivity;

/**
 * Result of the sybedor account lookup. The loading dialog is dismissed on either path.
 */
class SettingActivity$9 implements AsyncResponseHandler<SybedorAccountInfo> {
   final SettingActivity activity;
   final XQProgressDialog dialog;

   SettingActivity$9(SettingActivity activity, XQProgressDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onSuccess(SybedorAccountInfo info) {
      this.openSybedorSetting(info);
   }

   public void openSybedorSetting(SybedorAccountInfo info) {
      if(this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      Intent intent = new Intent(this.activity, SybedorSettingActivity.class);
      intent.putExtra("account_uid", info.uid);
      intent.putExtra("account_type", info.accountType);
      intent.putExtra("account_name", info.username);
      intent.putExtra("account_mobile", info.mobile);
      intent.putExtra("account_total_space", info.totalSpace);
      intent.putExtra("account_used_space", info.usedSpace);
      intent.putExtra("launch_from_explorer", true);
      // Account details are passed to SybedorSettingActivity, which is started with request code
      // 101.
      this.activity.startActivityForResult(intent, 101);
   }

   @Override
   public void onFailure(RouterError error) {
      if(this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      int code = error.getCode();
      // Error codes 1039 and 1031 open the sybedor plugin screen with request code 102, and
      // onActivityResult answers that code with ensureSybedorLogin. Any other error shows its
      // message as a toast.
      if(code != 1039 && code != 1031) {
         Toast.makeText(this.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
      } else {
         Intent intent = new Intent(this.activity, PluginSybedorActivity.class);
         intent.putExtra("extra_plugin_id", PluginActivity.sybedorPluginId);
         intent.putExtra("launch_from_explorer", true);
         this.activity.startActivityForResult(intent, 102);
      }
   }
}
