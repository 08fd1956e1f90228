/*
 * Renders mesh child nodes from a MeshTreeResponse in a RecyclerView, always followed by one extra
 * footer row; with an empty list, that single row has the empty type. Item rows show the node's
 * name, its upstream node, a model icon, a signal-quality icon and the backhaul link types. The
 * link text is built for each bind through shared fields: parseConnectFlags decodes the backhauls
 * bitmask into the has flags, updateConnectTexts turns those into labels, and getConnectTypeText
 * joins them. The three must therefore run in that order for the same row. Clicks and long presses
 * go to an optional OnItemClickListener.
 */
package com.xiaomi.router.client.yeelight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.widget.activity.CommonWebV2Activity;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ChildMeshAdapter extends RecyclerView.Adapter {
    static final int TYPE_ITEM = 0;
    /**
     * TYPE_FOOT and TYPE_EMPTY both inflate the footer layout; TYPE_EMPTY only marks that the list
     * has no children.
     */
    static final int TYPE_FOOT = 1;
    static final int TYPE_EMPTY = 3;

    private Context context;
    private List<MeshTreeResponse.ChildMeshInfos> children;
    private LayoutInflater inflater;
    /**
     * Mode 1 selects the v2 item layout and dark description text. Other values use the older
     * layout, and mode 0 gives light description text.
     */
    private int mode;
    private boolean flag;

    /**
     * Scratch state overwritten for each bound online row. These values only mean something
     * between parseConnectFlags and getConnectTypeText within one bindItem call.
     */
    boolean has24G = false;
    boolean has5G = false;
    boolean hasWlan = false;
    boolean hasEl = false;
    String text24G = "";
    String text5G = "";
    String textWlan = "";
    String textEl = "";

    public ChildMeshAdapter(Context context, int mode, boolean flag, List<MeshTreeResponse.ChildMeshInfos> children) {
        this.context = context;
        this.children = children;
        this.mode = mode;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list; the caller has to notify the adapter for the rows to change.
     */
    public void setChildren(List<MeshTreeResponse.ChildMeshInfos> children) {
        this.children = children;
    }

    /**
     * Footer rows are inflated without a parent, while item rows get the RecyclerView as parent
     * without being attached to it. Any other view type returns null, but getItemViewType never
     * produces one.
     */
    public ChildMeshViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = null;
            if (mode == 1) {
                v = inflater.inflate(R.layout.mesh_tree_item_v2, parent, false);
            } else {
                v = inflater.inflate(R.layout.mesh_tree_item, parent, false);
            }

            return new ChildMeshViewHolder(v);
        } else if (viewType == TYPE_FOOT) {
            View foot = View.inflate(context, R.layout.mesh_tree_item_foot, null);
            return new ChildMeshViewHolder(foot);
        } else if (viewType == TYPE_EMPTY) {
            View foot = View.inflate(context, R.layout.mesh_tree_item_foot, null);
            return new ChildMeshViewHolder(foot);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindItem(final ChildMeshViewHolder holder, final int position) {
        // The last position is always the footer because getItemCount adds one, so with an empty
        // list position 0 takes this footer path.
        if (position + 1 != getItemCount()) {
            holder.title.setText(TextUtils.isEmpty(children.get(position).locale) ? context.getString(R.string.network_status_unknow) : children.get(position).locale);
            // Only the status "online" shows the upstream node. Every other status, including
            // unknown ones, shows offline.
            holder.upnode.setText(children.get(position).status.equals("online") ? String.format(context.getString(R.string.migrate_upnode), getUpnodeName(position)) : context.getString(R.string.common_offline));
            // On D01 routers all nodes share one icon; otherwise the icon comes from the node's
            // hardware model.
            if (RouterBridge.getInstance().getRouterInfo().isD01()) {
                holder.icon.setImageResource(R.drawable.mesh_icon_re);
            } else {
                holder.icon.setImageResource(RouterModels.getCommonRealismIcon(children.get(position).hardware));
            }
            holder.iconMain.setVisibility(children.get(position).isMain ? View.VISIBLE : View.GONE);
            holder.tip.setVisibility(TextUtils.isEmpty(children.get(position).prompt) ? View.GONE : View.VISIBLE);
            holder.tip.setOnClickListener(v -> onPromptClick(position, v));
            if (!children.get(position).status.equals("online")) {
                holder.desc.setText(context.getString(R.string.common_offline));
                holder.desc.setTextColor(ContextCompat.getColor(context, R.color.common_red_text_color));
                holder.qa.setVisibility(View.GONE);
            } else {
                holder.desc.setTextColor(ContextCompat.getColor(context,
                        mode == 0 ? R.color.white_70_transparent : R.color.common_textcolor_m_black));
                // The signal icon is hidden when there is no quality value, for the main node, and
                // when backhauls is "0", meaning no link bits are set.
                if (children.get(position).backhaulsQa == null || children.get(position).isMain || isZero(children.get(position).backhauls)) {
                    holder.qa.setVisibility(View.GONE);
                } else {
                    holder.qa.setVisibility(View.VISIBLE);
                    holder.qa.setImageDrawable(isStrongSignal(children.get(position).backhaulsQa) ? context.getResources().getDrawable(RouterBridge.getInstance().getRouterInfo().isD01() ? R.drawable.mesh_signal_strong : R.drawable.client_device_list_icon_signal_strong) : context.getResources().getDrawable(RouterBridge.getInstance().getRouterInfo().isD01() ? R.drawable.mesh_signal_week : R.drawable.client_device_list_icon_signal_week));
                }

                // An empty backhauls string counts as 0, and a non-numeric one throws
                // NumberFormatException. Example: "5" is binary 0101, which sets the 2.4G and EL
                // bits, and getConnectTypeText renders it as the EL label, "、", then the 2.4G
                // label.
                int flag = Integer.parseInt(TextUtils.isEmpty(children.get(position).backhauls) ? "0" : children.get(position).backhauls);
                parseConnectFlags(flag);

                updateConnectTexts();
                String desStr = getConnectTypeText();
                holder.desc.setText(desStr);

            }
        } else {
            holder.connectHelp.setText(RouterBridge.getInstance().getRouterInfo().isD01() ? context.getString(R.string.mesh_device_connect_help_3) : context.getString(R.string.common_question));
        }

        //如果设置了监听器,则进行监听
        if (onItemClickListener != null) {
            // Handlers are attached only if a listener is set at bind time. The position is read
            // from the holder at click time, so a row that has moved reports its current place.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Opens promptUrl in the web activity when the node has one; otherwise it shows a no-data
     * toast.
     */
    private void onPromptClick(int position, View v) {
        if (!TextUtils.isEmpty(children.get(position).promptUrl)) {
            CommonWebV2Activity.open(context, children.get(position).promptUrl);
        } else {
            UiHelper.showToastRes(R.string.common_no_data);
        }
    }

    /**
     * An empty value counts as weak, and any parsed value above 0 is strong, so "0" is weak and
     * "2" is strong. Non-numeric text throws.
     */
    private boolean isStrongSignal(String backhaulsQa) {
        if (TextUtils.isEmpty(backhaulsQa)) {
            return false;
        }
        boolean strong = Integer.parseInt(backhaulsQa) > 0;
        return strong;
    }

    private boolean isZero(String signal) {
        return "0".equals(signal);
    }

    /**
     * Working mode "1" on a non-D01 router uses the Wi-Fi label for the main node; every other
     * case uses the internet access point label.
     */
    private String getMainNodeLabel() {
        String label;
        if ("1".equals(RouterBridge.getInstance().getRouterInfo().workingMode) && !RouterBridge.getInstance().getRouterInfo().isD01()) {
            label = context.getString(R.string.mesh_manager_wifi);
        } else {
            label = context.getString(R.string.mesh_network_internet_point);
        }
        return label;
    }

    /**
     * Starts from the router locale followed by the gateway label in parentheses. A node whose own
     * name contains the gateway label gets the main-node label, and a node missing upnode or
     * lan_mac keeps the default. Otherwise the first child whose lan_mac equals this node's upnode
     * supplies its locale, and if none matches the default stays.
     */
    private String getUpnodeName(int position) {
        String upnodeName = RouterBridge.getInstance().getRouterInfo().router_locale + "(" + context.getString(R.string.wan_static_gateway) + ")";
        if (children.get(position).locale != null && children.get(position).locale.contains(context.getString(R.string.wan_static_gateway))) {
            upnodeName = getMainNodeLabel();
        } else if (children.get(position).upnode == null || children.get(position).lan_mac == null) {
            upnodeName = RouterBridge.getInstance().getRouterInfo().router_locale + "(" + context.getString(R.string.wan_static_gateway) + ")";
        } else {
            for (MeshTreeResponse.ChildMeshInfos child : children) {
                if (children.get(position).upnode.equals(child.lan_mac)) {
                    upnodeName = child.locale;
                    break;
                }
            }
        }
        return upnodeName;
    }

    /**
     * Builds the list by prepending, so labels end up in the order EL, 5G, 2.4G, WLAN, separated
     * by "、". If the WLAN label appears, the whole text becomes that label alone; for example,
     * backhauls "9" (the 2.4G and WLAN bits) shows only the WLAN label.
     */
    private String getConnectTypeText() {
        String connectTypeText = "";
        String connectT = textWlan + "";
        if (has24G) {
            connectT = text24G + (connectT.equals("") ? "" : "、") + connectT;
        }
        if (has5G) {
            connectT = text5G + (connectT.equals("") ? "" : "、") + connectT;
        }
        if (hasEl) {
            connectT = textEl + (connectT.equals("") ? "" : "、") + connectT;
        }

        connectTypeText = connectTypeText + connectT;
        if (connectTypeText.contains(context.getString(R.string.mesh_manager_wlan))) {
            connectTypeText = context.getString(R.string.mesh_manager_wlan);
        }

        // Removes a separator left at the start of the text.
        if (connectTypeText.startsWith("、")) {
            connectTypeText = connectTypeText.substring(1, connectTypeText.length());
        }
        return connectTypeText;
    }

    private void updateConnectTexts() {
        if (has24G) {
            text24G = context.getString(R.string.client_device_connect_type_24G);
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

    /**
     * Bit 0 is 2.4G, bit 1 is 5G, bit 2 is EL and bit 3 is WLAN. Higher bits are ignored, because
     * each test masks a single bit.
     */
    private void parseConnectFlags(int mConnectType) {
        if ((mConnectType & (1 << 0)) == 1 << 0) {
            has24G = true;
        } else {
            has24G = false;
        }

        if ((mConnectType & (1 << 1)) == 1 << 1) {
            has5G = true;
        } else {
            has5G = false;
        }

        if ((mConnectType & (1 << 2)) == 1 << 2) {
            hasEl = true;
        } else {
            hasEl = false;
        }

        if ((mConnectType & (1 << 3)) >= 1 << 3) {
            hasWlan = true;
        } else {
            hasWlan = false;
        }
    }

    /**
     * The padding value is in pixels.
     */
    private void setDrawableLeft(int iconId, TextView textView) {
        Drawable iconDrawble = ContextCompat.getDrawable(context, iconId);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawble, null, null, null);
        textView.setCompoundDrawablePadding(4);
    }

    /**
     * Used for both item and footer rows. A view whose id the inflated layout lacks stays null,
     * and bindItem touches only connectHelp on footer rows and only the other fields on item rows.
     */
    public static class ChildMeshViewHolder extends RecyclerView.ViewHolder {

        TextView title;             // 标题
        TextView desc;              // 描述
        ImageView icon;
        TextView upnode;            // 上级节点
        ImageView qa;               // 信号质量
        LinearLayout tip;           // 注释
        ImageView iconMain;         // 主节点图标
        TextView connectHelp;       // 连接帮助

        public ChildMeshViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.m_title);
            desc = itemView.findViewById(R.id.des);
            icon = itemView.findViewById(R.id.m_icon);
            upnode = itemView.findViewById(R.id.upnode);
            qa = itemView.findViewById(R.id.qa);
            tip = itemView.findViewById(R.id.tip);
            iconMain = itemView.findViewById(R.id.icon_main);
            connectHelp = itemView.findViewById(R.id.mesh_connet_help);
        }
    }

    /**
     * An empty list yields TYPE_EMPTY for its only row; otherwise the last position is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为foot type
        if (children.size() == 0) {
            return TYPE_EMPTY;
        }
        if (position + 1 == getItemCount()) {
            return TYPE_FOOT;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    // 绑定view，这里是根据返回的这个position的类型，从而进行绑定的，
    // holder就是 onCreateViewHolder方法中返回的holder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ChildMeshViewHolder) holder, position);
    }


    /**
     * A null list is replaced by an empty one, and one row is always added for the footer, so the
     * count is never below 1.
     */
    @Override
    public int getItemCount() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children.size() + 1;
    }

    @Override
    // 创建view，如果是要多布局，这里需要对viewType进行判断，传入不同的layout，进行创建
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createHolder(parent, viewType);
    }


    // ---------------------------  自定义点击事件  ---------------------------
    private ChildMeshAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Rows bound while no listener was set get no click handlers until they are rebound. Rows
     * already wired read this field at click time, so they pick up the new listener.
     */
    public void setOnItemClickListener(ChildMeshAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
