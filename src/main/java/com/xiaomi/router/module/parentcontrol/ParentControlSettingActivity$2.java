/*
 * Long-press listener that asks for confirmation before a rule is deleted; only the OK button
 * deletes, and Cancel just closes the dialog.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class ParentControlSettingActivity$2 implements AdapterView.OnItemLongClickListener {
    final ParentControlSettingActivity activity;

    ParentControlSettingActivity$2(ParentControlSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        (new MLAlertDialog.Builder(activity)).setMessage(R.string.parent_control_setting_long_click_hint)
                .setPositiveButton(R.string.dialog_ok, new ParentControlSettingActivity$2$1(this, position))
                .setNegativeButton(R.string.dialog_cancel, null).show();
        // Returning true consumes the long press, so the item-click listener doesn't also open the
        // editor.
        return true;
    }
}
