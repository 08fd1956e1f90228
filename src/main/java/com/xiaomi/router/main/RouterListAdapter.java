/*
 * Backs a list with one sequence of rows: routers first, then guest invitations, then a single
 * trailing add row. Position ranges decide each row's type and item, and getView and bindItem both
 * dispatch on getItemViewType. The router list, invitation list and current router ID are copied
 * once in the constructor, so later changes need a new adapter.
 */
package com.xiaomi.router.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestInvitation;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;

import java.util.ArrayList;
import java.util.List;

public class RouterListAdapter extends BaseAdapter {

    /**
     * Callbacks for bindItem, one per row type: router rows get their position, invitation rows
     * their object, and the add row nothing.
     */
    public interface ItemBinder {
        void bindRouterItem(int position);

        void bindInvitationItem(GuestInvitation invitation);

        void bindAddItem();
    }

    private Context context;

    /**
     * Copies taken in the constructor, never null, so size arithmetic needs no null checks.
     */
    private List<RouterInfo> routers;
    private List<GuestInvitation> invitations;
    /**
     * Compared with each router row's routerPrivateId to choose the indicator.
     */
    private String currentRouterId;

    /**
     * getItemViewType must return values from 0 to getViewTypeCount() - 1, which these constants
     * keep.
     */
    private static final int TYPE_ROUTER = 0;
    private static final int TYPE_INVITATION = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_COUNT = 3;

    public RouterListAdapter(Context context) {
        this.context = context;
        // Read once, so a router switch after construction does not move the indicator.
        currentRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;

        List<RouterInfo> routerList = RouterBridge.getInstance().getRouterList();
        if (routerList != null) {
            routers = new ArrayList<>(routerList);
        } else {
            routers = new ArrayList<>();
        }

        List<GuestInvitation> guestInvitations = InvitationManager.getInstance().getGuestInvitations();
        if (guestInvitations != null) {
            invitations = new ArrayList<>(guestInvitations);
        } else {
            invitations = new ArrayList<>();
        }
    }

    /**
     * For example, with 2 routers and 1 invitation, positions 0 and 1 are router rows, 2 is the
     * invitation and 3 is the add row.
     */
    public void bindItem(int position, ItemBinder binder) {
        int viewType = getItemViewType(position);

        if (viewType == TYPE_ROUTER) {
            binder.bindRouterItem(position);
        } else if (viewType == TYPE_INVITATION) {
            binder.bindInvitationItem((GuestInvitation) getItem(position));
        } else if (viewType == TYPE_ADD) {
            binder.bindAddItem();
        }
    }

    @Override
    public int getCount() {
        // The +1 is the add row, so the count is at least 1 even when both lists are empty.
        return routers.size() + invitations.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 2 routers and 3 invitations, position 4 returns invitations.get(2) and
        // position 5, the add row, returns null.
        if (position < routers.size()) {
            return routers.get(position);
        } else if (position < routers.size() + invitations.size()) {
            return invitations.get(position - routers.size());
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so IDs shift whenever the lists change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < routers.size()) {
            return TYPE_ROUTER;
        } else if (position < routers.size() + invitations.size()) {
            return TYPE_INVITATION;
        }

        return TYPE_ADD;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType == TYPE_ROUTER) {
            RouterViewHolder holder;
            // ListView hands back only views created for the same type, so the tag holds a
            // RouterViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.main_router_item, parent, false);
                holder = new RouterViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RouterViewHolder) convertView.getTag();
            }

            RouterInfo router = (RouterInfo) getItem(position);

            // INVISIBLE rather than GONE keeps the indicator's space, so rows stay aligned.
            if (currentRouterId.equals(router.routerPrivateId)) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }

            // Online routers draw at full alpha with white text, offline ones at half alpha with
            // the 50%-transparent color.
            boolean isValid = RouterBridge.getInstance().isRouterOnline(router.routerPrivateId);
            if (isValid) {
                holder.icon.setImageResource(RouterModels.getRouterListLogo(router.routerModel, true));
                holder.icon.setAlpha(1.0f);
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.icon.setImageResource(RouterModels.getRouterListLogo(router.routerModel, true));
                holder.icon.setAlpha(0.5f);
                holder.name.setTextColor(context.getResources().getColor(R.color.white_50_transparent));
            }
            holder.name.setText(router.routerName);

            if (router.isWorkingInRelayMode()) {
                holder.relay.setVisibility(View.VISIBLE);
            } else {
                holder.relay.setVisibility(View.GONE);
            }

            // The invitation label is hidden for routers where the user is super admin and shown
            // for all others.
            if (router.isSuperAdmin()) {
                holder.invitation.setVisibility(View.GONE);
            } else {
                holder.invitation.setVisibility(View.VISIBLE);
            }
        } else if (viewType == TYPE_INVITATION) {
            InvitationViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.main_router_item_invitation, parent, false);
                holder = new InvitationViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (InvitationViewHolder) convertView.getTag();
            }

            GuestInvitation invitation = (GuestInvitation) getItem(position);

            holder.icon.setImageResource(RouterModels.getRouterListLogo(invitation.hardwareVersion, true));
            // Falls back to the numeric sponsorId when the name is empty. For example, an empty
            // name and ID 42 give "42" followed by main_invitation_text.
            String sponsorName = !TextUtils.isEmpty(invitation.sponsorName) ?
                    invitation.sponsorName : String.valueOf(invitation.sponsorId);
            holder.text.setText(String.format("%s%s",
                    sponsorName,
                    context.getString(R.string.main_invitation_text)));
        } else if (viewType == TYPE_ADD) {
            // The add row has no data, so a reused view is returned as it is.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.main_router_item_add, parent, false);
            }
        }

        return convertView;
    }

    /**
     * Fields are package-visible because the ViewBinder assigns and clears them directly.
     */
    static class RouterViewHolder {
        @BindView(R.id.main_router_item_indicator)
        ImageView indicator;

        @BindView(R.id.main_router_item_icon)
        ImageView icon;

        @BindView(R.id.main_router_item_name)
        TextView name;

        @BindView(R.id.main_router_item_relay)
        TextView relay;

        @BindView(R.id.main_router_item_invitation)
        TextView invitation;

        RouterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class InvitationViewHolder {
        @BindView(R.id.main_router_item_invitation_icon)
        ImageView icon;

        @BindView(R.id.main_router_item_invitation_text)
        TextView text;

        InvitationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
