/*
 * Binds a Team to a group header row and shows its title as a compact date.
 */
package com.xiaomi.router.client.detail.adapter.group;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.Team;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.application.XMRouterApplication;

public class TeamViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    public TeamViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    public void bind(Team team) {
        Preconditions.checkNotNull(team);

        // A non-empty title is formatted by TimeFormatter together with a string resource taken
        // from the static application context; a null or empty title shows "N/A".
        if(!TextUtils.isEmpty(team.title)) {
          titleView.setText(TimeFormatter.formatCompactDate(team.title,
                            XMRouterApplication.sContext.getString(R.string.tool_update_dayly_report)));
        } else {
            titleView.setText("N/A");
        }

    }

}
