/*
 * Holds the child views of one invitation list row, stored in the row's tag so getView avoids
 * repeated lookups.
 */
package com.xiaomi.router.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class InvitationSettingActivity$ViewHolder{
    public ImageView avatar;
    public TextView title;
    public TextView date;
    public TextView role;
    public View clickArea;

    final InvitationSettingActivity activity;

    InvitationSettingActivity$ViewHolder(InvitationSettingActivity activity) {
        this.activity = activity;
    }
}
