package com.xiaomi.router.module.mesh.meshwifi.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.DeviceIcons;

import java.util.ArrayList;
import java.util.List;

public class ChileMeshAdapter extends RecyclerView.Adapter {

    /**
     * Node rows map one-to-one onto positions 0 to size-1; getUpnodeName also scans the whole list
     * to resolve a node's parent.
     */
    private List<MeshTreeResponse.ChildMeshInfos> childInfos;

    private Context context;

    private LayoutInflater inflater;

    private ChileMeshAdapter.ItemListener itemListener;

    private boolean compact;

    /**
     * When 0, online rows get the translucent white description color; any other value gives the
     * black text color.
     */
    private int style;


    public ChileMeshAdapter(Context context, int style, boolean compact,List<MeshTreeResponse.ChildMeshInfos> infos) {
        this.context = context;
        childInfos = infos;
        this.style = style;
        this.compact = compact;
        inflater = LayoutInflater.from(context);

    }


    /**
     * Only swaps the reference; the caller must notify the RecyclerView itself for the new rows to
     * appear.
     */
    public void setChildInfos(List<MeshTreeResponse.ChildMeshInfos> childInfos) {
        this.childInfos = childInfos;
    }

    /**
     * Types 1 and 3 both inflate the help-row layout, without a parent. Any other type returns
     * null.
     */
    public ChileMeshAdapter.MyViewHolder createHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.mesh_tree_item_v2, parent, false);
            holder = new ChileMeshAdapter.MyViewHolder(view);
        } else if (viewType == 1) {
            View view = View.inflate(context, R.layout.mesh_tree_item_foot, null);
            holder = new ChileMeshAdapter.MyViewHolder(view);
        } else if (viewType == 3) {
            View view = View.inflate(context, R.layout.mesh_tree_item_foot, null);
            holder = new ChileMeshAdapter.MyViewHolder(view);
        }

        return holder;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindViewHolder(ChileMeshAdapter.MyViewHolder holder, int position) {
        // The last position is the help row, which sets only helpText; all other positions are
        // node rows.
        if (position + 1 != getItemCount()) {
            holder.titleText.setText(TextUtils.isEmpty(childInfos.get(position).locale) ? context.getString(R.string.network_status_unknow) : childInfos.get(position).locale);
            // status must be non-null here and below, since equals is called on it directly.
            holder.upnodeText.setText(childInfos.get(position).status.equals("online") ? String.format(context.getString(R.string.migrate_upnode), getUpnodeName(position)) : context.getString(R.string.common_offline));
            holder.iconView.setImageResource(DeviceIcons.getCommonRealismIcon(childInfos.get(position).hardware));
            holder.mainIcon.setVisibility(childInfos.get(position).isMain?View.VISIBLE:View.GONE);
            if (!childInfos.get(position).status.equals("online")) {
                holder.descText.setText(context.getString(R.string.common_offline));
                holder.descText.setTextColor(ContextCompat.getColor(context,R.color.common_red_text_color));
                holder.qaIcon.setVisibility(View.GONE);

            } else {
                holder.descText.setTextColor(ContextCompat.getColor(context,style==0?R.color.white_70_transparent:R.color.common_textcolor_m_black));
                // The quality icon appears only for an online, non-main node whose backhauls value
                // is not "0" and that has a QA value.
                if (childInfos.get(position).backhaulsQa != null && !childInfos.get(position).isMain && !isNoBackhaul(childInfos.get(position).backhauls)) {
                    holder.qaIcon.setVisibility(View.VISIBLE);
                    // backhaulsQa must parse as an integer; any value above zero picks the
                    // strong-signal icon, and zero or below picks the weak one.
                    holder.qaIcon.setImageDrawable(Integer.parseInt(childInfos.get(position).backhaulsQa) > 0 ? context.getResources().getDrawable(
                            R.drawable.client_device_list_icon_signal_strong) : context.getResources().getDrawable(
                            R.drawable.client_device_list_icon_signal_week));

                }else {
                    holder.qaIcon.setVisibility(View.GONE);
                }
                // backhauls must also be an integer string, or parseInt throws while binding.
                parseConnectFlags(Integer.parseInt(childInfos.get(position).backhauls));
                refreshConnectLabels();
                holder.descText.setText(getConnectTypeLabel());


            }
        } else {
            holder.helpText.setText(context.getString(R.string.common_question));
        }

        // Listeners are attached only if a listener was set before this bind; setting one later
        // affects only rows bound afterward.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later moves of the row.
                    int pos = holder.getLayoutPosition();
                    itemListener.onItemClick(holder.itemView, pos);

                }

            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemListener.onItemLongClick(holder.itemView, pos);

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

        }

    }



    private boolean isNoBackhaul(String backhauls) {
        return "0".equals(backhauls);
    }

    private String getUpnodeName(int position) {
        // This default, the current router's name with the gateway label in brackets, is returned
        // when no other node matches.
        String gateway = RouterBridge.getInstance().getCurrentRouter().router_locale + "("+context.getString(R.string.wan_static_gateway)+")";
        // A node whose own name contains the gateway label is itself the entry point, so the
        // internet-point label is used instead.
        if (childInfos.get(position).locale != null && childInfos.get(position).locale.contains(context.getString(R.string.wan_static_gateway))) {
            gateway = context.getString(R.string.mesh_network_internet_point);
        } else {
            if (childInfos.get(position).upnode != null && childInfos.get(position).lan_mac != null) {
                for (MeshTreeResponse.ChildMeshInfos info : childInfos
                ) {

                    // The parent is the first node whose lan_mac equals this node's upnode. For
                    // example, upnode "aa" picks the locale of the entry with lan_mac "aa".
                    if (childInfos.get(position).upnode.equals(info.lan_mac)) {
                        gateway = info.locale;
                        break;
                    }
                }
            }
        }

        return gateway;

    }

    /**
     * Scratch labels and flags shared by the three connect-type methods; each bind of an online
     * row overwrites them.
     */
    String textEl = "";
    String textWlan = "";
    String text24G = "";
    String text5G = "";

    boolean has24G = false;
    boolean has5G = false;
    boolean hasWlan = false;
    boolean hasEl = false;


    private String getConnectTypeLabel() {
        // Every label except the wired one gets a leading separator when present. With only 5G and
        // 2.4G set, this gives a separator, the 5G label, another separator and the 2.4G label;
        // the leading separator is then stripped.
        String text = textEl + (hasWlan ? ("、" + textWlan) : textWlan) + (has5G ? ("、" + text5G) : text5G) + (has24G ? ("、" + text24G) : text24G);
        // If the WLAN label is present, it alone becomes the whole result, dropping all the
        // others.
        if (text.contains(context.getString(R.string.mesh_manager_wlan))) {
            text = context.getString(R.string.mesh_manager_wlan);
        } else {
            if (text.startsWith("、")) {
                text = text.substring(1, text.length());
            }
        }
        return text;

    }

    /**
     * Must run after parseConnectFlags, because it only turns the current flags into localized
     * strings.
     */
    private void refreshConnectLabels() {
        if (has24G) {
            text24G = context.getString(R.string.mesh_new_connect_type_24G);
        } else {
            text24G = "";
        }
        if (has5G) {
            text5G = context.getString(R.string.client_device_connect_type_5G);
        } else {
            text5G = "";
        }
        if (hasWlan) {
            textWlan = context.getString(R.string.mesh_manager_wlan);
        } else {
            textWlan = "";
        }
        if (hasEl) {
            textEl = context.getString(R.string.mesh_manager_el);
        } else {
            textEl = "";
        }

    }

    // Decodes the backhaul bit mask into the connection type flags.
    private void parseConnectFlags(int code) {
        boolean has24G_;
        boolean has5G_;
        boolean hasWlan_;
        boolean hasEl_;
        if ((code & 1) == 1) {
            has24G_ = true;
        } else {
            has24G_ = false;
        }
        has24G = has24G_;
        if ((code & 2) == 2) {
            has5G_ = true;
        } else {
            has5G_ = false;
        }
        has5G = has5G_;
        if ((code & 4) == 4) {
            hasEl_ = true;
        } else {
            hasEl_ = false;
        }
        hasEl = hasEl_;

        // (code & 8) is either 0 or 8, so this test is the same as checking bit 3. For example, a
        // code of 12 sets hasEl and hasWlan.
        if ((code & 8) >= 8) {
            hasWlan_ = true;
        } else {
            hasWlan_ = false;
        }
        hasWlan = hasWlan_;

    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only position is the help row, which takes type 3 instead of 1.
        if (childInfos.size() == 0) {
            return 3;
        }
        if ((position + 1) == getItemCount()) {
            return 1;
        }


        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list is replaced with an empty one, so the count is never below 1 because of the
        // help row.
        if (childInfos == null) {
            childInfos = new ArrayList<>();
        }
        int count = childInfos.size() + 1;

        return count;
    }


    /**
     * Node rows use every field except helpText, and the help row uses only helpText.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView descText;
        ImageView iconView;
        TextView upnodeText;
        ImageView qaIcon;
        ImageView mainIcon;
        TextView helpText;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.m_title);
            descText = (TextView) itemView.findViewById(R.id.des);
            iconView = (ImageView) itemView.findViewById(R.id.m_icon);
            upnodeText = (TextView) itemView.findViewById(R.id.upnode);
            qaIcon = (ImageView) itemView.findViewById(R.id.qa);
            mainIcon = (ImageView) itemView.findViewById(R.id.icon_main);
            helpText = (TextView)itemView.findViewById(R.id.mesh_connet_help);
        }

    }

    /**
     * Positions passed here are layout positions; the last one is the help row, not a node.
     */
    public interface ItemListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    public void setItemListener(ChileMeshAdapter.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

}
