/*
 * Click listener that onCreate attaches to a header view; it ends PlugSettingActivity through
 * finish() without setting a result.
 */
package com.xiaomi.smarthome.miio.plug;

import android.view.View;

// Closes the settings screen.
class PlugSettingActivity$1
    implements View.OnClickListener
{

    final PlugSettingActivity activity;

    PlugSettingActivity$1(PlugSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
